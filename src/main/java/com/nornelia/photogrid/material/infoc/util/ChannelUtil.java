/*
 * Reads one named value from this app's manifest meta-data and turns whatever type was stored into
 * a string.
 */
package com.nornelia.photogrid.material.infoc.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ChannelUtil {
    /**
     * @return the application meta-data value under name, or null when there is none
     */
    public static String getChannel(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the app declares no meta-data at all; String.valueOf also
            // turns number or boolean values into text.
            Object channel = info.metaData == null ? null : info.metaData.get(name);
            return channel == null ? null : String.valueOf(channel);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
