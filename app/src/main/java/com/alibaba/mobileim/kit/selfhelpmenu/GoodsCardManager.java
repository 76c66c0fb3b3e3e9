/*
 * Manages the goods card list for one menu entry of a shop. It turns a server response into
 * GoodsItemBean objects, fetches details for each item on demand, and starts collect and uncollect
 * tasks. Response data arrives through the two onHandleGoodsCardLoadRspData overloads, is parsed
 * by parseGoodsRspData and is handed to GoodsCardSUICallback on the main thread together with the
 * menu item's title. loadItemDetail picks one of two detail paths by IMChannel.getAppId(): an
 * AsyncTask on the shared thread pool that makes its own HTTP request, or a task started through
 * TaskReceiverMgr; each path keeps its own record of item ids in flight so the same item is not
 * requested twice. Collect results go to GoodsCollectStateChangeCallback and are dropped while it
 * is unset.
 */
package com.alibaba.mobileim.kit.selfhelpmenu;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.mobileim.callback.GoodsCardLoadCallback;
import com.alibaba.mobileim.callback.GoodsCardSUICallback;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.lib.model.selfhelpmenu.BaseMenuItem;
import com.alibaba.mobileim.lib.model.selfhelpmenu.GoodsItemBean;
import com.alibaba.mobileim.utility.TaskReceiverMgr;
import com.alibaba.wxlib.util.https.CreateHttpOrHtppsUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 底号浮层宝贝卡片管理类
 */
public class GoodsCardManager implements GoodsCardLoadCallback<BaseMenuItem, String> {

    private static final String TAG = "GoodsCardManager";
    /**
     * Created on the main looper in the constructor; both list overloads post through it, so the
     * UI callback runs on the main thread.
     */
    private Handler mUIHandler;
    /**
     * Keyed by item id. An entry lives from task start until onPostExecute removes it or
     * stopLoadItemDetailTask clears the map, so containsKey serves as the in-flight check for the
     * AsyncTask path.
     */
    private HashMap<Long, TaobaoItemDetailLoadTask> itemDetailLoadTaskMap; //商品附加信息异步加载任务
    private BaseMenuItem menuItem;
    private GoodsCardSUICallback goodsCardSUICallback;
    private String shopId;
    /**
     * Ids are added before a TaskReceiverMgr detail task starts and removed in either callback
     * branch; this is the in-flight check for the other app id path.
     */
    private Set<Long> loadGoodItemDetailRequest = new HashSet<>(); //正在请求中的商品信息
    /**
     * Fixed pool sized to the available processors plus one, e.g. 4 cores give 5 threads;
     * loadItemDetail replaces it when it finds it shut down.
     */
    private ExecutorService executorService;
    /**
     * Stays null until setGoodsCollectStateChangeCallback is called.
     */
    private GoodsCollectStateChangeCallback goodsCollectStateChangeCallback;

    static {
        // Runs once at class initialization, before any instance is built.
        ReportUtil.addClassCallTime(-2049135223);
        ReportUtil.addClassCallTime(-334575313);
    }

