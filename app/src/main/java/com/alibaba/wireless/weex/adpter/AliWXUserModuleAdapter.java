/*
 * Bridges the aliweex user module to the app's login service and answers JavaScript with plain
 * string-valued maps. Requests that can be settled from LoginStorage are answered at once.
 * Otherwise a fresh WXLoginlistener carrying the callback is registered with AliMemberService
 * before the login or logout starts, and it answers when the service reports success, failure,
 * cancel or weedout.
 */
package com.alibaba.wireless.weex.adpter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.aliweex.adapter.IUserModuleAdapter;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.user.LoginStorage;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;
import java.util.Map;

public class AliWXUserModuleAdapter implements IUserModuleAdapter {
    /**
     * {"isLogin":"true","nick":"...","userId":"..."}
     */
    @Override
    public void getUserInfo(Context context, JSCallback callback) {
        String nick = LoginStorage.getInstance().getNick();
        String userId = LoginStorage.getInstance().getUserId();
        Map resultMap = new HashMap();
        // Login here means both nick and userId are non-empty, while isLogin checks only the
        // session id, so the two tests can disagree.
        if (!TextUtils.isEmpty(nick) && !TextUtils.isEmpty(userId)) {
            resultMap.put("isLogin", "true");
            resultMap.put("nick", nick);
            resultMap.put("userId", userId);
        } else {
            resultMap.put("isLogin", "false");
        }
        callback.invoke(resultMap);
    }

    @Override
    public void login(Context context, final JSCallback callback) {
        // An existing session is answered at once in the same shape as a listener success, and the
        // member service is not called.
        if (isLogin()) {
            Map resultMap = new HashMap();
            resultMap.put("status", "true");
            Map resultInfoMap = new HashMap();
            String nick = LoginStorage.getInstance().getNick();
            String userId = LoginStorage.getInstance().getUserId();
            resultInfoMap.put("nick", nick);
            resultInfoMap.put("userId", userId);
            resultMap.put("info", resultInfoMap);
            callback.invoke(resultMap);
        } else {
            WXLoginlistener listener = new WXLoginlistener();
            listener.setCallback(callback);
            AliMemberService memberService = (AliMemberService) ServiceManager.get(AliMemberService.class);
            // The listener is registered before login starts, and each call adds a new one bound
            // to its own callback.
            memberService.addLoginListener(listener);
            memberService.login( true);

        }
    }

    @Override
    public void logout(Context context, final JSCallback callback) {
        if (isLogin()) {
            WXLoginlistener listener = new WXLoginlistener();
            listener.setCallback(callback);
            AliMemberService memberService = (AliMemberService) ServiceManager.get(AliMemberService.class);
            memberService.addLoginListener(listener);
            // The result of the logout arrives through the same listener type, so its success,
            // failure and cancel maps also answer logout.
            memberService.logout();
        } else {
            Map resultMap = new HashMap();
            resultMap.put("isLogin", "false");
            callback.invoke(resultMap);
        }
    }

    private boolean isLogin() {
        // Any non-null session id counts, including an empty one.
        return LoginStorage.getInstance().getSid() != null;
    }

    public class WXLoginlistener implements LoginListener{

        private JSCallback callback = null;

        @Override
        public boolean isOnlyCallback() {
            return false;
        }

        public void setCallback(JSCallback callback){
            this.callback = callback;
        }

        public JSCallback getCallback(){
            return this.callback;
        }

        @Override
        public void failured() {
            Map resultMap = new HashMap();
            resultMap.put("status", "false");
            resultMap.put("errorMsg", "failed");
            if(callback != null){
                callback.invoke(resultMap);
            }
        }

        @Override
        public void success() {
            Map resultMap = new HashMap();
            resultMap.put("status", "true");
            Map resultInfoMap = new HashMap();
            // Nick and userId are read when the event fires, not when the listener was created.
            String nick = LoginStorage.getInstance().getNick();
            String userId = LoginStorage.getInstance().getUserId();
            resultInfoMap.put("nick", nick);
            resultInfoMap.put("userId", userId);
            resultMap.put("info", resultInfoMap);
            if(callback != null){
                callback.invoke(resultMap);
            }
        }

        @Override
        public void cancel() {
            Map resultMap = new HashMap();
            resultMap.put("isLogin", "false");
            resultMap.put("status", "false");
            resultMap.put("errorMsg", "cancel");
            if(callback != null){
                callback.invoke(resultMap);
            }
        }

        @Override
        public void weedout() {
            // A weedout reports only isLogin "false", with no status or errorMsg key.
            Map resultMap = new HashMap();
            resultMap.put("isLogin", "false");
            if(callback != null){
                callback.invoke(resultMap);
            }
        }
    }
}
