/*
 * Hosts one of three tab-strip layouts inside a LinearLayout and forwards data, selection, colors
 * and listeners to the inflated DPLTabComponent according to mType. Callers store listeners and
 * status texts first, then call setType, which clears the view and runs initView to inflate the
 * layout for that type and hand the stored listeners to the component. Setting a listener
 * afterwards only changes the field until the next setType. Every selection, data and color method
 * branches on the same mType, so it reaches the layout that was inflated for that type. In rush
 * mode setData turns start and end timestamps into time and status labels and picks the selected
 * tab from the server clock.
 */
package com.alibaba.wireless.weex.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.dpl.component.tab.biz.CapsuleTab;
import com.alibaba.wireless.dpl.component.tab.biz.DPLRushTabLayout;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabComponent;
import com.alibaba.wireless.dpl.component.tab.listener.OnPopItemSelectListener;
import com.alibaba.wireless.util.timestamp.TimeStampManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WXTabBarView extends LinearLayout {

    private OnPopItemSelectListener onPopItemSelectListener;

    private DPLRushTabLayout.OnRushPageChangeListener onRushPageChangeListener;

    private CapsuleTab.OnCapsuleTabClickListener capsuleTabClickListener;

    // 0: normal tab, 1: rush tab, 2: capsule tab
    private int mType = 0;

    private LayoutInflater mInflater;

    /**
     * Set only by initView, so setType must run before selection, data or text-color calls reach
     * it; only the two color setters that check for null return early while it is still null.
     */
    private DPLTabComponent mDPLTabComponent;

    /**
     * Pipe-separated labels read only by the rush branch of setData; fewer than three parts means
     * the built-in labels are used instead.
     */
    private String mStatusTexts;

    public WXTabBarView(Context context) {
        super(context);
        this.context = context;
    }

    public WXTabBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    private OnClickListener onClickCallback;
    private Context context;
    public void setTabClickListener(OnClickListener l) {
        onClickCallback = l;
    }

    public void setCapsuleTabClickListener(CapsuleTab.OnCapsuleTabClickListener listener) {
        this.capsuleTabClickListener = listener;
    }

    public void setOnPopItemSelectListener(OnPopItemSelectListener onPopItemSelectListener) {
        this.onPopItemSelectListener = onPopItemSelectListener;
    }

    public void setOnRushPageChangeListener(DPLRushTabLayout.OnRushPageChangeListener onRushPageChangeListener) {
        this.onRushPageChangeListener = onRushPageChangeListener;
    }

    /**
     * Normal and capsule modes share the plain tab layout, rush mode reads the rush layout's
     * current item, and any other mType yields -1.
     */
    public int getCurrentPosition() {
        if (mType == 0 || mType == 2) {
            return mDPLTabComponent.getDPLTabLayout().getSelectedTabPosition();
        } else if (mType == 1) {
            return mDPLTabComponent.getDPLRushTabLayout().getCurrentItemPosition();
        }
        return -1;
    }

    protected void initView() {

        mInflater = LayoutInflater.from(context);


        // Type 0 and any unrecognised type keep the base layout; only 1 and 2 swap it.
        int layout_id_tab_bar = R.layout.wx_tab_bar_view_base;
        if (mType == 1) {
            layout_id_tab_bar = R.layout.wx_tab_bar_view_rush;
        } else if (mType == 2) {
            layout_id_tab_bar = R.layout.wx_tab_bar_view_capsule;
        }
        // Inflating with this view as root attaches the layout and returns this view, which is why
        // the result can be cast to LinearLayout and searched for the component.
        View view = mInflater.inflate(layout_id_tab_bar, this);
        mDPLTabComponent = ((LinearLayout) view).findViewById(R.id.tab_bar_component);
        mDPLTabComponent.setTabType(mType);

        // Listeners are handed over only here, at inflation: the rush listener goes only to rush
        // mode, the other three only to normal and capsule modes.
        if (mType == 0 || mType == 2) {
            mDPLTabComponent.resetOnTabClickListener(onClickCallback);
            mDPLTabComponent.setOnPopItemSelectListener(onPopItemSelectListener);
            mDPLTabComponent.setOnCapsuletabClickListener(capsuleTabClickListener);
        } else if (mType == 1) {
            mDPLTabComponent.setOnRushPageChangeListener(onRushPageChangeListener);
        }
    }

    public void setSelectIndex(int selectIndex) {
        if (mType == 0 || mType == 2) {
            mDPLTabComponent.getDPLTabLayout().selectTab(selectIndex);
        } else if (mType == 1) {
            mDPLTabComponent.getDPLRushTabLayout().setCurrentItem(selectIndex);
        }
    }

    /**
     * Sub-selection exists only for capsule tabs; other types ignore the call.
     */
    public void setSelectSubIndex(int selectSubIndex) {
        if (mType == 2) {
            mDPLTabComponent.getDPLTabLayout().selectCapsuleTab(selectSubIndex);
        }
    }

    public void setData(List<JSONObject> datas, int selectIndex, int selectSubIndex) {
        if (datas == null) {
            return;
        }

        if (mType == 0) {
            List<String> stringList = new ArrayList<>();
            for (JSONObject data : datas) {
                // Entries without tabName are skipped, so the tab list can be shorter than datas
                // and later indices shift down.
                if (data.containsKey("tabName")) {
                    stringList.add(data.getString("tabName"));
                }
            }
            mDPLTabComponent.getDPLTabLayout().setTabsFromList(stringList, selectIndex);
        } else if (mType == 1) {
            List<JSONObject> rushList = new ArrayList<>();
            // Stays 0 unless some entry's window contains the server time; if several do, the last
            // such index wins, and the rush layout is selected by this value rather than by
            // selectIndex.
            int rightSelectIndex = 0;
            for (int i = 0; i < datas.size(); i++) {
                JSONObject rushModel = datas.get(i);
                JSONObject jsonObject = new JSONObject();
                if (rushModel.containsKey("startTime")) {
                    // A missing or empty startTime leaves firstTitle empty; otherwise the time is
                    // formatted in the device's default time zone.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                    String startTimeStr = rushModel.getString("startTime");
                    long starttime = !TextUtils.isEmpty(startTimeStr) ? Long.parseLong(startTimeStr) : 0l;
                    jsonObject.put("firstTitle", starttime == 0l ? "" : simpleDateFormat.format(new Date(starttime)));
                }
                if (rushModel.containsKey("endTime")) {
                    // endTime must be a numeric string here. A missing or empty startTime
                    // counts as 0.
                    long endtime = Long.parseLong(rushModel.getString("endTime"));
                    String startTimeStr = rushModel.getString("startTime");
                    long starttime = !TextUtils.isEmpty(startTimeStr) ? Long.parseLong(startTimeStr) : 0l;
                    String secondTitleStr = "";
                    String[] statusTexts  = new String[0];
                    // Example: "a|b|c" gives ended=a, ongoing=b, not started=c; "a|b" has only two
                    // parts, fails the length > 2 checks and falls back to the built-in labels.
                    if (!TextUtils.isEmpty(mStatusTexts)) {
                        statusTexts = mStatusTexts.split("\\|");
                    }
                    long currTimeStamp = TimeStampManager.getServerTime();
                    // A server time equal to endTime or to starttime counts as running, so both
                    // boundaries select the tab.
                    if (currTimeStamp > endtime) {
                        secondTitleStr = statusTexts.length > 2 ? statusTexts[0] : "已结束";
                    } else {
                        if (currTimeStamp < starttime) {
                            secondTitleStr = statusTexts.length > 2 ? statusTexts[2] : "未开抢";
                        } else {
                            rightSelectIndex = i;
                            secondTitleStr = statusTexts.length > 2 ? statusTexts[1] : "进行中";
                        }
                    }
                    jsonObject.put("secondTitle", secondTitleStr);
                }
                // An object is added for every entry, even one with neither key, so rushList stays
                // aligned index for index with datas.
                rushList.add(jsonObject);
            }
            mDPLTabComponent.getDPLRushTabLayout().setRushData(rushList, rightSelectIndex);
        } else if (mType == 2) {
            mDPLTabComponent.getDPLTabLayout().setTabsFromCapsuleList(datas, selectIndex, selectSubIndex);
        }
    }

    public void setTabBackgroundColor(int backgroundColor) {
        if (mDPLTabComponent == null) {
            return;
        }
        mDPLTabComponent.setTabBackgroundColor(backgroundColor);
    }

    public void setRushHighLightColor(int highLightColor) {
        if (mDPLTabComponent == null) {
            return;
        }
        mDPLTabComponent.setRushHighLightColor(highLightColor);
    }

    /**
     * Each call discards the previous component and its state and inflates a fresh one; listeners
     * stored before this call are applied again by initView.
     */
    public void setType(int mType) {
        this.mType = mType;

        removeAllViewsInLayout();
        initView();
    }

    public void setTabTextColors(int normalTextColor, int selectedTextColor) {
        switch (mType) {
            case 0:
                mDPLTabComponent.getDPLTabLayout().setTabTextColors(normalTextColor, selectedTextColor);
                break;
            case 1:
                mDPLTabComponent.getDPLRushTabLayout().setTabTextColor(normalTextColor, selectedTextColor);
                break;
            case 2:
                mDPLTabComponent.getDPLTabLayout().setTabTextColors(normalTextColor, selectedTextColor);
                break;
        }
    }

    /**
     * Rush mode has no separate indicator, so the color becomes its highlight color; unrecognised
     * types change nothing.
     */
    public void setSelectedTabIndicatorColor(int indicatorColor) {
        switch (mType) {
            case 0:
                mDPLTabComponent.getDPLTabLayout().setSelectedTabIndicatorColor(indicatorColor);
                break;
            case 1:
                mDPLTabComponent.setRushHighLightColor(indicatorColor);
                break;
            case 2:
                mDPLTabComponent.getDPLTabLayout().setSelectedTabIndicatorColor(indicatorColor);
                break;
        }
    }

    public void setStatusTexts(String statusTexts) {
        this.mStatusTexts = statusTexts;
    }

}