    /**
     * shopId doubles as the account in the detail request and as the first argument of every list
     * callback; menuItem supplies the title and is returned as the load parameters.
     */
    public GoodsCardManager(String shopId, BaseMenuItem menuItem, GoodsCardSUICallback vConsult) {
        this.shopId = shopId;
        this.menuItem = menuItem;
        this.goodsCardSUICallback = vConsult;

        executorService = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() + 1);
        itemDetailLoadTaskMap = new HashMap<>();
        mUIHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 宝贝卡片数据加载业务回调接口
     *
     * @param rsp      卡片数据
     * @param isFinish true时服务器数据加载结束
     */
    @Override
    public void onHandleGoodsCardLoadRspData(String rsp, boolean isFinish) {
        try {
            // Only the "module" field is parsed further; optString yields an empty string when it
            // is absent, which parseGoodsRspData turns into null.
            JSONObject jsonObject = new JSONObject(rsp);
            String respData = jsonObject.optString("module");
            List<GoodsItemBean> goodsItemBeanList = parseGoodsRspData(respData);
            if (this.goodsCardSUICallback != null) {
                // Parsing happens on the calling thread and only the UI callback is posted; a null
                // list is reported with the flag false, a non-null one with true.
                mUIHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (goodsItemBeanList != null) {
                            goodsCardSUICallback.onShowGoodsListDataRsp(shopId, goodsItemBeanList, true, menuItem.getTitle());
                        } else {
                            goodsCardSUICallback.onShowGoodsListDataRsp(shopId, goodsItemBeanList, false, menuItem.getTitle());
                        }
                    }
                });
            }
        } catch (JSONException e) {
            // Malformed outer JSON falls through to the list overload with null, so the UI still
            // receives a failure report instead of nothing.
            WxLog.e(TAG, "onHandleGoodsCardLoadRspData():");
            WxLog.json(TAG, rsp);
            onHandleGoodsCardLoadRspData((List<GoodsItemBean>) null, isFinish);
        }
    }

    /**
     * 宝贝卡片数据加载业务回调接口
     *
     * @param goodsItemBeanList 底号浮层商品列表数据
     * @param isFinish          true时服务器数据加载结束
     */
    @Override
    public void onHandleGoodsCardLoadRspData(final List<GoodsItemBean> goodsItemBeanList, boolean isFinish) {
        // The third argument passed on is true exactly when the list is non-null.
        if (this.goodsCardSUICallback != null) {
            mUIHandler.post(new Runnable() {

                @Override
                public void run() {
                    if (goodsItemBeanList != null) {
                        goodsCardSUICallback.onShowGoodsListDataRsp(shopId, goodsItemBeanList, true, menuItem.getTitle());
                    } else {
                        goodsCardSUICallback.onShowGoodsListDataRsp(shopId, goodsItemBeanList, false, menuItem.getTitle());
                    }
                }
            });
        }
    }

    @Override
    public BaseMenuItem getGoodsCardLoadParams() {
        return menuItem;
    }


    /**
     * 加载商品详情信息
     */
    public void loadItemDetail(final List<GoodsItemBean> goodsItemList, final int index) {
        // The index must lie within 0..size-1 and the item must report isEmpty() true; with 3
        // items, index 3 fails because 3 > 2, and an empty list fails for any index since size-1
        // is -1. An item already filled in is not fetched again.
        if (index < 0 || index > goodsItemList.size() - 1 || !goodsItemList.get(index).isEmpty()) {
            return;
        }

        // Only app ids 2 and 3 start a load; any other value makes the call do nothing.
        if (IMChannel.getAppId() == 2) {
            if (itemDetailLoadTaskMap.containsKey(goodsItemList.get(index).getGoodsItemId())) {
                return;
            }
            // After stopLoadItemDetailTask the pool is shut down and would reject new work, so a
            // fresh pool of the same size is made here.
            if (executorService.isShutdown()) {
                executorService = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() + 1);
            }
            TaobaoItemDetailLoadTask loadTask = new TaobaoItemDetailLoadTask(shopId, index, goodsCardSUICallback);
            loadTask.executeOnExecutor(executorService, goodsItemList.get(index));
            // The id is recorded after the task starts; onPostExecute is posted to the main
            // thread, so when this method runs there the put completes before any removal.
            itemDetailLoadTaskMap.put(goodsItemList.get(index).getGoodsItemId(), loadTask);
        } else if (IMChannel.getAppId() == 3) {
            // Skips ids whose TaskReceiverMgr request has not yet called back.
            if (loadGoodItemDetailRequest.contains(goodsItemList.get(index).getGoodsItemId())) {
                return;
            }
            loadItemDetail(goodsItemList.get(index), index);
        }
    }

    /**
     * Marks the id in flight, then hands the bean and a callback to TaskReceiverMgr in a map under
     * "callback" and "param". Both callback branches clear the id before reporting, with true on
     * success and false on error, so a failed item can be requested again; position is passed back
     * unchanged.
     */
    private void loadItemDetail(final GoodsItemBean goodsItemBean, final int position) {
        loadGoodItemDetailRequest.add(goodsItemBean.getGoodsItemId());
        IWxCallback callback = new IWxCallback() {

            @Override
            public void onSuccess(Object... result) {
                loadGoodItemDetailRequest.remove(goodsItemBean.getGoodsItemId());
                goodsCardSUICallback.onFinishLoadItemDetail(position, goodsItemBean, true);
            }

            @Override
            public void onError(int errCode, String description) {
                loadGoodItemDetailRequest.remove(goodsItemBean.getGoodsItemId());
                goodsCardSUICallback.onFinishLoadItemDetail(position, goodsItemBean, false);
            }

            @Override
            public void onProgress(int progress) {

            }
        };
        HashMap param = new HashMap();
        param.put("callback", callback);
        param.put("param", goodsItemBean);
        // The collect tasks 10 and 11 use the same map layout.
        TaskReceiverMgr.getInstance().beginTask(12, param, null);
    }

    /**
     * Cancels every recorded AsyncTask with interruption allowed, empties the map so those ids can
     * load again, then shuts the pool down. Requests on the TaskReceiverMgr path are not affected.
     */
    public void stopLoadItemDetailTask() {
        if (itemDetailLoadTaskMap != null) {
            for (Map.Entry<Long, TaobaoItemDetailLoadTask> entry : itemDetailLoadTaskMap.entrySet()) {
                if (entry.getValue() != null) {
                    entry.getValue().cancel(true);
                }
            }
            itemDetailLoadTaskMap.clear();
        }
        executorService.shutdown();
    }

    /**
     * 解析服务器端返回的json数据
     */
    private List<GoodsItemBean> parseGoodsRspData(String goodsRspData) {
        // Returns null, never an empty list, when the text is empty, has no "itemInfo", holds an
        // empty array or fails to parse, so callers treat null as no goods.
        if (TextUtils.isEmpty(goodsRspData))
            return null;
        try {
            JSONObject jsonObject = new JSONObject(goodsRspData);
            String cardIcon = "";
            if (jsonObject.has("icon")) {
                cardIcon = jsonObject.getString("icon");
            }
            if (jsonObject.has("itemInfo")) {
                JSONArray goodsInfoArray = jsonObject.getJSONArray("itemInfo");
                if (goodsInfoArray.length() > 0) {
                    List<GoodsItemBean> goodsItemBeanList = new ArrayList<>(goodsInfoArray.length());
                    for (int i = 0; i < goodsInfoArray.length(); i++) {
                        GoodsItemBean goodsItemBean = new GoodsItemBean();
                        // Every bean gets the same card-level icon, or "" when the response has no
                        // "icon".
                        goodsItemBean.setIconImageUrl(cardIcon);
                        JSONObject goodsJson = goodsInfoArray.getJSONObject(i);
                        // A missing "itemId" or "recommend" leaves that field at its default; a
                        // non-numeric itemId throws JSONException and discards the whole list.
                        if (goodsJson.has("itemId")) {
                            goodsItemBean.setGoodsItemId(goodsJson.getLong("itemId"));
                        }
                        if (goodsJson.has("recommend")) {
                            goodsItemBean.setRecommendInfo(goodsJson.getString("recommend"));
                        }
                        goodsItemBeanList.add(goodsItemBean);
                    }
                    return goodsItemBeanList;
                }
            }
        } catch (JSONException e) {
            WxLog.d(TAG, goodsRspData + "\n" + e.getMessage());
        }
        return null;
    }


    public void setGoodsCollectStateChangeCallback(GoodsCollectStateChangeCallback vcallback) {
        this.goodsCollectStateChangeCallback = vcallback;
    }

    /**
     * Uncollect: starts task 11 with the bean and reports the index with the collect flag false
     * plus the outcome.
     */
    public void delCollected(final GoodsItemBean vgoodsBeanData, final int index) {
        IWxCallback callback = new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                finisDelCollect(index, true);
            }

            @Override
            public void onError(int errCode, String description) {
                finisDelCollect(index, false);
            }

            @Override
            public void onProgress(int progress) {
            }
        };
        HashMap param = new HashMap();
        param.put("callback", callback);
        param.put("param", vgoodsBeanData);
        TaskReceiverMgr.getInstance().beginTask(11, param, null);
    }

    /**
     * Collect counterpart: task 10, reported with the collect flag true.
     */
    public void addCollected(final GoodsItemBean vgoodsBeanData, final int index) {
        IWxCallback callback = new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                finisAddCollect(index, true);
            }

            @Override
            public void onError(int errCode, String description) {
                finisAddCollect(index, false);
            }

            @Override
            public void onProgress(int progress) {
            }
        };
        HashMap param = new HashMap();
        param.put("callback", callback);
        param.put("param", vgoodsBeanData);
        TaskReceiverMgr.getInstance().beginTask(10, param, null);
    }

    /**
     * Dropped silently when no state callback has been set.
     */
    private void finisDelCollect(int index, boolean result) {
        if (goodsCollectStateChangeCallback != null) {
            goodsCollectStateChangeCallback.onCollectStateChange(index, false, result);
        }
    }

    private void finisAddCollect(int index, boolean result) {
        if (goodsCollectStateChangeCallback != null) {
            goodsCollectStateChangeCallback.onCollectStateChange(index, true, result);
        }
    }

    /**
     * 加载itemDetail附加信息
     */
    class TaobaoItemDetailLoadTask extends AsyncTask<GoodsItemBean, Void, GoodsItemBean> {

        /**
         * index is echoed back to the UI; loaded turns true only after the detail JSON parsed
         * without error and is read in onPostExecute.
         */
        private int index;
        private GoodsCardSUICallback callback;
        /**
         * Pieces of the query string; doInBackground joins them as key=value pairs separated by
         * "&", ending with the item id.
         */
        private final String ITEM_LOAD_URL_BASE = "http://web.wangwang.taobao.com/tbskip/commodityInfo.do?realm=mobile&";
        private final String ITEM_URL_BASE = "https://item.taobao.com/item.htm?id=";
        private final String UNICK_KEY = "unick=";
        private final String CHAR_SET_KEY = "_input_charset=";
        private final String VER_KEY = "ver=";
        private final String NID_KEY = "nid=";
        private String account;
        private boolean loaded;

        public TaobaoItemDetailLoadTask(String account, int index, GoodsCardSUICallback callback) {
            this.account = account;
            this.index = index;
            this.callback = callback;
        }

        @Override
        protected GoodsItemBean doInBackground(GoodsItemBean... params) {
            // The bean given to executeOnExecutor is filled in place and returned, so the caller's
            // list element itself receives the details.
            GoodsItemBean goodsItemBean = params[0];
            StringBuilder builder = new StringBuilder();
            // The account (the shop id) is shortened by AccountUtils and URL-encoded; ver is fixed
            // at 1 and the charset at utf-8.
            builder.append(ITEM_LOAD_URL_BASE)
                    .append(UNICK_KEY).append(URLEncoder.encode(AccountUtils.getShortUserID(account))).append("&")
                    .append(VER_KEY).append(1).append("&")
                    .append(CHAR_SET_KEY).append("utf-8").append("&")
                    .append(NID_KEY).append(goodsItemBean.getGoodsItemId());
            String res = httpRequest(builder.toString());
            // An empty or null body leaves the bean unchanged and loaded false.
            if (!TextUtils.isEmpty(res)) {
                try {
                    JSONObject json = new JSONObject(res);
                    if (json.has("name")) {
                        goodsItemBean.setGoodsItemTitle(json.getString("name"));
                    }
                    if (json.has("picUrl")) {
                        goodsItemBean.setMainImageUrl(json.getString("picUrl"));
                    }
                    if (json.has("priceAsString")) {
                        goodsItemBean.setOriginPrice(json.getString("priceAsString"));
                    }
                    // With "59.90" the parse gives 59.9 and the string becomes the now price. With
                    // "0" or an unparseable value, price stays 0, so the origin price moves into
                    // the now price and the origin is cleared; e.g. origin "80.00" ends as now
                    // price "80.00" with origin "".
                    if (json.has("pricingAsString")) {
                        String nowPriceStr = json.getString("pricingAsString");
                        float price = 0;
                        try {
                            price = Float.parseFloat(nowPriceStr);
                        } catch (Exception je) {
                        }

                        if (price == 0) {
                            goodsItemBean.setNowPrice(goodsItemBean.getOriginPrice());
                            goodsItemBean.setOriginPrice("");
                        } else {
                            goodsItemBean.setNowPrice(nowPriceStr);
                        }
                    }
                    // Reached only when every getString above succeeded; a JSONException skips
                    // both the item URL and loaded = true.
                    goodsItemBean.setGoodsItemUrl(ITEM_URL_BASE + goodsItemBean.getGoodsItemId());
                    loaded = true;
                } catch (JSONException e) {
                }
            }
            return goodsItemBean;
        }

        @Override
        protected void onPostExecute(GoodsItemBean result) {
            // Runs on the main thread. Removing the id lets the item be loaded again, and loaded
            // becomes the success flag. A cancelled task does not reach here;
            // stopLoadItemDetailTask's clear removes its entry instead.
            itemDetailLoadTaskMap.remove(result.getGoodsItemId());
            if (callback != null) {
                callback.onFinishLoadItemDetail(index, result, loaded);
            }
        }

        /**
         * On HTTP 200, returns the body read as GBK with its lines joined without line breaks; any
         * other status gives "", and any exception gives null. Only a 5 second connect timeout is
         * set. doInBackground's TextUtils.isEmpty check treats "" and null alike.
         */
        private String httpRequest(String url) {
            URL httpUrl = null;
            HttpURLConnection conn = null;
            String result = "";
            BufferedReader in = null;
            InputStream is = null;
            StringBuilder builder = new StringBuilder();
            try {
                httpUrl = new URL(url);
                conn = CreateHttpOrHtppsUtil.create(httpUrl);
                conn.setConnectTimeout(5 * 1000);
                int nResCode = conn.getResponseCode();
                if (HttpURLConnection.HTTP_OK == nResCode) {
                    is = conn.getInputStream();
                    in = new BufferedReader(new InputStreamReader(is, "GBK"));
                    String line = "";
                    while ((line = in.readLine()) != null) {
                        builder.append(line);
                    }
                    result = builder.toString();
                }
            } catch (Exception e) {
                // null rather than "" marks a failure by exception.
                e.printStackTrace();
                result = null;
            } finally {
                // Each close has its own try, so a failure in one still lets the later ones run.
                if (conn != null) {
                    try {
                        conn.disconnect();
                    } catch (Exception e) {
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return result;
        }
    }
}
