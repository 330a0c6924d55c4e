/*
 * Keeps install-source and new-user values in a private shared-preferences file through a lazily
 * created singleton; the first getInstance call needs MaterialApplication already set up, since
 * the constructor takes its application context.
 */
package com.nornelia.photogrid.material.infoc;

import android.content.Context;
import android.content.SharedPreferences;

import com.nornelia.photogrid.material.MaterialApplication;

public class InfocPreferences {
    private SharedPreferences preferences = null;

    private static InfocPreferences instance;
    private InfocPreferences() {
        Context context = MaterialApplication.getInstance().getApplicationContext();
        preferences = context.getSharedPreferences("infoc_preference", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that two threads making the first call still create only one instance.
     */
    public synchronized static InfocPreferences getInstance() {
        if (instance == null) {
            instance = new InfocPreferences();
        }

        return instance;
    }

    private SharedPreferences getPreferences() {
        return preferences;
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = getInstance().getPreferences().edit();
        editor.putString(key, value);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following getString already sees the value.
        editor.apply();
    }

    public String getString(String key, String defaultVal) {
        return getInstance().getPreferences().getString(key, defaultVal);
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = getInstance().getPreferences().edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public boolean getBoolean(String key, boolean defaultVal) {
        return getInstance().getPreferences().getBoolean(key, defaultVal);
    }

    public void setUmSource(String umSource) {
        putString("install_umsource", umSource);
    }

    public String getUmSource() {
        // Empty until setUmSource has stored a value.
        return getString("install_umsource", "");
    }

    public void setNewUser(boolean isNew) {
        putBoolean("is_new_user", isNew);
    }

    public boolean isNewUser() {
        // Reads true until setNewUser(false) has been stored.
        return getBoolean("is_new_user", true);
    }
}
