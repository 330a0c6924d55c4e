/*
 * Keeps the report SDK's switches, timestamps and cached strings in one private preferences file,
 * each value under a fixed key or under a fixed prefix plus a key from the caller.
 */
package com.nornelia.photogrid.material.stats;

import android.content.Context;
import android.content.SharedPreferences;

import com.nornelia.photogrid.material.MaterialApplication;

/**
 * Lazily created singleton over the "material_stats" file, holding what the report SDK keeps
 * between runs; needs MaterialApplication to be initialised first.
 */
public class MaterialStats {
    private SharedPreferences preferences;

    private static MaterialStats instance;

    private MaterialStats() {
        Context context = MaterialApplication.getInstance().getApplicationContext();
        preferences = context.getSharedPreferences("material_stats", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized, so threads racing on first use still share one instance and one preferences
     * handle.
     */
    public synchronized static MaterialStats getInstance() {
        if (instance == null) {
            instance = new MaterialStats();
        }

        return instance;
    }

    public boolean isAllowedReportInfo() {
        // Reporting counts as allowed until something stores false under this key.
        return preferences.getBoolean("allowed_report_info", true);
    }

    public String getInfocPublicData(String key) {
        return preferences.getString("infoc_public_" + key, null);
    }

    public void setInfocPublicData(String key, String data) {
        // apply saves in the background, but reads through this same preferences object see the
        // new value at once.
        preferences.edit().putString("infoc_public_" + key, data).apply();
    }

    public long getLastBatchReportTime() {
        return preferences.getLong("last_batch_report_time", 0);
    }

    public void setLastBatchReportTime(long reportTime) {
        preferences.edit().putLong("last_batch_report_time", reportTime).apply();
    }

    public long getLastReportActiveTime(String productId) {
        // Each product has its own key: product "42" uses last_report_active_time_42, and 0 means
        // it was never reported.
        return preferences.getLong("last_report_active_time_" + productId, 0);
    }

    public void setLastReportActiveTime(String productId, long reportTime) {
        preferences.edit().putLong("last_report_active_time_" + productId, reportTime).apply();
    }

    public boolean getSSLException() {
        return preferences.getBoolean("ssl_exception", false);
    }

    public void setSSLException(boolean exp) {
        preferences.edit().putBoolean("ssl_exception", exp).apply();
    }

    /**
     * @return "time-flag" as setPrivateDataCheck stored it, or "" when never set
     */
    public String getPrivateDataCheck() {
        return preferences.getString("private_data_check", "");
    }

    public void setPrivateDataCheck(long time, String flag) {
        // Time 1000 with flag "1" is stored as "1000-1", which is the form getPrivateDataCheck
        // returns.
        preferences.edit().putString("private_data_check", time + "-" + flag).apply();
    }
}
