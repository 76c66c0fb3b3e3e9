/*
 * Serves three JavaScript share actions from a hybrid page. Each first sends the page's shareUrl
 * to a share-URL service. When the reply arrives, it either opens the share window, shares to
 * WeChat, or renders a poster image and opens the share window with it. The handler method only
 * starts the request and returns success at once, and only shareToWeChat reports an outcome back
 * to JavaScript, through an event-bus callback message. The context, activity and page name are
 * instance fields rewritten on each call and read again when replies arrive, so overlapping calls
 * share them.
 */
package com.alibaba.wireless.plugin.web.wing;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.wing.core.WingContainer;
import com.alibaba.android.wing.core.WingContext;
import com.alibaba.android.wing.hybrid.eventbus.message.impl.HybridComponentCallbackMessage;
import com.alibaba.android.wing.jsbridge.JSBridgeContext;
import com.alibaba.android.wing.jsbridge.JSNativeInterface;
import com.alibaba.android.wing.jsbridge.JSNativeResult;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageLoadedListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.ma.mtop.AliQrcodeGenShareUrlRequestApi;
import com.alibaba.wireless.share.mtop.GenShareUrlResponseData;
import com.alibaba.wireless.v5.request.V5RequestListener;
import com.alibaba.wireless.plugin.web.WingPluginActivity;
import com.alibaba.wireless.share.listener.ShareCallBack;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.share.ShareHelper;
import com.alibaba.wireless.util.DisplayUtil;

public class ShareHandler implements JSNativeInterface {
    /**
     * Taken from the container's static context on every call; used for toasts and for WeChat
     * sharing.
     */
    private Context mContext;
    /**
     * Set only when that context is an Activity; otherwise it keeps the value from an earlier
     * call, or stays null.
     */
    private Activity mActivity;
    private String mPageName;

