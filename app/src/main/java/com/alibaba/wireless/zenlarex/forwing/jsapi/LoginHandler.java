/*
 * Gives web pages access to login state and the login flow through two entry points: execute,
 * called by the JS bridge with a callback context, and handler, which takes an action plus string
 * params and returns a WvResult. Both consult the shared member service to read login state, start
 * login, or register listeners that report the outcome back. Only the listener from the register
 * action is stored in a field, and that field is what clear detaches.
 */
package com.alibaba.wireless.zenlarex.forwing.jsapi;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import app.webview.WvResult;

import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.user.UserInfoManager;
import com.alibaba.wireless.zenlarex.AliWvApiPlugin;
import com.alibaba.wireless.zenlarex.AliWvJsInterface;
import com.alibaba.wireless.zenlarex.core.AliWvContext;
import com.alibaba.wireless.zenlarex.web.AliWebView;

import java.util.HashMap;
import java.util.Map;

/*
 * 实现的js接口：
 *  ZenlaRex.call('login','register');//注册登录状态监听
 *  ZenlaRex.call('login','isLogin');//获取当前的登录状态
 *  ZenlaRex.call('login','signIn');//立刻触发登录流程
 * */

public class LoginHandler extends AliWvApiPlugin implements AliWvJsInterface{

    public static final String APINAME = "login";

    /**
     * Holds the callback context of the latest execute call; each call overwrites it, and the
     * listeners below are built from it.
     */
    private WVCallBackContext mwvCallBackContext;

    /**
     * Listener installed by the register action; clear removes it from the member service.
     */
    private LoginListener callback;

    /**
     * The field is copied and nulled before removal, so a second clear call finds null and does
     * nothing.
     */
    public void clear() {
        if(callback != null){
            LoginListener tmp = callback;
            callback = null;
            MemberServiceHolder.getInstance().removeLoginListener(tmp);
        }
    }

    /**
     * Reports each login outcome to the page as a status string, one of cancel, failured, success
     * or weedout.
     */
    public class JSLoginCallback implements LoginListener {

        private WVCallBackContext logincallback;

        public JSLoginCallback(WVCallBackContext logincallback) {
            this.logincallback = logincallback;

        }

        /**
         * The status goes under the key "status" inside a successful WvResult sent as a string, so
         * success() sends a result whose data is {status: success}.
         */
        private void callbackJS(String status) {
            Map map = new HashMap();
            WvResult result = new WvResult();
            result.success = true;
            map.put("status", status);
            result.data = map;
            logincallback.success(result.toString());
        }

        @Override
        public void cancel() {
            callbackJS("cancel");
        }

        @Override
        public void failured() {
            callbackJS("failured");
        }

        @Override
        public void success() {
            callbackJS("success");
        }

        @Override
        public void weedout() {
            callbackJS("weedout");
        }

        @Override
        public boolean isOnlyCallback() {
            return true;
        }
    }

    @Override
    public boolean execute(String action, String paramsStr, WVCallBackContext wvCallBackContext) {

        mwvCallBackContext = wvCallBackContext;

        //登录监听注册
        if ("register".equals(action)) {
            // Stored so clear can detach it; the call returns at once and the page is then
            // notified on every later login outcome.
            callback = new JSLoginCallback(mwvCallBackContext);
            MemberServiceHolder.getInstance().addLoginListener(callback);
            return true;
        }
        //是否登录
        else if ("isLogin".equals(action)) {

            boolean islogin = MemberServiceHolder.getInstance().isLogin();
            WVResult result = new WVResult();
            // The login flag is sent as the string "true" or "false" under "result", not as a
            // boolean.
            result.addData("result", String.valueOf(islogin));
            result.setSuccess();
            mwvCallBackContext.success(result);
            return true;
        }
        //立刻调起登录
        else if ("signIn".equals(action)) {
            // Registered before login(true) so it is in place when the flow it starts finishes; it
            // is local, so clear does not remove it.
            JSLoginCallback callback = new JSLoginCallback(mwvCallBackContext);
            MemberServiceHolder.getInstance().addLoginListener(callback);
            MemberServiceHolder.getInstance().login(true);
            return true;
        }
        // Unknown actions also return true and send nothing back.
        return true;
    }


	@Override
	public WvResult handler(final AliWvContext context, String... params){
		WvResult wvResult=new WvResult();
		String action=params[0];
		Map dataMap=new HashMap();
		wvResult.data = dataMap;
		UserInfoManager userInfoManager=UserInfoManager.getInstance();
		if ("getLoginInfo".equals(action)) {
			String sid=userInfoManager.getSid();
			// A null session id is treated as logged out, so only islogin is sent; otherwise sid,
			// nick, user id and username are added.
			if(sid==null){
				dataMap.put("islogin", "false");
			}else{
				dataMap.put("islogin", "true");
				dataMap.put("sid", sid);
				dataMap.put("nick", userInfoManager.getNick());
				dataMap.put("userid", userInfoManager.getUserId());
				dataMap.put("username", userInfoManager.getUserName());
			}
		}else if("toLogin".equals(action)){
			MemberServiceHolder.getInstance().login(true);
			// toLogin returns null rather than a result, unlike every other action.
			return null;
		}else if("logOut".equals(action)){
			MemberServiceHolder.getInstance().logout();
			// logOut ends the session and immediately starts a new login.
			MemberServiceHolder.getInstance().login(true);
		}else if("isLogin".equals(action)){
			// Here data becomes a plain "true"/"false" string instead of the map, based on whether
			// the session id is non-null.
			wvResult.data = Boolean.toString(userInfoManager.getSid()!=null);
		}else if ("doLogin".equals(action)) {
			// After a successful login the page's base webview is reloaded; other outcomes are
			// ignored.
			MemberServiceHolder.getInstance().addLoginListener(new LoginListener() {
				@Override
				public void success() {
					AliWebView webview=context.getBaseWebview();
					if(webview!=null){
						webview.reload();
					}
				}
				@Override
				public void failured() {}
				@Override
				public void cancel() {}
				@Override
				public void weedout() {}
				@Override
				public boolean isOnlyCallback() {
					return true;
				}
			});
			MemberServiceHolder.getInstance().login(true);
		}
		// Every action except toLogin, unknown ones included, ends here with success set to true.
		wvResult.success = true;
		return wvResult;
	}
}
