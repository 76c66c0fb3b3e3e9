/*
 * Shows the category navs from the "navs" extra in a drag grid. Tapping an item outside reorder
 * mode returns its position as "navIndex" with RESULT_NAV_CLICK and finishes. When
 * "enable_setting" is true, the button or the start of a drag enters reorder mode. Pressing the
 * button again leaves that mode and posts the list to the server as JSON, and a successful reply
 * sends ACTION_NAV_SETTING inside this app's package. The mIsSettingOrder flag is shared by the
 * listeners and the adapter: it picks the item style and stops taps from returning.
 */
package com.alibaba.wireless.v5.huopin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.R;
import com.alibaba.wireless.util.V5RequestListener2;
import com.alibaba.wireless.v5.huopin.model.HuopinBannerMixModel;
import com.alibaba.wireless.v5.huopin.model.HuopinNav;
import com.alibaba.wireless.v5.huopin.mtop.HuopinBO;
import com.alibaba.wireless.v5.huopin.mtop.HuopinCommitNavListResponseData;
import com.alibaba.wireless.voiceofusers.FeedbackMgr;
import com.alibaba.wireless.voiceofusers.monitor.IMonitor;
import com.alibaba.wireless.voiceofusers.monitor.IPageMonitor;
import com.alibaba.wireless.widget.draggrid.DragAdapter;
import com.alibaba.wireless.widget.draggrid.DragGrid;

import java.util.ArrayList;
import java.util.List;

public class HuopinNavSettingActivity extends HuopinBaseActivity {

    /** 类目发生改变的广播action */
    public static final String ACTION_NAV_SETTING = "com.alibaba.wireless.action.navsetting";
    /** 点击类目*/
    public static final int RESULT_NAV_CLICK = 20000;
    /**
     * Null when the "navs" extra is absent; then no adapter is created and the grid stays empty.
     */
    private HuopinBannerMixModel model;
    private List<HuopinNav> mSourceNavList;
    private NavAdapter mNavAdapter;
    private DragGrid mDragGrid;
    private TextView mTextDesc;
    private TextView mBtnSetting;
    /**
     * True while reordering; taps are then ignored and items use the edit background.
     */
    private boolean mIsSettingOrder;
    private boolean enableSetting;
    /**
     * Position drawn as selected; 0 when "cur_index" is absent.
     */
    private int curIndex;

    @Override
    protected String getPageName() {
        return super.getPageName();
    }

    @Override
    protected String getCommonTitle() {
        return "类目";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.v6_activity_huopin_nav_setting);

        model = (HuopinBannerMixModel) getIntent().getSerializableExtra("navs");
        enableSetting = getIntent().getBooleanExtra("enable_setting", false);
        curIndex = getIntent().getIntExtra("cur_index", 0);

