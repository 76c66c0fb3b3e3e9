/*
 * Shows the full list of industrial categories as a four-column grid inside a bottom pop window,
 * and after any click leaves at most one of them selected. bindData copies the list and remembers
 * which bean arrived selected. onClick toggles grid cells, and the close, reset and confirm
 * buttons then settle the selection and report a catId to the OnIndustrialSureAndResetListener.
 * The list is copied but its beans are shared with the caller, so selection flags set here change
 * the caller's beans. dismiss clears the exposure flags and sends message 2 to the Handler given
 * through setHandler.
 */
package com.alibaba.wireless.search.widget.industrial;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;
import com.alibaba.wireless.roc.track.ClickHelper;
import com.alibaba.wireless.ut.UTLog;
import com.taobao.message.datasdk.facade.dataCompose.NtfStatusMapper;

import ui.dimen.SystemUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class IndustrialFilterDialog extends LinearLayout implements View.OnClickListener, IndustrialFilterAdapter.OnItemVisiableCallBack {
    /**
     * When InstrumentAPI.support accepts a key for this flag, each method hands its arguments to
     * surgeon$dispatch and returns without running its own body.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Used for both the grid column count and the spacing decoration, so the two stay in step.
     */
    private final int spanCount = 4;
    /**
     * Refilled by every bindData; positions reported by the adapter and the click loop's index are
     * used as indexes into this list.
     */
    private final ArrayList<IndustrialBean> allIndustrialList = new ArrayList<>();
    private IndustrialFilterAdapter filterAdapter;
    private OnIndustrialSureAndResetListener sureAndResetListener;
    /**
     * Bean that was selected when data was bound; close restores it, and reset and confirm fall
     * back to it when no cell was clicked.
     */
    private IndustrialBean lastSelectBean = null;
    /**
     * Last grid cell clicked since bindData; reset and confirm prefer it over lastSelectBean.
     */
    private IndustrialBean currentClickBean = null;
    private TrackInfoDo trackInfo;
    private String traceId;
    /**
     * Supplied by the pop window container; while it is null, dismiss sends nothing.
     */
    private Handler mHandler;

    public IndustrialFilterDialog(Context context) {
        this(context, null);
    }

    public IndustrialFilterDialog(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndustrialFilterDialog(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs after close, reset and confirm; clearing exposed lets the next opening log item
     * exposures again.
     */
    private void dismiss() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{ this });
            return;
        }
        for (IndustrialBean bean : allIndustrialList) {
            bean.setExposed(false);
        }
        if (mHandler != null) {
            mHandler.sendEmptyMessage(2);
        }
    }

    private void init() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{ this });
            return;
        }
        setOrientation(VERTICAL);
        setBackgroundResource(R.drawable.shape_industrial_filter_top_bg);
        // attachToRoot is true, so the inflated children are added to this LinearLayout and the
        // view returned is this.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.ak_industrial_filter_dialog, this, true);
        RecyclerView filterRV = view.findViewById(R.id.dialog_industrial_filter_rv);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) filterRV.getLayoutParams();
        // Left and right margins of 12 are converted by SystemUtil.parseSize and applied to the
        // grid's existing layout params.
        params.leftMargin = SystemUtil.parseSize(getContext(), "12", -1);
        params.rightMargin = SystemUtil.parseSize(getContext(), "12", -1);
        ImageView closeIV = view.findViewById(R.id.industrial_filter_close_iv);
        closeIV.setOnClickListener(this);
        TextView resetTV = view.findViewById(R.id.dialog_industrial_reset);
        resetTV.setOnClickListener(this);
        TextView sureTV = view.findViewById(R.id.dialog_industrial_confirm);
        sureTV.setOnClickListener(this);
        // Starts empty and gets its items in bindData; this class is passed as the cells' click
        // listener, so cell clicks arrive in onClick.
        filterAdapter = new IndustrialFilterAdapter(new ArrayList<IndustrialBean>(), this);
        filterAdapter.setItemVisiableCallBack(this);
        filterRV.setAdapter(filterAdapter);
        filterRV.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        filterRV.addItemDecoration(new IndustrialGridSpacingItemDecoration(spanCount));
    }

    public void bindData(ArrayList<IndustrialBean> list, TrackInfoDo trackInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{ this, list, trackInfo });
            return;
        }
        this.trackInfo = trackInfo;
        // Clearing first keeps repeated openings from piling up items from earlier binds.
        allIndustrialList.clear();
        allIndustrialList.addAll(list);
        // Both selection references are reset so nothing clicked during an earlier opening carries
        // over.
        lastSelectBean = null;
        currentClickBean = null;
        if (filterAdapter != null) {
            filterAdapter.resetData(allIndustrialList);
        }
        // If several beans arrive selected, the last one in list order becomes lastSelectBean.
        for (IndustrialBean bean : allIndustrialList) {
            if (bean.isSelected()) {
                lastSelectBean = bean;
            }
        }
        try {
            // traceId is read from uiTrackInfo.click.args.traceId; with no trackInfo or
            // uiTrackInfo it becomes an empty string, and any exception while reading is ignored.
            if (this.trackInfo != null && this.trackInfo.uiTrackInfo != null) {
                if (this.trackInfo.uiTrackInfo.getJSONObject("click") != null && this.trackInfo.uiTrackInfo.getJSONObject("click").getJSONObject("args") != null && this.trackInfo.uiTrackInfo.getJSONObject("click").getJSONObject("args").getString("traceId") != null) {
                    this.traceId = this.trackInfo.uiTrackInfo.getJSONObject("click").getJSONObject("args").getString("traceId");
                }
            } else {
                traceId = "";
            }
        } catch (Exception e){

        }

    }

    @Override
    public void onClick(View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{ this, view });
            return;
        }
        if (view.getId() == R.id.fl_industrial){
            if (view.getTag() instanceof IndustrialBean) {
                // currentClickBean is cleared when data is bound, so only a click made since the
                // last bind decides reset and confirm.
                currentClickBean = (IndustrialBean) view.getTag();
                int clickPosition = -1;
                // Toggles only the clicked bean and clears all others. For example, clicking the
                // already selected bean at index 3 deselects it, leaves nothing selected and
                // reports position 3.
                for (int i = 0; i < allIndustrialList.size(); i++) {
                    IndustrialBean bean = allIndustrialList.get(i);
                    if (currentClickBean == bean) {
                        bean.setSelected(!currentClickBean.isSelected());
                        clickPosition = i;
                    } else {
                        bean.setSelected(false);
                    }
                }
                if (filterAdapter != null) {
                    filterAdapter.notifyDataSetChanged();
                }
                HashMap<String, String> clickTrack = new HashMap<String, String>();
                clickTrack.put("selected", String.valueOf(currentClickBean.isSelected()));
                clickTrack.put("inDialog", "true");
                // The click event name is built from the clicked index, and selected holds the
                // state after the toggle.
                ClickHelper.clickComponent(NtfStatusMapper.buildIndexedName("click_", clickPosition), trackInfo, clickTrack);
            }
        } else if (view.getId() == R.id.industrial_filter_close_iv) {
            // Close discards the clicks made in this opening: each bean ends up selected only if
            // it is lastSelectBean. The listener is not called.
            for (IndustrialBean bean : allIndustrialList) {
                bean.setSelected(lastSelectBean != null && lastSelectBean == bean);
            }
            dismiss();
        } else if (view.getId() == R.id.dialog_industrial_reset) {
            // Deselects the clicked bean, or the bound one if there was no click, then reports an
            // empty catId.
            if (currentClickBean != null) {
                currentClickBean.setSelected(false);
            } else if (lastSelectBean != null) {
                lastSelectBean.setSelected(false);
            }
            if (sureAndResetListener != null) {
                sureAndResetListener.sureOrReset("");
            }
            dismiss();
        } else if (view.getId() == R.id.dialog_industrial_confirm) {
            String catId = "";
            // For example, if bean A arrived selected and the user taps B, currentClickBean is B
            // and is selected, so B's catId is sent. Tapping A again instead leaves A unselected
            // and sends "".
            if (currentClickBean != null) {
                catId = currentClickBean.isSelected() ? currentClickBean.getCatId() : "";
            } else if (lastSelectBean != null) {
                catId = lastSelectBean.isSelected() ? lastSelectBean.getCatId() : "";
            }
            if (sureAndResetListener != null) {
                sureAndResetListener.sureOrReset(catId);
            }
            //埋点扩展
            HashMap<String, String> arg = new HashMap<String, String>();
            // traceId is only added when bindData found a non-empty one; selected_cateId may be
            // empty.
            if(!TextUtils.isEmpty(traceId)) {
                arg.put("traceId", traceId);
            }
            arg.put("selected_cateId", catId);
            UTLog.pageButtonClickExt("cate_filter_confirm",arg);
            dismiss();
        }
    }

    @Override
    public void onItemVisiable(int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{ this, position });
            return;
        }
        // The position indexes allIndustrialList directly. The exposed flag limits logging to once
        // per bean until dismiss clears it.
        IndustrialBean bean = allIndustrialList.get(position);
        if (bean.isExposed()) {
            return;
        }
        bean.setExposed(true);
        HashMap<String, String> params = new HashMap<String, String>();
        if (trackInfo != null && !TextUtils.isEmpty(trackInfo.expoData)) {
            params.put("expo_data", trackInfo.expoData);
        }
        params.put("position", String.valueOf(position));
        params.put("catId", bean.getCatId());
        params.put("text", bean.getText());
        params.put("selected", String.valueOf(bean.isSelected()));
        UTLog.viewExpose("cate_filter_all_item_expose", params);
    }

    /**
     * Must be called before the window is closed for dismiss to deliver its message.
     */
    public void setHandler(Handler mHandler) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{ this, mHandler });
            return;
        }
        this.mHandler = mHandler;
    }

    public void setSureAndResetListener(OnIndustrialSureAndResetListener sureAndResetListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{ this, sureAndResetListener });
            return;
        }
        this.sureAndResetListener = sureAndResetListener;
    }
}
