/*
 * Reads the current user's session details through one shared instance. User id, name, sid, login
 * token, nick and ecode come straight from the SessionManager. Member id, login id, mobile and
 * email come from a model parsed out of the session's extension JSON on each call. The login type
 * comes from a private preferences file, and the head picture link has doubled slashes in its path
 * collapsed before it is returned. The holder class creates the instance lazily, and each method
 * defers to the hook when it supports that method's id.
 */
package com.alibaba.wireless.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.common.user.mobile.data.b2b.B2BMemberModel;
import com.taobao.login4android.session.SessionManager;

import logging.AppLog;

public final class UserInfoManager {
    // hot-patch hook: when it supports a method id, the call is redirected to it
    private static transient ISurgeon $surgeonFlag;

    /**
     * Opened in the constructor on the private "userinfo" file; getLoginType reads from it.
     */
    public SharedPreferences preferences;
    /**
     * Obtained from the application context in the constructor; it stays null if the hook handled
     * construction instead.
     */
    public SessionManager sessionManager;

    /**
     * Initialization-on-demand holder: the JVM creates the instance once, on first access to
     * InstanceHolder, with class initialization guarding against concurrent creation.
     */
    public static final class InstanceHolder {
        public static final UserInfoManager instance = new UserInfoManager();
    }

    public static UserInfoManager getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (UserInfoManager) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return InstanceHolder.instance;
    }

    /**
     * When the hook handles id 2, the else branch is skipped and both fields stay null, which
     * sends the session-backed getters to their null results.
     */
    public UserInfoManager() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
        } else {
            this.sessionManager = SessionManager.getInstance(DataProviderFactory.getApplicationContext());
            this.preferences = DataProviderFactory.getApplicationContext().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        }
    }

    /**
     * This and the other session-backed getters return null when sessionManager is null; otherwise
     * they pass its value through unchanged.
     */
    public final String getUserId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        } else if (this.sessionManager == null) {
            return null;
        } else {
            return this.sessionManager.getUserId();
        }
    }

    public final String getUserName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", new Object[]{this});
        } else if (this.sessionManager == null) {
            return null;
        } else {
            return this.sessionManager.getUserName();
        }
    }

    public final String getSid() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        } else if (this.sessionManager == null) {
            return null;
        } else {
            return this.sessionManager.getSid();
        }
    }

    public final String getLoginToken() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (String) surgeon.surgeon$dispatch("9", new Object[]{this});
        } else if (this.sessionManager == null) {
            return null;
        } else {
            return this.sessionManager.getLoginToken();
        }
    }

    public final String getNick() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (String) surgeon.surgeon$dispatch("10", new Object[]{this});
        } else if (this.sessionManager == null) {
            return null;
        } else {
            return this.sessionManager.getNick();
        }
    }

    /**
     * Each call re-parses the extension JSON through getMemberModel, since the model is never
     * cached. A null model yields null.
     */
    public final String getMemberId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (String) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        B2BMemberModel memberModel = getMemberModel();
        if (memberModel != null) {
            return memberModel.getMemberId();
        }
        return null;
    }

    /**
     * Same path as getMemberId, reading the model's login id instead.
     */
    public final String getLoginId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (String) surgeon.surgeon$dispatch("12", new Object[]{this});
        }
        B2BMemberModel memberModel = getMemberModel();
        if (memberModel != null) {
            return memberModel.getLoginId();
        }
        return null;
    }

    /**
     * Session-backed like getSid, under id 7.
     */
    public final String getEcode() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
        } else if (this.sessionManager == null) {
            return null;
        } else {
            return this.sessionManager.getEcode();
        }
    }

    /**
     * Same model path as getMemberId; getEmail below works the same way for the email field.
     */
    public final String getMobile() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            return (String) surgeon.surgeon$dispatch("14", new Object[]{this});
        }
        B2BMemberModel memberModel = getMemberModel();
        if (memberModel != null) {
            return memberModel.getMobile();
        }
        return null;
    }

    public final String getEmail() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (String) surgeon.surgeon$dispatch("15", new Object[]{this});
        }
        B2BMemberModel memberModel = getMemberModel();
        if (memberModel != null) {
            return memberModel.getEmail();
        }
        return null;
    }

    /**
     * Gives an empty string, not null, when no "login_type" entry has been stored.
     */
    public final String getLoginType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            return (String) surgeon.surgeon$dispatch("16", new Object[]{this});
        }
        return this.preferences.getString("login_type", "");
    }

    public final String getHeadPicUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            return (String) surgeon.surgeon$dispatch("17", new Object[]{this});
        }
        // There is no session manager null check here. A null head-pic link gives null, and a
        // link without a path is returned as it is.
        String headPicLink = this.sessionManager.getHeadPicLink();
        if (headPicLink == null) {
            return null;
        }
        Uri parse = Uri.parse(headPicLink);
        if (parse.getPath() == null) {
            return headPicLink;
        }
        // rebuilds the link with duplicate slashes in the path collapsed
        return new Uri.Builder().scheme(parse.getScheme()).authority(parse.getAuthority()).path(parse.getPath().replace("//", "/")).encodedQuery(parse.getEncodedQuery()).fragment(parse.getFragment()).build().toString();
    }

    /**
     * Parses the session's extension JSON, then parses the string under the "1688ext" key as a
     * B2BMemberModel. A JSON syntax error is logged and gives null.
     */
    public final B2BMemberModel getMemberModel() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            return (B2BMemberModel) surgeon.surgeon$dispatch("18", new Object[]{this});
        } else if (this.sessionManager == null) {
            return null;
        } else {
            B2BMemberModel b2BMemberModel = null;
            try {
                JSONObject parseObject = JSON.parseObject(this.sessionManager.getExtJson());
                // A null first parse result skips the second parse and leaves the model null.
                if (parseObject != null) {
                    // A missing "1688ext" key makes getString return null, which parses to a null
                    // model.
                    b2BMemberModel = JSON.parseObject(parseObject.getString("1688ext"), B2BMemberModel.class);
                }
            } catch (JSONException e) {
                // Only JSONException is caught here; any other runtime exception from parsing
                // reaches the caller.
                AppLog.errorThrowable("B2BActionReceiver", "json parse error ", e);
            }
            return b2BMemberModel;
        }
    }
}
