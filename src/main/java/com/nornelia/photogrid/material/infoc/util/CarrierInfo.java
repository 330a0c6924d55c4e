package com.nornelia.photogrid.material.infoc.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The network operator's country and network codes, and whether a network is up.
 */
public class CarrierInfo {
    // The operator string is MCC (3 digits) followed by MNC, e.g. "310260"; empty when unknown.
    private static String getNetworkOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? null : tm.getNetworkOperator();
        return operator == null ? "" : operator;
    }

    public static String getMCC(Context context) {
        String operator = getNetworkOperator(context);
        // An operator shorter than three characters gives an empty MCC rather than a partial one.
        return operator.length() >= 3 ? operator.substring(0, 3) : "";
    }

    public static String getMNC(Context context) {
        String operator = getNetworkOperator(context);
        // Everything after the MCC, e.g. "310260" gives "260"; exactly three characters gives an
        // empty MNC.
        return operator.length() > 3 ? operator.substring(3) : "";
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is not connected counts as unavailable.
        return info != null && info.isConnected();
    }
}