    /**
     * Expects args[0] as the action, args[1] as the page name and args[2] as the share JSON. An
     * action runs only when both arguments are non-null, and an unknown action or a null argument
     * does nothing but still returns success.
     */
    @Override
    public JSNativeResult handler(final JSBridgeContext context, String... args) {
        JSNativeResult result = new JSNativeResult();
        mContext = WingContainer.mContext;
        if (mContext instanceof Activity) {
            mActivity = (Activity) mContext;
        }
        String action = args[0];
        if (action.equals("share") && args[1] != null && args[2] != null) {
            mPageName = args[1];
            String sharecontent = args[2];
            // Kept final so the reply listener can replace shareUrl in this same object and then
            // turn it into the ShareModel.
            final JSONObject model_json = JSONObject.parseObject(sharecontent);
            String share_url = model_json.getString("shareUrl");
            JSONObject requestParameter = new JSONObject();
            requestParameter.put("newurl", share_url);
            AliQrcodeGenShareUrlRequestApi.request(requestParameter.toJSONString(), new V5RequestListener<GenShareUrlResponseData>() {
                @Override
                public void onUIDataArrive(Object apicontext, GenShareUrlResponseData res) {
                    // Only a non-null reply whose isGenResult is true replaces shareUrl and
                    // shares; otherwise nothing is shared and a short toast is shown.
                    if (res != null && res.isGenResult()) {
                        model_json.put("shareUrl", res.getShareUrl());
                        ShareModel model = JSONObject.toJavaObject(model_json, ShareModel.class);
                        // mActivity and mPageName are read when the reply arrives, so a call made
                        // in the meantime changes which page name is used.
                        ShareHelper.showShareWindow(mActivity, mPageName, model);
                    } else {
                        Toast.makeText(mContext, "获取URL失败,无法分享", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onUIProgress(Object apicontext, String desc, int size, int total) {

                }
            });


        } else if (action.equals("shareToWeChat") && args[1] != null && args[2] != null) {
            mPageName = args[1];
            // Callback and component IDs are kept per call, so the later share callback reaches
            // this JS call even when a second call comes before the first finishes.
            final int callbackID = context.getCallbackID();
            final int componentId = context.getComponentId();
            String sharecontent = args[2];
            final JSONObject model_json = JSONObject.parseObject(sharecontent);
            String share_url = model_json.getString("shareUrl");
            JSONObject requestParameter = new JSONObject();
            requestParameter.put("newurl", share_url);
            AliQrcodeGenShareUrlRequestApi.request(requestParameter.toJSONString(), new V5RequestListener<GenShareUrlResponseData>() {
                @Override
                public void onUIDataArrive(Object apicontext, GenShareUrlResponseData res) {
                    // A failed URL request does not stop this share: shareUrl becomes an empty
                    // string and the WeChat share still goes ahead.
                    if (res != null && res.isGenResult()) {
                        model_json.put("shareUrl", res.getShareUrl());
                    } else {
                        model_json.put("shareUrl", "");
                    }
                    ShareModel model = JSONObject.toJavaObject(model_json, ShareModel.class);
                    ShareHelper.shareToWechatOrTimeLine(mContext, model, false, new ShareCallBack() {
                        @Override
                        public void onSuccess(Object... args) {
                            onShareCallback(true);
                        }

                        @Override
                        public void onFail() {
                            onShareCallback(false);
                        }

                        // Both outcomes post a result whose success flag is true, with the share
                        // outcome carried in data as a Boolean, so JS learns the result from data,
                        // not from success.
                        public void onShareCallback(boolean isSuccess) {
                            Context ctx = WingContainer.mContext;
                            JSNativeResult rs = new JSNativeResult();
                            rs.setSuccess(true);
                            rs.data = isSuccess;
                            // The message is posted only if the container's current context is a
                            // WingPluginActivity; otherwise the outcome is dropped.
                            if (ctx instanceof WingPluginActivity) {
                                WingContext wintContext = ((WingPluginActivity) ctx).getWingContext();
                                wintContext.postEventBusMessage(
                                        new HybridComponentCallbackMessage(componentId,
                                                callbackID,
                                                new Object[]{rs}));
                            }
                        }
                    });
                }

                @Override
                public void onUIProgress(Object apicontext, String desc, int size, int total) {

                }
            });


        } else if (action.equals("shareKeyImage") && args[1] != null && args[2] != null) {
            mPageName = args[1];
            String shareContent = args[2];
            // Shown at once, before the URL request and the drawing of the image start.
            Toast.makeText(mContext, "正在生成分享的图片", Toast.LENGTH_SHORT).show();
            final JSONObject model_json = JSONObject.parseObject(shareContent);
            String share_url = model_json.getString("shareUrl");
            JSONObject requestParameter = new JSONObject();
            requestParameter.put("newurl", share_url);
            AliQrcodeGenShareUrlRequestApi.request(requestParameter.toJSONString(), new V5RequestListener<GenShareUrlResponseData>() {
                @Override
                public void onUIDataArrive(Object apicontext, GenShareUrlResponseData res) {
                    if (res != null && res.isGenResult()) {
                        model_json.put("shareUrl", res.getShareUrl());
                        // The whole model, now with the new shareUrl, is passed on, and
                        // convertViewToImage reads its shareDrawKeyData object.
                        convertViewToImage(mActivity, mPageName, model_json);
                    } else {
                        Toast.makeText(mContext, "获取URL失败,无法分享", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onUIProgress(Object apicontext, String desc, int size, int total) {

                }
            });

        }
        // Set whatever the action did, before any request has replied.
        result.success = true;
        return result;
    }

    /**
     * Fills the promotion_share layout from the model's shareDrawKeyData fields and snapshots it
     * into a bitmap that becomes the ShareModel's share picture. A null model does nothing, and
     * empty text fields keep the layout's own text.
     */
    public void convertViewToImage(final Activity mActivity, final String mPageName, final JSONObject model) {
        if (model != null) {
            final JSONObject drawModel = model.getJSONObject("shareDrawKeyData");
            final String imageUrl = drawModel.getString("imageUrl");
            String key = drawModel.getString("shareKey");
            String title = drawModel.getString("title");
            String tipText = drawModel.getString("tipText");
            String keyTipText = drawModel.getString("keyTipText");
            String bagColor = drawModel.getString("backgroundColor");
            String bagImage = drawModel.getString("backgroundImage");
            ImageService imageService = ServiceManager.get(ImageService.class);
            // Inflated without a parent, so the view is never attached to a window and must be
            // measured and laid out by hand before its drawing cache holds anything.
            final View view = mActivity.getLayoutInflater().inflate(R.layout.promotion_share, null);
            // A background image takes precedence; backgroundColor is tried only when no image URL
            // is given.
            if (!TextUtils.isEmpty(bagImage)) {
                // download the background image synchronously
                byte[] b = imageService.syncDownloadImageData(bagImage);
                Bitmap bag = BitmapFactory.decodeByteArray(b, 0, b.length);
                view.setBackgroundDrawable(new BitmapDrawable(bag));
            } else if (!TextUtils.isEmpty(bagColor)) {
                // Color.parseColor throws IllegalArgumentException for strings it cannot parse,
                // such as "red1"; the layout's own background then stays.
                try {
                    view.setBackgroundColor(Color.parseColor(bagColor));
                } catch (IllegalArgumentException e) {
                    // keep the layout's own background
                }
            }
            // The key is drawn one character per box, so it appears only when it has exactly six
            // characters: "AB12CD" fills boxes 1 to 6 with A, B, 1, 2, C, D, while a five- or
            // seven-character key leaves every box as the layout has it.
            if (!TextUtils.isEmpty(key) && key.length() == 6) {
                TextView textView1 = (TextView) view.findViewById(R.id.promotion_share_key_1);
                textView1.setText("" + key.charAt(0));
                TextView textView2 = (TextView) view.findViewById(R.id.promotion_share_key_2);
                textView2.setText("" + key.charAt(1));
                TextView textView3 = (TextView) view.findViewById(R.id.promotion_share_key_3);
                textView3.setText("" + key.charAt(2));
                TextView textView4 = (TextView) view.findViewById(R.id.promotion_share_key_4);
                textView4.setText("" + key.charAt(3));
                TextView textView5 = (TextView) view.findViewById(R.id.promotion_share_key_5);
                textView5.setText("" + key.charAt(4));
                TextView textView6 = (TextView) view.findViewById(R.id.promotion_share_key_6);
                textView6.setText("" + key.charAt(5));
            }
            if (!TextUtils.isEmpty(title)) {
                TextView textView = (TextView) view.findViewById(R.id.promotion_share_title);
                textView.setText(title);
            }
            if (!TextUtils.isEmpty(tipText)) {
                TextView textView = (TextView) view.findViewById(R.id.promotion_share_tip);
                textView.setText(tipText);
            }
            if (!TextUtils.isEmpty(keyTipText)) {
                TextView textView = (TextView) view.findViewById(R.id.promotion_share_key_tip);
                textView.setText(keyTipText);
            }
            ImageView usrimg = (ImageView) view.findViewById(R.id.promotion_share_usrimg);
            // With a user image URL, the snapshot waits for the image loader's callback so the
            // picture is in the bitmap; without one, the else branch takes it at once.
            if (!TextUtils.isEmpty(imageUrl)) {
                imageService.bindImage(usrimg, imageUrl, 0, 0, new ImageLoadedListener() {
                    @Override
                    public void updateParentBackground(Bitmap bitmap) {
                        view.setDrawingCacheEnabled(true);
                        int width = DisplayUtil.getScreenWidth();
                        int height = DisplayUtil.getScreenHeight();
                        // EXACTLY specs force the view to the full screen size, so a 1080 by 1920
                        // screen gives a 1080 by 1920 measured view and a bitmap of that size.
                        int measuredWidth = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
                        int measuredHeight = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
                        view.measure(measuredWidth, measuredHeight);
                        // Laying out at the origin with the measured size gives the detached view
                        // real bounds; without measure and layout its size would be zero.
                        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                        view.buildDrawingCache();
                        Bitmap b = view.getDrawingCache();
                        // The ShareModel is built from the whole model JSON, and the snapshot is
                        // attached as its picture before the share window opens.
                        ShareModel shareModel = JSONObject.toJavaObject(model, ShareModel.class);
                        shareModel.setSharePic(b);
                        ShareHelper.showShareWindow(mActivity, mPageName, shareModel);
                    }
                });
            } else {
                // Same snapshot steps as in the image callback, run immediately because there is
                // no image to wait for.
                view.setDrawingCacheEnabled(true);
                int width = DisplayUtil.getScreenWidth();
                int height = DisplayUtil.getScreenHeight();
                final int measuredWidth = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
                final int measuredHeight = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
                view.measure(measuredWidth, measuredHeight);
                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                view.buildDrawingCache();
                Bitmap b = view.getDrawingCache();
                ShareModel shareModel = JSONObject.toJavaObject(model, ShareModel.class);
                shareModel.setSharePic(b);
                ShareHelper.showShareWindow(mActivity, mPageName, shareModel);
            }
        }
    }

    @Override
    public String getAPIName() {
        // Name this handler reports to the bridge.
        return "v5share";
    }
}
