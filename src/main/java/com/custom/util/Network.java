/*
 * Reports whether the device has a usable data connection. Airplane mode forces false; otherwise
 * the active network from ConnectivityManager must be both available and connected.
 */
package com.custom.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

public class Network {

    /**
     * bConnect starts false and only the connected branch sets it true. A null ConnectivityManager
     * leaves false, and so does any exception while reading the active network, such as when there
     * is no active network at all.
     */
    public static boolean IsNetworkAvailable(Context context) {
        boolean bConnect = false;
        if (isAirplaneModeOn(context))
        {
            bConnect = false;
        }
        else
        {
            ConnectivityManager connMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            if (connMgr != null) {
                try {
                    NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();
                    if ((activeNetwork.isAvailable())
                            && (activeNetwork.isConnected())) {
                        bConnect = true;
                    } else {
                        bConnect = false;
                    }
                } catch (Exception e) {
                }
            }
        }
        return bConnect;
    }

    /**
     * Reads the airplane flag from Settings.System below API 17 and from Settings.Global from API
     * 17 on, treating a missing setting as 0, meaning off.
     */
    @SuppressWarnings("deprecation")
    private static boolean isAirplaneModeOn(Context context) {
        return Build.VERSION.SDK_INT < 17 ? Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0 : Settings.System.getInt(
                context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

}
