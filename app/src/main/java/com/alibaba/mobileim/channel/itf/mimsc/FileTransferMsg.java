/*
 * Turns file-node metadata into a JSON payload and back. If the raw fileMeta_ string is non-empty,
 * packData sends it as it is. Otherwise it builds an object under the key "fileMeta" from the id,
 * parent id, name, size, type and md5 fields. unpackData keeps its input as fileMeta_ and copies
 * whichever of those keys are present into the fields. Because a decode stores the raw text,
 * packing a decoded message sends the received JSON back unchanged, and setter changes do not show
 * until fileMeta_ is emptied.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.mobileim.channel.util.WxLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class FileTransferMsg implements ItfPacker {
    private long id_;
    private long parentId_;
    private String nodeName_;
    private long nodeSize_;
    private String nodeType_;
    private String md5_;
    /**
     * When this string is non-empty it is the whole payload that packData returns; setFileMeta,
     * the one-argument constructor or either unpackData overload sets it.
     */
    private String fileMeta_;
    private String unqId;
    private String unqName;
    private String longUserId_;

    static {
        ReportUtil.addClassCallTime(-315259004);
        ReportUtil.addClassCallTime(717442489);
    }

    public interface FIELDS {
        public static final String fileMeta = "fileMeta";
        public static final String id = "id";
        public static final String md5 = "md5";
        public static final String nodeName = "nodeName";
        public static final String nodeSize = "nodeSize";
        public static final String nodeType = "nodeType";
        public static final String parentId = "parentId";
    }

    public FileTransferMsg() {
    }

    public FileTransferMsg(String fileMeta) {
        this.fileMeta_ = fileMeta;
    }

    public long getNodeId() {
        return this.id_;
    }

    public void setNodeId(long id) {
        this.id_ = id;
    }

    public long getParentId() {
        return this.parentId_;
    }

    public void setParentId(long parentId) {
        this.parentId_ = parentId;
    }

    public String getNodeName() {
        return this.nodeName_;
    }

    public void setNodeName(String nodeName) {
        this.nodeName_ = nodeName;
    }

    public long getNodeSize() {
        return this.nodeSize_;
    }

    public void setNodeSize(long nodeSize) {
        this.nodeSize_ = nodeSize;
    }

    public String getNodeType() {
        return this.nodeType_;
    }

    public void setNodeType(String nodeType) {
        this.nodeType_ = nodeType;
    }

    public String getMd5() {
        return this.md5_;
    }

    public void setMd5(String md5) {
        this.md5_ = md5;
    }

    public String getFileMeta() {
        return this.fileMeta_;
    }

    public void setFileMeta(String fileMeta) {
        this.fileMeta_ = fileMeta;
    }

    public String getUnqId() {
        return this.unqId;
    }

    public String getLongUserId() {
        return this.longUserId_;
    }

    public void setLongUserId(String longUserId) {
        this.longUserId_ = longUserId;
    }

    public void setUnqId(String id) {
        this.unqId = id;
    }

    public String getUnqName() {
        // Built once from unqId followed by nodeName_ and then cached, so later changes to either
        // are not picked up. A null unqId contributes the text "null" through string
        // concatenation.
        if (TextUtils.isEmpty(this.unqName)) {
            this.unqName = this.unqId + this.nodeName_;
        }
        return this.unqName;
    }

    @Override // com.alibaba.mobileim.channel.itf.ItfPacker
    public byte[] packData() {
        String json_tostring;
        if (!TextUtils.isEmpty(this.fileMeta_)) {
            json_tostring = this.fileMeta_;
        } else {
            try {
                JSONObject packData = new JSONObject();
                // org.json's put removes a key when the value is null, so null string fields are
                // left out of the object instead of being written as null.
                packData.put("id", this.id_);
                packData.put("parentId", this.parentId_);
                packData.put("nodeName", this.nodeName_);
                packData.put("nodeSize", this.nodeSize_);
                packData.put("nodeType", this.nodeType_);
                packData.put("md5", this.md5_);
                JSONObject wrapper = new JSONObject();
                wrapper.put("fileMeta", packData);
                json_tostring = wrapper.toString();
            } catch (JSONException e) {
                // A JSON error is logged under the tag "@ft" and makes packData return null.
                WxLog.e("@ft", e.toString() + (e.getCause() != null ? e.getCause().toString() : ""));
                json_tostring = null;
            }
        }
        if (json_tostring != null) {
            // Encoded with the platform default charset, which unpackData(byte[]) also uses to
            // decode.
            return json_tostring.getBytes();
        }
        return null;
    }

    @Override // com.alibaba.mobileim.channel.itf.ItfPacker
    public int unpackData(byte[] data) {
        this.fileMeta_ = new String(data);
        return unpackData(this.fileMeta_);
    }

    public int unpackData(String fileMeta) {
        try {
            // Set before parsing, so fileMeta_ holds the input even when parsing fails and -1 is
            // returned.
            this.fileMeta_ = fileMeta;
            // The text must be an object that holds an object under "fileMeta"; otherwise a
            // JSONException is thrown and the result is -1.
            JSONObject fileMeta_unpackData = new JSONObject(fileMeta).getJSONObject("fileMeta");
            // Each key is copied only when it is present, so absent keys leave the fields with
            // whatever they held before this call.
            if (fileMeta_unpackData.has("id")) {
                this.id_ = fileMeta_unpackData.optLong("id");
                // unqId changes only when an id arrives, and it takes the id's decimal text; for
                // example, 42 gives "42".
                this.unqId = String.valueOf(this.id_);
            }
            if (fileMeta_unpackData.has("parentId")) {
                this.parentId_ = fileMeta_unpackData.optLong("parentId");
            }
            if (fileMeta_unpackData.has("nodeName")) {
                this.nodeName_ = fileMeta_unpackData.optString("nodeName");
            }
            if (fileMeta_unpackData.has("nodeSize")) {
                this.nodeSize_ = fileMeta_unpackData.optLong("nodeSize");
            }
            if (fileMeta_unpackData.has("nodeType")) {
                this.nodeType_ = fileMeta_unpackData.optString("nodeType");
            }
            if (fileMeta_unpackData.has("md5")) {
                this.md5_ = fileMeta_unpackData.optString("md5");
            }
            return 0;
        } catch (JSONException e) {
            WxLog.e("@ft", e.toString() + (e.getCause() != null ? e.getCause().toString() : ""));
            return -1;
        }
    }

    public String toString() {
        // Leaves out fileMeta_, unqId, unqName and longUserId_.
        return "FileTransferMsg{id_=" + this.id_ + ", parentId_='" + this.parentId_ + "', nodeName_='" + this.nodeName_ + "', nodeSize_=" + this.nodeSize_ + ", nodeType_='" + this.nodeType_ + "', md5_='" + this.md5_ + "'}";
    }
}
