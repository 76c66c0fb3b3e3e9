/*
 * Runs a screen for choosing and ordering subscribed categories. It first fetches the user's
 * subscribed id string and then the full entity list. It splits all entities into a subscribed
 * list and an unsubscribed list. The subscribed list is shown in a drag-sortable list, with the
 * unsubscribed list in its footer. focus, unFocus and drag-drop change these two lists in memory.
 * After each change, refresh sends the comma-joined subscribed ids back to the server. finish logs
 * the final selection before closing.
 */
package com.alibaba.wireless.v5.home.tradecustome;

import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.library.ioc.mvc.model.ROCMtopResponseData;
import com.alibaba.wireless.library.widget.dragsort.DragSortListView;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.AliBaseApplication;
import com.alibaba.wireless.v5.V5BaseActivity;
import com.alibaba.wireless.widget.SafeHandler;
import com.alibaba.wireless.widget.layout.NoScrollListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TradeCustomActivity extends V5BaseActivity implements ITradeAction {

    private DragSortListView mSubscribedListView;
    private NoScrollListView mUnSubscribedListView;
    private NoScrollListView mBackListView;
    private SubscribedTradeAdapter mSubscribedTradeAdapter;
    private UnSubscribedTradeAdapter mUnSubscribedTradeAdapter;
    /**
     * Bound to the main looper so results from network callbacks are applied to views on the main
     * thread.
     */
    private SafeHandler mSalfHandler = new SafeHandler(Looper.getMainLooper());
    /**
     * These three collections are created in getEntityInfo and shared with focus, unFocus, refresh
     * and finish. They are null until that method has run.
     */
    private ArrayList<JSONObject> subscribeList;
    private ArrayList<JSONObject> unSubscribeList;
    /**
     * Maps each entity's "id" value to its JSON object, so callers holding only an id can find the
     * object.
     */
    private HashMap<Object, JSONObject> allTrades;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(createCommonContentView(mInflater.inflate(R.layout.v6_activity_home_trade_custom, null)));

        // Adapters and list views must exist before loading starts, because the network callbacks
        // use them.
        initView();
        getSubscribeInfo();

        UTLog.pageButtonClick("shouye_channel_book");
    }

    private void initView() {
        mSubscribedTradeAdapter = new SubscribedTradeAdapter(this);
        mUnSubscribedTradeAdapter = new UnSubscribedTradeAdapter(this);
        mSubscribedListView = (DragSortListView) findViewById(R.id.dragsortlistview);

        mSubscribedListView.setEmptyView(findViewById(R.id.trade_emptyview));
        mSubscribedListView.setDropListener(onDrop);
        mSubscribedListView.setDragScrollProfile(ssProfile);

        View headerView = getLayoutInflater().inflate(
                R.layout.v6_activity_home_trade_custom_headerview, null);
        //headerView添加至ListView的表头处
        mSubscribedListView.addHeaderView(headerView);

        View footerView = getLayoutInflater().inflate(
                R.layout.v6_activity_home_trade_custom_footerview, null);
        // The unsubscribed list lives inside the footer, so it scrolls below the subscribed items.
        mUnSubscribedListView = (NoScrollListView)footerView.findViewById(R.id.unsubscribed_trade_listview);
        //footerView添加至ListView的footer
        mSubscribedListView.addFooterView(footerView);

        // A separate list found by the same id in the activity layout. It gets the unsubscribed
        // adapter only while nothing is subscribed.
        mBackListView = (NoScrollListView)findViewById(R.id.unsubscribed_trade_listview);

        mSubscribedListView.setAdapter(mSubscribedTradeAdapter);

    }

    /**
     * 获取当前用户已经关注的频道
     */
    public void getSubscribeInfo(){
        showLoading();
        NetService netService = ServiceManager.get(NetService.class);
        MtopApi api = MtopApiManager.instance().getMtopRequest("mtop.alibaba.SubscribeInfoService.getSubscribeInfo");
        api.put("type", "index_cat");
        NetRequest netRequest = new NetRequest(api, ROCMtopResponseData.class);
        netService.asynConnect(netRequest, new NetDataListener() {
            @Override
            public void onProgress(String url, int progress, int total) {

            }

            @Override
            public void onDataArrive(NetResult data) {
                // A failed call shows the no-data view when a network is available and the
                // no-network view otherwise.
                if (data.getData() == null || !data.isApiSuccess()) {
                    if (PhoneInfo.checkNetWork(AliBaseApplication.getInstance())){
                        showNoData();
                    }else {
                        showNoNet();
                    }
                }else {
                    // Defaults to an empty array. A missing or empty "entity" string leaves every
                    // entity unsubscribed.
                    String[] catIds = new String[0];
                    ROCMtopResponseData responseData = (ROCMtopResponseData) data.getData();
                    if (responseData != null && responseData.getData() != null) {
                        Map data1 = (Map) responseData.getData();
                        String strCatIds = (String) data1.get("entity");
                        if (!TextUtils.isEmpty(strCatIds)) {
                            // A value such as "3,7" becomes {"3", "7"}.
                            catIds = strCatIds.split(",");
                        }
                    }

                    getEntityInfo(catIds);
                }
            }
        });
    }

    /**
     * 获取消息实体的信息
     * @param subscribedCatIds :已经关注的类目
     */
    public void getEntityInfo(final String[] subscribedCatIds){
        // Fresh collections are made on each load, so reload replaces the previous state.
        subscribeList = new ArrayList<JSONObject>();
        unSubscribeList = new ArrayList<JSONObject>();
        allTrades = new HashMap<Object, JSONObject>();
        NetService netService = ServiceManager.get(NetService.class);
        MtopApi api = MtopApiManager.instance().getMtopRequest("mtop.alibaba.SubscribeInfoService.getEntityInfo");
        NetRequest netRequest = new NetRequest(api, ROCMtopResponseData.class);
        netService.asynConnect(netRequest, new NetDataListener() {
            @Override
            public void onProgress(String url, int progress, int total) {

            }

            @Override
            public void onDataArrive(NetResult data) {

                if (data.getData() != null && data.isApiSuccess()) {
                    ROCMtopResponseData responseData = (ROCMtopResponseData)data.getData();
                    JSONArray catList = responseData.getData() == null ? null : (JSONArray)responseData.getData().get("result");
                    if (catList != null) {
                        // Every entity starts in the unsubscribed list. The subscribed ones are
                        // moved out next.
                        for (int i = 0; i < catList.size(); i++){
                            JSONObject item = (JSONObject)catList.get(i);
                            allTrades.put(item.get("id"), item);
                            unSubscribeList.add(item);
                        }

                        // Moves items in the order of the server's id string, so subscribed order
                        // follows that string. The lookup matches an entry only when its "id"
                        // value equals the string id.
                        for (String catId : subscribedCatIds) {
                            JSONObject item = allTrades.get(catId);
                            if (item != null){
                                subscribeList.add(item);
                            }
                            unSubscribeList.remove(item);

                        }
                        mSalfHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mSubscribedTradeAdapter.setList(subscribeList);
                                mUnSubscribedTradeAdapter.setList(unSubscribeList);
                                mUnSubscribedListView.setAdapter(mUnSubscribedTradeAdapter);

                                if (subscribeList == null || subscribeList.size() == 0){
                                    mBackListView.setAdapter(mUnSubscribedTradeAdapter);
                                }

                                dismissCommon();
                            }
                        });
                        // Returning here skips the error display below. That display runs when the
                        // response, its data or "result" is missing.
                        return;
                    }

                }

                if (PhoneInfo.checkNetWork(AliBaseApplication.getInstance())){
                    showNoData();
                }else {
                    showNoNet();
                }

            }
        });
    }


    private DragSortListView.DropListener onDrop =
            new DragSortListView.DropListener() {

                @Override
                public void drop(int from , int to) {

                    // Moves the item from its old position to its new one in the subscribed
                    // adapter. refresh then sends the new order to the server.
                    JSONObject item = mSubscribedTradeAdapter.getItem(from);

                    mSubscribedTradeAdapter.notifyDataSetChanged();
                    mSubscribedTradeAdapter.remove(from);
                    mSubscribedTradeAdapter.insert(to, item);

                    refresh();
                }
            };

    // Scrolls very fast once the drag position passes 0.8, otherwise proportionally to it.
    private DragSortListView.DragScrollProfile ssProfile =
            new DragSortListView.DragScrollProfile() {
                @Override
                public float getSpeed(float w, long t) {
                    if (w > 0.8f) {
                        return ((float)(mSubscribedTradeAdapter.getCount())) / 0.001f;
                    } else {
                        return 10.0f * w;
                    }
                }
            };

    public void onReturn(View v){
        finish();
    }

    /**
     * Requires a network connection. Without one it only shows the no-network view and changes
     * nothing. Otherwise the item is appended to the end of the subscribed list.
     */
    @Override
    public void focus(Object entityId) {

        if (!PhoneInfo.checkNetWork(AliBaseApplication.getInstance())){
            showNoNet();
        }else {
            JSONObject item = allTrades.get(entityId);
            unSubscribeList.remove(item);
            subscribeList.add(item);

            refresh();
        }
    }

    @Override
    public void unFocus(Object entityId) {

        if (!PhoneInfo.checkNetWork(AliBaseApplication.getInstance())){
            showNoNet();
        }else {
            // The item goes to the end of the unsubscribed list. The back list is cleared while
            // any subscription remains and shows the unsubscribed adapter once none remain.
            JSONObject item = allTrades.get(entityId);
            subscribeList.remove(item);
            unSubscribeList.add(item);

            if (subscribeList != null && subscribeList.size() > 0){
                mBackListView.setAdapter(null);
            }else {
                mBackListView.setAdapter(mUnSubscribedTradeAdapter);
            }

            refresh();
        }
    }

    /**
     * 刷新数据
     */
    private void refresh() {
        mSubscribedTradeAdapter.notifyDataSetChanged();
        mUnSubscribedTradeAdapter.notifyDataSetChanged();

        // Joins the subscribed ids in display order, for example "3,7,9", then strips the trailing
        // comma. An empty list sends an empty string.
        StringBuilder entity = new StringBuilder();
        for (JSONObject object : subscribeList) {
            String entityId = (String)object.get("id");
            entity.append(entityId);
            entity.append(",");
        }

        if (entity.length() > 0){
            entity.delete(entity.length() - 1, entity.length());
        }

        NetService netService = ServiceManager.get(NetService.class);
        MtopApi api = MtopApiManager.instance().getMtopRequest("mtop.alibaba.SubscribeInfoService.updateSubscribeInfo");
        api.put("type", "index_cat");
        api.put("entity", entity.toString());
        NetRequest netRequest = new NetRequest(api, ROCMtopResponseData.class);
        // The update response is ignored, so the on-screen lists are not rolled back if the
        // request fails.
        netService.asynConnect(netRequest, new NetDataListener() {
            @Override
            public void onProgress(String url, int progress, int total) {

            }

            @Override
            public void onDataArrive(NetResult data) {

            }
        });

    }

    @Override
    public void onClickCommonUIButton(View v) {
        super.onClickCommonUIButton(v);
    }

    @Override
    protected void reload() {
       // Restarts the whole chain, including the loading view and the refetch of both subscribed
       // ids and entities.
       getSubscribeInfo();
    }

    @Override
    public void finish() {
        if (subscribeList != null) {
            // Logs each subscribed item as entityId:entityName followed by a semicolon. This is
            // skipped if loading never reached getEntityInfo.
            String ut = "cms_object_type=offer,cms_object_id=";
            for (JSONObject item : subscribeList){
                String entityId = (String)item.get("entityId");
                String entityName = (String)item.get("entityName");
                ut = ut + entityId + ":" + entityName + ";";
            }

            UTLog.pageButtonClickExt("focuse_trade_finish", ut);
        }
        super.finish();
    }
}
