/*
 * Holds one device-to-device chat message and converts it to and from JSON. unpack reads the
 * "customize" object of a received payload into this instance's fields, reading file fields for
 * file and image types and a single text field for every other type. packTextMsgContent builds a
 * text payload sent from mobile to PC in the same layout, so unpack can read its output back.
 * DEVICE_MSG_TYPE holds the JSON keys and numeric codes that both methods use.
 */
package com.alibaba.mobileim.utility.custommsg;

import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 阿里云127终端消息
 */
public class DeviceMsg implements Serializable {

    /**
     * The numeric content fields are boxed Longs, so a key missing from the payload is stored as
     * null rather than zero; see createLong.
     */
    private Long contentLength;
    private int from;
    private int to;
    private int type;
    private String content;
    private Long contentId;
    private String contentTitle;
    private String contentUrl;
    private String contentThumb;
    private String contentDesc;
    private Long spaceId;
    private String extension;

    /**
     * Instance field used only as the log tag in packTextMsgContent.
     */
    private String TAG = "DeviceMessage";

    static {
        ReportUtil.addClassCallTime(151789185);
        ReportUtil.addClassCallTime(1028243835);
    }
    
    public Long getContentLength() {
		return contentLength;
	}
    
	public void setContentLength(Long contentLength) {
		this.contentLength = contentLength;
	}

	/**阿里云127终端消息相关常量类*/
    public static class DEVICE_MSG_TYPE {
        /**
         * Keys inside the "customize" object, read by unpack and written by packTextMsgContent.
         */
        public static final String WW_MY_DEVICE_KEY_FROM = "from";
        public static final String WW_MY_DEVICE_KEY_TO = "to";
        public static final String WW_MY_DEVICE_KEY_TYPE = "type";
        public static final String WW_MY_DEVICE_KEY_CONTENT = "content";
        /**
         * Keys inside the nested "content" object: text is read for text messages, the rest for
         * file and image messages.
         */
        public static final String WW_MY_DEVICE_KEY_CONTENT_TEXT = "text";
        public static final String WW_MY_DEVICE_KEY_CONTENT_ID = "file_id";
        public static final String WW_MY_DEVICE_KEY_CONTENT_NODE_ID = "node_id";
        public static final String WW_MY_DEVICE_KEY_CONTENT_TITLE = "title";
        public static final String WW_MY_DEVICE_KEY_CONTENT_URL = "url";
        public static final String WW_MY_DEVICE_KEY_CONTENT_THUMB = "thumb";
        public static final String WW_MY_DEVICE_KEY_CONTENT_DESC = "desc";
        public static final String WW_MY_DEVICE_KEY_CONTENT_SPACE_ID = "space_id";
        public static final String WW_MY_DEVICE_KEY_CONTENT_LENGTH = "filesize";
        public static final String WW_MY_DEVICE_KEY_CONTENT_EXTENSION = "extension";
        /**
         * Top-level keys of the packed payload: "customize" holds the message and "header" holds a
         * "summary" copy of the text.
         */
        public static final String WW_MY_DEVICE_KEY_DATA_CUSTOMIZE = "customize";
        public static final String WW_MY_DEVICE_KEY_DATA_HEADER = "header";
        public static final String WW_MY_DEVICE_KEY_DATA_SUMMARY = "summary";
        public static final String WW_MY_DEVICE_KEY_DATA = "data";
        public static final String WW_MY_DEVICE_KEY_SUB_TYPE = "subType";
        
        public static final String WW_MY_DEVICE_KEY_SERVICE_TYPE = "serviceType";
        
        /**服务类型*/
        public static final int WW_MY_DEVICE_VALUE_SERVICE_TYPE_DEVICE = 10001;
        
        /** from */
        public static final int WW_MY_DEVICE_PC = 1;
        /**
         * Values for from and to; packTextMsgContent always sets from to mobile and to to PC.
         */
        public static final int WW_MY_DEVICE_MOBILE = 2;
        /**消息类型*/
        public static final int WW_MY_DEVICE_MSG_TYPE_TEXT = 1;
        /**
         * Types 2 and 3 are unpacked as files; every other type, voice included, is read as text.
         */
        public static final int WW_MY_DEVICE_MSG_TYPE_TP_FILE_IMG = 2;
        public static final int WW_MY_DEVICE_MSG_TYPE_TP_FILE = 3;
        
        public static final int WW_MY_DEVICE_MSG_TYPE_VOICE = 9999;

        static {
            ReportUtil.addClassCallTime(-2132961026);
        }

    }


    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public int getTo() {
        return to;
    }

