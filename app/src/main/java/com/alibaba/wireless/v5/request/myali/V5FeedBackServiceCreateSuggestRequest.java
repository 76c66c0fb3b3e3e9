/*
 * Request data object for the feedback createSuggest call. The plain setters store text and device
 * fields as given. setImageUrls and setCategoryId also rebuild json, a hand-built JSON string that
 * lists each image's host prefix, URL path and file name, followed by the category as
 * "productUnit". Each image entry is worked out from its URL by getImgUrlDomain, getImgUrl and
 * getImgName.
 */
package com.alibaba.wireless.v5.request.myali;

import android.text.TextUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

@SuppressWarnings("serial")
public class V5FeedBackServiceCreateSuggestRequest implements IMTOPDataObject {

    private String API_NAME = "com.alibaba.shared.flint.service.SuggestFeedBackService.createSuggest";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;

    private String content = null;
    private String dataSource = null;
    private String memo = null;
    private long categoryId = 0;
    private String deviceModel = null;
    private String deviceVersion = null;
    private String memberId = null;
    private String sysVersion = null;
    private String deviceId = null;
    private String mobile = null;
    /**
     * Stays "{}" until one of the two setters that call updateJson runs.
     */
    private String json = "{}";

    private List<String> imgUrls;

    public void setImageUrls(List<String> imageUrls) {
        this.imgUrls = imageUrls;
        updateJson();
    }

    /**
     * With a null list the result is "{}" even if categoryId is set. With one image whose path is
     * /a/b.jpg and categoryId 7, it gives
     * {"images":[{"imageDomain":"…","url":"/a/b.jpg","name":"b.jpg","sourceType":"image"}],"productUnit":"7"}.
     */
    private void updateJson() {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        if (imgUrls != null) {
            sb.append("\"images\"" + ":");
            sb.append("[");

            for (String domain : imgUrls) {
                sb.append("{");
                sb.append("\"imageDomain\"").append(":").append("\"")
                        .append(getImgUrlDomain(domain)).append("\",");
                sb.append("\"url\"").append(":").append("\"")
                        .append(getImgUrl(domain)).append("\",");
                sb.append("\"name\"").append(":").append("\"").append(getImgName(domain)).append("\",");
                sb.append("\"sourceType\"").append(":").append("\"image\"");
                sb.append("},");
            }

            // Every entry ends with a comma, so the last one is cut off. An empty list skips the
            // cut and yields "images":[].
            if (!imgUrls.isEmpty()) {
                sb.setLength(sb.length() - 1);
            }
            sb.append("],");
            // categoryId is read at rebuild time; setCategoryId rebuilds as well, so the value
            // stays current whichever setter runs last.
            sb.append("\"productUnit\"").append(":").append("\"").append(categoryId).append("\"");
        }
        sb.append("}");

        json = sb.toString();
    }

    /**
     * Returns the fixed host prefix only when the URL contains it; any other URL gets an empty
     * string.
     */
    private String getImgUrlDomain(String domain) {
        String imgDomain = "//cbu01.alicdn.com/";
        if (domain.contains(imgDomain)) {
            return imgDomain;
        } else {
            return "";
        }
    }

    /**
     * Takes the path part through java.net.URL. A malformed URL, or one with no protocol, prints a
     * stack trace and gives an empty string.
     */
    private String getImgUrl(String domain) {
        URL url;
        String path = "";
        try {
            url = new URL(domain);
            path = url.getPath();

        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * Keeps the last path segment: /a/b.jpg gives "b.jpg". An empty path or "/" gives an empty
     * string.
     */
    private String getImgName(String domain) {
        String path = getImgUrl(domain);
        String imgName = "";
        if (!TextUtils.isEmpty(path) && !path.equals("/")) {
            imgName = path;
            if (path.contains("/")) {
                imgName = path.substring(path.lastIndexOf("/") + 1);
            }
        }
        return imgName;
    }

    public String getJson() {
        return json;
    }

    public String getAPI_NAME() {
        return API_NAME;
    }

    public void setAPI_NAME(String aPI_NAME) {
        API_NAME = aPI_NAME;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String vERSION) {
        VERSION = vERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean nEED_ECODE) {
        NEED_ECODE = nEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean nEED_SESSION) {
        NEED_SESSION = nEED_SESSION;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
        updateJson();
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getSysVersion() {
        return sysVersion;
    }

    public void setSysVersion(String sysVersion) {
        this.sysVersion = sysVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
