/*
 * Serializable value pairing a folder id with a string-to-string data map. Each setter returns the
 * instance so construction can be chained, and toString prints both fields.
 */
package com.taobao.message.tree.folder;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.Map;

@Keep
public class Folder implements Serializable{
    private String folderId;
    /**
     * Stored as passed in; FolderNodeDataAdapter supplies a new map with initial capacity 4.
     */
    private Map<String, String> data;

    public Map<String, String> getData() {
        return data;
    }

    public String getFolderId() {
        return folderId;
    }

    public Folder setData(Map<String, String> data) {
        this.data = data;
        return this;
    }

    public Folder setFolderId(String folderId) {
        this.folderId = folderId;
        return this;
    }

    @Override
    public String toString() {
        return "Folder{" +
                "folderId='" + folderId + '\'' +
                ", data='" + data + '\'' +
                '}';
    }
}
