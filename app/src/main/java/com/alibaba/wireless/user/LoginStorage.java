/*
 * Keeps one process-wide holder for the current user's login data and splits it between two
 * stores. The session manager holds ids, tokens and the member ext JSON. The private "userinfo"
 * preferences hold the havana, IM, sex, device-id and login-type values. Session accessors pass
 * straight through to the manager and return null or false when there is none. Member fields are
 * written into a "1688ext" entry inside the session ext JSON by putB2BInfo and parsed back by
 * getB2BInfo. Both stores are fetched once, when the instance is built, from the application
 * context.
 */
package com.alibaba.wireless.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.common.user.mobile.data.b2b.B2BMemberModel;
import com.alibaba.wireless.core.util.Log;
import com.taobao.login4android.session.SessionManager;

/**
 * Singleton over the login session and the "userinfo" preferences, created on the first
 * getInstance call through the holder class.
 */
public class LoginStorage {


    /**
     * Both fields are set once in init and never reassigned. Every session accessor checks
     * sessionManager for null, while the preference accessors use sharedPreferences directly.
     */
    private SessionManager sessionManager;
    private SharedPreferences sharedPreferences;


    public static LoginStorage getInstance() {
        return LoginStorageInstance.single;
    }

    /**
     * Holder idiom: the JVM initialises this nested class, and so builds the instance, only on the
     * first getInstance call. Class initialisation runs once even when several threads call
     * getInstance at the same time.
     */
    private static class LoginStorageInstance {
        private static final LoginStorage single = new LoginStorage();
    }

    private LoginStorage() {
        init();
    }

    /**
     * Runs inside the constructor, so DataProviderFactory must already hold the application
     * context when getInstance is first called. The stores are not looked up again later.
     */
    private void init() {
        sessionManager = SessionManager.getInstance(DataProviderFactory.getApplicationContext());
        sharedPreferences = DataProviderFactory.getApplicationContext().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
    }

    public String getUserId() {
        // Each session getter returns null, or false for validity, when no session manager was
        // obtained.
        if (sessionManager == null) {
            return null;
        }
        return sessionManager.getUserId();
    }

    public String getUserName() {
        if (sessionManager == null) {
            return null;
        }
        return sessionManager.getUserName();
    }

    public String getSid() {
        if (sessionManager == null) {
            return null;
        }
        return sessionManager.getSid();
    }

    public void setSid(String sid) {
        if (sessionManager != null) {
            sessionManager.setSid(sid);
        }
    }

    public void setUserId(String userId) {
        if (sessionManager != null) {
            sessionManager.setUserId(userId);
        }
    }

    public void setUserName(String userName) {
        if (sessionManager != null) {
            sessionManager.setUserName(userName);
        }
    }

    public void setNick(String nick) {
        if (sessionManager != null) {
            sessionManager.setNick(nick);
        }
    }

    public void setEcode(String ecode) {
        if (sessionManager != null) {
            sessionManager.setEcode(ecode);
        }
    }

    public void setSsoToken(String ssoToken) {
        if (sessionManager != null) {
            sessionManager.setSsoToken(ssoToken);
        }
    }

    public void setToken(String token) {
        if (sessionManager != null) {
            // setToken and getToken both use the session manager's login-token slot.
            sessionManager.setLoginToken(token);
        }
    }

    /**
     * Member setters write into the "1688ext" entry of the session ext JSON, where the member
     * getters read.
     */
    public void setMemberId(String memberId) {
        putB2BInfo("memberId", memberId);
    }

    public void setLoginId(String loginId) {
        putB2BInfo("loginId", loginId);
    }

    public void setCompany(String company) {
        putB2BInfo("companyName", company);
    }

    public void setMobile(String mobile) {
        putB2BInfo("mobile", mobile);
    }

    public void setEmail(String email) {
        putB2BInfo("email", email);
    }

