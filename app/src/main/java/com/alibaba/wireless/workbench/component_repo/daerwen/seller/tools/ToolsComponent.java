/*
 * Renders a grid of tool shortcuts from a "list" array and, when the rows exceed a configured
 * limit, lets the user collapse or expand the grid with an animated height change. The expanded or
 * collapsed choice is kept in shared preferences under one int key (-1 unset, 0 collapsed, 1
 * expanded), read in initView and on each data binding. Each grid item binds title, icon and link,
 * sends clicks through ToolsInterrupter before normal navigation, and tracks a per-appKey "new"
 * badge state in WorkbenchSettings.
 */
package com.alibaba.wireless.workbench.component_repo.daerwen.seller.tools;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.roc.data.StringComponentData;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.v5.myali.MyAliTools;
import com.alibaba.wireless.workbench.WorkbenchSettings;
import com.alibaba.wireless.workbench.component_repo.daerwen.seller.base.AGridDaerwenComponent;
import com.alibaba.wireless.workbench.support.databinding.DataBinding;

public class ToolsComponent extends AGridDaerwenComponent {
    private ImageView mArrow;
    private RelativeLayout mGridLayoutContainer;
    private ViewGroup mExpandLayoutContainer;
    /**
     * Row limit before the grid becomes collapsible; initView replaces it with the stored value
     * that onStyleBinding saves from colRowNum.
     */
    private int MAX_LINES = 2;
    /**
     * Items per row, overwritten from colNumber in onStyleBinding and used to turn the item count
     * into a row count.
     */
    private int mColumns = 4;
    /**
     * Row count of the current list, computed in onDataBinding; the toggle animation uses it as
     * the expanded height in rows.
     */
    private int mLines = 0;
    private boolean mExpanded = true;

    public ToolsComponent(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        // Sellers and buyers get different layouts, and both must contain the ids that initView
        // looks up.
        int layoutId = MyAliTools.isSeller() ? R.layout.workbench_daerwen_tools : R.layout.workbeanch_dearwen_tools_buyer;
        return View.inflate(mContext.getApplicationContext(), layoutId, null);
    }

