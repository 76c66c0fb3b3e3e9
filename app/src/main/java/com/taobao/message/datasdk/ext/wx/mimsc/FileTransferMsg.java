/*
 * Holds the metadata of one transferred file node and converts it to and from JSON text.
 * unpackData stores the raw text, accepts the fields either wrapped in a "fileMeta" object or
 * bare, and copies only the fields that are present. packData sends the stored raw text if there
 * is one, and otherwise builds the wrapped object from the fields. Setting the node id, directly
 * or by parsing, also sets unqId, which getUnqName joins with the node name. Once a raw text is
 * held, later field setters do not change what packData returns.
 */
package com.taobao.message.datasdk.ext.wx.mimsc;

import android.text.TextUtils;

import com.alibaba.wireless.im.init.msglaunch.LogHelper;
import com.taobao.message.datasdk.ext.wx.itf.ItfPacker;

import org.json.JSONException;
import org.json.JSONObject;

public class FileTransferMsg implements ItfPacker {
    /**
     * Tag passed to the error log when building or parsing the JSON fails.
     */
    public static final String TAG_FILE_TRANSFER = "@ft";

    /**
     * JSON keys used both when writing and when reading the metadata; fileMeta is the wrapper key
     * and the other keys sit inside it.
     */
    public interface FIELDS {
        String fileMeta = "fileMeta";
        String id = "id";
        String md5 = "md5";
        String nodeName = "nodeName";
        String nodeSize = "nodeSize";
        String nodeType = "nodeType";
        String parentId = "parentId";
    }

    // 真正的内容 body
    private String fileMeta_;

    private long id_;
    private long parentId_;
    private String nodeName_;
    private long nodeSize_;
    private String nodeType_;
    private String md5_;

    private String longUserId_;

    /**
     * Decimal text of id_, kept in step with it by setNodeId and unpackData; setUnqId can set it
     * to a different value.
     */
    private String unqId;
    /**
     * Cache filled by getUnqName.
     */
    private String unqName;

    public String getUnqName() {
        // Built lazily and cached once both id and name are set. While either is still unset, the
        // result is not cached, so a later call after unpackData or the setters gets the full name.
        if (!TextUtils.isEmpty(unqName)) return unqName;
        // Concatenation writes a missing part as "null", so for example id 12 with no name gives
        // "12null".
        if (unqId == null || nodeName_ == null) return unqId + nodeName_;
        unqName = unqId + nodeName_;
        return unqName;
    }


