/*
 * Turns each page of live-list response data into observable rows and visibility flags for a bound
 * view. build is called once per page. Page 1 replaces the rows and resets the replay start index.
 * Later pages append only the feed entries beyond those already shown, and a slice row goes in
 * before each pre-more item when short-video slices exist. Banner, count, section and follow
 * fields are refreshed from the response and tab on every call. For a LiveListActivity, an
 * asynchronous request then sets each item's member-head visibility, so those flags can change
 * after build returns.
 */
package com.alibaba.wireless.live.business.list.model;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.live.business.list.LiveListActivity;
import com.alibaba.wireless.live.business.list.mtop.LiveListData;
import com.alibaba.wireless.live.business.list.mtop.LiveListSliceSubData;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.mvvm.util.POJOBuilder;
import com.alibaba.wireless.mvvm.util.POJOField;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.ut.DataTrack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveListPOJO {
    @UIField
    public List<LiveBannerItem> bannerList; 
    @UIField
    public String columnIntro; 
    @UIField
    public String sectionName; 
    @UIField
    public String count;//人气值 
    /**
     * Short-video slices from the latest response that had them; a page without a
     * shortVideoComponent keeps the earlier value.
     */
    public List<LiveListSliceSubData> slice;

    /**
     * Rows are ViewModelPOJO wrappers built by POJOBuilder, mixing feed items and inserted slice
     * rows.
     */
    public OBListField list = new OBListField();

    /**
     * Each flag holds View.GONE or View.VISIBLE and starts hidden until build decides.
     */
    public OBField<Integer> mainBannerVisible = new OBField<Integer>(View.GONE);
    public OBField<Integer> subBannerVisible = new OBField<Integer>(View.GONE);
    public OBField<Integer> followVisible = new OBField<Integer>(View.GONE);
    public OBField<Integer> countVisible = new OBField<Integer>(View.GONE);

    /**
     * Filled from the first two favorite feeds, and only when at least two exist.
     */
    @POJOField
    public LiveFollowListItem follow1 = new LiveFollowListItem();
    @POJOField
    public LiveFollowListItem follow2 = new LiveFollowListItem();

    /**
     * Holds a feed index, not a row index, and stays -1 until a replay item is found; later pages
     * keep the value found earlier.
     */
    public int replayStartIndex = -1;// 回播开始的序号

    public static final String TAG = "LiveListPOJO";

    /**
     * page is 1-based; for later pages feedList is expected to hold every item loaded so far,
     * since building starts at the count of feed rows already shown.
     */
    public void build(Activity activity, LiveListData liveListData, LiveTabItem liveTabItem, long page)
    {
        if (liveListData.shortVideoComponent != null) {
            this.slice = liveListData.shortVideoComponent;
        }
        List listItem = new ArrayList<>();
        int start = 0;
        if (page != 1) {
            // Skips items already shown, e.g. 20 rows in the list and a feedList of 30 builds only
            // indexes 20 to 29. Inserted slice rows are not counted toward this size.
            start = this.list.get().size();
            for (Object row : this.list.get()) {
                if (((ViewModelPOJO) row).getPojo() instanceof LiveListSliceItem) {
                    start--;
                }
            }
        } else
        {
            // A page 1 reload forgets the earlier replay position so the search below starts
            // fresh.
            this.replayStartIndex = -1;
        }

        List<String> userIdList = new ArrayList<>();
        if (liveListData.feedList != null) {
            for (int i = start; i < liveListData.feedList.size(); i++) {
                LiveListItem item = liveListData.feedList.get(i);
                // init receives the feed index, which stays continuous across pages because start
                // skips earlier entries.
                item.init(i);
                //update replayStartIndex
                if (this.replayStartIndex == -1 && item.isReplayItem()) {
                    this.replayStartIndex = i;
                }
                if (!TextUtils.isEmpty(item.userId)) {
                    userIdList.add(item.userId);
                }
                // Each pre-more item gets its own slice row placed just before it, built fresh
                // from the current slices; with no slices nothing is inserted.
                if (item.isPreMoreItem() && this.slice != null && this.slice.size() != 0) {
                    Object sliceItem = POJOBuilder.build(getSliceItem());
                    listItem.add(sliceItem);
                }
                listItem.add(POJOBuilder.build(item));
            }
        }
        // Page 1 replaces the rows, so a reload drops earlier pages; any other page appends.
        if (page == 1) {
            this.list.set(listItem);
        } else {
            this.list.addAll(listItem);
        }
        if (liveTabItem != null && liveTabItem.bannerList != null && liveTabItem.bannerList.size() > 0) {
            this.bannerList = liveTabItem.bannerList;
            this.mainBannerVisible.set(View.VISIBLE);
        }
        else {
            this.mainBannerVisible.set(View.GONE);
        }

        // An empty count clears the text as well as hiding it.
        if (!TextUtils.isEmpty(liveListData.liveCount))
        {
            this.count = liveListData.liveCount;
            this.countVisible.set(View.VISIBLE);
        }
        else{
            this.count = "";
            this.countVisible.set(View.GONE);
        }

        // Both intro and section name must be present; when hidden, the earlier texts remain in
        // the fields.
        if (liveTabItem != null && !TextUtils.isEmpty(liveTabItem.columnIntro) && !TextUtils.isEmpty(liveTabItem.sectionName))
        {
            this.subBannerVisible.set(View.VISIBLE);
            this.columnIntro = liveTabItem.columnIntro;
            this.sectionName = liveTabItem.sectionName;
        }
        else{
            this.subBannerVisible.set(View.GONE);
        }

        // A single favorite feed is not enough; the follow area needs two and stays hidden
        // otherwise.
        if (liveListData.favoriteFeeds != null && liveListData.favoriteFeeds.size() > 1) {
            this.follow1.set(liveListData.favoriteFeeds.get(0));
            this.follow1.init();
            this.follow2.set(liveListData.favoriteFeeds.get(1));
            this.follow2.init();
            this.followVisible.set(View.VISIBLE);
        } else {
            this.followVisible.set(View.GONE);
        }


        // The lookup runs only for LiveListActivity and only when some newly built item has a user
        // id, though the callback then scans the whole feed list.
        if(activity instanceof LiveListActivity) {
            if (!userIdList.isEmpty()) {
                getIsPmMember(userIdList, liveListData.feedList);
            }
        }

        // The scm value is recorded as a page tracking property only when present.
        if (!TextUtils.isEmpty(liveListData.scm)) {
            DataTrack.getInstance().updatePageProperty(activity, "scm", liveListData.scm);
        }
    }

    /**
     * Called once per inserted row, so each slice row gets its own observable list built from the
     * current slices.
     */
    private LiveListSliceItem getSliceItem() {
        LiveListSliceItem item = new LiveListSliceItem();
        item.setSlices(slice);
        return item;
    }

    /**
     * String concatenation turns the last row's status into text; with no rows the result is an
     * empty string.
     */
    public String getLatestStatus() {
        String str = "";
        if (this.list != null && this.list.get() != null && this.list.get().size() > 0) {
            int lastIndex = this.list.get().size() - 1;
            str += ((LiveListItem) ((ViewModelPOJO) this.list.get().get(lastIndex)).getPojo()).status;
        }
        return str;
    }
    /**
     * position is a row index in list, which counts slice rows too, so it can differ from the feed
     * index kept in replayStartIndex.
     */
    public boolean isReplayItem(int position)
    {
        if (this.list != null && this.list.get() != null && this.list.get().get(position) != null) {
            return ((LiveListItem) ((ViewModelPOJO) this.list.get().get(position)).getPojo()).isReplayItem();
        } else {
            return false;
        }
    }
    /**
     * Sends the collected user ids to a widget service and reads back a JSON object keyed by user
     * id. Each feed item whose id appears has its member-head view shown for the value "true" and
     * hidden for any other value. Items absent from the response are left unchanged.
     */
    private static void getIsPmMember(List<String> userIdList, final List<LiveListItem> feedList) {
        final NetService service = (NetService) ServiceManager.get(NetService.class);
        MtopApi mtopApi = MtopApiManager.instance().getMtopRequest("mtop.taobao.widgetService.getJsonComponent");
        Map<String, Object> requestParams = new HashMap<>();
        mtopApi.put("cid", "getIsPmMember:getIsPmMember");
        mtopApi.put("methodName", "execute");
        requestParams.put("userIds", userIdList);
        mtopApi.put("params", requestParams);
        NetRequest netRequest = new NetRequest(mtopApi, MtopResponseData.class);

        service.asynConnect(netRequest, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult result) {
                // A transport or API failure is only logged and leaves every flag as it was.
                if ((!result.isSuccess()) || (!result.isApiSuccess())) {
                    Log.d(TAG, "getIsPmMember fail");
                    return;
                }
                if (result.data != null && result.data instanceof MtopResponseData) {
                    MtopResponseData responseData = (MtopResponseData) result.data;
                    Object model = responseData.getModel();
                    if (model != null && model instanceof JSONObject) {
                        JSONObject json = (JSONObject) model;
                        // The model is read as a map from user id to a flag string.
                        Map<String, String> data = json.toJavaObject(Map.class);
                        if (feedList != null) {
                            for (LiveListItem item : feedList) {
                                if (!TextUtils.isEmpty(item.userId) && data.containsKey(item.userId)) {
                                    String isPm =  data.get(item.userId);
                                    if ("true".equals(isPm)) {
                                        item.live_pm_member_head_visibility.set(View.VISIBLE);
                                    } else {
                                        item.live_pm_member_head_visibility.set(View.GONE);
                                    }
                                }
                            }
                        }
                        Log.d(TAG, "getIsPmMember success");
                    }
                }
            }

            @Override
            public void onProgress(String progressTag, int total, int current) {
                //请求进度
            }
        });

    }
}
