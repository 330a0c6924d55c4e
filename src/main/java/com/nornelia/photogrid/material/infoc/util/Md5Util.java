/*
 * Computes MD5 digests as 32-character hex strings; getFileMd5 opens and closes the file itself
 * and hands the open stream to getStreamMd5 for the hashing.
 */
package com.nornelia.photogrid.material.infoc.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Lower-case hex MD5 digests; null when the data can't be read.
 */
public class Md5Util {
    public static String getFileMd5(File file) {
        try (InputStream input = new FileInputStream(file)) {
            return getStreamMd5(input);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Reads the stream to its end but never closes it, so the caller keeps ownership of the
     * stream.
     */
    public static String getStreamMd5(InputStream input) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = input.read(buf)) != -1) {
                md5.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md5.digest()) {
                // Masking gives a value from 0 to 255, so byte 0x0f prints as 0f and byte -1 as
                // ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }
}
