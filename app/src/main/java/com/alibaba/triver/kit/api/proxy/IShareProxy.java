/*
 * Declares the share proxy. share receives a ShareInfo carrying content and routing fields, and
 * reports back through the onShare, onFail and onShareFinish callbacks of IShareListener. The
 * DefaultImpl annotation names a default implementation class.
 */
package com.alibaba.triver.kit.api.proxy;

import android.content.Context;

import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.wireless.belrevia.Dog;

/**
 * 分享代理
 */
@DefaultImpl("com.alibaba.triver.kit.api.proxy.impl.DefaultShareProxyImpl")
public interface IShareProxy extends Proxiable {

    /**
     * Shared string constants: a broadcast action name and two key names.
     */
    public static final String ACTION_ON_SHARE = "com.taobao.triver.api.taobao.onShare.Broadcast";
    public static final String APP_ID = "app_id";
    public static final String RESULT_CODE ="result_code";

    public static class ShareInfo {
        static {
            Dog.watch(3, "com.taobao.android:triver_kit_api");
        }

        public String shareType;
        public String title;
        public String content;
        public String url;
        public String imageUrl;
        public String bizCode;
        public String bgImgUrl;
        public String path;
        public String originFrom;
        public String desc;
        public JSONObject extraParams;
        public JSONArray targets;

        /**
         * Defaults to 0, which is neither FROM_FRAME nor FROM_API, so an unset source can be told
         * apart from both.
         */
        public int from = 0; //分享来源
        public static final int FROM_FRAME = 1; //分享框架
        public static final int FROM_API = 2; //API调用

    }

    public void share(Context context, Page page, ShareInfo shareInfo, IShareListener listener);

    public static interface IShareListener {
        public void onShare();

        public void onFail(int resultCode, String resultMessage);

        public void onShareFinish(boolean hasHandle);
    }
}
