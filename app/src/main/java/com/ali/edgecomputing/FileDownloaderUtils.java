package com.ali.edgecomputing;

/**
 * Holds only a log tag.
 */
class FileDownloaderUtils {
    public static final String TAG = "FileDownloaderUtils";
}
