// Stand-in for the outside class ITaskResult (com.uploader.export, not served): the file uploader SDK; there is no upload server here, so tasks do not succeed: the members that the app calls, with plain default answers.
package com.uploader.export;

public class ITaskResult {
    public ITaskResult() {
    }

    public java.lang.String getBizResult() {
        return null;
    }

    public java.lang.String getFileUrl() {
        return null;
    }

    private final java.util.Map<String, String> result = new java.util.HashMap<>();

    /** The server's answer fields of the upload (file id, biz result ...); callers may add their own. */
    public java.util.Map<String, String> getResult() {
        return result;
    }
}
