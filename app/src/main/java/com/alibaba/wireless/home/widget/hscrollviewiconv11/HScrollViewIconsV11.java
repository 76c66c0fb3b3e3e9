/*
 * Shows a horizontally scrolling row of icons and sends each icon's first exposure to UT
 * analytics. bindData parses a JSON array into ScrollIconModel items and hands them to the
 * adapter. RecyclerViewItemExposeManager calls back onItemViewVisible, which marks the item
 * exposed and sends its tracking event once. While attached, the view listens on EventBus for
 * TextHolder events that switch on an icon's event Lottie by matching its spmd. The item config is
 * built from the context with version 0 and may be rebuilt on bind.
 */
package com.alibaba.wireless.home.widget.hscrollviewiconv11;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.wireless.R;
import com.alibaba.wireless.home.findfactory.framework.OnItemExposeListener;
import com.alibaba.wireless.home.findfactory.framework.RecyclerViewItemExposeManager;
import com.alibaba.wireless.home.home2c.CHomeFlagManager;
import com.alibaba.wireless.home.newb.NewBConfigManager;
import com.alibaba.wireless.home.utils.DataTrackHelper;
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ApplicationHolder;
import com.taobao.android.autosize.TBDeviceUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.animation.TextHolder;

public class HScrollViewIconsV11 extends LinearLayout implements OnItemExposeListener {

    /**
     * Handed to the adapter at construction; the exposure callback reads it by position and the
     * event handler scans it by spmd.
     */
    private ArrayList<ScrollIconModel> mListData = new ArrayList<>();

    private RecyclerView mRecyclerView;
    private ScrollViewIconAdapter adapter;
    private ScrollViewIconsItemConfigV11 config;
    /**
     * Passed to every config build; nothing shown here changes it from 0.
     */
    private int version = 0;
    private RecyclerViewItemExposeManager mRecyclerViewItemExposeManager;

    public HScrollViewIconsV11(Context context) {
        super(context);
        init();
    }

    private void init() {
        View.inflate(getContext(), R.layout.layout_home_scroll_view_v11, this);
        config = ScrollViewIconsItemConfigV11.build(getContext(),version);
        mRecyclerView = findViewById(R.id.home_scroll_view_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        // The adapter takes the config built above, so the build must come before this line.
        adapter = new ScrollViewIconAdapter(mListData,config);
        mRecyclerView.setAdapter(adapter);
        // Watches the RecyclerView and reports item visibility to onItemViewVisible through this
        // listener.
        mRecyclerViewItemExposeManager = new RecyclerViewItemExposeManager(mRecyclerView);
        mRecyclerViewItemExposeManager.setRecyclerItemExposeListener(this);
    }

    private void viewExpose(ScrollIconModel iconModel, TrackInfoDo trackInfoDo) {
        String trackSpmCntKey="spm-cnt";
        String expoName ="";
        Map<String,String> arg = new HashMap<>();
        // Boxed, so the check below uses Boolean.TRUE.equals and treats null as not C home.
        Boolean isCHome = CHomeFlagManager.getInstance().getIsCHome();
        //item 曝光
        if(NewBConfigManager.INSTANCE.useNewBPage()){
            // The new-B page flag takes precedence over the C-home flag; both B-page names append
            // the icon's spmd, while the C-home name is fixed.
            expoName = "home_newb_page_channelTab_"+iconModel.getSpmd();
        }else{
            if(Boolean.TRUE.equals(isCHome)){
                expoName ="homeIconsExpose";
            }else{
                expoName ="home_b_page_home-icons_"+iconModel.getSpmd();

            }
        }
        // spm-cnt is only sent when the track info carries an spmd; its value joins what
        // DataTrackHelper.getSpmAB returns for that spmd, then home-icons, then the icon's own
        // spmd, so icon spmd 3 gives <result>.home-icons.3.
        if(!TextUtils.isEmpty(trackInfoDo.spmd)){
            arg.put(trackSpmCntKey,DataTrackHelper.getSpmAB(trackInfoDo.spmd)+".home-icons."+iconModel.getSpmd());
        }
        if(!TextUtils.isEmpty(trackInfoDo.expoData)){
            arg.put("expo_data",trackInfoDo.expoData);
        }
        //是否显示圆点
        arg.put("hasBadge",iconModel.isShowBubble()+"");
        // hasBadge goes out as the text true or false; the event is sent even with neither spm-cnt
        // nor expo_data.
        UTLog.viewExpose(expoName,arg);
    }

    public void bindData(JSONArray jsonArray) {
        // Null or empty input leaves the current list and config untouched.
        if(jsonArray == null  || jsonArray.size() == 0){
            return;
        }
        ArrayList<ScrollIconModel> arrayList = new ArrayList<>();
        // Each element goes through ScrollIconModel.parser, which returns a model even when
        // parsing fails partway.
        for(int i=0; i<jsonArray.size();i++){
            arrayList.add(ScrollIconModel.parser(jsonArray.getJSONObject(i)));
        }

        // When TBDeviceUtils.e passes, the config is rebuilt and pushed to the adapter before the
        // new data, so the new rows bind with it.
        if (TBDeviceUtils.e(ApplicationHolder.getApplication())){
            config = ScrollViewIconsItemConfigV11.build(getContext(),version);
            adapter.setConfig(config);
        }

        adapter.setData(arrayList);
        // Posted so the scroll runs after the new data is queued for layout, returning the row to
        // its first icon on every bind.
        mRecyclerView.post(() -> mRecyclerView.scrollToPosition(0));

    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The guard keeps a repeated attach from registering this view twice.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering on detach stops the bus from delivering events to a detached view and from
        // keeping a reference to it.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 收到事件后，标记 spmd 匹配的图标显示事件 lottie，并刷新列表
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(TextHolder holder){
        if(holder == null){
            return;
        }
        if(mListData == null){
            return;
        }
        // Only the first model whose spmd equals the event value is flagged; an empty value flags
        // none, yet the list is still refreshed.
        for(ScrollIconModel model:mListData){
            if(!TextUtils.isEmpty(holder.getValue())){
                if(holder.getValue().equals(model.getSpmd())){
                    model.setShowEventLottie(true);
                    break;
                }
            }
        }
        if(adapter != null){
            // A full refresh, because the changed position is not kept.
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onItemViewVisible(RecyclerView view, boolean visible, int position) {
        if(mListData == null){
            return;
        }
        if(mListData.get(position) == null){
            return;
        }
        ScrollIconModel iconModel = mListData.get(position);
        // The exposed flag makes each model report at most once; a model without track info is
        // still marked exposed, so it is never reported later.
        if(!iconModel.isExposed()){
            iconModel.setExposed(true);
            if(iconModel.getTrackInfo() != null){
                viewExpose(iconModel,iconModel.getTrackInfo());
            }
        }
    }
}
