/*
 * Bridges four JS actions to picker Activities in the dynamic_video_tool feature and returns their
 * results to the page's callback. For an Activity context, execute stores the callback, installs
 * the feature and then runs realExecute. realExecute builds the Intent for the action and starts
 * it with a request code from 101 to 104. A result reaches the page in one of two ways: a per-call
 * listener handed to the AliWvContext, or onActivityResult, which maps the same codes using the
 * stored callback. Either way the page gets success with a map of result fields, or error when no
 * Intent comes back.
 */
package com.alibaba.wireless.launcher.biz.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.taobao.windvane.extra.uc.GrayConfig;
import android.taobao.windvane.file.ParamsBuilder;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.actwindow.view.PopWebView;
import com.alibaba.wireless.cigsaw.dynamicfeature.api.CigsawInstaller;
import com.alibaba.wireless.util.ToastUtils;
import com.alibaba.wireless.zenlarex.core.AliWvContext;
import com.alibaba.wireless.zenlarex.core.AliWvContextHolder;
import com.alibaba.wireless.zenlarex.jsapi.BaseAliWvApiPlugin;
import com.alibaba.wireless.zenlarex.web.AliWebView;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import wvutil.WVCallbackUtil;
import app.webview.WvContextManager;

/**
 * ZenlaRex JS bridge plugin with four picker actions: pickVideo (request code 101), pickCover
 * (102), pickAlbum (103) and pickUploadLite (104). Each opens an Activity from the
 * dynamic_video_tool feature and maps its result Intent to a JS callback result.
 */
public class ShortVideoToolHandler extends BaseAliWvApiPlugin {
    /**
     * Each method of this class checks this hook first. When InstrumentAPI.support accepts the
     * method's id, the call's arguments go to surgeon$dispatch and the normal body is skipped; in
     * execute, the dispatched Boolean is returned instead.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Holds the callback of the most recent execute call. onActivityResult answers through it, so
     * a later call replaces the target of a result still pending.
     */
    private WVCallBackContext wvCallBackContext;

