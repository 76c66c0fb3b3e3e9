/*
 * Gives one shared access point to login and user profile values, forwarding each read, write and
 * clear to a LoginStorage object. It keeps no values of its own: all data lives in that storage,
 * so this class and direct LoginStorage callers see the same data. Callers obtain it through
 * getInstance.
 */
package com.alibaba.wireless.user.security;

import com.alibaba.wireless.user.LoginStorage;

public class DynamicSensitiveDataStore {
    /**
     * Created lazily by the first getInstance call and kept for the life of the process.
     */
    private static DynamicSensitiveDataStore instance;

    /**
     * Looked up once when the single instance is built, then reused by every forwarding method
     * below.
     */
    private LoginStorage storage = LoginStorage.getInstance();

    /**
     * Private so getInstance is the only way to obtain an instance.
     */
    private DynamicSensitiveDataStore(){}

    /**
     * Synchronized so two threads calling this for the first time cannot both see null and build
     * two instances.
     */
    public static synchronized DynamicSensitiveDataStore getInstance(){
        if(null == instance){
            instance = new DynamicSensitiveDataStore();
        }
        return instance;
    }

    /**
     * What gets cleared, and whether it is persisted, is decided by LoginStorage; this method only
     * forwards the call.
     */
    public void clearStore(){
        storage.clearStore();
    }

    /**
     * Each accessor below forwards unchanged, so null or empty values pass straight through to or
     * from storage.
     */
    public String getMobile() {
        return storage.getMobile();
    }
    public void setMobile(String mobile) {
        storage.setMobile(mobile);
    }
    public String getEmail() {
        return storage.getEmail();
    }
    public void setEmail(String email) {
        storage.setEmail(email);
    }
    public String getUserName() {
        return storage.getUserName();
    }
    public void setUserName(String userName) {
        storage.setUserName(userName);
    }
    public String getSid() {
        return storage.getSid();
    }
    public String getEcode() {
        return storage.getEcode();
    }
    public void setEcode(String ecode) {
        storage.setEcode(ecode);
    }
    public void setSid(String sid) {
        storage.setSid(sid);
    }

    public String getSsoToken() {
        return storage.getSsoToken();
    }
    public void setSsoToken(String ssoToken) {
        storage.setSsoToken(ssoToken);
    }
    public String getToken() {
        return storage.getToken();
    }
    public void setToken(String token) {
        storage.setToken(token);
    }
    public String getUserId() {
        return storage.getUserId();
    }
    public void setUserId(String userId) {
        storage.setUserId(userId);
    }
    public String getMemberId() {
        return storage.getMemberId();
    }
    public void setMemberId(String memberId) {
        storage.setMemberId(memberId);
    }
    public String getLoginId() {
        return storage.getLoginId();
    }
    public void setLoginId(String loginId) {
        storage.setLoginId(loginId);
    }
    public String getNick() {
        return storage.getNick();
    }
    public void setNick(String nick) {
        storage.setNick(nick);
    }
    public String getCompany() {
        return storage.getCompany();
    }
    public void setCompany(String company) {
        storage.setCompany(company);
    }

    public String getSex() {
        return storage.getSex();
    }

    public void setSex(String sex) {
        storage.setSex(sex);
    }

    public String getGenerateImei() {
        return storage.getGenerateImei();
    }

    public void setGenerateImei(String imei) {
        storage.setGenerateImei(imei);
    }

    public String getGenerateImsi() {
        return storage.getGenerateImsi();
    }

    public void setGenerateImsi(String imsi) {
        storage.setGenerateImsi(imsi);
    }
}
