/*
 * Builds a white tab bar from a text tab strip and a "more" button taken from an inflated layout,
 * plus an optional popup grid listing the same tabs. setData fills the strip and, only when the
 * tabs are wider than the screen and showMoreBtn allows it, shows the button and rebuilds the
 * popup; otherwise the button is hidden. Tapping the button calls a custom listener if one was
 * set, else shows the popup over the bar. A grid item click replays the strip's own tab click on
 * the matching tab, then closes the popup. mIsSettingOrder is shared by the drag trigger, the grid
 * adapter and both close paths, and only changes how grid items are styled.
 */
package com.alibaba.wireless.common.modules.ui.weapp;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.v5.personal.view.BasePopupWindow;
import com.alibaba.wireless.widget.banner.TabBarLayout;
import com.alibaba.wireless.widget.draggrid.DragAdapter;
import com.alibaba.wireless.widget.draggrid.DragGrid;

import java.util.List;

public class V6TabBarView extends LinearLayout {

    private Context context;
    private TabBarLayout mTabBarLayout;
    private LinearLayout mBtnMoreLayout;
    private LayoutInflater mInflater;
    private DragGrid mGridView;
    private BasePopupWindow mPopupWindow;
    /**
     * Defaults to true; setData reads it on every call, so after showMoreBtn(false) later data
     * never brings the button back.
     */
    private boolean showMoreBtn = true;

    private View.OnClickListener callback;