    /**
     * Chooses the branch by action; an unknown action does nothing. In each branch, a dialog page
     * or a null AliWvContext makes the host Activity start the picker with no listener attached,
     * and onActivityResult maps the same request codes. Otherwise the AliWvContext starts the
     * picker together with that branch's listener.
     */
    private void realExecute(AliWvContext tmpAliWvContext, final String action, String params, final WVCallBackContext wvCallBackContext) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, tmpAliWvContext, action, params, wvCallBackContext});
            return;
        }
        // Any URL containing the text weex counts as a dialog page, and that sends every branch
        // below away from the listener route.
        boolean isDialogPage = this.mWebView.getUrl().contains("weex");
        if ("pickVideo".equals(action)) {
            AliWvContext.OnActivityResultListener listener = new AliWvContext.OnActivityResultListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onResult(int requestCode, int resultCode, Intent data) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this, Integer.valueOf(requestCode), Integer.valueOf(resultCode), data});
                    } else if (requestCode == 101) {
                        // resultCode is not checked. Only whether an Intent came back decides
                        // between success and error.
                        if (data != null) {
                            String coverImage = data.getStringExtra("coverImage");
                            String videoURL = data.getStringExtra("videoURL");
                            String fileURL = data.getStringExtra("fileURL");
                            String videoID = data.getStringExtra("fileId");
                            int duration = data.getIntExtra("duration", 0);
                            // Renames extras for the page: fileURL becomes fileUrl, coverImage
                            // becomes coverUrl and videoURL becomes videoUrl, while fileId keeps
                            // its name. An Intent with no duration extra reports duration 0.
                            Map<String, Object> map = new HashMap<String, Object>(ParamsBuilder.twoEntryMap("fileId", videoID, "fileUrl", fileURL));
                            map.put("coverUrl", coverImage);
                            map.put("duration", Integer.valueOf(duration));
                            map.put("videoUrl", videoURL);
                            WVCallbackUtil.success(wvCallBackContext, map);
                            return;
                        }
                        wvCallBackContext.error();
                    }
                }
            };
            Intent intent = new Intent();
            // Targets an explicit class in the host package. When resolveActivity finds no match,
            // a toast is shown instead of launching.
            intent.setClassName(this.mContext, "com.alibaba.wireless.video.tool.practice.business.main.MainActivity");
            if (intent.resolveActivity(this.mContext.getPackageManager()) != null) {
                if (tmpAliWvContext == null || isDialogPage) {
                    ((Activity) this.mContext).startActivityForResult(intent, 101);
                } else {
                    tmpAliWvContext.startActivityForResult(intent, 101, listener);
                }
            } else {
                // This path sends neither success nor error from this method.
                ToastUtils.showToastSafe(0, "No application that can handle this link found", false);
            }
        } else if ("pickCover".equals(action)) {
            AliWvContext.OnActivityResultListener listener2 = new AliWvContext.OnActivityResultListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onResult(int requestCode, int resultCode, Intent data) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this, Integer.valueOf(requestCode), Integer.valueOf(resultCode), data});
                    } else if (requestCode == 102) {
                        // Uses the same null-Intent rule as pickVideo. The page gets a single
                        // coverUrl key copied from the extra of that name.
                        if (data != null) {
                            Map<String, String> map = GrayConfig.singleEntryMap("coverUrl", data.getStringExtra("coverUrl"));
                            WVCallbackUtil.success(wvCallBackContext, map);
                            return;
                        }
                        wvCallBackContext.error();
                    }
                }
            };
            // A params value that is not a JSON object, or is empty, starts no picker; the base
            // plugin answers the call.
            JSONObject paramsJson;
            try {
                paramsJson = JSON.parseObject(params);
            } catch (RuntimeException e) {
                return;
            }
            if (paramsJson != null) {
                // Each field is read as a String, so a numeric duration such as 15 arrives in the
                // extra as the text 15.
                String coverUrl = paramsJson.getString("coverUrl");
                String duration2 = paramsJson.getString("duration");
                String videoUrl = paramsJson.getString("videoUrl");
                String offerId = paramsJson.getString("offerId");
                // pickCover, pickAlbum and pickUploadLite all target the same
                // ShortVideoToolActivity; the action extra is what differs between their Intents.
                Intent intent2 = ParamsBuilder.intentWithExtras("action", "pickCover", "coverUrl", coverUrl);
                intent2.putExtra("duration", duration2);
                intent2.putExtra("videoUrl", videoUrl);
                intent2.putExtra("offerId", offerId);
                intent2.setClassName(this.mContext, "com.alibaba.wireless.video.tool.practice.common.js.ShortVideoToolActivity");
                if (intent2.resolveActivity(this.mContext.getPackageManager()) == null) {
                    ToastUtils.showToastSafe(0, "No application that can handle this link found", false);
                } else if (tmpAliWvContext == null || isDialogPage) {
                    ((Activity) this.mContext).startActivityForResult(intent2, 102);
                } else {
                    // This listener was created for this call, so its result goes to the callback
                    // passed in, not to the stored field.
                    tmpAliWvContext.startActivityForResult(intent2, 102, listener2);
                }
            }
        } else if ("pickAlbum".equals(action)) {
            AliWvContext.OnActivityResultListener listener3 = new AliWvContext.OnActivityResultListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onResult(int requestCode, int resultCode, Intent data) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this, Integer.valueOf(requestCode), Integer.valueOf(resultCode), data});
                    } else if (requestCode == 103) {
                        if (data != null) {
                            // The result extra is parsed as a JSON object whose top-level entries
                            // become the success map. A null parse result sends error.
                            JSONObject urls = JSON.parseObject(data.getStringExtra("result"));
                            if (urls == null) {
                                wvCallBackContext.error();
                                return;
                            }
                            // Copies the parsed entries into a plain HashMap, one key per
                            // top-level field of the result.
                            Map<String, Object> map = new HashMap<>(urls);
                            WVCallbackUtil.success(wvCallBackContext, map);
                            return;
                        }
                        wvCallBackContext.error();
                    }
                }
            };
            // Unlike pickCover, a null parse result here still launches the album, with only the
            // action extra and none of the defaults below.
            JSONObject paramsJson2;
            try {
                paramsJson2 = JSON.parseObject(params);
            } catch (RuntimeException e) {
                return;
            }
            Intent intent3 = new Intent();
            // Set before the params check, so the album mode is requested even when params parse
            // to null.
            intent3.putExtra("action", "pickAlbum");
            if (paramsJson2 != null) {
                String min_duration = paramsJson2.getString("min_import_duration");
                String max_duration = paramsJson2.getString("max_import_duration");
                String pic_max = paramsJson2.getString("photo_max");
                String pic_min = paramsJson2.getString("photo_min");
                String bizType = paramsJson2.getString("bizType");
                String media_type = paramsJson2.getString("media_type");
                // biz_scene is copied with no default, under the renamed key bizScene.
                intent3.putExtra("bizScene", paramsJson2.getString("biz_scene"));
                // Each limit falls back to a default when absent or empty. For example, params
                // {"photo_max":"9"} send photo_max 9, min_import_duration 15, max_import_duration
                // 300, photo_min 0, bizType m_tb_svideo_preimg and media_type video|photo.
                if (TextUtils.isEmpty(min_duration)) {
                    intent3.putExtra("min_import_duration", "15");
                } else {
                    intent3.putExtra("min_import_duration", min_duration);
                }
                if (TextUtils.isEmpty(max_duration)) {
                    intent3.putExtra("max_import_duration", "300");
                } else {
                    intent3.putExtra("max_import_duration", max_duration);
                }
                if (TextUtils.isEmpty(pic_max)) {
                    intent3.putExtra("photo_max", "6");
                } else {
                    intent3.putExtra("photo_max", pic_max);
                }
                if (TextUtils.isEmpty(pic_min)) {
                    intent3.putExtra("photo_min", "0");
                } else {
                    intent3.putExtra("photo_min", pic_min);
                }
                if (TextUtils.isEmpty(bizType)) {
                    intent3.putExtra("bizType", "m_tb_svideo_preimg");
                } else {
                    intent3.putExtra("bizType", bizType);
                }
                if (TextUtils.isEmpty(media_type)) {
                    intent3.putExtra("media_type", "video|photo");
                } else {
                    intent3.putExtra("media_type", media_type);
                }
            }
            intent3.setClassName(this.mContext, "com.alibaba.wireless.video.tool.practice.common.js.ShortVideoToolActivity");
            if (intent3.resolveActivity(this.mContext.getPackageManager()) != null) {
                if (tmpAliWvContext == null || isDialogPage) {
                    ((Activity) this.mContext).startActivityForResult(intent3, 103);
                } else {
                    tmpAliWvContext.startActivityForResult(intent3, 103, listener3);
                }
            } else {
                ToastUtils.showToastSafe(0, "No application that can handle this link found", false);
            }
        } else if ("pickUploadLite".equals(action)) {
            AliWvContext.OnActivityResultListener listener4 = new AliWvContext.OnActivityResultListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onResult(int requestCode, int resultCode, Intent data) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this, Integer.valueOf(requestCode), Integer.valueOf(resultCode), data});
                    } else if (requestCode == 104) {
                        if (data != null) {
                            // Returns the imageUrls extra unchanged under the same key.
                            Map<String, String> map = GrayConfig.singleEntryMap("imageUrls", data.getStringExtra("imageUrls"));
                            WVCallbackUtil.success(wvCallBackContext, map);
                            return;
                        }
                        wvCallBackContext.error();
                    }
                }
            };
            // The parsed object is only re-serialized, so the activity gets all the params as one
            // jsonParams string produced by fastjson, not the page's original text.
            JSON paramsJson3;
            try {
                paramsJson3 = JSON.parseObject(params);
            } catch (RuntimeException e) {
                return;
            }
            Intent intent4 = new Intent();
            intent4.putExtra("action", "pickUploadLite");
            if (paramsJson3 != null) {
                intent4.putExtra("jsonParams", paramsJson3.toJSONString());
            }
            intent4.setClassName(this.mContext, "com.alibaba.wireless.video.tool.practice.common.js.ShortVideoToolActivity");
            if (intent4.resolveActivity(this.mContext.getPackageManager()) != null) {
                if (tmpAliWvContext == null || isDialogPage) {
                    ((Activity) this.mContext).startActivityForResult(intent4, 104);
                } else {
                    tmpAliWvContext.startActivityForResult(intent4, 104, listener4);
                }
            } else {
                ToastUtils.showToastSafe(0, "No application that can handle this link found", false);
            }
        }
    }

    /**
     * Entry point for a JS call. It stores the callback and, for the four picker actions, asks
     * CigsawInstaller to install dynamic_video_tool and then run realExecute with the AliWvContext
     * captured at call time. It returns the base plugin's result for the action without waiting
     * for the install. A context that is not an Activity returns false and starts nothing.
     */
    @Override
    public boolean execute(final String action, final String params, final WVCallBackContext wvCallBackContext) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, action, params, wvCallBackContext})).booleanValue();
        }
        // the returned instance itself is not used here
        WvContextManager.getInstance();
        // Captured now and passed through the Runnable, so realExecute uses the context current at
        // the JS call, not one read after the install finishes.
        final AliWvContext tmpAliWvContext = AliWvContextHolder.get();
        this.wvCallBackContext = wvCallBackContext;
        Context mContext = this.mContext;
        // The instanceof test already excludes a null context.
        if (mContext != null && mContext instanceof Activity) {
            if ("pickVideo".equals(action) || "pickCover".equals(action) || "pickAlbum".equals(action)
                    || "pickUploadLite".equals(action)) {
                // the picker activities live in a dynamic feature that has to be installed first
                CigsawInstaller.INSTANCE.installAndCallback((Activity) this.mContext,
                        Collections.singletonList("dynamic_video_tool"), new Runnable() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void run() {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "1")) {
                            surgeon.surgeon$dispatch("1", new Object[]{this});
                            return;
                        }
                        // Runs the action with the values captured at call time. The stored field
                        // may have been replaced by a later call, but this callback parameter has
                        // not.
                        ShortVideoToolHandler.this.realExecute(tmpAliWvContext, action, params, wvCallBackContext);
                    }
                });
            }
            // Reached for every action when the context is an Activity, including the four picker
            // actions, so the base plugin also sees them.
            return super.execute(action, params, wvCallBackContext);
        }
        return false;
    }

    /**
     * Maps results for pickers started without a listener, after first notifying the base plugin.
     * With an AliWebView, only a PopWebView handles anything, and only request code 103. Other web
     * views map codes 101 to 104 the same way the listeners do, but answer the stored callback.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, Integer.valueOf(requestCode), Integer.valueOf(resultCode), data});
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (this.mWebView instanceof AliWebView) {
            // Codes 101, 102 and 104 are ignored for any AliWebView, and so is 103 unless the view
            // is a PopWebView.
            if ((this.mWebView instanceof PopWebView) && requestCode == 103) {
                if (data != null) {
                    String urls = data.getStringExtra("result");
                    // When the album result is empty, or the Intent is null, error is sent.
                    if (!TextUtils.isEmpty(urls)) {
                        // A non-empty result extra is parsed and its top-level entries copied into
                        // the success map.
                        JSONObject urls2 = JSON.parseObject(urls);
                        Map<String, Object> map = new HashMap<>(urls2);
                        WVCallbackUtil.success(this.wvCallBackContext, map);
                        return;
                    }
                    this.wvCallBackContext.error();
                    return;
                }
                this.wvCallBackContext.error();
            }
        } else if (requestCode == 101) {
            // Uses the same field mapping as the pickVideo listener, but answers the callback
            // stored by the latest execute.
            if (data != null) {
                String coverImage = data.getStringExtra("coverImage");
                String videoURL = data.getStringExtra("videoURL");
                String fileURL = data.getStringExtra("fileURL");
                String videoID = data.getStringExtra("fileId");
                int duration = data.getIntExtra("duration", 0);
                Map<String, Object> map2 = new HashMap<String, Object>(ParamsBuilder.twoEntryMap("fileId", videoID, "fileUrl", fileURL));
                map2.put("coverUrl", coverImage);
                map2.put("duration", Integer.valueOf(duration));
                map2.put("videoUrl", videoURL);
                WVCallbackUtil.success(this.wvCallBackContext, map2);
                return;
            }
            this.wvCallBackContext.error();
        } else if (requestCode == 102) {
            if (data != null) {
                Map<String, String> map3 = GrayConfig.singleEntryMap("coverUrl", data.getStringExtra("coverUrl"));
                WVCallbackUtil.success(this.wvCallBackContext, map3);
                return;
            }
            this.wvCallBackContext.error();
        } else if (requestCode == 103) {
            if (data != null) {
                // A missing result extra parses to null and sends error, the same outcome as the
                // empty-string test in the PopWebView branch.
                JSONObject urls3 = JSON.parseObject(data.getStringExtra("result"));
                if (urls3 == null) {
                    this.wvCallBackContext.error();
                    return;
                }
                Map<String, Object> map4 = new HashMap<>(urls3);
                WVCallbackUtil.success(this.wvCallBackContext, map4);
                return;
            }
            this.wvCallBackContext.error();
        } else if (requestCode == 104) {
            if (data != null) {
                // Passes imageUrls through unchanged, as the pickUploadLite listener does.
                Map<String, String> map5 = GrayConfig.singleEntryMap("imageUrls", data.getStringExtra("imageUrls"));
                WVCallbackUtil.success(this.wvCallBackContext, map5);
                return;
            }
            this.wvCallBackContext.error();
        }
    }
}
