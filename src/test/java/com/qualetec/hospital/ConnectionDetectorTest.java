/*
 * Checks ConnectionDetector against Robolectric's connectivity shadow. The detector reports a
 * connection with the default active network and none once the active network info is set to null.
 */
package com.qualetec.hospital;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every screen asks ConnectionDetector before it calls the server. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionDetectorTest {

    @Test
    public void connectedOnlyWithAnActiveConnectedNetwork() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectionDetector detector = new ConnectionDetector(context);
        // Robolectric provides an active, connected network by default.
        assertTrue(detector.isConnectingToInternet());

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The detector created before the change must now report no connection, so it reads the
        // network state on each call.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(detector.isConnectingToInternet());
    }
}
