/*
 * A plain data object for one search-feedback submission over the mtop SDK, marked by the
 * IMTOPDataObject interface. The constructor fills fixed values and captures the current device,
 * app version and user identity once. The caller then sets the query, issues, ids and location
 * through setters before handing the object on. Fields with no accessor (categoryId,
 * selectedCauseType, scenario and the endpoint settings) can only be set here, by the constructor
 * or their initializers.
 */
package com.alibaba.wireless.search.aksearch.feedback.request;

import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;
import com.alibaba.wireless.user.UserInfoManager;
import com.alibaba.wireless.util.AppUtil;

import device.DeviceIdProvider;

import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SubmitFeedbackRequest implements IMTOPDataObject {
    /**
     * Endpoint name for the feedback request, paired with the private version and flag fields
     * below; unlike those, it is public and not final, so other code can read or change it.
     */
    public String API_NAME = "mtop.1688.search.feedback.collectInfo";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;

    /**
     * Only categoryId is given a value that no setter can change; the others start null or are
     * filled by the constructor, and callers set them afterwards through the setters.
     */
    private String categoryId, lastQueryRequestId, appName, city, os, deviceId, issuesStr, sessionId, query, version, requestId, imageAddress, userId, filter, lastLoginMemberId, province;
    private String selectedCauseType,model, scenario, clientIp;
    private Map<String,String> extendParam;

    /**
     * pageName is stored as appName, and scenario is kept with no accessor. User, device and
     * version values are read once here, so a request built before a login change keeps the old
     * userId and memberId unless the setters overwrite them.
     */
    public SubmitFeedbackRequest(String pageName,String scenario) {
        categoryId = "27";
        os  = "android";
        this.appName = pageName;
        // The device id is looked up with the application context from AppUtil, not with any
        // caller-supplied context.
        deviceId = DeviceIdProvider.getInstance().getDeviceId2(AppUtil.getApplication());
        version = AppUtil.getVersionName();
        userId = UserInfoManager.getInstance().getUserId();
        lastLoginMemberId = UserInfoManager.getInstance().getMemberId();
        model = Build.getMODEL();
        // No setter exists for this field, so every request built by this class carries the same
        // cause-type value.
        selectedCauseType = "SelectCauseV3";
        this.scenario = scenario;
    }

    public String getAppName() {
        return appName;
    }

    public String getCity() {
        return city;
    }

    public String getClientIp() {
        return clientIp;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Returns the stored map itself, so callers share it with this request.
     */
    public Map<String, String> getExtendParam() {
        return extendParam;
    }

    public String getFilter() {
        return filter;
    }

    public String getImageAddress() {
        return imageAddress;
    }

    public String getIssuesStr() {
        return issuesStr;
    }

    public String getLastLoginMemberId() {
        return lastLoginMemberId;
    }

    public String getLastQueryRequestId() {
        return lastQueryRequestId;
    }

    public String getModel() {
        return model;
    }

    public String getOs() {
        return os;
    }

    public String getProvince() {
        return province;
    }

    public String getQuery() {
        return query;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getUserId() {
        return userId;
    }

    public String getVersion() {
        return version;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Keeps the caller's map reference; later changes the caller makes to that map show up in this
     * request.
     */
    public void setExtendParam(Map<String, String> extendParam) {
        this.extendParam = extendParam;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public void setImageAddress(String imageAddress) {
        this.imageAddress = imageAddress;
    }

    public void setIssuesStr(String issuesStr) {
        this.issuesStr = issuesStr;
    }

    public void setLastLoginMemberId(String lastLoginMemberId) {
        this.lastLoginMemberId = lastLoginMemberId;
    }

    public void setLastQueryRequestId(String lastQueryRequestId) {
        this.lastQueryRequestId = lastQueryRequestId;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVersion(String version) {
        this.version = version;
    }




}