    @Override
    public void initView() {
        super.initView();
        // The limit is read only here, so a colRowNum saved by onStyleBinding takes effect for
        // components initialised afterwards.
        MAX_LINES = WorkbenchSettings.getToolsRowNums();
        mArrow = (ImageView) getView().findViewById(R.id.img_expand_arrow);
        mGridLayoutContainer = (RelativeLayout) getView().findViewById(R.id.lay_gridlayout);
        mExpandLayoutContainer = (ViewGroup) getView().findViewById(R.id.lay_expand);
        mExpandLayoutContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setGridLayoutExpaned();
            }
        });

        // -1 means no choice has been stored yet, which defaults to expanded; otherwise 1 is
        // expanded and 0 collapsed.
        if (isExpand() == -1) {
            mExpanded = true;
        } else {
            mExpanded = isExpand() == 1;
        }
    }

    @Override
    public int gridItemLayoutId(int viewType) {
        return R.layout.workbench_daerwen_tools_item;
    }

    @Override
    protected void onDataBinding(StringComponentData data, DataBinding dataBinding) {
        super.onDataBinding(data, dataBinding);
        JSONArray list = getDataBinding().getArr("list");
        // Ceiling division: 10 items over 4 columns gives 10/4 = 2 plus 1 for the remainder, so 3
        // rows; an empty list gives 0 rows and hides the toggle.
        mLines = list.size() / mColumns + (list.size() % mColumns > 0 ? 1 : 0);

        updateData(list);
        if (mLines > MAX_LINES) {
            mExpandLayoutContainer.setVisibility(View.VISIBLE);
            // On the first overflowing load the grid is shown expanded while collapsed is stored,
            // so components that run initView later start collapsed.
            if (isExpand() == -1) {
                mExpanded = true;
                setExpand(false);
            }

            if (mExpanded) {
                mArrow.setImageResource(R.drawable.workbench_icon_tools_contract);
            } else {
                mArrow.setImageResource(R.drawable.workbench_icon_tools_expand);
            }
            // The collapsed state gets a fixed height; the expanded state wraps all rows.
            if (!mExpanded) {
                // Assumes 76dp per row, so a limit of 2 rows gives 152dp.
                mGridLayoutContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dipToPixel(MAX_LINES * 76)));
            } else {
                mGridLayoutContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        } else {
            // With no overflow the toggle is hidden and all rows are shown, whatever the stored
            // preference says.
            mExpandLayoutContainer.setVisibility(View.GONE);
            mGridLayoutContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        }
    }

    /**
     * Flips and stores the state, then animates the grid height between MAX_LINES and mLines rows
     * of 76dp over 300ms; with 3 rows and a limit of 2, expanding runs from 152dp to 228dp in
     * pixels. The arrow icon changes only once the animation ends.
     */
    private void setGridLayoutExpaned() {
        mExpanded = !mExpanded;

        setExpand(mExpanded);
        int height = DisplayUtil.dipToPixel(76.0F);
        final int start = mExpanded ? MAX_LINES * height : mLines * height;
        final int end = mExpanded ? mLines * height : MAX_LINES * height;
        ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                try {
                    // The animated value is turned into an int through its string form; any
                    // failure is printed and that frame is skipped.
                    int currentHeight = Integer.parseInt("" + valueAnimator.getAnimatedValue());
                    mGridLayoutContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, currentHeight));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // mExpanded is read when the posted task runs, so if the user toggles again
                // mid-animation the icon shows the newest state.
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mExpanded) {
                            mArrow.setImageResource(R.drawable.workbench_icon_tools_contract);
                        } else {
                            mArrow.setImageResource(R.drawable.workbench_icon_tools_expand);

                        }
                    }
                });
            }
        });
        valueAnimator.setDuration(300);
        valueAnimator.start();

    }

    @Override
    protected void onStyleBinding(DataBinding dataBinding) {
        super.onStyleBinding(dataBinding);
        // 4 columns and 2 rows are passed as defaults; the column count also goes to the grid
        // layout through setRowNum.
        mColumns = dataBinding.getInteger("colNumber", 4);
        getGridLayout().setRowNum(mColumns);
        int rowNum = dataBinding.getInteger("colRowNum", 2);
        WorkbenchSettings.setToolsRowNums(rowNum);
    }

    @Override
    public void bindGridItemView(JSONArray list, int i, DataBinding dataBinding, View view) {
        // appKey keys the per-item badge state in WorkbenchSettings; items with an empty appKey
        // skip the badge code below.
        String appkey = dataBinding.getString("appKey");
        dataBinding.bindText(view, R.id.title, "mainTitle");
        dataBinding.bindTextColor(view, R.id.title, "mainTitleColor", Color.parseColor("#666666"));
        final String linkUrl = dataBinding.getString("linkUrl");
        dataBinding.bindLink(view, R.id.lay_container, "linkUrl", getSpmc(), new DataBinding.OnLinkClickCallback() {
            @Override
            public void onLinkClicked(android.view.View v, String spmc, String targetUrl) {
                // A click stores 0 for the appKey and hides the badge, so it stays hidden while
                // the item remains hot.
                WorkbenchSettings.setToolsNew(0, appkey);
                v.findViewById(R.id.tag_new).setVisibility(View.GONE);
                Activity activity = getActivityContext(mContext);
                // The interrupter checks the configured linkUrl; if it handles the click, only an
                // empty SPM event is sent here, otherwise, or when no activity is found, the
                // callback's targetUrl is opened through Navn.
                if (activity != null && ToolsInterrupter.interrupter(activity, linkUrl, ToolsComponent.this)) {
                    onSPMEvent("");
                } else {
                    Navn.from().to(Uri.parse(targetUrl));
                }
            }
        });
        dataBinding.bindImage(view, R.id.icon, "imageUrl");
        // 标记
        if (!TextUtils.isEmpty(appkey)) {
            boolean hot = false;
            JSONArray tagList = dataBinding.getArr("tagList");
            if (tagList != null && tagList.size() > 0) {
                for (int j = 0; j < tagList.size(); j++) {
                    JSONObject item = tagList.getJSONObject(j);
                    DataBinding tagBinding = new DataBinding(mContext, item);
                    String type = tagBinding.getString("type");
                    if ("hot".equals(type)) {
                        hot = true;
                        break;
                    }
                }
            }
            // Badge states per appKey are -1 not hot, 1 hot and unseen, 0 seen. A hot item at -1
            // moves to 1 and a non-hot item resets to -1, so an item that stops and later starts
            // being hot shows the badge again.
            if (hot) {
                if (WorkbenchSettings.getToolsNew(appkey) == -1) {
                    WorkbenchSettings.setToolsNew(1, appkey);
                }
            } else {
                WorkbenchSettings.setToolsNew(-1, appkey);
            }

            if (WorkbenchSettings.getToolsNew(appkey) == 1) {
                view.findViewById(R.id.tag_new).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.tag_new).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns -1 when nothing is stored, 1 for expanded and 0 for collapsed.
     */
    public int isExpand() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("alibaba_workbench_settings", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("com.alibaba.wireless.workbench.ToolsComponentExpand", -1);
    }

    public void setExpand(boolean isExpand) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("alibaba_workbench_settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("com.alibaba.wireless.workbench.ToolsComponentExpand", isExpand ? 1 : 0);
        // apply writes in the background; isExpand reads the same file and key.
        editor.apply();
    }
}
