/*
 * Weex navigation hook: push opens the url named in a JSON config through Navn, and pop closes the
 * calling Activity.
 */
package app.weex;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.nav.Navn;
import com.taobao.android.weex_framework.IMUSActivityNav;
import com.taobao.android.weex_framework.MUSInstance;

public final class MusActivityNav implements IMUSActivityNav {
    @Override
    public boolean push(Context context, MUSInstance instance, String config) {
        JSONObject object = JSON.parseObject(config);
        String url = object.getString("url");
        // A config without a url reports false and navigates nowhere.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Navn.from(context).to(Uri.parse(url));
        return true;
    }

    @Override
    public final boolean pop(Context context, MUSInstance instance, String url) {
        // Non-Activity contexts are left alone, yet pop still reports true; the url argument is
        // not used.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.finish();
        }
        return true;
    }
}
