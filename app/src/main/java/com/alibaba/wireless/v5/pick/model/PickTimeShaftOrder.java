/*
 * Builds the time-axis tab strip for the pick list and keeps one tab highlighted. On the first
 * page only, buildList adds one header row and fills timeField with tab entries, with a separator
 * line between each pair of tabs. Two main-thread EventBus handlers drive selection. A tap on a
 * tab that has already started posts a PickTimeClickEvent with its columnId, scrolls the tab to
 * the centre and swaps highlight styles with the previous tab held in preView. A list-scroll event
 * re-highlights the tab flagged selected in the data after a short delay. Tab styling depends on a
 * fixed child-view structure inside each tab.
 */
package com.alibaba.wireless.v5.pick.model;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.util.POJOBuilder;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.alibaba.wireless.v5.pick.clickevent.ListSelectScrollEvent;
import com.alibaba.wireless.v5.pick.clickevent.PickListScrollAnimClickEvent;
import com.alibaba.wireless.v5.pick.clickevent.PickTimeClickEvent;
import com.alibaba.wireless.v5.pick.mvvm.ListScrollview;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 拿货时间轴列表项的加工
 *
 */
public class PickTimeShaftOrder extends PickBaseOrder{

    /**
     * The tab view currently styled as selected. It is null until the first tap or scroll event,
     * and it is handed to noSelectTimeBgColor on the next accepted tap.
     */
    private View preView;
    private List<TimeShaf> timeShaftList;
    /**
     * Observable list of tab and line entries that the header row exposes to its views; each
     * first-page build replaces it completely.
     */
    private OBListField timeField = new OBListField();

    public PickTimeShaftOrder(EventBus eventBus) {
        super(eventBus);
    };

    @Override
    protected void buildList(List itList) {
        // When the base data is null, the previously loaded timeShaftList is kept.
        if(getObjectData() != null) {
            this.timeShaftList = getObjectData().timeShaftList;
        }
        // Only the first page gets the strip, so loading later pages adds no more header rows.
        if(this.timeShaftList != null && this.timeShaftList.size() > 0 && this.getPageNo() == 1) {
            List timeLists = new ArrayList();
            // The header row is built from this order itself, so its layout can bind to timeField.
            itList.add(POJOBuilder.build(this).addField("listitemLayout", R.layout.pick_goods_detials_timetab));
            // Entries go tab, line, tab: the first tab uses the left-end layout, the last tab the
            // right-end layout, and a line follows every tab but the last. Three entries give
            // left, line, middle, line, right; a single entry gives only the left tab.
            for(int i=0; i<this.timeShaftList.size(); i++) {
                if (i == 0) {
                    timeLists.add(POJOBuilder.build(this.timeShaftList.get(i)).addField("timeLayout", R.layout.pick_goods_time_tab_left));
                    if (this.timeShaftList.size() > 1) {
                        timeLists.add(POJOBuilder.build().addField("timeLayout",R.layout.pick_goods_time_tab_line));
                    }
                } else if (i == (this.timeShaftList.size() - 1)) {
                    timeLists.add(POJOBuilder.build(this.timeShaftList.get(i)).addField("timeLayout", R.layout.pick_goods_time_tab_right));
                } else {
                    timeLists.add(POJOBuilder.build(this.timeShaftList.get(i)).addField("timeLayout", R.layout.pick_goods_time_tab));
                    timeLists.add(POJOBuilder.build().addField("timeLayout",R.layout.pick_goods_time_tab_line));
                }
            }
            this.timeField.set(timeLists);
        }
    }

    /**
     * 滚动视图UI交互
     * @param clickEvent
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PickListScrollAnimClickEvent clickEvent) {
        View currentView = clickEvent.getSubView();
        // Ignores taps that are not on a LinearLayout tab, repeat taps on the already highlighted
        // tab, and tabs whose start time is still ahead of server time.
        if( (currentView instanceof LinearLayout) && preView != currentView && isTrues(clickEvent.getItemData())) {
            // Listeners are notified first, then the view scrolls and restyles. preView is updated
            // last, so noSelectTimeBgColor still gets the old tab. On the first tap preView is
            // null and the clearing step does nothing.
            timeLoadData(clickEvent);
            animateToTab(currentView,clickEvent.getParant());
            selectTimeBgColor(currentView);
            noSelectTimeBgColor(preView);
            preView = currentView;
        }
    }

    /**
     * 获取时间轴支持的字段数据，发送时间轴点击消息
     * @param clickEvent
     */
    protected void timeLoadData(PickListScrollAnimClickEvent clickEvent) {
        Object itemData = clickEvent.getItemData();
        if(itemData instanceof TimeShaf) {
            TimeShaf item = (TimeShaf) itemData;
            // A tab with an empty columnId changes nothing and posts nothing; otherwise the
            // inherited columnId is updated before the event carries it.
            if(!TextUtils.isEmpty(item.getColumnId())){
                this.columnId = item.getColumnId();
                eventBus.post(new PickTimeClickEvent(true,this.columnId));
            }
        }
    }

