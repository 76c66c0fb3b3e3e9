/*
 * Launches native activities for the pickVideo, pickCover, pickAlbum and pickUploadLite bridge
 * actions and returns what they hand back to the calling page. execute checks the context, builds
 * an Intent for the action and starts it in one of two ways. Through the AliWvContext, the result
 * reaches a listener made for that call. Directly on the Activity, the result arrives later in
 * onActivityResult. Both paths turn the returned extras into a map and answer through
 * JSAPIUtil.callbackSucess, or with error() when no Intent comes back, using request codes 101 to
 * 104 to tell the actions apart.
 */
package com.alibaba.wireless.video.tool.practice.common.js;

import android.app.Activity;
import android.content.Intent;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.zenlarex.AliWvAppMgr;
import com.alibaba.wireless.zenlarex.core.AliWvContext;
import com.alibaba.wireless.zenlarex.jsapi.BaseAliWvApiPlugin;
import com.alibaba.wireless.zenlarex.jsapi.JSAPIUtil;
import com.alibaba.wireless.zenlarex.web.AliWebView;

import java.util.HashMap;

/**
 * Each handled action pairs an action string with a request code. The code is the only thing
 * either result path uses to tell which action a returned Intent answers.
 */
public class ShortVideoToolHandler extends BaseAliWvApiPlugin {
    /**
     * Holds the callback of the most recent execute call. It is overwritten on every call, even
     * before the Activity check. onActivityResult answers through it, so a newer call takes over
     * the answer for a result still pending on the Activity path.
     */
    private WVCallBackContext wvCallBackContext;
    public static final String ACTION_PICK_VIDEO = "pickVideo";
    public static final String ACTION_PICK_COVER = "pickCover";
    public static final String ACTION_PICK_ALBUM = "pickAlbum";
    public static final String ACTION_PICK_UPLOAD_LITE = "pickUploadLite";
    public static final int REQUEST_CODE_PICK_VIDEO = 101;
    public static final int REQUEST_CODE_PICK_COVER = 102;
    public static final int REQUEST_CODE_PICK_ALBUM = 103;
    public static final int REQUEST_CODE_PICK_UPLOAD_LITE = 104;
    public static final String ACTION_SHOOT_VIDEO = "shootVideo";
    public static final String ACTION_SHOOT_IMAGE = "shootImage";
    public static final String ACTION_PICK_IMAGE = "pickImage";
    public static final String ACTION_PICK_TEMPLATE = "pickTemplate";

