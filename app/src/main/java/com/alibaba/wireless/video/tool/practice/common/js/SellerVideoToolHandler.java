/*
 * Serves a WindVane page's JS bridge call. When the app-wide ZenlaRex context has an activity and
 * the action is openMultiPicture, it starts a seller tool activity by class name with the
 * pickUploadLite action and the page's JSON params. A listener waits for that activity's result
 * and later answers the page's callback with the image URL list or an error. After that, every
 * call with a live context goes on to the base plugin's execute.
 */
package com.alibaba.wireless.video.tool.practice.common.js;

import android.content.Intent;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.zenlarex.AliWvAppMgr;
import com.alibaba.wireless.zenlarex.core.AliWvContext;
import com.alibaba.wireless.zenlarex.jsapi.BaseAliWvApiPlugin;
import com.alibaba.wireless.zenlarex.jsapi.JSAPIUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * JS bridge plugin that opens the seller tool activity for a multi-picture upload and returns the
 * uploaded image URLs to the page through the ZenlaRex callback.
 */
public class SellerVideoToolHandler extends BaseAliWvApiPlugin {
    /**
     * Request codes tell results apart for the listener; the multi-picture flow uses
     * REQUEST_CODE_PICK_UPLOAD_LITE, and the listener ignores results with any other code.
     */
    public static final int REQUEST_CODE_PICK_VIDEO = 101;
    public static final int REQUEST_CODE_PICK_COVER = 102;
    public static final int REQUEST_CODE_PICK_ALBUM = 103;
    public static final int REQUEST_CODE_PICK_UPLOAD_LITE = 104;

    public static final String ACTION_OPEN_MULTI_PICTURE = "openMultiPicture";


    /**
     * Sent to the launched activity as its "action" extra; execute does not match it as a bridge
     * action.
     */
    public static final String ACTION_PICK_UPLOAD_LITE = "pickUploadLite";


    @Override
    public boolean execute(String action, String params, final WVCallBackContext wvCallBackContext) {
        // Without a context or activity nothing is launched, and execute returns false without
        // touching the callback.
        final AliWvContext aliWvContext = AliWvAppMgr.getInstance().getAliWvContext();
        if (aliWvContext != null && aliWvContext.getActivity() != null) {

            if (ACTION_OPEN_MULTI_PICTURE.equals(action)) {
                // The listener keeps wvCallBackContext, so the page is answered later, after the
                // launched activity finishes, not during execute.
                AliWvContext.OnActivityResultListener resultListener = new AliWvContext.OnActivityResultListener() {
                    @Override
                    public void onResult(int requestCode, int resultCode, Intent data) {
                        //普通图片上传结果
                        if (requestCode == REQUEST_CODE_PICK_UPLOAD_LITE) {
                            if (data != null) {
                                // The "image" extra is read as a JSON array of strings; for
                                // example ["a.jpg","b.jpg"] reaches the page as
                                // {"imageUrls":["a.jpg","b.jpg"]}.
                                String imageInfoListStr = data.getStringExtra("image");
                                List<String> imageListStr = JSONObject.parseArray(imageInfoListStr, String.class);
                                HashMap<String, Object> resultMap = new HashMap<String, Object>();
                                resultMap.put("imageUrls", imageListStr);
                                JSAPIUtil.callbackSucess(wvCallBackContext, resultMap);
                            } else {
                                // A result with no Intent is reported to the page as a failure.
                                wvCallBackContext.error();
                            }
                        }
                    }
                };
                // Params may be absent; a null object simply means no jsonParams extra is sent.
                // Non-JSON params launch nothing and are answered by the base plugin.
                JSONObject jsonObject;
                try {
                    jsonObject = JSONObject.parseObject(params);
                } catch (RuntimeException e) {
                    return super.execute(action, params, wvCallBackContext);
                }
                Intent actionIntent = new Intent();

                //传递给SellerTool的内容
                actionIntent.putExtra("action", ACTION_PICK_UPLOAD_LITE);
                if (jsonObject != null) {
                    actionIntent.putExtra("jsonParams", jsonObject.toJSONString());
                }
                // This is an explicit component; the base context supplies the package and the
                // class is named by string.
                actionIntent.setClassName(aliWvContext.getBaseContext(), "com.alibaba.wireless.video.tool.practice.common.js.SellerVideoToolActivity");
                // Checks that the component resolves before starting it; if it does not, only a
                // toast is shown.
                if (actionIntent.resolveActivity(aliWvContext.getBaseContext().getPackageManager()) != null) {
                    aliWvContext.startActivityForResult(actionIntent, REQUEST_CODE_PICK_UPLOAD_LITE, resultListener);
                } else {
                    ToastUtil.showToast("No application that can handle this link found");
                }

            }

            // Reached for every action once the context is present, including right after the
            // activity is launched.
            return super.execute(action, params, wvCallBackContext);
        }
        return false;
    }
}
