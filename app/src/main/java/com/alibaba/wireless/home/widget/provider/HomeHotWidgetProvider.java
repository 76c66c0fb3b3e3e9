/*
 * Drives a home-screen widget that shows two recommended offers side by side above a bottom tap
 * area. onUpdate moves the work to a new thread, where toUpdate first paints any valid cached list
 * and then requests fresh data. doResult parses the response on the main handler, saves the raw
 * JSON to WidgetDataCache and passes the list to updateWidgets. updateWidgets downloads both
 * images in parallel, and once both callbacks have fired, updateWidgetUI builds one RemoteViews
 * and applies it to every widget id. Taps come back as broadcasts to this same provider, and
 * onReceive routes them to an offer page or the app's launch screen.
 */
package com.alibaba.wireless.home.widget.provider;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RemoteViews;

import app.nav2.NavRouter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.adapter.PendingIntentAdapter;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.search.widget.home.HomeWidgetInfoResponse;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.Handler_;
import com.taobao.tao.log.TLog;

import service.ServiceLocator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class HomeHotWidgetProvider extends AppWidgetProvider {

    /**
     * getPendingIntent writes this action into every click intent and onReceive matches it;
     * because it is a compile-time constant string, it can serve as a switch case label.
     */
    private final String ALI_HOT_ACTION = "com.alibaba.home.HomeHotWidget.Offer";
    /**
     * Appended as the spm query parameter of the offer page URL built in onReceive.
     */
    public final static String SPM = "a262eq.widget.launch.0";
    /**
     * Looked up once per provider instance and used for both image downloads in updateWidgets.
     */
    private final ImageService mImageService;

    public HomeHotWidgetProvider() {
        mImageService = ServiceLocator.get(ImageService.class);
    }


    /**
     * Reports an exposure event named by action, with the same arg1_none_prefix flag the other
     * tracking calls use; it is called for the add and update events.
     */
    private void dataExposeTrack(String action) {
        HashMap<String, String> pageProperties = new HashMap<>();
        pageProperties.put("arg1_none_prefix", "true");
        DataTrack.getInstance().viewExpose(null, action, 0, pageProperties);
    }

    /**
     * Logs the stage and reports it under the single event name Widget_requestProtocol, so start,
     * success and fail of one request share an event.
     */
    private void dataTrackWidgetRequest(String stage) {
        TLog.logd("WidgetProvider", "request: " + stage);
        HashMap<String, String> pageProperties = new HashMap<>();
        pageProperties.put("arg1_none_prefix", "true");
        pageProperties.put("stage", stage);
        DataTrack.getInstance().viewExpose(null, "Widget_requestProtocol", 0, pageProperties);
    }

    /**
     * 网络请求返回
     *
     * @param data             请求内容
     * @param context          上下文
     * @param appWidgetManager 桌面组件管理器
     * @param appWidgetIds     桌面组件的Id
     */
    private void doResult(NetResult data, Context context, AppWidgetManager appWidgetManager,
                          int[] appWidgetIds) {
        // 网络请求结果回调
        if (data.getData() == null || !data.isSuccess() || !data.isApiSuccess()) {
            // 网络数据获取失败
            dataTrackWidgetRequest("fail");
            // On failure nothing is repainted, so the widgets keep whatever was shown before,
            // either cached content or an earlier update.
            return;
        }


        // Parsing, saving and the update trigger run in a runnable posted to the main handler, not
        // on the network callback thread.
        Handler_.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Only a HomeWidgetInfoResponse payload is parsed; any other data type is reported
                // as a failure.
                if (data.getData() instanceof HomeWidgetInfoResponse) {
                    dataTrackWidgetRequest("success");
                    List<HomeHotProviderBean> bean = new ArrayList<>();
                    JSONObject jsonObject = ((HomeWidgetInfoResponse) (data.getData())).getData();
                    JSONObject model = jsonObject == null ? null : jsonObject.getJSONObject("model");
                    JSONArray detail = model == null ? null : model.getJSONArray("detail");
                    // If data, model or detail is missing, the method returns after success has
                    // already been reported, with nothing saved or repainted.
                    if (detail == null) {
                        return;
                    }
                    for (int i = 0; i < detail.size(); i++) {
                        JSONObject modelData = detail.getJSONObject(i);
                        JSONObject params = modelData == null ? null : modelData.getJSONObject("params");
                        // Entries without params are skipped, so the list can be shorter than
                        // detail, and any field read below may be null.
                        if (params == null) {
                            continue;
                        }
                        String itemTitle = params.getString("itemTitle");
                        String offerId = params.getString("offerId");
                        String reason = params.getString("reason");
                        String reasonType = params.getString("reasonType");
                        String offerImg = params.getString("offerImg");
                        String reservePrice = params.getString("reservePrice");
                        String salesCount = params.getString("salesCount");
                        // 添加经过处理的数据到集合中
                        bean.add(new HomeHotProviderBean(offerId, itemTitle, offerImg, reservePrice, salesCount, reason, reasonType));
                    }
                    // The whole data object is saved, not the parsed list, even when fewer than
                    // two items parsed; getValidCache then returns null for it, and updateWidgets
                    // returns early for the same list.
                    WidgetDataCache.saveData(jsonObject);

                    // 为每个小部件在主线程中进行UI更新
                    updateWidgets(context, bean, appWidgetManager, appWidgetIds);
                } else {
                    dataTrackWidgetRequest("fail");
                }
            }
        });


    }


    /**
     * 图片url不以https:开头时，补上https:前缀
     *
     * @param url 图片的部分url
     * @return 拼接后的https格式的图片url
     */
    private String getImgUrl(String url) {
        // Adds the "https:" prefix unless the url already starts with it, so a protocol-relative
        // path beginning with "//" becomes a full https url; an empty input yields just "https:",
        // but updateWidgets only calls this with non-empty urls.
        return TextUtils.isEmpty(url) || !url.startsWith("https:") ? "https:" + url : url;
    }

    /**
     * 生产用于卡片点击的PendingIntent对象，每次生成的Intent都需要唯一
     * 为了向桌面组件添加点击响应，需要生成一个 Intent 对象，该对象在以后会在组件被点击时使用
     *
     * @param context 上下文
     * @param offerId 传递的 offerId 数据
     * @param requestCode 独一无二的参数
     * @return PendingIntent对象
     */
    private PendingIntent getPendingIntent(Context context, String offerId, int requestCode) {
        TLog.logd("WidgetProvider", "getPendingIntent: " + offerId);
        Intent intent = new Intent();
        // The explicit target class makes the broadcast return to this provider's onReceive.
        intent.setClass(context, HomeHotWidgetProvider.class);
        intent.setAction(ALI_HOT_ACTION);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("offerId", offerId);
        // Request codes 1, 2 and 3 keep the three PendingIntents distinct; intents that differ
        // only in extras count as equal, so a shared request code with FLAG_UPDATE_CURRENT would
        // give every tap area the last offerId.
        return PendingIntentAdapter.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void toUpdate(Context context, AppWidgetManager appWidgetManager,
                          int[] appWidgetIds) {
        // Runs on the thread started by onUpdate.
        if (appWidgetIds == null || appWidgetIds.length == 0) {
            return;
        }
        dataExposeTrack("Widget_updateWidget");

        // 如果缓存有效，使用缓存数据更新UI
        List<HomeHotProviderBean> cachedData = WidgetDataCache.getValidCache();
        // Painting the cached list right away shows content while the network request is pending;
        // the fresh data then repaints the widgets.
        if (cachedData != null) {
            TLog.logd("WidgetProvider", "Using cached data");
            updateWidgets(context, cachedData, appWidgetManager, appWidgetIds);
        }

        dataTrackWidgetRequest("start");

        // 获取最新数据
        WidgetRequestUtil.fetchDataAndRefreshWidgets(new NetDataListener() {
            @Override
            public void onDataArrive(final NetResult data) {
                try {
                    // Exceptions thrown while doResult runs on this callback are logged here, but
                    // the runnable it posts runs later and is outside this try.
                    doResult(data, context, appWidgetManager, appWidgetIds);
                } catch (Exception e) {
                    TLog.loge("WidgetProvider", "onDataArrive: " + e);
                }
            }

            @Override
            public void onProgress(String s, int i, int i1) {
            }
        });
    }

    /**
     * 更新UI线程中的小部件
     *
     * @param context 上下文
     * @param bean 包含要显示的信息的数据
     * @param appWidgetManager 桌面小部件管理器实例
     * @param appWidgetIds 小部件的ID
     * @param bitmap1 左侧小部件加载数据完成后的位图数据
     * @param bitmap2 右侧小部件加载数据完成后的位图数据
     */
    private void updateWidgetUI(Context context, List<HomeHotProviderBean> bean, AppWidgetManager appWidgetManager, int[] appWidgetIds, Bitmap bitmap1, Bitmap bitmap2) {
        // 必须在UI线程中更新
        // 每次桌面组件更新都创建一个新的RemoteVIews
        Handler_.getMainHandler().post(() -> {
            // A fresh RemoteViews replaces the whole widget content; callers pass at least two
            // items, which updateWidgets checks, so get(1) below has an element.
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
            if (bean != null && !bean.isEmpty()) {
                remoteViews.setTextViewText(R.id.tv_title_home_hot_widget_left, bean.get(0).itemTitle);
                remoteViews.setTextViewText(R.id.tv_action_home_hot_widget_left, bean.get(0).reason);
                remoteViews.setTextViewText(R.id.tv_price_home_hot_widget_left, "¥ " + bean.get(0).reservePrice);
                remoteViews.setTextViewText(R.id.tv_title_home_hot_widget_right, bean.get(1).itemTitle);
                remoteViews.setTextViewText(R.id.tv_action_home_hot_widget_right, bean.get(1).reason);
                remoteViews.setTextViewText(R.id.tv_price_home_hot_widget_right, "¥ " + bean.get(1).reservePrice);

                // A null bitmap, from a failed download or undecodable bytes, leaves that image
                // view as the layout defines it.
                if (bitmap1 != null) {
                    remoteViews.setImageViewBitmap(R.id.iv_home_hot_widget_left, bitmap1);
                }

                if (bitmap2 != null) {
                    remoteViews.setImageViewBitmap(R.id.iv_home_hot_widget_right, bitmap2);
                }

                // 为卡片设置点击事件,跳转详情页
                remoteViews.setOnClickPendingIntent(R.id.fl_home_hot_widget_left, getPendingIntent(context, bean.get(0).offerId, 1));
                remoteViews.setOnClickPendingIntent(R.id.fl_home_hot_widget_right, getPendingIntent(context, bean.get(1).offerId, 2));
                // The empty offerId makes onReceive open the app's launch screen instead of an
                // offer page.
                remoteViews.setOnClickPendingIntent(R.id.layout_bottom_home_hot_widget, getPendingIntent(context, "", 3));
            }

            // The same RemoteViews is applied to every widget id, so all instances show identical
            // content.
            for (int appWidgetId : appWidgetIds) {
                appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
            }
        });
    }

    private void updateWidgets(Context context, List<HomeHotProviderBean> bean, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        if (appWidgetIds == null || appWidgetIds.length == 0) {
            return;
        } else if (bean.size() < 2) {
            return;
        }
        // The two callbacks share this array, and each writes only its own slot.
        final Bitmap[] bitmaps = new Bitmap[2];
        String imgUrl1 = bean.get(0).offerImg;
        String imgUrl2 = bean.get(1).offerImg;
        // When either image url is empty no download starts; the text and tap targets are still
        // refreshed and the existing images are kept.
        if (!TextUtils.isEmpty(imgUrl1) && !TextUtils.isEmpty(imgUrl2)) {
            // Counts finished callbacks, so whichever response arrives second triggers the single
            // UI update with both slots set, in either order; if a listener never responds, this
            // path never repaints.
            AtomicInteger counter = new AtomicInteger(0);
            mImageService.asynDownloadImageData(getImgUrl(bean.get(0).offerImg), new ImageDataListener() {
                @Override
                public void onResponse(byte[] data, boolean isImmediately) {
                    // decodeByteArray returns null for bytes it cannot decode, so a slot can be
                    // null even when data arrived.
                    bitmaps[0] = (data != null) ? BitmapFactory.decodeByteArray(data, 0, data.length) : null;

                    if (counter.incrementAndGet() == 2) {
                        // 调用UI更新方法
                        updateWidgetUI(context, bean, appWidgetManager, appWidgetIds, bitmaps[0], bitmaps[1]);
                    }
                }
            });

            mImageService.asynDownloadImageData(getImgUrl(bean.get(1).offerImg), new ImageDataListener() {
                @Override
                public void onResponse(byte[] data, boolean isImmediately) {
                    bitmaps[1] = (data != null) ? BitmapFactory.decodeByteArray(data, 0, data.length) : null;

                    if (counter.incrementAndGet() == 2) {
                        // 调用UI更新方法
                        updateWidgetUI(context, bean, appWidgetManager, appWidgetIds, bitmaps[0], bitmaps[1]);
                    }
                }
            });
        } else {
            updateWidgetUI(context, bean, appWidgetManager, appWidgetIds, null, null);
        }
    }


    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        // Only logs; a size change does not trigger a repaint here.
        TLog.logd("WidgetProvider", "onAppWidgetOptionsChanged: ");
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        // Android calls onEnabled when the first instance of this widget is placed, so
        // Widget_addWidget is reported once per first placement.
        dataExposeTrack("Widget_addWidget");

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The superclass dispatches the standard widget broadcasts to onUpdate, onEnabled and the
        // other callbacks before this method handles its own action.
        super.onReceive(context, intent);
        if (intent.getAction() == null) {
            return;
        }
        TLog.logd("WidgetProvider", "onReceive: " + intent.getAction());
        switch (intent.getAction()) {
            case ALI_HOT_ACTION: {
                // 获取点击事件传进来的offerId
                String offerId = intent.getStringExtra("offerId");
                // A missing or empty offerId, as set for the bottom area, opens the app's launch
                // intent; FLAG_ACTIVITY_NEW_TASK is needed because this context is not an
                // activity.
                if (TextUtils.isEmpty(offerId)) {
                    // 进入到首页
                    Intent launchIntent = context.getPackageManager().
                            getLaunchIntentForPackage(context.getPackageName());
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    IntentPackageAdapter.startActivity(context, launchIntent);
                } else {
                    // 进入商品详情页面
                    HashMap<String, String> pageProperties = new HashMap<>();
                    pageProperties.put("arg1_none_prefix", "true");
                    // The click event is reported only for offer taps, not for the bottom area.
                    DataTrack.getInstance().viewClick("", "Widget_clickWidget", pageProperties);
                    // The offer page URL is built from the offerId extra and the SPM constant and
                    // handed to the router.
                    NavRouter.create(context).navigate(Uri.parse("https://m.marketplace.example/offer/" + intent.getStringExtra("offerId") + ".html?spm=" + SPM));
                }
            }
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        TLog.logd("WidgetProvider", "onUpdate: ");
        // 在启动线程前进行参数的存在性检查
        if (appWidgetIds == null || appWidgetIds.length == 0) {
            return;
        }
        // toUpdate runs on a new thread so onUpdate returns at once; threads from successive
        // onUpdate calls are not ordered against each other.
        new Thread(() -> toUpdate(context, appWidgetManager, appWidgetIds)).start();
    }

}