        mTextDesc = (TextView) findViewById(R.id.v6_huopin_nav_setting_desc);
        mBtnSetting = (TextView) findViewById(R.id.v6_huopin_nav_setting_btn);
        if (enableSetting) {
            mBtnSetting.setVisibility(View.VISIBLE);
            mBtnSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles the selected state, then branches on the new state: selected enters
                    // reorder mode, unselected leaves it and saves.
                    mBtnSetting.setSelected(!view.isSelected());
                    if (mBtnSetting.isSelected()) {
                        mBtnSetting.setText("保存");
                        mTextDesc.setText("设置类目：拖动可排序");
                        mIsSettingOrder = true;
                        mNavAdapter.notifyDataSetChanged();
                    } else {
                        mBtnSetting.setText("设置顺序");
                        mTextDesc.setText("选择类目");
                        mIsSettingOrder = false;
                        mNavAdapter.notifyDataSetChanged();
                        //保存一下设置顺序
                        onSaveNavOrder();
                    }
                }
            });
        } else {
            mBtnSetting.setVisibility(View.GONE);
        }
        mDragGrid = (DragGrid) findViewById(R.id.v6_huopin_nav_setting_draggrid);
        mDragGrid.setDragenable(enableSetting);
        mDragGrid.setTriggerDragListener(new DragGrid.OnTriggerDragListener() {
            @Override
            public void onTriggerDrag() {
                // A drag can start reorder mode without the button; the guard keeps repeated
                // triggers from redrawing the grid again.
                if (!mBtnSetting.isSelected()) {
                    mBtnSetting.setSelected(true);
                    mBtnSetting.setText("保存");
                    mTextDesc.setText("设置类目：拖动可排序");
                    mIsSettingOrder = true;
                    mNavAdapter.notifyDataSetChanged();
                }
            }
        });
        mDragGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!mIsSettingOrder) {
                    //点击了类目
                    Intent intent = new Intent();
                    // The position in the grid's current order; HuopinMainActivity passes it to
                    // the tab chosen by the request code.
                    intent.putExtra("navIndex", position);
                    setResult(RESULT_NAV_CLICK, intent);
                    finish();
                }
            }
        });
        if (model != null) {
            // The list is a separate ArrayList filled from model.navBars, so changes to the list
            // do not alter model.navBars itself.
            if (mSourceNavList == null) {
                mSourceNavList = new ArrayList<HuopinNav>();
                mSourceNavList.addAll(model.navBars);
            }
            validateNavList();
        }
    }

    /**
     * Builds and attaches the adapter the first time; later calls hand the existing adapter the
     * list again through setListDate.
     */
    private void validateNavList() {
        if (mNavAdapter == null) {
            mNavAdapter = new NavAdapter(mActivity, mSourceNavList);
            mDragGrid.setAdapter(mNavAdapter);
        } else {
            mNavAdapter.setListDate(mSourceNavList);
        }
    }

    private void onSaveNavOrder() {
        commitList();
    }

    private void commitList() {
        // A null or empty list sends no request.
        if (mSourceNavList == null || mSourceNavList.size() <= 0) {
            return;
        }
        String saveJsonString = JSON.toJSONString(mSourceNavList);
        HuopinBO.instance().commitNavList(saveJsonString, new V5RequestListener2<HuopinCommitNavListResponseData>() {
            @Override
            public void onUIDataArrive(Object o, HuopinCommitNavListResponseData response) {
                // The broadcast goes out only on a non-null response whose result is true.
                // setPackage keeps it inside this app, where HuopinMainActivity's receiver reloads
                // the sale tab; no-data and no-network callbacks do nothing.
                if (response != null && response.result) {
                    Intent broadcast = new Intent(ACTION_NAV_SETTING);
                    broadcast.setPackage(mActivity.getPackageName());
                    sendBroadcast(broadcast);
                }
            }

            @Override
            public void onUIProgress(Object o, String s, int i, int i2) {
            }

            @Override
            public void onUINoData() {

            }

            @Override
            public void onUINoNet() {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume registers a page monitor that reports the model as JSON (or "null"), the
        // enable_setting flag and curIndex.
        FeedbackMgr.addPageMonitor(new IPageMonitor() {
            @Override
            public Activity currentPage() {
                return HuopinNavSettingActivity.this;
            }

            @Override
            public void prepare() {

            }

            @Override
            public List<IMonitor.OutputItem> outputDesc() {
                List<IMonitor.OutputItem> descList = new ArrayList<IMonitor.OutputItem>();
                if (model != null) {
                    descList.add(new IMonitor.OutputItem("model", JSON.toJSONString(model)));
                } else {
                    descList.add(new IMonitor.OutputItem("model", "null"));
                }
                descList.add(new IMonitor.OutputItem("是否能编辑", String.valueOf(enableSetting)));
                descList.add(new IMonitor.OutputItem("当前选中项", String.valueOf(curIndex)));
                return descList;
            }

            @Override
            public List<IMonitor.OutputItem> outputFile() {
                return null;
            }
        });
    }

    private class NavAdapter extends DragAdapter<HuopinNav> {
        public NavAdapter(Context context, List<HuopinNav> channelList) {
            super(context, channelList);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates a new item view on every call and ignores convertView, so styles and flags
            // set below never carry over from another row.
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.v6_huopin_nav_setting_item, null);
            TextView item_text = (TextView) convertView.findViewById(R.id.text_item);

            if (mIsSettingOrder) {
                item_text.setBackgroundResource(R.drawable.v6_nav_item_edit_bg);
                item_text.setTextColor(getResources().getColorStateList(R.color.color_666666));
            } else {
                item_text.setBackgroundResource(R.drawable.v6_nav_item_normal_bg);
                item_text.setTextColor(getResources().getColorStateList(R.color.v6_huopin_nav_setting_item_normal_color_selector));
            }

            HuopinNav channel = getItem(position);
            item_text.setText(channel.navName);
            // An item that cannot be exchanged is shown disabled.
            if (!isPositionCanExchange(position)) {
                item_text.setEnabled(false);
            }
            if (position == curIndex) {
                item_text.setSelected(true);
            }
            // These checks read drag state inherited from DragAdapter and blank the text at the
            // matching position. This one also clears isChanged, so it affects a single render.
            if (isChanged && (position == holdPosition) && !isItemShow) {
                item_text.setText("");
                item_text.setSelected(true);
                item_text.setEnabled(true);
                isChanged = false;
            }
            // Applies to the last item only, when isVisible is false.
            if (!isVisible && (position == -1 + channelList.size())) {
                item_text.setText("");
                item_text.setSelected(true);
                item_text.setEnabled(true);
            }
            if (remove_position == position) {
                item_text.setText("");
            }
            return convertView;
        }


        @Override
        public boolean isPositionCanExchange(int position) {
            HuopinNav nav = getItem(position);
            if (nav.navId==196){
                return false;
            }
            return true;
        }
    }
}
