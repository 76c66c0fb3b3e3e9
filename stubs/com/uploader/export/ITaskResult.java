// Stand-in for the outside class ITaskResult (com.uploader.export, not served): the members that the app calls, with plain default answers.
package com.uploader.export;

import co.nstant.in.cbor.model.Map;

public class ITaskResult {
    public ITaskResult() {
    }

    public <T> T getBizResult() {
        return null;
    }

    public <T> T getFileUrl() {
        return null;
    }

    public Map getResult() {
        return null;
    }
}
