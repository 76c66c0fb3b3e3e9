/*
 * Turns an upload server's reply into an UpResponse and maps file names to a MediaType.
 * parseResponse reads the task id, index and optional fragment from an ampersand-separated header,
 * then fills URL, HD and media-id fields from the JSON body. getMediaType relies on getExtension
 * to pick an enum constant by upper-cased extension.
 */
package com.selrovel.protocol.upload;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ClassName：UploadTools
 * Description Uploader工具类
 */
public class UploadTools {

    /**
     *
     * @param uResp  以"&"分隔的响应：taskId&upIdx[&upFrag]
     * @param body body字段，JSON格式
     * @return 解析后的响应，uResp为空或者分隔后不足两项时返回null
     */
    public static UpResponse parseResponse(String uResp, byte[] body) {
        UpResponse upResponse = null;
        if (uResp != null) {
            // For example "t9&3&2" gives taskId "t9", upIdx 3 and upFrag 2. A non-numeric index
            // makes Integer.parseInt throw NumberFormatException, which this method does not
            // catch.
            String[] respItems = uResp.split("&");
            if (respItems.length > 1) {
                upResponse = new UpResponse();
                upResponse.setTaskId(respItems[0]);
                upResponse.setUpIdx(Integer.parseInt(respItems[1]));
                if (respItems.length > 2) {
                    upResponse.setUpFrag(Integer.parseInt(respItems[2]));
                }
            }
        }
        // The body is read only when the header parsed. A malformed body leaves the header fields
        // set and returns the object without URLs.
        if (upResponse != null && body != null && body.length > 0) {
            try {
                // Decodes with the platform default charset. Keys that are absent or JSON null are
                // skipped, so their setters are never called.
                JSONObject jObj = new JSONObject(new String(body));
                if (!jObj.isNull("uri")) {
                    upResponse.setUrl1(jObj.getString("uri"));
                }
                if (!jObj.isNull("thumb")) {
                    upResponse.setUrl2(jObj.getString("thumb"));
                }
                if (!jObj.isNull("hd")) {
                    upResponse.setHd(jObj.getString("hd"));
                }
                if (!jObj.isNull("mediaId")) {
                    upResponse.setMediaId(jObj.getString("mediaId"));
                }
            } catch (JSONException e) {
            }
        }
        return upResponse;
    }

    public static MediaType getMediaType(String fileName) {
        String ext = getExtension(fileName);
        MediaType res = null;
        if (ext != null) {
            for (MediaType type : MediaType.values()) {
                // The first constant in declaration order whose name ends with the extension wins,
                // so "x.png" maps to whichever constant ending in "PNG" is declared first.
                if (type.name().endsWith(ext)) {
                    res = type;
                    break;
                }
            }
        }
        // No match or no extension falls back to NORMAL_TXT, except "JPEG", which is mapped onto
        // IMAGE_JPG.
        if (res == null) {
            //加上JPEG的支持，如果是JPEG的后缀名，使用图片的MediaType
            if ("JPEG".equals(ext)) {
                res = MediaType.IMAGE_JPG;
            } else {
                res = MediaType.NORMAL_TXT;
            }
        }
        return res;
    }

    public static String getExtension(String fileName) {
        // fileName must be non-null. "a.b.jpg" yields "JPG"; "readme" and "file." yield null
        // because there is no dot or nothing follows it.
        int pos = fileName.lastIndexOf(".");
        return (pos != -1 && pos != fileName.length() - 1) ? fileName.substring(pos + 1).toUpperCase() : null;
    }

}
