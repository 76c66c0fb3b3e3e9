/*
 * Bridges web-page share requests to the app's native sharing. The handler method takes the
 * "share" and "shareKeyImage" actions, and execute takes "shareToWeChat". "share" parses JSON into
 * a ShareModel and starts the share activity. "shareKeyImage" shows a progress toast, then
 * convertViewToImage renders a promotion layout into a bitmap and starts the same activity with
 * it. "shareToWeChat" sends a ShareModel through a channel from ShareChannelFactory and reports
 * the outcome to the page's callback. The intent-building paths read mContext, which handler
 * assigns on every call before doing anything else.
 */
package com.alibaba.wireless.zenlarex.forwing.jsapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.share.listener.ShareCallBack;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.share.platforms.factory.ShareChannelFactory;
import com.alibaba.wireless.util.BitmapUtils;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.zenlarex.AliWvApiPlugin;
import com.alibaba.wireless.zenlarex.AliWvJsInterface;
import com.alibaba.wireless.zenlarex.core.AliWvContext;

import app.webview.WvResult;
import app.webview.ToastHandler;

import java.util.ArrayList;
import java.util.List;

import app.share.channel.BaseShareChannel;
import service.ServiceLocator;

/**
 * 分享
 *
 */
public class ShareHandler extends AliWvApiPlugin implements AliWvJsInterface {

    /**
     * Page name from the most recent request; execute and handler both overwrite it, and the
     * "share" action turns it into the model's fromWhere.
     */
    private String mPageName;

