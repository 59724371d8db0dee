/*
 * Static shortcut that asks a new ConnectionDetector for the given context.
 */
package com.qualetec.hospital;

import android.content.Context;

public class ConnectionHelper {

    public static boolean isConnectedOrConnecting(Context context) {
        return new ConnectionDetector(context).isConnectingToInternet();
    }
}
