/*
 * Shows the record modes as a horizontal, snapping strip and reports which mode ends up centered.
 * init builds the mode list (only the current mode when hideOthers is set), hands it to
 * RecordModeSelectorAdapter, which pads the list with a spacer at each end, and scrolls the
 * current mode to the center. A tap, setNextRecordMode or setPreRecordMode asks the snap helper
 * how far that item is from center and smooth-scrolls by that distance. The snap helper's
 * onTargetViewFind callback then reads the mode id from the view tag, updates the adapter and
 * tells the listener. init must run before any other method, since it creates the adapter, the
 * layout manager and the snap helper.
 */
package com.taobao.taopai.business.degrade.record;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;

import java.util.ArrayList;
import java.util.List;

public class RecordModeSelector extends RecyclerView implements RecordModeSelectorAdapter.DDRecordModeClickListener, CustomSnapHelper.SnapHelperCallback {

    interface ModeSelectorListener{
        void onModeSelected(String recordModeId);
    }

    /**
     * Parallel with MODE_NAME_RESIDS: the id at index i is shown with the string at the same
     * index, and this order is the strip's left-to-right order.
     */
    private static final String[] MODE_IDS = {"record_mode_pic","record_mode_video"};
    private static final int[] MODE_NAME_RESIDS = {R.string.taopai_pissarro_mode_pic,R.string.taopai_pissarro_mode_video};

    private ModeSelectorListener mListener;
    private RecordModeSelectorAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private CustomSnapHelper mSnapHelper;
    /**
     * When true the strip holds only the current mode, and setNextRecordMode and setPreRecordMode
     * do nothing.
     */
    private boolean mHideOthers;

    public RecordModeSelector(Context context) {
        super(context);
    }

    public RecordModeSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(ModeSelectorListener listener, String curModeId, boolean hideOthers) {
        mListener = listener;
        mHideOthers = hideOthers;
        mLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        setLayoutManager(mLayoutManager);
        mSnapHelper = new CustomSnapHelper();
        mSnapHelper.setSnapHelperCallback(this);
        mSnapHelper.attachToRecyclerView(this);
        List<RecordMode> modeList = new ArrayList<>();
        for (int i = 0; i < MODE_IDS.length; i++) {
            // With hideOthers only the entry matching curModeId is kept; otherwise every mode is
            // listed.
            if(!mHideOthers || MODE_IDS[i].equals(curModeId)){
                RecordMode recordMode = new RecordMode();
                recordMode.recodeModeId = MODE_IDS[i];
                recordMode.recodeModeName = getContext().getString(MODE_NAME_RESIDS[i]);
                modeList.add(recordMode);
            }
        }
        mAdapter = new RecordModeSelectorAdapter(getContext(), modeList, this);
        mAdapter.setCurModeId(curModeId);
        setAdapter(mAdapter);
        int curModeIndex = getRecordModeIndex(curModeId);
        if(!mHideOthers && curModeIndex > 0){
            // The adapter's leading spacer is as wide as half the screen minus half a mode, so at
            // offset 0 the first mode is centered; shifting position 0 left by index mode widths
            // centers the current mode, e.g. video (index 1) gives an offset of -1 × the mode
            // width.
            mLayoutManager.scrollToPositionWithOffset(0, -curModeIndex * getContext().getResources().getDimensionPixelSize(R.dimen.taopai_record_mode_width));
        }
    }

    @Override
    public void onRecordModeClicked(View view) {
        // The snap helper returns the x and y distance that would center this view; only x is used
        // because the strip is horizontal.
        int[] distance = mSnapHelper.calculateDistanceToFinalSnap(mLayoutManager, view);
        if(distance != null){
            smoothScrollBy(distance[0], 0);
        }
    }

    /**
     * 获取模式的所处位置index，未找到时返回模式总数
     */
    private int getRecordModeIndex(String modeId){
        int index = MODE_IDS.length;
        for (int i = 0; i < MODE_IDS.length; i++) {
            if(MODE_IDS[i].equals(modeId)){
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * 切换到下一个录制模式
     */
    public void setNextRecordMode(){
        if(mHideOthers){
            return;
        }
        int curIndex = getRecordModeIndex(mAdapter.getCurModeId());
        // For an id not in MODE_IDS the index is the mode count, so the next index is out of range
        // and the request is ignored.
        setRecordModeByIndex(curIndex + 1);
    }

    /**
     * 切换到前一个录制模式
     */
    public void setPreRecordMode(){
        if(mHideOthers){
            return;
        }
        int curIndex = getRecordModeIndex(mAdapter.getCurModeId());
        setRecordModeByIndex(curIndex - 1);
    }

    private void setRecordModeByIndex(int index){
        // Bounds are checked against MODE_IDS, then the index is shifted by one because adapter
        // position 0 is the leading spacer; e.g. moving from picture (0) to video (1) targets
        // adapter position 2.
        if(index >= 0 && index < MODE_IDS.length){
            int targetIndex = index + 1;
            onRecordModeClicked(mLayoutManager.findViewByPosition(targetIndex));
        }
    }

    @Override
    public void onTargetViewFind(View target) {
        // The tag is the mode id that the adapter sets on each mode TextView; spacers never get a
        // tag and are skipped.
        if(target != null && target.getTag() != null){
            String modeId = (String) target.getTag();
            // Only an actual change repaints the strip and notifies the listener, so snapping back
            // onto the current mode stays silent; notifyDataSetChanged rebinds every item so the
            // text colors follow the new current mode.
            if(!modeId.equals(mAdapter.getCurModeId())){
                mAdapter.setCurModeId(modeId);
                mAdapter.notifyDataSetChanged();
                if(mListener != null){
                    mListener.onModeSelected(modeId);
                }
            }
        }
    }
}