    @Override
    public byte[] packData() {
        // Stays null if building the JSON throws, and then the method returns null.
        String message = null;

        // A non-empty stored text, from the constructor, setFileMeta or unpackData, is sent
        // unchanged, and the individual fields are ignored.
        if (!TextUtils.isEmpty(fileMeta_)) {
            message = fileMeta_;
        } else {
            //构造fileMeta
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject();
                // Null string fields are left out, because JSONObject.put with a null value
                // removes the key instead of writing it.
                jsonObject.put(FIELDS.id, id_);
                jsonObject.put(FIELDS.parentId, parentId_);
                jsonObject.put(FIELDS.nodeName, nodeName_);
                jsonObject.put(FIELDS.nodeSize, nodeSize_);
                jsonObject.put(FIELDS.nodeType, nodeType_);
                jsonObject.put(FIELDS.md5, md5_);
                //添加fileMeta这层
                JSONObject jsonObjectF = new JSONObject();
                jsonObjectF.put(FIELDS.fileMeta, jsonObject);
                message = jsonObjectF.toString();
            } catch (JSONException jE) {
                LogHelper.appendAndLogError(new StringBuilder().append(jE.toString()), jE.getCause() != null ? jE.getCause().toString() : "", TAG_FILE_TRANSFER);
            }
        }
        // getBytes uses the platform default charset, the same one the String constructor in
        // unpackData(byte[]) uses, so both directions agree on one device.
        return message != null ? message.getBytes() : null;
    }

    @Override
    public String toString() {
        return "FileTransferMsg{" +
                "id_=" + id_ +
                ", parentId_='" + parentId_ + '\'' +
                ", nodeName_='" + nodeName_ + '\'' +
                ", nodeSize_=" + nodeSize_ +
                ", nodeType_='" + nodeType_ + '\'' +
                ", md5_='" + md5_ + '\'' +
                '}';
    }

    @Override
    public int unpackData(byte[] bytes) {
        // Decodes with the default charset; a null array throws NullPointerException here instead
        // of returning -1.
        fileMeta_ = new String(bytes);
        return unpackData(fileMeta_);
    }

    public FileTransferMsg() {
    }

    public FileTransferMsg(String fileMeta) {
        fileMeta_ = fileMeta;
    }

    /**
     * Returns 0 on success and -1 if the text is not a JSON object or its fileMeta value is not an
     * object. Both failures happen before any field is read, so only fileMeta_ changes.
     */
    public int unpackData(String fileMeta){
        int ret_val = 0;
        try {
            fileMeta_ = fileMeta;
            JSONObject jsonObject = new JSONObject(fileMeta_);
            // Accepts both the wrapped form {"fileMeta":{...}} that packData writes and a bare
            // object of fields.
            if (jsonObject.has(FIELDS.fileMeta))
                jsonObject = jsonObject.getJSONObject(FIELDS.fileMeta);
            // Only keys that are present are applied, so absent keys keep their earlier values.
            // The id also refreshes unqId; for example id 12 gives "12".
            if (jsonObject.has(FIELDS.id))
                unqId = String.valueOf(id_ = jsonObject.optLong(FIELDS.id));
            if (jsonObject.has(FIELDS.parentId))
                parentId_ = jsonObject.optLong(FIELDS.parentId);
            if (jsonObject.has(FIELDS.nodeName))
                nodeName_ = jsonObject.optString(FIELDS.nodeName);
            if (jsonObject.has(FIELDS.nodeSize))
                nodeSize_ = jsonObject.optLong(FIELDS.nodeSize);
            if (jsonObject.has(FIELDS.nodeType))
                nodeType_ = jsonObject.optString(FIELDS.nodeType);
            if (jsonObject.has(FIELDS.md5))
                md5_ = jsonObject.optString(FIELDS.md5);
        } catch (JSONException jE) {
            LogHelper.appendAndLogError(new StringBuilder().append(jE.toString()), jE.getCause() != null ? jE.getCause().toString() : "", TAG_FILE_TRANSFER);
            ret_val = -1;
        }
        return ret_val;
    }

    public String getFileMeta() {
        return fileMeta_;
    }

    public String getLongUserId() {
        return longUserId_;
    }

    public String getMd5() {
        return md5_;
    }

    public long getNodeId() {
        return id_;
    }

    public String getNodeName() {
        return nodeName_;
    }

    public long getNodeSize() {
        return nodeSize_;
    }

    public String getNodeType() {
        return nodeType_;
    }

    public long getParentId() {
        return parentId_;
    }

    public String getUnqId() {
        return unqId;
    }

    /**
     * A non-empty value here makes packData send this text instead of building it from the fields.
     */
    public void setFileMeta(String fileMeta) {
        fileMeta_ = fileMeta;
    }

    public void setLongUserId(String longUserId) {
        longUserId_ = longUserId;
    }

    public void setMd5(String md5) {
        md5_ = md5;
    }

    /**
     * Keeps unqId equal to the decimal text of the id; for example 12 gives "12".
     */
    public void setNodeId(long id) {
        unqId = String.valueOf(id_ = id);
    }

    public void setNodeName(String nodeName) {
        nodeName_ = nodeName;
    }

    public void setNodeSize(long nodeSize) {
        nodeSize_ = nodeSize;
    }

    public void setNodeType(String nodeType) {
        nodeType_ = nodeType;
    }

    public void setParentId(long parentId) {
        parentId_ = parentId;
    }

    /**
     * Changes unqId without touching id_, so the two can differ.
     */
    public void setUnqId(String unqId) {
        this.unqId = unqId;
    }

}
