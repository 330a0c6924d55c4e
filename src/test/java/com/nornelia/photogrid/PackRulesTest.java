/*
 * Checks StickerManager's category rules, the copying of eleven packs from a generated asset file,
 * and ChannelCopier against a channel that accepts only part of each write.
 */
package com.nornelia.photogrid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.os.Environment;

import com.nornelia.photogrid.io.ChannelCopier;
import com.nornelia.photogrid.sticker.StickerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.WritableByteChannel;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PackRulesTest {
    @Test
    public void stickerManagerRules() {
        Launcher.resetSingletons();
        StickerManager stickers = StickerManager.getInstance(RuntimeEnvironment.getApplication());

        // A request for bits 2, 4 and 8 without bit 1 returns -2, while bit 1 alone returns 0 in
        // the next test.
        assertEquals(-2, stickers.installCategory(0x2 | 0x4 | 0x8));
        assertNull(stickers.getCategoryDirs(0x1 | 0x8));
        // Two stickers across all four bits, matching the two preview pages that MainActivityTest
        // expects.
        assertEquals(2, stickers.countStickers(15));
    }

    @Test
    public void elevenPacksAreEachCopiedFromTheirOwnFolder() throws Exception {
        Launcher.resetSingletons();
        // Folders 0 to 10 list as 0, 1, 10, 2, ...; folder n holds pack n's manifest and n.png.
        File apk = File.createTempFile("packs", ".apk");
        apk.deleteOnExit();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            for (int n = 0; n <= 10; n++) {
                zip.putNextEntry(new ZipEntry("assets/sticker/" + n + "/stickerinfo.json"));
                // Each pack's folder is its packageName followed by its version, so pack 10 with
                // version 1 lands in pack101.
                zip.write(("{\"packageName\":\"pack" + n + "\",\"version\":\"1\"}").getBytes("UTF-8"));
                zip.putNextEntry(new ZipEntry("assets/sticker/" + n + "/" + n + ".png"));
                // zip.write(int) stores one byte, so every copied n.png must be exactly one byte
                // long.
                zip.write(n);
            }
        }
        // Only getAssets is overridden, so the manager reads this zip's assets while everything
        // else comes from the app.
        final AssetManager assets = new AssetManager();
        assets.addAssetPath(apk.getPath());
        StickerManager stickers = StickerManager.getInstance(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        });

        assertEquals(0, stickers.installCategory(0x1));
        for (int n = 0; n <= 10; n++) {
            // Looking up each n by its own file name catches one folder's files landing in another
            // pack's directory.
            assertEquals("pack " + n, 1, new File(Environment.getExternalStorageDirectory(), "roidapp/.sticker/pack" + n + "1/" + n + ".png").length());
        }
    }

    @Test
    public void channelCopierKeepsBytesAPartialWriteLeaves() throws Exception {
        // 40 KiB plus 7 is 40967 bytes, so a channel taking 1000 bytes at a time needs 41 writes,
        // the last of 967 bytes.
        byte[] data = new byte[40 * 1024 + 7];
        new Random(1).nextBytes(data);
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Takes at most 1000 bytes a call, as a slow channel may.
        WritableByteChannel slow = new WritableByteChannel() {
            @Override
            public int write(ByteBuffer src) {
                // Accepting fewer bytes than offered leaves the rest in src, and the copier must
                // write that remainder again or those bytes go missing.
                int n = Math.min(1000, src.remaining());
                byte[] chunk = new byte[n];
                src.get(chunk);
                out.write(chunk, 0, n);
                return n;
            }

            @Override
            public boolean isOpen() {
                return true;
            }

            @Override
            public void close() {
            }
        };

        ChannelCopier.copy(Channels.newChannel(new ByteArrayInputStream(data)), slow);

        assertArrayEquals(data, out.toByteArray());
    }
}
