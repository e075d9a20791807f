package com.brirador.cj.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lower-case hex: of a text (session ids) and of a file (the file server knows a
 * file by its MD5).
 */
public class CJMd5Utils {

    /**
     * MD5 is an algorithm every Java platform must provide, so the checked exception becomes an
     * unchecked one instead of burdening every caller.
     */
    private static MessageDigest md5() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The & 0xff stops negative bytes from sign-extending, and %02x pads to two digits
            // (0x0a gives "0a"), so a 16-byte digest always gives 32 characters.
            builder.append(String.format("%02x", b & 0xff));
        }
        return builder.toString();
    }

    public static String md5Hex(String text) {
        return hex(md5().digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * The MD5 of the file's content, or null when it cannot be read.
     */
    public static String getFileMD5(File file) {
        MessageDigest digest = md5();
        // The file is read in 8 KB chunks, so a large file is hashed without loading it whole.
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return hex(digest.digest());
    }

    public static String getFileMd5(String path) {
        return getFileMD5(new File(path));
    }
}
