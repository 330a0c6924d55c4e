/*
 * Gives the app's private files directory straight from the Context.
 */
package com.nornelia.photogrid.material.infoc.util;

import android.content.Context;

import java.io.File;

public class StorageUtil {
    public static File getFilesDir(Context context) {
        return context.getFilesDir();
    }
}