    @Override
    public void setOnClickListener(final OnClickListener l) {
        mTabBarLayout.resetOnTabClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // callback runs before l and neither is null-checked, so setAfterOnClickCallBack
                // must be called before the first tab click.
                callback.onClick(v);
                l.onClick(v);
            }
        });
    }

    public void setAfterOnClickCallBack(OnClickListener l) {
        this.callback = l;
    }

    public V6TabBarView(Activity context) {
        super(context);
        this.context = context;
        this.initView();
    }

    public V6TabBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.initView();
    }

    public int getCurrentPosition() {
        return mTabBarLayout.getCurrentItemPosition();
    }

    public void showMoreBtn(boolean is) {
        showMoreBtn = is;
        // This sets visibility right away, but the next setData decides again: with is true the
        // button is still hidden if the tabs fit on screen.
        if (is) {
            mBtnMoreLayout.setVisibility(View.VISIBLE);
        } else {
            mBtnMoreLayout.setVisibility(View.GONE);
        }
    }

    protected void initView() {
        mInflater = LayoutInflater.from(context);
        LinearLayout tabBar = (LinearLayout) mInflater.inflate(R.layout.v6_tab_bar_view, null);
        mTabBarLayout = (TabBarLayout) tabBar.findViewById(R.id.tab_bar_layout);

        mBtnMoreLayout = (LinearLayout) tabBar.findViewById(R.id.btn_tab_pop_more);

        // The strip and button are detached from the inflated container because a view that still
        // has a parent cannot be added to another one; addView would throw.
        tabBar.removeAllViews();

        setBackgroundResource(R.color.white);
        addView(mTabBarLayout);
        addView(mBtnMoreLayout);

        mBtnMoreLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A custom listener replaces the popup entirely; showDropdownView only runs when
                // none is set.
                if (mOnBtnMoreClickListener != null) {
                    mOnBtnMoreClickListener.onClick(v);
                } else {
                    showDropdownView();
                }
            }
        });
    }

    private void showDropdownView() {
        if (mPopupWindow == null) {
            return;
        }
        if (mOnShowPopListener != null) {
            mOnShowPopListener.onPopShow();
        }
        try {
            // Showing a popup needs an attached window, so a view whose own or application window
            // token is missing or dead returns here; the catch covers a token that dies between
            // this check and the call.
            if (getWindowToken() == null || !getWindowToken().isBinderAlive() || getApplicationWindowToken() == null
                    || !getApplicationWindowToken().isBinderAlive()) {
                return;
            }
            // The y offset of minus 45dp lifts the popup from the bar's bottom edge, so it opens
            // 45dp higher than a plain drop-down would.
            mPopupWindow.showAsDropDown(this, 0, -DisplayUtil.dipToPixel(45));
        } catch (WindowManager.BadTokenException e) {

        }
    }

    private View.OnClickListener mOnBtnMoreClickListener;

    public void setOnBtnMoreClickListener(View.OnClickListener l) {
        mOnBtnMoreClickListener = l;
    }

    private OnShowPopListener mOnShowPopListener;

    public interface OnShowPopListener {
        void onPopDismiss();

        void onPopShow();

        void scrollBySelf();
    }

    public void setOnShowPopListener(OnShowPopListener l) {
        mOnShowPopListener = l;
    }

    /**
     * Example: tabs totalling 1200px on a 1080px screen with showMoreBtn true make the button
     * visible and rebuild the popup from list; at 900px the button is hidden. Each qualifying call
     * creates a new popup and grid.
     */
    public void setData(List<JSONObject> list, int index) {
        mTabBarLayout.setTabList(list, index);
        if (mTabBarLayout.getTabTotalWidth() > DisplayUtil.getScreenWidth() && showMoreBtn) {
            mBtnMoreLayout.setVisibility(View.VISIBLE);
            initTabbarPopupWindow(list);
        } else {
            mBtnMoreLayout.setVisibility(View.GONE);
        }
    }

    private void initTabbarPopupWindow(List<JSONObject> tabList) {
        View view = mInflater.inflate(R.layout.v6_tab_bar_view_pop, null);
        mGridView = (DragGrid) view.findViewById(R.id.v6_tab_bar_view_pop_draggrid);
        // Dragging is turned off, so the trigger listener only flips mIsSettingOrder, which
        // changes item styling the next time the adapter draws.
        mGridView.setDragenable(false);
        mGridView.setTriggerDragListener(new DragGrid.OnTriggerDragListener() {
            @Override
            public void onTriggerDrag() {
                if (!mIsSettingOrder) {
                    mIsSettingOrder = true;
                }
            }
        });
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position is used as the tab index because grid and strip were filled
                // from the same list; the strip's real click listener runs, then the popup closes.
                mTabBarLayout.getTabClickListener().onClick(mTabBarLayout.getTabViewByIndex(position));
                closePopListener.onClick(view);
            }
        });
        TabDragAdapter adapter = new TabDragAdapter(context, tabList);
        mGridView.setAdapter(adapter);

        mPopupWindow = new BasePopupWindow(context, view, R.style.tabbar_pop_animation_style, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        view.findViewById(R.id.v6_tab_bar_view_pop_btn_close).setOnClickListener(closePopListener);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mIsSettingOrder = false;
                if (mOnShowPopListener != null) {
                    mOnShowPopListener.onPopDismiss();
                }
            }
        });
    }

    private boolean mIsSettingOrder;

    private OnClickListener closePopListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            mPopupWindow.dismiss();
            mIsSettingOrder = false;
        }
    };

    private class TabDragAdapter extends DragAdapter<JSONObject> {

        public TabDragAdapter(Context context, List<JSONObject> channelList) {
            super(context, channelList);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(V6TabBarView.this.context).inflate(R.layout.channel_item, null);
            TextView item_text = (TextView) view.findViewById(R.id.text_item);

            item_text.setText(getItem(position).getString("tabName"));

            if (mIsSettingOrder) {
                item_text.setBackgroundResource(R.drawable.v6_nav_item_edit_bg);
                item_text.setTextColor(getResources().getColorStateList(R.color.color_666666));
            } else {
                item_text.setBackgroundResource(R.drawable.weapp_tab_item_normal_bg);
                item_text.setTextColor(getResources().getColorStateList(R.color.v6_huopin_nav_setting_item_normal_color_selector));
            }
            // Items the inherited isPositionCanExchange rejects are disabled; the selected item is
            // the one at the strip's current position.
            if (!isPositionCanExchange(position)) {
                item_text.setEnabled(false);
            }

            if (position == V6TabBarView.this.getCurrentPosition()) {
                item_text.setSelected(true);
            }
            // These blocks read fields inherited from DragAdapter and each blanks one label: the
            // held position once after a change, since isChanged is cleared here, the last item
            // while isVisible is false, and remove_position.
            if (isChanged && (position == holdPosition) && !isItemShow) {
                item_text.setText("");
                item_text.setSelected(true);
                item_text.setEnabled(true);
                isChanged = false;
            }
            if (!isVisible && (position == (channelList.size() - 1))) {
                item_text.setText("");
                item_text.setSelected(true);
                item_text.setEnabled(true);
            }
            if (remove_position == position) {
                item_text.setText("");
            }
            return view;
        }

    }

}
