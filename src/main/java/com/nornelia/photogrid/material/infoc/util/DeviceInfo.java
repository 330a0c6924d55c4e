package com.nornelia.photogrid.material.infoc.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.util.Random;

/**
 * Device values sent with every report, read from Build and the secure settings.
 */
public class DeviceInfo {
    private static final Random RANDOM = new Random();

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getOSName() {
        return "Android";
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The channel used when the manifest names none.
     */
    public static String getDefaultChannelId() {
        return "0";
    }

    public static double random() {
        // From 0.0 inclusive up to 1.0 exclusive.
        return RANDOM.nextDouble();
    }

    /**
     * @return a number from low up to, but not including, high
     */
    public static int random(int low, int high) {
        // high must exceed low: nextInt throws IllegalArgumentException when high - low is zero,
        // negative or overflows int.
        return low + RANDOM.nextInt(high - low);
    }

    public static int random(int high) {
        // high must be positive, or nextInt throws IllegalArgumentException.
        return RANDOM.nextInt(high);
    }
}
