// Stand-in for the account-login SDK (com.ali.user.mobile) class SecurityGuardManagerWraper: only the members the app calls. The
// signed-in accounts' sessions (the session list that the SDK keeps on the device, one SessionModel per user id) are kept in the
// SharedPreferences file "login4android_session_list" (not encrypted here: there is no security guard); the other calls answer
// empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.security;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.rpc.login.model.SessionList;
import com.ali.user.mobile.rpc.login.model.SessionModel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SecurityGuardManagerWraper {
    private static final String SESSIONS = "sessions";

    public static java.lang.Object buildWSecurityData() {
        return null;
    }

    public static com.ali.user.mobile.rpc.HistoryAccount findHistoryAccount(long p0) {
        return null;
    }

    public static com.ali.user.mobile.rpc.login.model.WUAData getWUA() {
        return null;
    }

    private static SharedPreferences prefs() {
        return DataProviderFactory.getApplicationContext().getSharedPreferences("login4android_session_list", Context.MODE_PRIVATE);
    }

    /** The stored sessions, latest first; null when none was stored. */
    public static synchronized SessionList getSessionListFromFile() {
        String text = prefs().getString(SESSIONS, null);
        if (text == null) {
            return null;
        }
        SessionList list = new SessionList();
        list.sessionModels = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                SessionModel m = new SessionModel();
                m.userId = o.optString("userId", null);
                m.nick = o.optString("nick", null);
                m.sid = o.optString("sid", null);
                m.showLoginId = o.optString("showLoginId", null);
                m.email = o.optString("email", null);
                m.headPicLink = o.optString("headPicLink", null);
                m.site = o.optInt("site");
                m.expires = o.optInt("expires");
                JSONObject ext = o.optJSONObject("loginServiceExt");
                if (ext != null) {
                    m.loginServiceExt = new HashMap<>();
                    for (Iterator<String> keys = ext.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        m.loginServiceExt.put(key, ext.getString(key));
                    }
                }
                list.sessionModels.add(m);
            }
        } catch (JSONException e) {
            return null;
        }
        return list;
    }

    /** Stores the session first in the list, in place of a stored one of the same user id. */
    public static synchronized void putSessionModelToFile(SessionModel model) {
        if (model == null || TextUtils.isEmpty(model.userId)) {
            return;
        }
        JSONArray array = new JSONArray();
        try {
            JSONObject o = new JSONObject();
            o.put("userId", model.userId).put("nick", model.nick).put("sid", model.sid).put("showLoginId", model.showLoginId)
                    .put("email", model.email).put("headPicLink", model.headPicLink).put("site", model.site).put("expires", model.expires);
            if (model.loginServiceExt != null) {
                o.put("loginServiceExt", new JSONObject(model.loginServiceExt));
            }
            array.put(o);
            JSONArray stored = new JSONArray(prefs().getString(SESSIONS, "[]"));
            for (int i = 0; i < stored.length(); i++) {
                if (!model.userId.equals(stored.getJSONObject(i).optString("userId"))) {
                    array.put(stored.getJSONObject(i));
                }
            }
        } catch (JSONException e) {
            return;
        }
        prefs().edit().putString(SESSIONS, array.toString()).apply();
    }

    public static com.ali.user.mobile.rpc.HistoryAccount matchHistoryAccount(java.lang.String p0) {
        return null;
    }

    public static com.ali.user.mobile.rpc.LoginHistory getLoginHistory() {
        return null;
    }

    public static void removeHistoryAccount(com.ali.user.mobile.rpc.HistoryAccount p0) {
        
    }

    public static java.util.List<com.ali.user.mobile.rpc.HistoryAccount> getHistoryAccounts() {
        return null;
    }

    public static java.lang.String staticSafeEncrypt(java.lang.String p0) {
        return null;
    }

    /** Removes the stored session of the user id. */
    public static synchronized void removeSessionModelFromFile(Object userId) {
        String text = prefs().getString(SESSIONS, null);
        if (text == null || userId == null) {
            return;
        }
        JSONArray array = new JSONArray();
        try {
            JSONArray stored = new JSONArray(text);
            for (int i = 0; i < stored.length(); i++) {
                if (!String.valueOf(userId).equals(stored.getJSONObject(i).optString("userId"))) {
                    array.put(stored.getJSONObject(i));
                }
            }
        } catch (JSONException e) {
            return;
        }
        prefs().edit().putString(SESSIONS, array.toString()).apply();
    }
}
