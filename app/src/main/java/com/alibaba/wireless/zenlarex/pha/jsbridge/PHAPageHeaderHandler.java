/*
 * Handles web page bridge calls that show, hide or resize the header of the current tab page.
 * handle walks from the context's fragment manager to the fragment tagged tag_tab_fragment, then
 * to its current page, then to the header fragment in that page's child manager, and fails the
 * callback with a message at the first missing step. It then reads the animation name and duration
 * from params as JSON and picks one of three helpers by method name. Each helper hands the
 * callback to the header fragment, so the fragment reports the outcome.
 */
package com.alibaba.wireless.zenlarex.pha.jsbridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.phacontainer.PageFragment;
import com.taobao.pha.core.phacontainer.TabHeaderFragment;
import com.taobao.pha.core.phacontainer.ViewPagerFragment;
import com.taobao.pha.core.tabcontainer.TabFragment;
import com.taobao.pha.core.utils.CommonUtils;

public class PHAPageHeaderHandler extends AbstractJSBridgeHandler {
    static {
        Dog.watch(386, "com.alibaba.wireless:divine_pha");
    }

    @Override
    public void handle(Context context, IWVWebView currentWebView, String method, String params, final IDataCallback<String> callback) {
        // getFragmentManager comes from AbstractJSBridgeHandler; a null result ends the call
        // before any lookup.
        FragmentManager fragmentManager = getFragmentManager(context);
        if (fragmentManager == null) {
            callback.onFail("can not find tab activity!");
            return;
        }
        Fragment fragment = fragmentManager.findFragmentByTag("tag_tab_fragment");
        if (!(fragment instanceof TabFragment)) {
            callback.onFail("can not find tab fragment!");
            return;
        }

        Fragment currentPagerFragment = ((TabFragment) fragment).getCurrentPage();
        Fragment childFragment = null;
        // Only a ViewPagerFragment or PageFragment page is searched for a header; any other page,
        // including null, fails with the view pager message.
        if (currentPagerFragment instanceof ViewPagerFragment ||
                currentPagerFragment instanceof PageFragment) {
            childFragment = currentPagerFragment.getChildFragmentManager().findFragmentByTag("tag_tab_header_fragment");
            if (childFragment == null || !(childFragment instanceof TabHeaderFragment)) {
                callback.onFail("can not find tab header fragment!");
                return;
            }
        } else {
            callback.onFail("can not find view pager fragment!");
            return;
        }

        String animationString = "";
        // When params lacks the key, fastjson's getString returns null, so the empty default is
        // replaced by null; duration likewise stays null.
        Integer duration = null;
        JSONObject json = null;
        // If parsing succeeds but duration is not an integer, the exception comes after json is
        // set, so the call goes on with duration null.
        try {
            json = JSONObject.parseObject(params);
            if (json != null) {
                animationString = json.getString("animation");
                duration = json.getInteger("duration");
            }
        } catch (JSONException e) {
            // reported through the null check below
        }

        if (json == null) {
            callback.onFail("json parse error!");
            return;
        }

        // The casts hold because the header was checked to be a TabHeaderFragment above.
        switch (method) {
            case "show":
                 show((TabHeaderFragment)childFragment, animationString, duration, callback);
                break;
            case "hide":
                hide((TabHeaderFragment)childFragment, animationString, duration, callback);
                break;
            case "setHeight":
                setHeight((TabHeaderFragment)childFragment, json, animationString, duration, callback);
                break;
        }

    }

    private void show(TabHeaderFragment headerFragment, String animationString, Integer duration, final IDataCallback<String> callback) {
        // CommonUtils maps the name to an animation type before the fragment animates and answers
        // the callback.
        headerFragment.showHeaderWithAnimation(CommonUtils.tabAnimationTypeByString(animationString), duration, callback);
    }

    private void hide(TabHeaderFragment headerFragment, String animationString, Integer duration, final IDataCallback<String> callback) {
        headerFragment.hideHeaderWithAnimation(CommonUtils.tabAnimationTypeByString(animationString), duration, callback);
    }

    /**
     * Only this helper needs the whole JSON object, since it reads height itself.
     */
    private void setHeight(TabHeaderFragment headerFragment, JSONObject json, String animationString, Integer duration, final IDataCallback<String> callback) {
        // A missing "height" makes getInteger return null, which falls back to 0. A malformed value
        // also falls back to 0.
        int height = 0;
        try {
            Integer value = json.getInteger("height");
            if (value != null) {
                height = value;
            }
        } catch (JSONException e) {
            // falls back to a height of 0
        }

        // Unlike show and hide, the raw animation string is passed, leaving the mapping to the
        // fragment.
        headerFragment.setHeightWithAnimation(animationString, height, duration, callback);
    }
}
