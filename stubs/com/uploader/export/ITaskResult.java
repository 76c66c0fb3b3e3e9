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

    public <T> T getResult() {
        return null;
    }
}
