/*
 * Lets web pages read, save and delete search history and send search events to native code, as a
 * WindVane JS bridge plugin. execute routes each action name to one private handler. Each handler
 * parses the params string with fastjson and answers through the WVCallBackContext, either right
 * away or from a callback that a history manager calls later. History lives in three stores,
 * keyword (text), image and hybrid, picked by a type or historyType field, where "all" reaches
 * several stores at once. The handlers share no mutable state except mWebView and mContext from
 * the superclass, and each of the four nested callback classes holds only the context it replies
 * to.
 */
package com.alibaba.wireless.search.db.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.divine_imagesearch.history.model.ImageHistoryModel;
import com.alibaba.wireless.newsearch.result.view.ISearchListView;
import com.alibaba.wireless.newsearch.result.view.QuickSearchResultActivity;
import com.alibaba.wireless.search.db.CommonJsBridgeModel;
import com.alibaba.wireless.search.db.HybridHistoryManager;
import com.alibaba.wireless.search.db.ImageHistoryDao;
import com.alibaba.wireless.search.db.JSHistoryBean;
import com.alibaba.wireless.search.db.ReadHistoryCallBack;
import com.alibaba.wireless.search.db.SearchHistoryDao;
import com.alibaba.wireless.search.db.SearchHistoryModel;
import com.alibaba.wireless.zenlarex.jsapi.BaseAliWvApiPlugin;
import com.alibaba.wireless.zenlarex.web.AliWebView;

import com.taobao.application.common.a_2;

import app.tracking.TrackingEvent;

import de.greenrobot.event.EventBus;

import imagehistory.ImageHistoryManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;

import search.keyword.KeywordHistoryManager;

import wvutil.WVCallbackUtil;

/**
 * mWebView and mContext, used in the event handlers, are not declared here, so they come from the
 * superclass, whose execute runs before any dispatch.
 */
public class SearchHistoryBridge extends BaseAliWvApiPlugin {
    /**
     * Type tags compared with the type or historyType params. In clearNewSearchHistory the same
     * "all" value is also checked against sceneName.
     */
    private static final String TEXT_TYPE = "text";
    private static final String IMAGE_TYPE = "image";
    private static final String HYBRID_TYPE = "hybrid";
    private static final String ALL_TYPE = "all";
    
    /**
     * Returns true as soon as an action is dispatched, even when the handler then replies with an
     * error, so true means handled, not succeeded.
     */
    @Override
    public boolean execute(String action, String params, WVCallBackContext wvCallBackContext) {
        // The base plugin decides first whether this call may proceed; a false result ends it
        // without dispatching.
        if (!super.execute(action, params, wvCallBackContext)) {
            return false;
        }


        // Unhandled actions fall through to return false, as does any action the base plugin
        // rejects first.
        switch (action) {
            // Action names are matched exactly and are case-sensitive, and each one maps to a
            // single handler.
            case "getSearchHistory":
                getSearchHistory(params, wvCallBackContext);
                return true;
            case "callSearchEvent":
                // Only this action is wrapped here because handleSearchEvent has no try of its
                // own. Any exception from parsing or dispatching becomes the generic invalid-param
                // reply and is logged.
                try {
                    handleSearchEvent(params, wvCallBackContext);
                } catch (Exception e) {
                    wvCallBackContext.error("param object is invalid");
                    Log.e("SearchHistoryBridge", "callSearchEvent error", e);
                }
                return true;

            case "getNewSearchHistory":
                getNewSearchHistory(params, wvCallBackContext);
                return true;
            case "setNewSearchHistoryResult":
                setNewSearchHistoryResult(params, wvCallBackContext);
                return true;
            case "clearNewSearchHistory":
                clearNewSearchHistory(params, wvCallBackContext);
                return true;
        }
        return false;
    }

