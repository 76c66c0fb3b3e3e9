// Stand-in for the outside class ITaskResult (com.uploader.export, not served): the members that the app calls, with plain default answers.
package com.uploader.export;

public class ITaskResult {
    public ITaskResult() {
    }

    public <T> T getBizResult() {
        return null;
    }

    public <T> T getFileUrl() {
        return null;
    }

    public <T> T getResult() {
        return null;
    }
}