    /**
     * 当前时间轴列表item数据的UI的色彩及图片处理
     * @param parant
     */
    public void selectTimeBgColor(View parant) {
        // The expected tab layout is: child 0 a time TextView; child 1 a LinearLayout whose child
        // 1 is a FrameLayout holding two ImageViews; child 2 a name TextView. Each level is
        // type-checked, so a view that does not match is left partly or wholly unstyled.
        if((parant instanceof LinearLayout)) {
            LinearLayout childs = (LinearLayout) parant;
            if(childs.getChildAt(0) instanceof TextView) {
                TextView timeName = (TextView) childs.getChildAt(0);
                timeName.setTextColor(Color.parseColor("#FF7300"));
            }
            if(childs.getChildAt(1) instanceof LinearLayout) {
                LinearLayout linearLayout = (LinearLayout) childs.getChildAt(1);
                if(linearLayout.getChildAt(1) instanceof FrameLayout) {
                    FrameLayout centerFrame = (FrameLayout) linearLayout.getChildAt(1);
                    if(centerFrame.getChildAt(0) instanceof ImageView) {
                        ((ImageView)centerFrame.getChildAt(0)).setImageResource(R.drawable.pick_time_name);
                    }
                    if(centerFrame.getChildAt(1) instanceof ImageView) {
                        ImageView bgImage = (ImageView) centerFrame.getChildAt(1);
                        bgImage.setVisibility(View.VISIBLE);
                    }
                }
            }
            if(childs.getChildAt(2) instanceof TextView) {
                TextView textName = (TextView) childs.getChildAt(2);
                textName.setTextColor(Color.parseColor("#ffffff"));
                textName.setBackgroundResource(R.drawable.pick_list_time_tag);
            }
        }
    }

    /**
     * 清除前一个时间轴列表item数据的UI的色彩及图片处理
     * @param parant
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void noSelectTimeBgColor(View parant) {
        // A null view, such as the initial preView, fails this check and is ignored.
        if((parant instanceof LinearLayout)) {
            LinearLayout childs = (LinearLayout) parant;
            if(childs.getChildAt(0) instanceof TextView) {
                TextView timeName = (TextView) childs.getChildAt(0);
                timeName.setTextColor(Color.parseColor("#979797"));
            }
            if(childs.getChildAt(1) instanceof LinearLayout) {
                LinearLayout linearLayout = (LinearLayout) childs.getChildAt(1);
                if(linearLayout.getChildAt(1) instanceof FrameLayout) {
                    FrameLayout centerFrame = (FrameLayout) linearLayout.getChildAt(1);
                    if(centerFrame.getChildAt(0) instanceof ImageView) {
                        ImageView norImage = (ImageView) centerFrame.getChildAt(0);
                        norImage.setImageResource(R.drawable.pick_time_noname);
                        // View.setBackground needs API 16, which the TargetApi annotation on this
                        // method covers.
                        norImage.setBackground(null);
                    }
                    if(centerFrame.getChildAt(1) instanceof ImageView) {
                        ImageView selectImage = (ImageView) centerFrame.getChildAt(1);
                        selectImage.setVisibility(View.INVISIBLE);
                    }
                }
            }
            if(childs.getChildAt(2) instanceof TextView) {
                TextView textName = (TextView) childs.getChildAt(2);
                textName.setTextColor(Color.parseColor("#979797"));
                textName.setBackground(null);
            }
        }
    }

    /**
     * 处理时间轴的滚动动画及处理
     * @param subView
     * @param parant
     */
    public void animateToTab(final View subView, ViewGroup parant) {
        final View tabView = subView;
        if(parant instanceof ListScrollview) {
            final ListScrollview scrollview = (ListScrollview) parant;
            Runnable mTabSelector = new Runnable() {
                @Override
                public void run() {
                    // Centres the tab by taking its left edge minus half the free width around it.
                    // With a 400 px scroll view and a 100 px tab at left 500, scrollPos is 500 -
                    // 150 = 350.
                    int scrollPos = tabView.getLeft() - (scrollview.getWidth() - tabView.getWidth()) / 2;
                    scrollview.smoothScrollTo(scrollPos, 0);
                }
            };
            // Runs from the view's message queue after the current event is handled; a parent that
            // is not a ListScrollview is not scrolled.
            scrollview.post(mTabSelector);
        }
    }

    /**
     * 获取放大的时间轴视图下标
     * @return
     */
    public int selectTabPosition() {
        // Returns the index of the first entry flagged selected. If none is selected it returns
        // the last index, and -1 for a null or empty list; flags false, true, true give 1.
        int position = -1;
        if(timeShaftList != null) {
            for (TimeShaf timeShaf : timeShaftList) {
                position++;
                if (timeShaf.isSelected()) {
                    break;
                }
            }
        }
        return position;
    }

    /**
     * 获取位置的子位置数据
     * @param position
     * @return
     */
    public int getViewPosition(int position) {
        // Maps a tab index to its index in timeLists, where a line follows each tab but the last,
        // so tab k sits at 2k (tab 2 at 4). Both -1 and 0 map to 0.
        return (position == -1 || position == 0 ) ? 0 : position*2;
    }

    /**
     * 判断当前项时间是否已过
     * @param object
     * @return
     */
    public boolean isTrues(Object object) {
        if(object instanceof TimeShaf){
            TimeShaf timeShaf = (TimeShaf) object;
            // A tab starting exactly at server time counts as started; anything other than a
            // TimeShaf returns false.
            return (timeShaf.getStartTime() <= TimeStampManager.getServerTime());
        }
        return false;
    }

    /**
     * 列表滚动通知
     * @param clickEvent
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListSelectScrollEvent clickEvent) {
        final View listView = clickEvent.getListView();
        if(listView instanceof ListScrollview) {
            final ListScrollview listScrollview = (ListScrollview) listView;
            // Finds the tab marked selected in the data and looks up its view in the strip.
            int mp = selectTabPosition();
            final View subView = listScrollview.getChildAtView(getViewPosition(mp));
            // If there is no view at that index, nothing is highlighted.
            if(subView != null) {
                // The Handler is created on the main thread this subscriber runs on, so the
                // restyle and scroll run there 100 ms later. This path neither clears the prior
                // preView's style nor posts a PickTimeClickEvent.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        selectTimeBgColor(subView);
                        animateToTab(subView,listScrollview);
                        preView = subView;
                    }
                }, 100);
            }
        }
    }



}