    public void setTo(int to) {
        this.to = to;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getContentId() {
        return contentId;
    }

    public void setContentId(Long id) {
        this.contentId = id;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public void setContentTitle(String title) {
        this.contentTitle = title;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String url) {
        this.contentUrl = url;
    }

    public String getContentThumb() {
        return contentThumb;
    }

    public void setContentThumb(String contentThumb) {
        this.contentThumb = contentThumb;
    }

    public String getContentDesc() {
        return contentDesc;
    }

    public void setContentDesc(String contentDesc) {
        this.contentDesc = contentDesc;
    }

    public Long getSpaceId() {
        return spaceId;
    }

    public void setSpaceId(Long spaceId) {
        this.spaceId = spaceId;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    /**
     * Debug text only, and extension is not included.
     */
    @Override public String toString() {
        return "Data{"
            + "from=" + from
            + ", to=" + to
            + ", type=" + type
            + ", content='" + content + '\''
            + ", contentId=" + contentId
            + ", contentTitle='" + contentTitle + '\''
            + ", contentUrl='" + contentUrl + '\''
            + ", contentThumb='" + contentThumb + '\''
            + ", contentDesc='" + contentDesc + '\''
            + ", contentLength='" + contentLength + '\''
            + ", spaceId='" + spaceId + '\'' + '}';
    }

    /**
     * Fills this instance in place and returns it, or returns null when the payload has no
     * "customize" key. from, to, type and content must be present: a missing or mistyped one
     * throws JSONException, possibly after some fields were already set. A non-numeric space_id,
     * file_id or filesize throws NumberFormatException from createLong.
     */
    public DeviceMsg unpack(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        if (object.has(DEVICE_MSG_TYPE.WW_MY_DEVICE_KEY_DATA_CUSTOMIZE)) {
            JSONObject customizedObject = object.getJSONObject(DEVICE_MSG_TYPE.WW_MY_DEVICE_KEY_DATA_CUSTOMIZE);
            setFrom(customizedObject.getInt(DEVICE_MSG_TYPE.WW_MY_DEVICE_KEY_FROM));
            setTo(customizedObject.getInt(DEVICE_MSG_TYPE.WW_MY_DEVICE_KEY_TO));
            setType(customizedObject.getInt(DEVICE_MSG_TYPE.WW_MY_DEVICE_KEY_TYPE));
            JSONObject contentObject = customizedObject.getJSONObject(DEVICE_MSG_TYPE.WW_MY_DEVICE_KEY_CONTENT);
            // Only file and image types read the file fields; the text branch leaves those fields
            // as they were.
            if ((getType() == DEVICE_MSG_TYPE.WW_MY_DEVICE_MSG_TYPE_TP_FILE) || (getType() == DEVICE_MSG_TYPE.WW_MY_DEVICE_MSG_TYPE_TP_FILE_IMG)) {
                // optString returns "" for a missing key, and createLong turns that into null.
                setSpaceId(DeviceMsg.createLong(contentObject.optString(DEVICE_MSG_TYPE.WW_MY_DEVICE_KEY_CONTENT_SPACE_ID)));
                setContentId(DeviceMsg.createLong(contentObject.optString(DEVICE_MSG_TYPE.WW_MY_DEVICE_KEY_CONTENT_ID)));
                setContentLength(DeviceMsg.createLong(contentObject.optString(DEVICE_MSG_TYPE.WW_MY_DEVICE_KEY_CONTENT_LENGTH)));
                setContentTitle(contentObject.optString(DEVICE_MSG_TYPE.WW_MY_DEVICE_KEY_CONTENT_TITLE));
                setContentDesc(contentObject.optString(DEVICE_MSG_TYPE.WW_MY_DEVICE_KEY_CONTENT_DESC));
                setContentUrl(contentObject.optString(DEVICE_MSG_TYPE.WW_MY_DEVICE_KEY_CONTENT_URL));
                setContentThumb(SysUtil.checkHttpUrl(contentObject.optString(DEVICE_MSG_TYPE.WW_MY_DEVICE_KEY_CONTENT_THUMB)));
                setExtension(contentObject.optString(DEVICE_MSG_TYPE.WW_MY_DEVICE_KEY_CONTENT_EXTENSION));
            } else {
                setContent(contentObject.optString(DEVICE_MSG_TYPE.WW_MY_DEVICE_KEY_CONTENT_TEXT));
            }
        } else {
            return null;
        }
        return this;
    }
    
    /**
     * Parses a decimal string into a Long: "1024" gives 1024, null or "" gives null, and
     * non-numeric text such as "12a" throws NumberFormatException.
     */
    public static Long createLong(String value) {
    	// optString yields "" for missing keys
    	if (value == null || value.isEmpty()) {
    		return null;
    	}
    	return Long.valueOf(value);
    }

    /**
     * Builds a text payload without reading this instance's fields. For tip "hi" the result is
     * {"customize":{"from":2,"to":1,"type":1,"content":{"text":"hi"}},"header":{"summary":"hi"}},
     * though key order may differ, and unpack reads it back as from 2, to 1, type 1 and content
     * "hi".
     */
    public String packTextMsgContent(String tip) {
        JSONObject customize = new JSONObject();
        JSONObject data = new JSONObject();
        JSONObject header = new JSONObject();
        try {
            JSONObject content = new JSONObject();

            customize.put(DEVICE_MSG_TYPE.WW_MY_DEVICE_KEY_FROM, DEVICE_MSG_TYPE.WW_MY_DEVICE_MOBILE);
            customize.put(DEVICE_MSG_TYPE.WW_MY_DEVICE_KEY_TO, DEVICE_MSG_TYPE.WW_MY_DEVICE_PC);
            customize.put(DEVICE_MSG_TYPE.WW_MY_DEVICE_KEY_TYPE, DEVICE_MSG_TYPE.WW_MY_DEVICE_MSG_TYPE_TEXT);
            content.put(DEVICE_MSG_TYPE.WW_MY_DEVICE_KEY_CONTENT_TEXT, tip);
            customize.put(DEVICE_MSG_TYPE.WW_MY_DEVICE_KEY_CONTENT, content);
            header.put(DEVICE_MSG_TYPE.WW_MY_DEVICE_KEY_DATA_SUMMARY, tip);

            // customize and header are attached to data last. If an earlier put fails, the error
            // is logged and data is returned as it stands, possibly as "{}".
            data.put(DEVICE_MSG_TYPE.WW_MY_DEVICE_KEY_DATA_CUSTOMIZE, customize);
            data.put(DEVICE_MSG_TYPE.WW_MY_DEVICE_KEY_DATA_HEADER, header);
        } catch (JSONException e) {
            WxLog.e(TAG, "genTextMessageContent failed." + e.getMessage());
        }
        return data.toString();
    }
}
