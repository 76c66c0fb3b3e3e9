// Stand-in for the message SDK class com.taobao.message.tree.db.orm.FolderModel (outside code, not in the tree):
// the greenDAO entity of table "folder" in the form FolderModelDao reads and writes it.
package com.taobao.message.tree.db.orm;

import java.util.Map;

public class FolderModel extends ChangeSenseableModel {
    private Long id;
    private String folderId;
    private Map<String, String> data;
    private long createTime;
    private long modifyTime;

    public FolderModel() {
    }

    public FolderModel(Long id, String folderId, Map<String, String> data, long createTime, long modifyTime) {
        this.id = id;
        this.folderId = folderId;
        this.data = data;
        this.createTime = createTime;
        this.modifyTime = modifyTime;
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }

    public String getFolderId() { return folderId; }
    public void setFolderId(String folderId) {
        this.folderId = folderId;
        recordStoreChange("folderId", folderId);
    }

    public Map<String, String> getData() { return data; }
    public void setData(Map<String, String> data) {
        this.data = data;
        recordStoreChange("data", data);
    }

    public long getCreateTime() { return createTime; }
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
        recordStoreChange("createTime", createTime);
    }

    public long getModifyTime() { return modifyTime; }
    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
        recordStoreChange("modifyTime", modifyTime);
    }

    /** Applies the recorded field changes (field name to new value) onto this model. */
    @Override
    @SuppressWarnings("unchecked")
    public void restoreSenseableData(Map<String, Object> senseableMap) {
        if (senseableMap == null) {
            return;
        }
        for (Map.Entry<String, Object> entry : senseableMap.entrySet()) {
            Object value = entry.getValue();
            switch (entry.getKey()) {
                case "folderId": folderId = (String) value; break;
                case "data": data = (Map<String, String>) value; break;
                case "createTime": if (value instanceof Number) createTime = ((Number) value).longValue(); break;
                case "modifyTime": if (value instanceof Number) modifyTime = ((Number) value).longValue(); break;
                default: break;
            }
        }
    }
}
