/*
 * Shows image search results as a list on a Cybertron page instance. newInstance puts fixed layout
 * flags, plus the params held in SearchDataStore, into the fragment arguments. initBundle reads
 * the image from its bundle into the request params. The fragment is registered on the EventBus
 * between onCreate and onDestroy. When a data-load event arrives, handleListData runs through
 * Handler_: it reads crop regions and the recognition result from the first list component, posts
 * them as a CropRegionEvent, and reports request timing once per recorded start time.
 */
package com.alibaba.wireless.divine_imagesearch.result.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;
import com.alibaba.wireless.cybertron.component.list.ListComponentData;
import com.alibaba.wireless.cybertron.component.list.NestedRecyclerView;
import com.alibaba.wireless.divine_imagesearch.CaptureTypeStore;
import com.alibaba.wireless.divine_imagesearch.base.ImageHandleStrategy;
import com.alibaba.wireless.divine_imagesearch.result.event.recognition.ImageRecognition;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.SpmManager;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.Handler_;
import com.taobao.uikit.feature.event.CommonAssembleEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import reporter.TrackReporter;
import encoding.Base64Util;
import decoration.SpacingItemDecoration;
import scroll.ScrollToTopEvent;
import crop.CropRegionEvent;
import store.SearchDataStore;
import com.alibaba.wireless.cybertron.container.PageSDKInstance;
import com.alibaba.wireless.cybertron.datasource.LayoutProtocolDataSource;
import timing.TimingRecorder;
import experiment.ImageSearchGroupIdProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageSearchResultFragment extends CyberDataTrackFragment {
    /**
     * Static hook checked at the top of every method here: when InstrumentAPI reports support for
     * that method's id, the arguments go to this ISurgeon, its result is returned, and the
     * method's own body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Keeps the imageBase64 argument exactly as received, before Base64Util.convert; it is sent as
     * pic_url in the crop tracking event.
     */
    private String base64Url;
    private View mPopLayout;

    /**
     * Fills fixed layout and scene flags as strings, then adds every SearchDataStore param. putAll
     * comes last, so a store entry with the same key, such as sceneName, replaces the fixed value.
     */
    private static Map<String, String> getParamMap() {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "7")) {
            return (Map) ipChange.surgeon$dispatch("7", new Object[0]);
        }
        HashMap map = new HashMap();
        map.put("tabChild", "true");
        map.put("enable_loadmore", "false");
        map.put("disable_refresh", "true");
        map.put("sceneName", "Image_Search");
        map.put("pageLayoutType", "staggered");
        map.put("staggeredPadding", "false");
        map.put("appName", "android");
        map.put("useNewLoadingFull", "true");
        map.putAll(SearchDataStore.getInstance().getParams());
        return map;
    }

    /**
     * Stops at the first component of type CyberTList, whatever its data holds; later components
     * are never read. Nothing is posted when both yoloCropRegion and imageRecognition are empty.
     * Timing is reported only while TimingRecorder holds a nonzero start time.
     */
    private void handleListData() {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "9")) {
            ipChange.surgeon$dispatch("9", new Object[]{this});
            return;
        }
        // The adapter may not exist yet, and then there are no components to read.
        if (this.adapter == null) {
            return;
        }
        List<RocUIComponent> components = this.adapter.getComponents();
        if (CollectionUtil.isEmpty(components)) {
            return;
        }
        for (RocUIComponent rocUIComponent : components) {
            if ("CyberTList".equals(rocUIComponent.getComponentType())) {
                // The list component's data is read as a JSON object, so both fields come back as
                // strings.
                JSONObject data = (ListComponentData) rocUIComponent.getData();
                if (data != null) {
                    String cropRegions = data.getString("yoloCropRegion");
                    String recognitionJson = data.getString("imageRecognition");
                    if (TextUtils.isEmpty(cropRegions) && TextUtils.isEmpty(recognitionJson)) {
                        return;
                    }
                    if (!TextUtils.isEmpty(recognitionJson)) {
                        // The recognition JSON is parsed into ImageRecognition for its
                        // checkedRegion, once for the event and once more for the tracking call.
                        EventBus.getDefault().post(new CropRegionEvent(cropRegions, JSON.parseObject(recognitionJson, ImageRecognition.class).checkedRegion));
                        trackImageCropEvent(cropRegions, JSON.parseObject(recognitionJson, ImageRecognition.class).checkedRegion);
                    } else {
                        // Without a recognition the crop regions are still posted, with no checked region.
                        EventBus.getDefault().post(new CropRegionEvent(cropRegions, null));
                    }
                    TimingRecorder timingRecorder = TimingRecorder.INSTANCE;
                    // A start time of 0 means no request measurement is pending.
                    if (timingRecorder.getStartTime() != 0) {
                        long startTime = timingRecorder.getStartTime();
                        long currentTimeMillis = System.currentTimeMillis();
                        // For example, a start of 1000 and a current time of 1350 give a totalTime
                        // of 350 ms.
                        long totalTime = currentTimeMillis - startTime;
                        HashMap map = new HashMap();
                        map.put("startTime", String.valueOf(startTime));
                        map.put("endTime", String.valueOf(currentTimeMillis));
                        map.put("totalTime", String.valueOf(totalTime));
                        map.put("Frame", String.valueOf(CaptureTypeStore.frameType));
                        map.put("new_kuangtu", String.valueOf(CaptureTypeStore.newKuangtu));
                        map.put("imageSearchOptimizeGroupId", ImageSearchGroupIdProvider.getGroupId());
                        map.put("curStrategy", ImageHandleStrategy.INSTANCE.getCurrentStrategy());
                        TrackReporter.commitEvent("DATA_REQUEST", "4004", "Image_Search_Result", null, map);
                        TimingRecorder timingRecorder2 = TimingRecorder.INSTANCE;
                        timingRecorder2.record("dataRequestRequest", "", map, totalTime);
                        // Resetting the start to 0 keeps later data loads from reporting the same
                        // request a second time.
                        timingRecorder2.setStartTime(0L);
                        return;
                    }
                    return;
                }
                return;
            }
        }
    }

    /**
     * Copies each param entry into a string-valued Bundle set as the fragment's arguments. With an
     * empty store, the eight fixed flags are still present.
     */
    public static Fragment newInstance() {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "1")) {
            return (Fragment) ipChange.surgeon$dispatch("1", new Object[0]);
        }
        ImageSearchResultFragment imageSearchResultFragment = new ImageSearchResultFragment();
        Bundle bundle = new Bundle();
        Map<String, String> paramMap = getParamMap();
        for (Map.Entry<String, String> entry : paramMap.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        imageSearchResultFragment.setArguments(bundle);
        return imageSearchResultFragment;
    }

    /**
     * Sends an image_crop_event for Page_Image_Search. Commas in the region strings become
     * underscores, so "10,20,30,40" is sent as "10_20_30_40". If the passed regions are empty, the
     * yoloCropRegion value stored in SearchDataStore is used instead. A frameType of 1 is reported
     * as manual; any other value is reported as auto.
     */
    private void trackImageCropEvent(String cropRegions, String checkedRegion) {
        String regionList;
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "10")) {
            ipChange.surgeon$dispatch("10", new Object[]{this, cropRegions, checkedRegion});
            return;
        }
        HashMap map = new HashMap();
        map.put("object_type", "pic_area");
        // page_id is the activity's hash code when the fragment is attached, otherwise the
        // fragment's own hash code.
        int hashCode = hashCode();
        if (getActivity() != null) {
            hashCode = getActivity().hashCode();
        }
        map.put("page_id", String.valueOf(hashCode));
        HashMap<String, String> spmPageValues = SpmManager.getInstance().getSpmPageValues("Page_Page_Image_Search");
        // spm-cnt is added only when the SPM manager has values for this page that include that
        // key.
        if (spmPageValues != null && !spmPageValues.isEmpty() && spmPageValues.containsKey("spm-cnt")) {
            map.put("spm-cnt", String.valueOf(spmPageValues.get("spm-cnt")));
        }
        map.put("pic_url", this.base64Url);
        if (TextUtils.isEmpty(cropRegions)) {
            regionList = SearchDataStore.getInstance().getValue("yoloCropRegion");
        } else {
            regionList = cropRegions;
        }
        map.put("pic_area_list", regionList.replaceAll(",", "_"));
        map.put("pic_area", checkedRegion.replaceAll(",", "_"));
        map.put("type", CaptureTypeStore.frameType == 1 ? "manual" : "auto");
        DataTrack.getInstance().customEvent("Page_Image_Search", "image_crop_event", map);
    }

    /**
     * Uses a page instance fed by a layout protocol data source. It registers this fragment as the
     * root and as the render listener, so onRenderSuccess below is called back.
     */
    @Override
    public void createCtInstance() {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "5")) {
            ipChange.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        this.mInstance = new PageSDKInstance(this.mPageContext, new LayoutProtocolDataSource());
        this.mInstance.setRootFragment(this);
        this.mInstance.registerRenderListener(this);
    }

    /**
     * An absent or empty bundle leaves the request params as the base class set them. Otherwise
     * the image is added in converted form under imageBase64, with snAppAb set to true.
     */
    @Override
    public void initBundle(Bundle bundle) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "4")) {
            ipChange.surgeon$dispatch("4", new Object[]{this, bundle});
            return;
        }
        super.initBundle(bundle);
        if (bundle == null || bundle.size() == 0) {
            return;
        }
        String string = bundle.getString("imageBase64");
        this.base64Url = string;
        this.mParamMap.put("imageBase64", Base64Util.convert(string));
        this.mParamMap.put("snAppAb", "true");
    }

    /**
     * Adds the scroll listener and item spacing only after the base class has created the list; a
     * null list gets neither.
     */
    @Override
    public void initRecyclerView() {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "11")) {
            ipChange.surgeon$dispatch("11", new Object[]{this});
            return;
        }
        super.initRecyclerView();
        RecyclerView recyclerView = this.mRecyclerView;
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(new ResultScrollListener());
            this.mRecyclerView.addItemDecoration(new SpacingItemDecoration());
        }
    }

    /**
     * Registration here is paired with the unregister call in onDestroy, so event subscriptions
     * last for the fragment's lifetime.
     */
    @Override
    public void onCreate(Bundle bundle) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "2")) {
            ipChange.surgeon$dispatch("2", new Object[]{this, bundle});
            return;
        }
        super.onCreate(bundle);
        EventBus.getDefault().register(this);
    }

    /**
     * Only ON_DATA_LOAD actions are handled. The list scan is posted through Handler_ rather than
     * run inline.
     */
    @Subscribe
    public void onDataLoad(CommonAssembleEvent commonAssembleEvent) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "8")) {
            ipChange.surgeon$dispatch("8", new Object[]{this, commonAssembleEvent});
        } else {
            if (commonAssembleEvent == null || commonAssembleEvent.getAction() != CommonAssembleEvent.Action.ON_DATA_LOAD) {
                return;
            }
            Handler_.getInstance().post(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public final void run() {
                    ISurgeon ipChange2 = $surgeonFlag;
                    if (!InstrumentAPI.support(ipChange2, "1")) {
                        ImageSearchResultFragment.this.handleListData();
                    } else {
                        ipChange2.surgeon$dispatch("1", new Object[]{this});
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "3")) {
            ipChange.surgeon$dispatch("3", new Object[]{this});
        } else {
            super.onDestroy();
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Delivered on the main thread. Jumps to the first row without animation, and does nothing if
     * the list has not been created yet.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ScrollToTopEvent scrollToTopEvent) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "13")) {
            ipChange.surgeon$dispatch("13", new Object[]{this, scrollToTopEvent});
            return;
        }
        NestedRecyclerView recyclerView = getRecyclerView();
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * After the base handling, a full notifyDataSetChanged is posted through Handler_ so the
     * adapter rebinds all rows. It is skipped when the list view is null.
     */
    @Override
    public void onRenderSuccess(CTSDKInstance cTSDKInstance, int i, int i2) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "12")) {
            ipChange.surgeon$dispatch("12", new Object[]{this, cTSDKInstance, i, i2});
        } else {
            super.onRenderSuccess(cTSDKInstance, i, i2);
            Handler_.getInstance().post(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public final void run() {
                    ISurgeon ipChange2 = $surgeonFlag;
                    if (InstrumentAPI.support(ipChange2, "1")) {
                        ipChange2.surgeon$dispatch("1", new Object[]{this});
                    } else if (ImageSearchResultFragment.this.mRecyclerView != null) {
                        ImageSearchResultFragment.this.mRecyclerView.getAdapter().notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * Fixed page name; the same string is used as the tracking page in trackImageCropEvent.
     */
    @Override
    public String getPageName() {
        ISurgeon ipChange = $surgeonFlag;
        return InstrumentAPI.support(ipChange, "6") ? (String) ipChange.surgeon$dispatch("6", new Object[]{this}) : "Page_Image_Search";
    }
}
