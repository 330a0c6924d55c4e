/*
 * Reads the utm_source value from the install-referrer broadcast and stores it through
 * InfocPreferences, handling at most one broadcast per process.
 */
package com.nornelia.photogrid.material.infoc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.net.URLDecoder;

public class MaterialCampaignTrackingReceiver extends BroadcastReceiver {
    /**
     * Static, so it resets with the process; the first broadcast with any non-empty action sets
     * it.
     */
    private static boolean referrerHandled = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (TextUtils.isEmpty(intent.getAction()) || referrerHandled) {
            return;
        }
        referrerHandled = true;

        final String referrer = intent.getStringExtra("referrer");
        if ("com.android.vending.INSTALL_REFERRER".equals(intent.getAction()) && referrer != null && context != null) {
            try {
                String decode = URLDecoder.decode(referrer, "UTF-8");
                final String flag = "utm_source=";
                // Example: utm_source%3Dabc%26utm_medium%3Dx decodes to
                // utm_source=abc&utm_medium=x, and splitting on the flag then on & leaves abc.
                // Without utm_source nothing is stored; decoding errors are swallowed.
                String[] arrays = decode.split(flag);
                if (arrays.length > 1) {
                    arrays = arrays[1].split("&");
                    if (arrays.length > 0) {
                        InfocPreferences.getInstance().setUmSource(arrays[0]);
                    }
                }
            } catch (Exception e) {
                // do nothing
            }
        }
    }
}
