package com.nornelia.photogrid;

import android.content.res.AssetManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager14;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Makes the Robolectric host list assets as a device does: AssetManager.list(path) gives the
 * immediate children of path ("0" for "sticker"), where Robolectric 4.18.1 on SDK 35 gives every
 * nested file path ("0/stickerinfo.json").
 */
@Implements(AssetManager.class)
public class ShadowDeviceAssetManager extends ShadowArscAssetManager14 {
    @Implementation
    protected static String[] nativeList(long ptr, String path) throws IOException {
        String[] names = ShadowArscAssetManager14.nativeList(ptr, path);
        // A null listing is passed through unchanged.
        if (names == null) {
            return null;
        }
        // Keeps the first-seen order and drops repeats, so "0/a.json" and "0/b.json" give a single
        // "0".
        Set<String> children = new LinkedHashSet<>();
        for (String name : names) {
            // Limit 2 keeps only the text before the first slash; a name without a slash stays
            // whole.
            children.add(name.split("/", 2)[0]);
        }
        return children.toArray(new String[0]);
    }
}