    /**
     * Replies with the stored history for one day; params must be a JSON object, though it may be
     * empty.
     */
    private void getSearchHistory(String params, WVCallBackContext wvCallBackContext) {
        if (TextUtils.isEmpty(params)) {
            wvCallBackContext.error("param is empty");
            return;
        }

        // A new DAO is built over the context's ContentResolver on every call and is not kept
        // between calls.
        SearchHistoryDao dao = new SearchHistoryDao(getContext().getContentResolver());
        JSONObject paramResult = null;
        try {
            // A parse failure is only printed. paramResult stays null, so the check below sends
            // the invalid-param error.
            paramResult = JSON.parseObject(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (paramResult == null) {
            wvCallBackContext.error("param object is invalid");
            return;
        } else {
            // time is a day key in yyMMdd form, for example 240315. Without it, today's date in
            // the device's default time zone is used.
            String day = paramResult.getString("time");
            if (TextUtils.isEmpty(day)) {
                day = new SimpleDateFormat("yyMMdd").format(new Date());
            }
            try {
                // The yyMMdd key goes to the DAO as it is. An exception from the query or from the
                // model parse below is handled by the catch.
                String json = dao.querySearchHistory(day);
                // The DAO returns JSON that is parsed into the model. When nothing parses, an
                // error is sent.
                SearchHistoryModel searchHistoryModel = JSON.parseObject(json, SearchHistoryModel.class);
                if (searchHistoryModel != null) {
                    // Only the model's time and data values reach the page, under the same two
                    // keys.
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("time", searchHistoryModel.getTime());
                    map.put("data", searchHistoryModel.getData());
                    WVCallbackUtil.sendSuccess(wvCallBackContext, map);
                } else {
                    wvCallBackContext.error("history not found");
                }
            } catch (Exception e) {
                Log.e("SearchHistoryBridge", "SearchHistoryBridge error");
                // A failed query and unparsable stored JSON both end in this same reply. They
                // cannot be told apart from the page.
                wvCallBackContext.error("query history failed");
            }
        }
    }

    /**
     * Turns a page request into a tracking event. On the quick search result page it calls the
     * list fragment directly; anywhere else it posts the event on the default EventBus.
     */
    private void handleSearchEvent(String params, WVCallBackContext wvCallBackContext) {
        if (!TextUtils.isEmpty(params)) {
            // eventParams is itself a JSON string inside the params JSON, so it is parsed a second
            // time.
            CommonJsBridgeModel model = JSON.parseObject(params, CommonJsBridgeModel.class);

            JSONObject eventParams = JSON.parseObject(model.getEventParams());

            // The event is built before the branch, but only the EventBus path uses it.
            // getActivity may return null, and that null goes into the event as it is.
            TrackingEvent event = new TrackingEvent(getActivity(mWebView), model.getEventName(), eventParams);
            // 搜索结果页直接调用列表接口，其他页面走发送事件通道
            if (mContext instanceof QuickSearchResultActivity) {
                QuickSearchResultActivity activity = (QuickSearchResultActivity) mContext;
                // The primary navigation fragment gets the call only if it implements
                // ISearchListView. Otherwise the event is dropped without an error.
                Fragment fragment = activity.getSupportFragmentManager().getPrimaryNavigationFragment();
                // On the result page, event names other than these two are neither handled nor
                // posted to EventBus.
                if ("ADD_EXTENSION_WORD".equals(model.getEventName())) {
                    if (fragment instanceof ISearchListView) {
                        ISearchListView searchListView = (ISearchListView) fragment;
                        searchListView.addExtensionWord(eventParams);
                    }
                } else if ("CHANGE_THEME".equals(model.getEventName())) {
                    if (fragment instanceof ISearchListView) {
                        ISearchListView searchListView = (ISearchListView) fragment;
                        searchListView.changeTheme(eventParams);
                    }
                }
            } else {
                EventBus.getDefault().post(event);
            }
            // Success is sent whether the event was posted, handled by the fragment or dropped, so
            // the page cannot tell which one happened.
            wvCallBackContext.success();


        } else {
            wvCallBackContext.error("param is empty");
        }
    }

    /**
     * The instanceof test uses the parameter, but the context is read from the mWebView field. The
     * only caller passes mWebView, so both refer to the same view.
     */
    private Activity getActivity(IWVWebView webView) {
        Context context = null;
        if (webView instanceof AliWebView) {
            context = (Context) ((AliWebView) mWebView).getWebViewContext();
        } else {
            context = mWebView.getContext();
        }
        // When the web view context is not an Activity, the activity from a_2.f() is used, and
        // null is returned when that is null too.
        if (context instanceof Activity) {
            return (Activity) context;
        } else {
            if (a_2.f() != null) {
                return a_2.f();
            }
        }
        return null;
    }

    /**
     * Returns the URL of the first image history record whose time is near the timestamp at the
     * head of historyId, or null.
     */
    private String findImageUrlByHistoryId(String historyId) {
        // An empty id returns null before any split or parse.
        if (TextUtils.isEmpty(historyId)) {
            return null;
        }
        try {
            // historyId 以时间戳开头，按时间匹配图片历史记录
            String[] parts = historyId.split("_");
            // For example, 12345_abc gives 12345, which matches a record at time 12900 (a
            // difference of 555) but not one at 13345 (a difference of 1000). The length check
            // matters for an id made only of underscores: split then drops every empty part and
            // returns an empty array.
            if (parts.length >= 1) {
                // The part before the first underscore must parse as a long; otherwise the
                // exception is caught below and null is returned.
                long time = Long.parseLong(parts[0]);
                // Records are scanned in the order getHistory returns them, and an empty list
                // gives null.
                for (ImageHistoryModel model : ImageHistoryManager.getInstance().getHistory()) {
                    // A history id matches an image record when the two timestamps differ by less
                    // than 1000, so ids made up to a second apart from the record's time still
                    // match, and the first such record in list order wins.
                    if (Math.abs(model.getTime() - time) < 1000L) {
                        return model.getUrl();
                    }
                }
            }
        } catch (Exception e) {
            Log.e("SearchHistoryBridge", "Error finding imageUrl by historyId: " + historyId, e);
        }
        return null;
    }

    /**
     * Deletes all history or a single record, depending on historyId, type and sceneName.
     */
    private void clearNewSearchHistory(String params, WVCallBackContext wvCallBackContext) {
        if (TextUtils.isEmpty(params)) {
            wvCallBackContext.error("param is empty");
            return;
        }
        
        try {
            JSONObject paramResult = JSON.parseObject(params);
            // A body that parses to null ends the call without any reply.
            if (paramResult == null) {
                return;
            }
            
            // 获取参数
            String type = paramResult.getString("type");
            // sceneName scopes the keyword and hybrid calls below. The image store calls never
            // receive it.
            String sceneName = paramResult.getString("sceneName");
            String historyId = paramResult.getString("historyId");
            // A non-empty historyId always means a single-record delete, even when type or
            // sceneName is all. The clear-everything path runs only when historyId is empty and
            // either field equals all. In that path the image store is cleared without regard to
            // scene.
            boolean withHistoryId = !TextUtils.isEmpty(historyId);
            
            // 1. 如果没有传递historyId，且type为"all"或sceneName为"all"，则清空所有历史记录
            if (!withHistoryId && (TextUtils.equals(sceneName, ALL_TYPE) || ALL_TYPE.equals(type))) {
                // 清空所有搜索历史记录
                KeywordHistoryManager.INSTANCE.clearHistory(sceneName);
                // 清空所有图片搜索历史记录
                ImageHistoryManager.getInstance().clearHistory();
                // 清空所有Hybrid历史记录
                HybridHistoryManager.INSTANCE.clearHistoryAsync(sceneName);
                
                HashMap<String, Object> result = new HashMap<>();
                result.put("success", true);
                WVCallbackUtil.sendSuccess(wvCallBackContext, result);
                return;
            }
            
            // 2. 传递了historyId和type，根据type删除对应的一条记录（remove图片的话传imageUrl）
            if (withHistoryId) {
                // The text, hybrid and all branches fall through to the shared success at the end.
                // They send it without checking whether historyId matched any stored record.
                if (TEXT_TYPE.equals(type)) {
                    // 删除文本搜索历史记录中的一条
                    KeywordHistoryManager.INSTANCE.deleteHistoryItem(sceneName, historyId);
                } else if (IMAGE_TYPE.equals(type)) {
                    String imageUrl = paramResult.getString("imageUrl");
                    String imageHistoryId = paramResult.getString("historyId");
                    
                    // For images, imageUrl takes priority over historyId. This branch sends its
                    // own reply and returns before the shared success after the type chain.
                    if (!TextUtils.isEmpty(imageUrl)) {
                        // 如果提供了图片URL，则使用removeHistory删除该URL对应的图片记录
                        ImageHistoryManager.getInstance().removeHistory(imageUrl);
                        HashMap<String, Object> result = new HashMap<>();
                        result.put("success", true);
                        WVCallbackUtil.sendSuccess(wvCallBackContext, result);
                        return;
                    } else if (!TextUtils.isEmpty(imageHistoryId)) {
                        // 如果只提供了historyId，则使用removeHistory删除该ID对应的图片记录
                        String historyImageUrl = findImageUrlByHistoryId(imageHistoryId);
                        // Null comes back when the leading part of the id is not a number or no
                        // image record is within 1000 of it. Either way the delete stops with the
                        // not-found error.
                        if (historyImageUrl == null) {
                            wvCallBackContext.error("image history not found: " + imageHistoryId);
                            return;
                        }
                        ImageHistoryManager.getInstance().removeHistory(historyImageUrl);
                        HashMap<String, Object> result = new HashMap<>();
                        result.put("success", true);
                        WVCallbackUtil.sendSuccess(wvCallBackContext, result);
                        return;
                    } else {
                        // 如果既没有提供图片URL也没有提供historyId，则返回错误
                        wvCallBackContext.error("imageUrl is required for single image history delete");
                    }
                } else if (HYBRID_TYPE.equals(type)) {
                    // 删除Hybrid历史记录中的一条
                    HybridHistoryManager.INSTANCE.deleteHistoryAsync(historyId);
                } else if (ALL_TYPE.equals(type)) {
                    // 从所有类型的历史记录中删除该条记录
                    
                    // 尝试从搜索历史中删除
                    KeywordHistoryManager.INSTANCE.deleteHistoryItem(sceneName, historyId);
                    
                    // 尝试从图片历史记录中删除
                    String historyImageUrl = findImageUrlByHistoryId(historyId);
                    // In the all branch the keyword and hybrid deletes always run. The image store
                    // is touched only when a record's time matched, and success is sent even if
                    // nothing matched anywhere.
                    if (historyImageUrl != null) {
                        ImageHistoryManager.getInstance().removeHistory(historyImageUrl);
                    }
                    
                    // 尝试从Hybrid历史中删除
                    HybridHistoryManager.INSTANCE.deleteHistoryAsync(historyId);
                } else {
                    // An unknown type returns before the shared success block, so the caller gets
                    // only the error.
                    wvCallBackContext.error("Invalid history type: " + type);
                    return;
                }
                
                // 正常情况下返回成功
                HashMap<String, Object> result = new HashMap<>();
                result.put("success", true);
                WVCallbackUtil.sendSuccess(wvCallBackContext, result);
            } else {
                // Reached when historyId is empty and neither type nor sceneName is all. A known
                // type such as text therefore gets this error when it comes without an id.
                wvCallBackContext.error("Invalid history type: " + type);
            }
            
        } catch (Exception e) {
            // An exception from parsing or from any history manager call gives this one
            // invalid-param reply.
            wvCallBackContext.error("param object is invalid");
            Log.e("SearchHistoryBridge", "clearNewSearchHistory error", e);
        }
    }

    /**
     * Saves one search history entry to the text, image or hybrid store and replies with the saved
     * bean.
     */
    private void setNewSearchHistoryResult(String params, WVCallBackContext wvCallBackContext) {
        if (TextUtils.isEmpty(params)) {
            wvCallBackContext.error("param is empty");
            return;
        }
        
        try {
            JSONObject paramResult = JSON.parseObject(params);
            if (paramResult == null) {
                wvCallBackContext.error("param object is invalid");
                return;
            }
            
            // 获取参数
            String keywords = paramResult.getString("keywords");
            String imageBase64 = paramResult.getString("imageBase64");
            String imageUrl = paramResult.getString("imageUrl");
            String sceneName = paramResult.getString("sceneName");
            String offerId = paramResult.getString("offerId");
            // The store type is read from historyType here, not from the type key the read and
            // clear actions use. Any value other than text or image, a missing one included, goes
            // to the hybrid store.
            String type = paramResult.getString("historyType");
            
            // 检查参数是否有效
            if (TextUtils.isEmpty(keywords) && TextUtils.isEmpty(imageBase64) && TextUtils.isEmpty(imageUrl)) {
                // The check passes when any one of the three fields is set, so a request with only
                // imageUrl gets past it.
                wvCallBackContext.error("keywords and image cannot both be empty");
                return;
            }
            
            // 根据type分发不同的处理逻辑
            if (TEXT_TYPE.equals(type)) {
                // 处理文本搜索历史
                KeywordHistoryManager.INSTANCE.saveKeywordAsync(keywords, sceneName, offerId, jsHistoryBean -> {
                    // The reply is sent only when the keyword store calls back with the saved
                    // bean. The image fields of the request are not given to this store.
                    HashMap<String, Object> result = new HashMap<>();
                    result.put("success", true);
                    result.put("history", jsHistoryBean);
                    WVCallbackUtil.sendSuccess(wvCallBackContext, result);
                    return Unit.INSTANCE;
                });
            } else if (IMAGE_TYPE.equals(type)) {
                // 处理图片搜索历史
                JSHistoryBean setNew = ImageHistoryDao.INSTANCE.createImageHistoryBean(imageUrl, imageBase64, offerId);
                // The image bean is created synchronously and sent at once. sceneName is not
                // passed to the image store.
                HashMap<String, Object> result = new HashMap<>();
                result.put("success", true);
                result.put("history", setNew);
                WVCallbackUtil.sendSuccess(wvCallBackContext, result);
            } else {
                // 处理Hybrid搜索历史
                // 合并搜索历史的处理，支持同时传递文字和图片
                HybridHistoryManager.INSTANCE.saveHistoryAsync(
                        keywords,
                        imageBase64,
                        imageUrl,
                        sceneName,
                        offerId,
                        jsHistoryBean -> {
                            // All five request fields go to the hybrid store, so one entry can
                            // hold both text and an image. The reply waits for this callback.
                            HashMap<String, Object> result = new HashMap<>();
                            result.put("success", true);
                            result.put("history", jsHistoryBean);
                            WVCallbackUtil.sendSuccess(wvCallBackContext, result);
                            return Unit.INSTANCE;
                        }
                );
                
                if (!TextUtils.isEmpty(imageBase64)) {
                    // 此处留空，结果已由上面的回调返回
                }
            }
            
        } catch (Exception e) {
            // Parse errors and exceptions thrown while a save is started both give this reply.
            wvCallBackContext.error("param object is invalid");
            Log.e("SearchHistoryBridge", "setNewSearchHistoryResult error", e);
        }
    }
    
    /**
     * Reads history of the requested type asynchronously; each callback replies with the list
     * under "histories".
     */
    private void getNewSearchHistory(String params, WVCallBackContext wvCallBackContext) {
        // Like the other actions, an empty body is refused before any parsing.
        if (TextUtils.isEmpty(params)) {
            wvCallBackContext.error("param is empty");
            return;
        }

        try {
            JSONObject paramJson = JSON.parseObject(params);
            // A body that parses to null gets no reply.
            if (paramJson == null)  {
                return;
            }
            
            // 获取查询类型和场景
            String type = paramJson.getString("type");
            // sceneName is required only for text. Image reads ignore it, and hybrid and all pass
            // it on even when it is null. A type that matches no branch starts no read and sends
            // no reply.
            String sceneName =  paramJson.getString("sceneName");

            // 获取最大记录数量
            int limit = 0;
            // limit stays 0 when it is absent or not positive. The history managers receive 0 in
            // that case.
            if (paramJson.containsKey("limit")) {
                // For example, limit 20 passes 20, while limit -3 or 0 leaves limit at 0. A limit
                // key with a null value makes the unboxing throw a NullPointerException, which the
                // catch turns into the invalid-param reply.
                Integer limitValue = paramJson.getInteger("limit");
                if (limitValue > 0) {
                    limit = limitValue;
                }
            }

            // 根据不同类型从对应管理器获取历史记录
            if (TEXT_TYPE.equals(type)) {
                // 获取文本搜索历史
                if (TextUtils.isEmpty(sceneName)) {
                    wvCallBackContext.error("sceneName is empty");
                    return;
                }
                // The type string is forwarded too, so the keyword store always receives text
                // here. The page hears back only when the callback fires.
                KeywordHistoryManager.INSTANCE.queryHistory(
                        limit,
                        new GetNewHistoryCallback(wvCallBackContext),
                        type,
                        sceneName
                );
            } else if (IMAGE_TYPE.equals(type)) {
                // 获取图片搜索历史
                ImageHistoryDao.INSTANCE.startHistoryLoad(
                        limit,
                        new ImageHistoryCallback(wvCallBackContext),
                        type
                );
            } else if (HYBRID_TYPE.equals(type)) {
                // 获取Hybrid搜索历史
                HybridHistoryManager.INSTANCE.readHybridHistoryAsync(
                        limit,
                        new HybridHistoryCallback(wvCallBackContext),
                        sceneName
                );
            } else if (ALL_TYPE.equals(type)) {
                // 获取全部搜索历史（各种类型混合）
                HybridHistoryManager.INSTANCE.readAllHistoryAsync(
                        limit,
                        new AllHistoryCallback(wvCallBackContext),
                        sceneName
                );
            }

        } catch (Exception e) {
            wvCallBackContext.error("param object is invalid");
            Log.e("SearchHistoryBridge", "SearchHistoryBridge error");
        }
        
    }

    /**
     * Replies with the text history list exactly as read, with no filtering.
     */
    private static class GetNewHistoryCallback implements ReadHistoryCallBack {
        /**
         * The reply target, held until the keyword store calls back.
         */
        public final WVCallBackContext context;

        public GetNewHistoryCallback(WVCallBackContext context) {
            this.context = context;
        }

        /**
         * Called by the history store with the list it read. An empty list is sent as an empty
         * histories value, not as an error.
         */
        @Override
        public final void onReadHistory(@NonNull List<? extends JSHistoryBean> historyList) {
            HashMap<String, Object> resultMap = new HashMap<>();
            // 直接传递原始数据
            resultMap.put("histories", historyList);
            // 成功回调
            WVCallbackUtil.sendSuccess(context, resultMap);
        }
    }

    /**
     * Replies with the image history list exactly as read.
     */
    private static class ImageHistoryCallback implements ReadHistoryCallBack {
        /**
         * The reply target for an image read started through ImageHistoryDao.startHistoryLoad.
         */
        public final WVCallBackContext context;

        public ImageHistoryCallback(WVCallBackContext context) {
            this.context = context;
        }
        /**
         * Uses the same histories key as the other read callbacks, so the page reads results the
         * same way for every type.
         */
        @Override
        public final void onReadHistory(@NonNull List<? extends JSHistoryBean> historyList) {

            HashMap<String, Object> resultMap = new HashMap<>();
            // 直接传递原始数据
            resultMap.put("histories", historyList); 
            // 成功回调
            WVCallbackUtil.sendSuccess(context, resultMap);
        }
    }

    /**
     * Replies with the hybrid history list exactly as read.
     */
    private static class HybridHistoryCallback implements ReadHistoryCallBack {
        /**
         * The reply target for readHybridHistoryAsync, which reads by sceneName and limit.
         */
        public final WVCallBackContext context;

        public HybridHistoryCallback(WVCallBackContext context) {
            this.context = context;
        }


        
        /**
         * Sends whatever list the hybrid read returns, limited or not as the store decides from
         * the limit passed in.
         */
        @Override
        public final void onReadHistory(@NonNull List<? extends JSHistoryBean> historyList) {
            HashMap<String, Object> resultMap = new HashMap<>();
            // 直接传递原始数据
            resultMap.put("histories", historyList);
            // 成功回调
            WVCallbackUtil.sendSuccess(context, resultMap);
        }
    }

    
    /**
     * 获取全部搜索历史记录的回调类
     * 当获取全部类型历史记录时使用
     */
    private static class AllHistoryCallback implements ReadHistoryCallBack {
        /**
         * The reply target for the all-types read, held until readAllHistoryAsync calls back.
         */
        public final WVCallBackContext context;

        public AllHistoryCallback(WVCallBackContext context) {
            this.context = context;
        }

        /**
         * Receives the list from readAllHistoryAsync and sends it under the same histories key as
         * the single-type reads.
         */
        @Override
        public final void onReadHistory(@NonNull List<? extends JSHistoryBean> historyList) {
            HashMap<String, Object> resultMap = new HashMap<>();
            // 返回原始历史记录列表
            resultMap.put("histories", historyList);
            
            // 返回结果
            WVCallbackUtil.sendSuccess(context, resultMap);
        }
    }



}