    /**
     * Expects model to hold a "shareDrawKeyData" object with the drawing fields. The whole model
     * is still what becomes the ShareModel. Returns silently when model is null.
     */
    public void convertViewToImage(final Activity mActivity, String pageName, final JSONObject model) {
        if (model == null) {
            return;
        }

        JSONObject shareDrawObj = model.getJSONObject("shareDrawKeyData");
        String imageUrl = shareDrawObj.getString("imageUrl");
        String shareKey = shareDrawObj.getString("shareKey");
        String shareTitle = shareDrawObj.getString("title");
        String shareTips = shareDrawObj.getString("tipText");
        String shareKeyTips = shareDrawObj.getString("keyTipText");

        // 背景
        String backgroundColor = shareDrawObj.getString("backgroundColor");
        String backgroundImage = shareDrawObj.getString("backgroundImage");

        // 渲染
        ImageService imageService = ServiceLocator.get(ImageService.class);
        // Inflated with no parent, so the view is never attached to a window; it must be measured
        // and laid out by hand before it can be drawn.
        final View view = mActivity.getLayoutInflater().inflate(R.layout.promotion_share, null);

        if (!TextUtils.isEmpty(backgroundImage)) {
            // Blocking download on the calling thread. A background image wins over
            // backgroundColor when both are given.
            byte byteDatas[] = imageService.syncDownloadImageData(backgroundImage);
            Bitmap bm = BitmapFactory.decodeByteArray(byteDatas, 0, byteDatas.length);
            view.setBackgroundDrawable(new BitmapDrawable(bm));
        } else if (!TextUtils.isEmpty(backgroundColor)) {
            // Accepts forms such as "#FF0000" or "#80FF0000"; anything Color.parseColor rejects
            // throws IllegalArgumentException.
            try {
                view.setBackgroundColor(Color.parseColor(backgroundColor));
            } catch (IllegalArgumentException e) {
                // keep the layout's own background
            }
        }

        // The key is spread one character per TextView only when it is exactly six characters,
        // e.g. "AB12CD" gives "A", "B", "1", "2", "C", "D"; any other length leaves all six views
        // as the layout defines them.
        if (!TextUtils.isEmpty(shareKey) && shareKey.length() == 6) {
            String shareKey1 = "" + shareKey.charAt(0);
            ((TextView) view.findViewById(R.id.promotion_share_key_1)).setText(shareKey1);
            String shareKey2 = "" + shareKey.charAt(1);
            ((TextView) view.findViewById(R.id.promotion_share_key_2)).setText(shareKey2);
            String shareKey3 = "" + shareKey.charAt(2);
            ((TextView) view.findViewById(R.id.promotion_share_key_3)).setText(shareKey3);
            String shareKey4 = "" + shareKey.charAt(3);
            ((TextView) view.findViewById(R.id.promotion_share_key_4)).setText(shareKey4);
            String shareKey5 = "" + shareKey.charAt(4);
            ((TextView) view.findViewById(R.id.promotion_share_key_5)).setText(shareKey5);
            String shareKey6 = "" + shareKey.charAt(5);
            ((TextView) view.findViewById(R.id.promotion_share_key_6)).setText(shareKey6);
        }

        // Null or empty texts leave the layout's own text in place; the same holds for the two tip
        // fields below.
        if (!TextUtils.isEmpty(shareTitle)) {
            ((TextView) view.findViewById(R.id.promotion_share_title)).setText(shareTitle);
        }

        if (!TextUtils.isEmpty(shareTips)) {
            ((TextView) view.findViewById(R.id.promotion_share_tip)).setText(shareTips);
        }

        if (!TextUtils.isEmpty(shareKeyTips)) {
            ((TextView) view.findViewById(R.id.promotion_share_key_tip)).setText(shareKeyTips);
        }

        // When an image URL is given, capture waits for the download so the user image appears in
        // the shared bitmap.
        final ImageView imageView = (ImageView) view.findViewById(R.id.promotion_share_usrimg);
        if (!TextUtils.isEmpty(imageUrl)) {
            imageService.asynDownloadImageData(imageUrl, new ImageDataListener() {
                @Override
                public void onResponse(byte[] data, boolean immediately) {
                    Bitmap bm = BitmapUtils.decodeBitmap(data);
                    imageView.setImageBitmap(bm);
                    // Because the view is detached, it is forced to exactly the screen size, laid
                    // out at the origin, and then read back from the drawing cache as a
                    // screen-sized bitmap.
                    view.setDrawingCacheEnabled(true);
                    int width = DensityUtil2.getScreenWidth();
                    int height = DensityUtil2.getScreenHeight();
                    int measuredWidth = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
                    int measuredHeight = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
                    view.measure(measuredWidth, measuredHeight);
                    view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                    view.buildDrawingCache();
                    bm = view.getDrawingCache();

                    // Converts the full request model, not only shareDrawKeyData, and tags the
                    // source as "_other" rather than the page name.
                    ShareModel shareModel = JSON.toJavaObject(model, ShareModel.class);
                    shareModel.setSharePic(bm);
                    shareModel.setFromWhere("_other");

                    // Implicit intent by action string; setPackage limits resolution to this app's
                    // own package.
                    Intent intent = new Intent("com.alibaba.android.share.ShareActivity");
                    intent.putExtra("shareModel", shareModel);
                    intent.setPackage(mContext.getPackageName());

                    IntentPackageAdapter.startActivity(mActivity, intent);
                }
            });
        } else {
            // Same screen-sized capture as the download callback, run at once because there is no
            // user image to wait for.
            view.setDrawingCacheEnabled(true);
            int width = DensityUtil2.getScreenWidth();
            int height = DensityUtil2.getScreenHeight();
            int measuredWidth = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
            int measuredHeight = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
            view.measure(measuredWidth, measuredHeight);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            view.buildDrawingCache();
            Bitmap bm = view.getDrawingCache();


            ShareModel shareModel = JSON.toJavaObject(model, ShareModel.class);
            shareModel.setSharePic(bm);
            shareModel.setFromWhere("_other");

            Intent intent = new Intent("com.alibaba.android.share.ShareActivity");
            intent.putExtra("shareModel", shareModel);
            intent.setPackage(mContext.getPackageName());

            IntentPackageAdapter.startActivity(mActivity, intent);
        }
    }


