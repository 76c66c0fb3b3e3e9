/*
 * Sets up a home top side view with a built-in icon image and jump link, then runs the inherited
 * initialization. initView assigns the inherited imgUrl and jumpUrl first, then calls
 * super.initView(). The deprecated doRequest asks the resource API for one resource id and waits
 * for a callback. If the reply nests a link plus an image or Lottie URL under that id, it replaces
 * the inherited display fields and calls render(true). getViewName returns "Task", and setRightTop
 * is empty.
 */
package com.alibaba.wireless.home.v10.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.AppDebugFlags;

import java.util.HashMap;

import service.ServiceLocator;

public class HomeSignInView extends HomeTopSideView {

    public HomeSignInView(@NonNull Context context) {
        super(context);
    }

    public HomeSignInView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeSignInView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HomeSignInView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void initView() {
        // Assigned ahead of super.initView() so the parent initialization reads these values
        // instead of unset fields.
        imgUrl = "https://cdn.example/imgextra/i4/O1CN01R2d3LM1wvyDtRfdwA_!!6000000006371-2-tps-124-124.png";
        jumpUrl = "https://mindx.example/default/default/Y2znZE8A2NZFNceNAWzx/index.html?wh_pha=true&wh_pid=1948483&__pageId__=1948483&__existtitle__=1&tracelog=app_icon&spm=a262eq.12498934.zhuanyuanbao.0";
        super.initView();
    }

    @Deprecated
    public void doRequest() {
        // The request carries the API name, its version and the resource id. params is a JSON
        // string whose isGray entry mirrors AppDebugFlags.taobaoDebug.
        MtopApi api = new MtopApi();
        api.API_NAME = "mtop.alibaba.cbu.cupid.resource.getResourceData";
        api.VERSION = "1.0";
        api.put("resourceId", "25780966");
        JSONObject jo = new JSONObject();
        jo.put("isGray", AppDebugFlags.taobaoDebug);
        api.put("params", jo.toJSONString());

        NetService netService = ServiceLocator.get(NetService.class);
        // The reply is expected as MtopResponseData. onDataArrive descends data, then "25780966",
        // then data. Any missing step ends the callback with the view left as it was.
        netService.asynConnect(new NetRequest(api, MtopResponseData.class), new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                // Failed API calls and payloads of any other type are dropped without notice.
                if (netResult != null && netResult.isApiSuccess() && netResult.getData() != null && netResult.getData() instanceof MtopResponseData) {
                    MtopResponseData mtopResponseData = (MtopResponseData) netResult.getData();
                    if (mtopResponseData.getData() == null) {
                        return;
                    }

                    HashMap responseData = mtopResponseData.getData();
                    if (responseData.get("data") == null) {
                        return;
                    }

                    JSONObject objData = (JSONObject) responseData.get("data");
                    if (objData == null) {
                        return;
                    }

                    if (!objData.containsKey("25780966")) {
                        return;
                    }

                    // The same id is looked up twice. It has to equal the resourceId sent in the
                    // request, or every reply is discarded here.
                    if (!objData.getJSONObject("25780966").containsKey("data")) {
                        return;
                    }

                    JSONObject data = objData.getJSONObject("25780966").getJSONObject("data");
                    // The two required keys only need to exist, so their values can be null.
                    // lottieUrl, dynamicIconText and dynamicIconUrl may be absent and then come
                    // back null.
                    if (data.containsKey("imageUrl") && data.containsKey("linkUrl")) {
                        String mImgUrl = data.getString("imageUrl");
                        String mJumpUrl = data.getString("linkUrl");
                        String mLotUrl = data.getString("lottieUrl");
                        String mNewText = data.getString("dynamicIconText");
                        String mNewImgUrl = data.getString("dynamicIconUrl");

                        if (TextUtils.isEmpty(mJumpUrl)) {
                            return;
                        }

                        // The entry is rejected only when both the image and the Lottie URL are
                        // empty. An empty imageUrl with a Lottie URL is accepted and stored as "".
                        if (TextUtils.isEmpty(mImgUrl) && TextUtils.isEmpty(mLotUrl)) {
                            return;
                        }

                        // Each field is overwritten, optional ones included. An absent dynamic
                        // icon in the reply thus resets topText and newImgUrl to null.
                        imgUrl = mImgUrl;
                        jumpUrl = mJumpUrl;
                        lotUrl = mLotUrl;
                        topText = mNewText;
                        newImgUrl = mNewImgUrl;

                        // render(true) is called once, after all five fields hold the new values.
                        render(true);
                    }
                }
            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }
        });
    }

    /**
     * 获取当前view的名字
     */
    @Override
    public String getViewName() {
        // The name this view reports through getViewName.
        return "Task";
    }

    @Override
    public void setRightTop() {
        //暂时没有右上角按钮
    }
}
