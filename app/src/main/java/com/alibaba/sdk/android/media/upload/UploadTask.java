/*
 * Declares the contract for an upload task, which exposes two long counters, a tag, the local file
 * and an immutable Result. Result only stores values. Its two constructors differ in how many
 * fields the caller supplies.
 */
package com.alibaba.sdk.android.media.upload;

import java.io.File;

public interface UploadTask {

    /**
     * All fields are final and set once in a constructor, so a Result cannot change after it is
     * built.
     */
    public class Result {
        public final String url;
        public final String dir;
        public final String name;

        public final String requestId;
        public final String uri;

        public final String mimeType;
        public final boolean isImage;
        public final long fileModified;
        /**
         * Held as an int, unlike the long counts returned by getTotal and getCurrent.
         */
        public final int fileSize;
        public final String fileId;

        public final String returnBody;
        public final String customBody;

        public final String message;

        public Result(String url, String dir, String name,
                      String requestId, String uri,
                      String mimeType, boolean isImage, long fileModified, int fileSize, String fileId, String returnBody, String customBody,
                      String message) {
            this.url = url;
            this.dir = dir;
            this.name = name;

            this.requestId = requestId;
            this.uri = uri;

            this.mimeType = mimeType;
            this.isImage = isImage;
            this.fileModified = fileModified;
            this.fileSize = fileSize;
            this.fileId = fileId;

            this.returnBody = returnBody;
            this.customBody = customBody;

            this.message = message;
        }

        /**
         * Sets requestId, uri, mimeType and fileId to null, isImage to false, and fileModified and
         * fileSize to 0, so these defaults look the same as real zero or false values.
         */
        public Result(String url, String dir, String name, String returnBody, String customBody, String message) {
            this.url = url;
            this.dir = dir;
            this.name = name;

            this.requestId = null;
            this.uri = null;

            this.mimeType = null;
            this.isImage = false;
            this.fileModified = 0;
            this.fileSize = 0;
            this.fileId = null;

            this.returnBody = returnBody;
            this.customBody = customBody;

            this.message = message;
        }

    }


    /**
     * Any ratio of getCurrent to this value needs a nonzero total first.
     */
    public long getTotal();

    public long getCurrent();

    public String getTag();

    public File getFile();

    public Result getResult();
}