    /**
     * Returns false before looking at the action when the context is not an Activity. A failed
     * launch only shows a toast and leaves the page's callback unanswered here.
     */
    @Override
    public boolean execute(String action, String params, final WVCallBackContext wvCallBackContext) {
        // A URL containing "weex" forces the direct Activity launch even when an AliWvContext
        // exists, so the result then comes back through onActivityResult instead of the listener.
        boolean isWeex = mWebView.getUrl().contains("weex");
        AliWvContext aliWvContext = AliWvAppMgr.getInstance().getAliWvContext();
        this.wvCallBackContext = wvCallBackContext;
        if (mContext == null || !(mContext instanceof Activity)) {
            return false;
        }
        if (ACTION_PICK_VIDEO.equals(action)) {
            // The listener answers through the wvCallBackContext parameter of this call, not the
            // field, so it stays tied to its own call. resultCode is not checked: any returned
            // Intent counts as success and a null one as an error.
            AliWvContext.OnActivityResultListener callback = new AliWvContext.OnActivityResultListener() {
                @Override
                public void onResult(int requestCode, int resultCode, Intent intent) {
                    if (requestCode == REQUEST_CODE_PICK_VIDEO) {
                        if (intent != null) {
                            String coverImage = intent.getStringExtra("coverImage");
                            String videoURL = intent.getStringExtra("videoURL");
                            String fileURL = intent.getStringExtra("fileURL");
                            String fileId = intent.getStringExtra("fileId");
                            // A missing duration extra reaches the page as 0.
                            int duration = intent.getIntExtra("duration", 0);

                            // Extra names are renamed for the page: fileURL becomes fileUrl,
                            // coverImage becomes coverUrl and videoURL becomes videoUrl.
                            HashMap<String, Object> data = new HashMap();
                            data.put("fileId", fileId);
                            data.put("fileUrl", fileURL);
                            data.put("coverUrl", coverImage);
                            data.put("duration", duration);
                            data.put("videoUrl", videoURL);
                            JSAPIUtil.callbackSucess(wvCallBackContext, data);

                        } else {
                            wvCallBackContext.error();
                        }
                    }
                }
            };
            Intent intent = new Intent();
            // No params are read for this action. The Intent carries no extras and names its
            // target activity by class string.
            intent.setClassName(mContext, "com.alibaba.wireless.video.tool.practice.business.main.MainActivity");
            // resolveActivity gives null when nothing installed matches the class name, and that
            // case only gets the toast below.
            if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                // The listener path needs both an AliWvContext and a non-weex page. Otherwise the
                // Activity receives the result and onActivityResult has to map it.
                if (aliWvContext != null && !isWeex) {
                    aliWvContext.startActivityForResult(intent, REQUEST_CODE_PICK_VIDEO, callback);
                } else {
                    ((Activity) mContext).startActivityForResult(intent, REQUEST_CODE_PICK_VIDEO);
                }
            } else {
                ToastUtil.showToast("No application that can handle this link found");
            }
        } else if (ACTION_PICK_COVER.equals(action)) {
            AliWvContext.OnActivityResultListener callback = new AliWvContext.OnActivityResultListener() {
                @Override
                public void onResult(int requestCode, int resultCode, Intent intent) {
                    if (requestCode == REQUEST_CODE_PICK_COVER) {
                        if (intent != null) {
                            String coverUrl = intent.getStringExtra("coverUrl");

                            HashMap<String, Object> data = new HashMap();
                            data.put("coverUrl", coverUrl);
                            JSAPIUtil.callbackSucess(wvCallBackContext, data);

                        } else {
                            wvCallBackContext.error();
                        }
                    }
                }
            };
            // If params is not a JSON object, nothing is launched and the base plugin answers the
            // call.
            JSONObject mParams;
            try {
                mParams = JSONObject.parseObject(params);
            } catch (RuntimeException e) {
                return super.execute(action, params, wvCallBackContext);
            }
            // A params string that parses to null launches nothing, and the call goes on to
            // super.execute at the end.
            if (mParams != null){
                String coverUrl = mParams.getString("coverUrl");
                String duration = mParams.getString("duration");
                String videoUrl = mParams.getString("videoUrl");
                String offerId = mParams.getString("offerId");
                Intent intent = new Intent();
                // The four values are passed on as strings, duration included, under the keys they
                // had in params. Absent keys become null extras.
                intent.putExtra("action", ACTION_PICK_COVER);
                intent.putExtra("coverUrl", coverUrl);
                intent.putExtra("duration", duration);
                intent.putExtra("videoUrl", videoUrl);
                intent.putExtra("offerId", offerId);
                intent.setClassName(mContext, "com.alibaba.wireless.video.tool.practice.common.js.ShortVideoToolActivity");
                if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                    if (aliWvContext != null && !isWeex) {
                        aliWvContext.startActivityForResult(intent, REQUEST_CODE_PICK_COVER, callback);
                    } else {
                        ((Activity) mContext).startActivityForResult(intent, REQUEST_CODE_PICK_COVER);
                    }
                } else {
                    ToastUtil.showToast("No application that can handle this link found");
                }
            }
        } else if (ACTION_PICK_ALBUM.equals(action)) {
            AliWvContext.OnActivityResultListener callback = new AliWvContext.OnActivityResultListener() {
                @Override
                public void onResult(int requestCode, int resultCode, Intent intent) {
                    if (requestCode == REQUEST_CODE_PICK_ALBUM) {
                        if (intent != null) {
                            String fileList = intent.getStringExtra("result");
                            //fileList转json
                            JSONObject jsonObject = JSONObject.parseObject(fileList);
                            // A missing or empty "result" extra gives a null jsonObject, which is
                            // answered with an error.
                            if (jsonObject == null) {
                                wvCallBackContext.error();
                                return;
                            }
                            // The parsed object's top-level entries are copied as they are, so a
                            // result of {"files":[...]} reaches the page as a map with the single
                            // key files.
                            HashMap<String, Object> data = new HashMap<>(jsonObject);
                            JSAPIUtil.callbackSucess(wvCallBackContext, data);
                        } else {
                            wvCallBackContext.error();
                        }
                    }
                }
            };
            JSONObject mParams;
            try {
                mParams = JSONObject.parseObject(params);
            } catch (RuntimeException e) {
                return super.execute(action, params, wvCallBackContext);
            }
            // Unlike pickCover, the activity is launched even when params parse to null. The
            // Intent then carries only the action extra and none of the defaults below.
            Intent intent = new Intent();
            intent.putExtra("action", ACTION_PICK_ALBUM);
            if (mParams != null) {
                String minImportDuration = mParams.getString("min_import_duration");
                String maxImportDuration = mParams.getString("max_import_duration");
                String photoMax = mParams.getString("photo_max");
                String photoMin = mParams.getString("photo_min");
                String bizType = mParams.getString("bizType");
                String mediaType = mParams.getString("media_type");
                //默认参数
                if (TextUtils.isEmpty(minImportDuration)) {
                    intent.putExtra("min_import_duration", "15");
                } else {
                    intent.putExtra("min_import_duration", minImportDuration);
                }
                if (TextUtils.isEmpty(maxImportDuration)) {
                    intent.putExtra("max_import_duration", "300");
                } else {
                    intent.putExtra("max_import_duration", maxImportDuration);
                }
                if (TextUtils.isEmpty(photoMax)) {
                    intent.putExtra("photo_max", "6");
                } else {
                    intent.putExtra("photo_max", photoMax);
                }
                if (TextUtils.isEmpty(photoMin)) {
                    intent.putExtra("photo_min", "0");
                } else {
                    intent.putExtra("photo_min", photoMin);
                }
                if (TextUtils.isEmpty(bizType)) {
                    intent.putExtra("bizType", "m_tb_svideo_preimg");
                } else {
                    intent.putExtra("bizType", bizType);
                }
                if (TextUtils.isEmpty(mediaType)) {
                    intent.putExtra("media_type", "video|photo");
                } else {
                    intent.putExtra("media_type", mediaType);
                }
            }
            intent.setClassName(mContext, "com.alibaba.wireless.video.tool.practice.common.js.ShortVideoToolActivity");
            if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                if (aliWvContext != null && !isWeex) {
                    aliWvContext.startActivityForResult(intent, REQUEST_CODE_PICK_ALBUM, callback);
                } else {
                    ((Activity) mContext).startActivityForResult(intent, REQUEST_CODE_PICK_ALBUM);
                }
            } else {
                ToastUtil.showToast("No application that can handle this link found");
            }
        } else if (ACTION_PICK_UPLOAD_LITE.equals(action)) {
            AliWvContext.OnActivityResultListener callback = new AliWvContext.OnActivityResultListener() {
                @Override
                public void onResult(int requestCode, int resultCode, Intent intent) {
                    if (requestCode == REQUEST_CODE_PICK_UPLOAD_LITE) {
                        if (intent != null) {
                            // The imageUrls extra is passed through as one string, null when
                            // absent.
                            String imageUrls = intent.getStringExtra("imageUrls");
                            HashMap<String, Object> data = new HashMap();
                            data.put("imageUrls", imageUrls);
                            JSAPIUtil.callbackSucess(wvCallBackContext, data);

                        } else {
                            wvCallBackContext.error();
                        }
                    }
                }
            };
            JSONObject mParams;
            try {
                mParams = JSONObject.parseObject(params);
            } catch (RuntimeException e) {
                return super.execute(action, params, wvCallBackContext);
            }
            Intent intent = new Intent();
            intent.putExtra("action", ACTION_PICK_UPLOAD_LITE);
            if (mParams != null){
                // The whole params object is re-serialized and forwarded as a single jsonParams
                // string rather than split into separate extras.
                intent.putExtra("jsonParams", mParams.toJSONString());
            }
            intent.setClassName(mContext, "com.alibaba.wireless.video.tool.practice.common.js.ShortVideoToolActivity");
            if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                if (aliWvContext != null && !isWeex) {
                    aliWvContext.startActivityForResult(intent, REQUEST_CODE_PICK_UPLOAD_LITE, callback);
                } else {
                    ((Activity) mContext).startActivityForResult(intent, REQUEST_CODE_PICK_UPLOAD_LITE);
                }
            } else {
                ToastUtil.showToast("No application that can handle this link found");
            }

        }
        // Reached after every branch, including successful launches and unmatched actions, so the
        // base plugin sees each call and its return value is what the bridge gets.
        return super.execute(action, params, wvCallBackContext);
    }

    /**
     * Maps results only when the web view is not an AliWebView. Each branch builds the same map as
     * the matching listener in execute but answers through the wvCallBackContext field. Request
     * codes other than 101 to 104 are left to the base plugin call above.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (!(mWebView instanceof AliWebView)) {
            if (requestCode == REQUEST_CODE_PICK_VIDEO) {
                if (intent != null) {
                    String coverImage = intent.getStringExtra("coverImage");
                    String videoURL = intent.getStringExtra("videoURL");
                    String fileURL = intent.getStringExtra("fileURL");
                    String fileId = intent.getStringExtra("fileId");
                    int duration = intent.getIntExtra("duration", 0);

                    HashMap<String, Object> data = new HashMap();
                    data.put("fileId", fileId);
                    data.put("fileUrl", fileURL);
                    data.put("coverUrl", coverImage);
                    data.put("duration", duration);
                    data.put("videoUrl", videoURL);
                    JSAPIUtil.callbackSucess(wvCallBackContext, data);

                } else {
                    wvCallBackContext.error();
                }
            } else if (requestCode == REQUEST_CODE_PICK_COVER) {
                if (intent != null) {
                    String coverUrl = intent.getStringExtra("coverUrl");

                    HashMap<String, Object> data = new HashMap();
                    data.put("coverUrl", coverUrl);
                    JSAPIUtil.callbackSucess(wvCallBackContext, data);

                } else {
                    wvCallBackContext.error();
                }
            } else if (requestCode == REQUEST_CODE_PICK_ALBUM) {
                if (intent != null) {
                    String fileList = intent.getStringExtra("result");
                    //fileList转json
                    JSONObject jsonObject = JSONObject.parseObject(fileList);
                    // Like the listener path, a missing or empty "result" is answered with an
                    // error.
                    if (jsonObject == null) {
                        wvCallBackContext.error();
                        return;
                    }
                    HashMap<String, Object> data = new HashMap<>(jsonObject);
                    JSAPIUtil.callbackSucess(wvCallBackContext, data);
                } else {
                    wvCallBackContext.error();
                }
            }else if (requestCode == REQUEST_CODE_PICK_UPLOAD_LITE) {
                if (intent != null) {
                    String imageUrls = intent.getStringExtra("imageUrls");
                    HashMap<String, Object> data = new HashMap();
                    data.put("imageUrls", imageUrls);
                    JSAPIUtil.callbackSucess(wvCallBackContext, data);

                } else {
                    wvCallBackContext.error();
                }
            }
        }
    }
}