    /**
     * The havana values are kept in the "userinfo" preferences.
     */
    public void setHavanaSsoToken(String havanaSsoToken) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a following get in this process already sees the new value.
        sharedPreferences.edit().putString("havana_sso_token", havanaSsoToken).apply();
    }

    public String getHavanaSsoToken() {
        return sharedPreferences.getString("havana_sso_token", null);
    }

    /** The IM login token of the last IM login, kept in the "userinfo" preferences too. */
    public String getWXToken() {
        return sharedPreferences.getString("wx_token", null);
    }

    public void setWXToken(String wxToken) {
        sharedPreferences.edit().putString("wx_token", wxToken).apply();
    }

    public void setHavanaId(String havanaId) {
        sharedPreferences.edit().putString("havana_id", havanaId).apply();
    }

    /**
     * The sex and the generated device ids are kept in the "userinfo" preferences too; each is
     * null until set.
     */
    public String getSex() {
        return sharedPreferences.getString("sex", null);
    }

    public void setSex(String sex) {
        sharedPreferences.edit().putString("sex", sex).apply();
    }

    public String getGenerateImei() {
        return sharedPreferences.getString("generate_imei", null);
    }

    public void setGenerateImei(String imei) {
        sharedPreferences.edit().putString("generate_imei", imei).apply();
    }

    public String getGenerateImsi() {
        return sharedPreferences.getString("generate_imsi", null);
    }

    public void setGenerateImsi(String imsi) {
        sharedPreferences.edit().putString("generate_imsi", imsi).apply();
    }

    /**
     * Empties the stored user info (the "userinfo" preferences, e.g. the login type).
     */
    public void clearStore() {
        // Only the preferences are cleared. The session manager values and the member ext JSON
        // stay as they are.
        sharedPreferences.edit().clear().apply();
    }

    public boolean checkSessionValid() {
        if (sessionManager == null) {
            return false;
        }
        return sessionManager.checkSessionValid();
    }

    public String getEcode() {
        if (sessionManager == null) {
            return null;
        }
        return sessionManager.getEcode();
    }

    public String getSsoToken() {
        if (sessionManager == null) {
            return null;
        }
        return sessionManager.getSsoToken();
    }

    public String getToken() {
        if (sessionManager == null) {
            return null;
        }
        return sessionManager.getLoginToken();
    }

    public String getNick() {
        if (sessionManager == null) {
            return null;
        }
        return sessionManager.getNick();
    }

    /**
     * Member fields come from the "1688ext" entry of the session ext JSON, and are null when there
     * is no session manager or the JSON fails to parse.
     */
    public String getMemberId() {
        // Each member getter parses the whole ext JSON again, so reading several fields costs one
        // parse per field. A missing "1688ext" entry also yields null.
        B2BMemberModel member = getB2BInfo();
        if (member != null) {
            return member.getMemberId();
        }
        return null;
    }

    public String getLoginId() {
        B2BMemberModel member = getB2BInfo();
        if (member != null) {
            return member.getLoginId();
        }
        return null;
    }

    public String getCompany() {
        B2BMemberModel member = getB2BInfo();
        if (member != null) {
            return member.getCompanyName();
        }
        return null;
    }

    public String getMobile() {
        B2BMemberModel member = getB2BInfo();
        if (member != null) {
            return member.getMobile();
        }
        return null;
    }

    public String getEmail() {
        B2BMemberModel member = getB2BInfo();
        if (member != null) {
            return member.getEmail();
        }
        return null;
    }

    /**
     * Returns an empty string, not null, when no login type was stored.
     */
    public String getLoginType() {
        return sharedPreferences.getString("login_type", "");
    }

    /**
     * 规范化头像链接：合并路径中的重复斜杠并重新构建链接
     *
     * @return 规范化后的headPic
     */
    public String getHeadPicImage() {
        if (sessionManager == null || sessionManager.getHeadPicLink() == null) {
            return null;
        }
        Uri uri = Uri.parse(sessionManager.getHeadPicLink());
        // getPath is null for opaque links such as "mailto:x", which are returned unchanged.
        if (uri.getPath() == null) {
            return sessionManager.getHeadPicLink();
        }
        String scheme = uri.getScheme();
        String authority = uri.getAuthority();
        // replace works on non-overlapping pairs in one pass: "/a//b" becomes "/a/b", while
        // "/a///b" becomes "/a//b".
        String path = uri.getPath().replace("//", "/");
        // The query is read with getEncodedQuery and set with encodedQuery, so its escapes pass
        // through untouched. The path and fragment come back decoded from getPath and getFragment
        // and are re-encoded by the builder.
        String query = uri.getEncodedQuery();
        String fragment = uri.getFragment();
        return new Uri.Builder()
                .scheme(scheme)
                .authority(authority)
                .path(path)
                .encodedQuery(query)
                .fragment(fragment)
                .build().toString();
    }

    /**
     * Does a read-modify-write of the ext JSON, so other top-level keys and other member keys
     * survive. When the ext JSON parses to null, the method starts from an empty object instead.
     */
    private void putB2BInfo(String key, String value) {
        if (sessionManager == null) {
            return;
        }
        try {
            JSONObject json = JSON.parseObject(sessionManager.getExtJson());
            if (json == null) {
                json = new JSONObject();
            }
            JSONObject member = json.getJSONObject("1688ext");
            if (member == null) {
                member = new JSONObject();
            }
            member.put(key, value);
            // The member object is stored as a JSON string, not as a nested object. getB2BInfo
            // reads the entry through toString, which gives parseable JSON for either form.
            // Example: setMobile("1") on an empty ext leaves {"1688ext":"{\"mobile\":\"1\"}"} in
            // the session.
            json.put("1688ext", member.toJSONString());
            sessionManager.setExtJson(json.toJSONString());
        } catch (JSONException e) {
            Log.e("B2BActionReceiver", "json parse error ", e);
        }
    }

    private B2BMemberModel getB2BInfo() {
        if (sessionManager == null) {
            return null;
        }
        // Stays null on a parse failure; the JSONException is logged, not thrown.
        B2BMemberModel b2bmember = null;

        try {
            JSONObject json = JSON.parseObject(sessionManager.getExtJson());
            // When parseObject yields null, the inner parse is skipped and null is returned.
            if (json != null && json.get("1688ext") != null) {
                // The value comes from toString, so it parses whether "1688ext" was stored as a
                // string by putB2BInfo or as a nested object. Fields missing from it stay null in
                // the model.
                b2bmember = JSON.parseObject(json.get("1688ext").toString(), B2BMemberModel.class);
            }
        } catch (JSONException e) {
            Log.e("B2BActionReceiver", "json parse error ", e);
        }
        return b2bmember;
    }
}