    /**
     * Only "shareToWeChat" does any work; every action, and a null params, returns true. params
     * must be JSON with "pn" and a "content" field that is itself a JSON string, so it is parsed
     * twice.
     */
    @Override
    public boolean execute(String action, String params, final WVCallBackContext wvCallBackContext) {
        if (action.equals("shareToWeChat")) {
            if (params == null) {
                return true;
            }
            JSONObject jsonObject = JSON.parseObject(params);
            mPageName = jsonObject.getString("pn");
            jsonObject = JSON.parseObject(jsonObject.getString("content"));
            String url = jsonObject.getString("shareUrl");
            JSONObject newParams = new JSONObject();
            newParams.put("newurl", url);
            ShareModel shareModel = JSON.toJavaObject(jsonObject, ShareModel.class);
            // sharePicUrl is a comma-separated list, e.g. "a.jpg,b.jpg" becomes two entries. Only
            // in this case is the share content replaced by the title.
            if (!TextUtils.isEmpty(shareModel.getSharePicUrl())) {
                String[] strings = shareModel.getSharePicUrl().split(",");
                List<String> list = new ArrayList<String>();
                for (String str : strings) {
                    list.add(str);
                }
                shareModel.setSharePicUrls(list);
                shareModel.setShareContent(shareModel.getShareTitle());
            }
            Context context = getContext();
            // Both outcomes go through success() with success set to true; the page tells them
            // apart only by data being true or false.
            ShareCallBack callBack = new ShareCallBack() {
                @Override
                public void onSuccess(Object... objs) {
                    WvResult result = new WvResult();
                    result.success = true;
                    result.data = true;
                    wvCallBackContext.success(result.toString());
                }

                @Override
                public void onFail() {
                    WvResult result = new WvResult();
                    result.success = true;
                    result.data = false;
                    wvCallBackContext.success(result.toString());
                }
            };
            // If the context is null or the factory returns no channel, nothing is shared and
            // neither callback runs, so the page gets no reply.
            if (context != null) {
                BaseShareChannel baseShareChannel = ShareChannelFactory.create(2);
                if (baseShareChannel != null) {
                    baseShareChannel.share(context, shareModel, callBack);
                }
            }
        }

        return true;
    }

    /**
     * params[0] is the action, params[1] the page name and params[2] the JSON content. Every path
     * returns the same empty WvResult, so the page learns nothing about the outcome from it.
     */
    @Override
    public WvResult handler(AliWvContext ctx, String... params) {
        mContext = ctx.getBaseContext();
        WvResult result = new WvResult();

        // Both actions index params[1] and params[2] directly, so callers must pass at least three
        // strings for them.
        String action = params[0];

        if (action.equals("share")) {
            String pageName = params[1];
            if (pageName == null) {
                return result;
            }

            String content = params[2];
            if (content == null) {
                return result;
            }
            mPageName = pageName;
            ShareModel shareModel = JSON.parseObject(content, ShareModel.class);
            if (shareModel == null) {
                return result;
            }

            Intent intent = new Intent("com.alibaba.android.share.ShareActivity");

            // Defaults typeQr to "imgtext" only when none was sent and a picture URL exists.
            if (TextUtils.isEmpty(shareModel.getTypeQr()) && !TextUtils.isEmpty(shareModel.getSharePicUrl())) {
                shareModel.setTypeQr("imgtext");
            }

            // An empty page name falls back to "_others".
            if (!TextUtils.isEmpty(mPageName)) {
                shareModel.setFromWhere(mPageName);
            } else {
                shareModel.setFromWhere("_others");
            }
            intent.putExtra("shareModel", shareModel);
            intent.setPackage(mContext.getPackageName());

            // Starts the activity from mContext itself, which may not be an Activity here.
            IntentPackageAdapter.startActivity(mContext, intent);
        }

        if (action.equals("shareKeyImage")) {
            String pageName = params[1];
            if (pageName == null) {
                return result;
            }

            String content = params[2];
            if (content == null) {
                return result;
            }

            mPageName = pageName;
            // Posts to a ToastHandler bound to the main looper so the notice is shown on the UI
            // thread whatever thread this runs on.
            Handler handler1 = new ToastHandler(mContext.getMainLooper());
            try {
                Message m = handler1.obtainMessage();
                m.obj = "正在生成分享的图片";
                // 提示消息类型
                m.what = 4353;
                handler1.sendMessage(m);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            JSONObject jsonObject = JSON.parseObject(content);
            String url = jsonObject.getString("shareUrl");
            JSONObject newParams = new JSONObject();
            newParams.put("newurl", url);
            // The cast requires the bridge's base context to be an Activity, since
            // convertViewToImage needs its layout inflater.
            convertViewToImage((Activity) mContext, mPageName, jsonObject);
        }
        return result;
    }
}
