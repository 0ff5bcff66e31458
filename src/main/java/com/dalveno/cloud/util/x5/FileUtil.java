package com.dalveno.cloud.util.x5;

/**
 * File-name helpers for the document reader.
 */
public class FileUtil {
    /** The extension after the last dot, lower-cased, or "" when there is none. */
    public static String getFileType(String path) {
        int dot = path == null ? -1 : path.lastIndexOf('.');
        if (dot < 0 || dot < path.lastIndexOf('/')) return "";
        return path.substring(dot + 1).toLowerCase();
    }
}
