package com.brirador.cj.utils;

import java.io.File;

/**
 * Name, extension and size of a file given by its path.
 */
public class LYTFileUtils {

    public static String getFileName(String path) {
        return new File(path).getName();
    }

    /**
     * The part of the name after its last dot, or "" when it has none.
     */
    public static String getFileExtension(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        // "a.tar.gz" gives "gz", ".profile" gives "profile" (the dot is at 0), and "name." gives
        // "".
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /**
     * The size in bytes, 0 when the file does not exist.
     */
    public static long getFileSize(String path) {
        return new File(path).length();
    }
}
