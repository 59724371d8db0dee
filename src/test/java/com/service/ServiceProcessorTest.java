/*
 * Calls ServiceProcessor's static post and get methods against Backend. Each test checks the body
 * returned, the status left in the shared static CommenUtil.responseCode, and what Backend stored.
 * setUp resets both before each test.
 */
package com.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.qualetec.testsupport.Backend;
import com.sytetix.lib.utility.CommenUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules every job rests on: ServiceProcessor reaches the replacement backend by the app's own host names. */
@RunWith(RobolectricTestRunner.class)
public class ServiceProcessorTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Backend.reset();
        // responseCode is static, so zeroing it keeps a status left by an earlier test from
        // satisfying the asserts below.
        CommenUtil.responseCode = 0;
    }

    @Test
    public void registrationReachesTheServerOverHttpsAndGetsAToken() throws Exception {
        JSONObject device = new JSONObject().put("HospitalId", "6").put("DeviceId", "device-1").put("DeviceName", "android");

        String body = ServiceProcessor.postService(context, device, "https://api.hospital.example/api/HospitalAppUserV2/Add");

        assertEquals(200, CommenUtil.responseCode);
        String token = new JSONObject(body).getJSONObject("Data").getString("Token");
        // The token in the reply must be one Backend issued, and the device becomes Devices item 1
        // of the freshly reset state.
        assertTrue(Backend.state().getJSONObject("Tokens").has(token));
        assertEquals("device-1", Backend.item("Devices", 1).getString("DeviceId"));
    }

    @Test
    public void aTokenTheServerDidNotIssueGets401WithTheErrorBody() throws Exception {
        String body = ServiceProcessor.getServiceWithHeaderToken(context, "https://api.example/api/UserProfile/GetProfile", "usr-not-issued");

        assertEquals(401, CommenUtil.responseCode);
        assertNotNull(body);
        assertNotNull(new JSONObject(body).getJSONObject("Data").getString("Message"));

        // The same request with user 1's issued token succeeds, so the 401 above came from the
        // token and not from the URL.
        String mine = ServiceProcessor.getServiceWithHeaderToken(context, "https://api.example/api/UserProfile/GetProfile", Backend.userToken(1));
        assertEquals(200, CommenUtil.responseCode);
        assertEquals("Asha", new JSONObject(mine).getJSONObject("Data").getString("FirstName"));
    }

    @Test
    public void nullWhenTheServerIsDown() throws Exception {
        Backend.down();
        try {
            assertNull(ServiceProcessor.postService(context, new JSONObject().put("Token", "x"),
                    "https://api.clinic.example/api/TokenOps/RefreshToken"));
        } finally {
            // Brought back up in finally; without this, every later test would find the server
            // down.
            Backend.up();
        }
    }
}
