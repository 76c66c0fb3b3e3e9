/*
 * Builds a draggable floating entry view holding a horizontal item list, a selected-tag chip, a
 * first-visit guide bubble and an animated icon, and keeps tracking state for it. Clicking the
 * icon, a list item or the guide's next button opens ActiveRecDialog and records the ids of offers
 * the parent list has not yet exposed. updateTag receives the chosen tag, shows the chip, shrinks
 * the icon, then asks the parent to scroll to its sticky position and reload. Clearing the tag
 * reverses this and also resets the static tracking fields, which are shared by every instance.
 * After construction, showNormalIconToWindow attaches the view, and showIcon and hideIcon then
 * toggle it with exposure events.
 */
package com.alibaba.wireless.guess.activeRec;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.guess.activeRec.data.ActiveRecData;
import com.alibaba.wireless.guess.config.GuessGuideConfig;
import com.alibaba.wireless.guess.uikit.FloatDragView;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.taobao.uikit.utils.HandlerTimer;

import java.util.List;

/**
 * 展示筛选浮窗及选中的筛选标签, 并处理相关埋点
 */
public class ActiveRecHelper {
    //点击埋点 唯一标识
    public static String actType = "None";
    /**
     * Static, like the other tracking fields, so every instance shares one value; resetStatus puts
     * all three back to "None".
     */
    public static String actNameEncode = "None";
    //触发场景
    public static String actTrigger = "None";
    /**
     * Comma-joined offer ids captured when the dialog is opened; stays null until the first
     * entryClick.
     */
    public static String unExposedStr;

    private RecAdapter mAdapter;
    //浮窗视图
    private FloatDragView recNormal;
    private RecyclerView mRecyclerView;
    /**
     * Guards showNormalIconToWindow so the view is attached and the list filled only once per
     * helper.
     */
    private boolean iconAdded = false;
    private boolean hasSelectedTag = false;
    private TextView tagView;
    private View recContentRl;
    private ViewGroup tagContainer;
    /**
     * Host list that supplies the activity and unexposed items and is scrolled and reloaded when
     * the tag changes.
     */
    private RecListInterface parent;
    private ActiveRecDialog activeRecDialog;
    private TextView mTvTips;
    public HandlerTimer timer;
    private View guideView;
    private TextView tvGuideDesc;
    private ViewGroup rootView;
    private TextView mTvGuideLabel;
    AlibabaImageView iconView;

    /**
     * initView runs first because setupGuide, called at its end, needs the views and the icon it
     * looks up.
     */
    public ActiveRecHelper(RecListInterface parent, ViewGroup rootView) {
        this.parent = parent;
        initView(rootView);
        //重置埋点状态
        resetStatus();
    }

    private void initView(ViewGroup rootView) {
        this.rootView = rootView;
        // Inflated with no parent; it is only added to the screen later, by attachToTarget in
        // showNormalIconToWindow.
        recNormal = (FloatDragView) LayoutInflater.from(parent.getActivity())
                .inflate(R.layout.active_rec_normal_layout, null);


        mRecyclerView = recNormal.findViewById(R.id.rec_item_rv);
        mTvTips = recNormal.findViewById(R.id.tips);
        mTvGuideLabel = recNormal.findViewById(R.id.filter_guide_label);


        tagView = recNormal.findViewById(R.id.tag);
        tagContainer = recNormal.findViewById(R.id.rec_selected_tag_container);
        //初始化列表
        mAdapter = new RecAdapter("NONE", parent.getActivity());
        // A tap on any list item opens the same dialog as the icon; the item and its ids are not
        // used here.
        mAdapter.setClickListener(new RecAdapter.ClickListener() {
            @Override
            public void itemClick(ActiveRecData.ActiveRecItem item, String questIds) {
                entryClick();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(parent.getActivity(), RecyclerView.HORIZONTAL, false));
        mRecyclerView.addItemDecoration(new ActiveRecItemDecoration());
        mRecyclerView.setAdapter(mAdapter);

        recContentRl = recNormal.findViewById(R.id.rec_content);
        activeRecDialog = new ActiveRecDialog(parent.getActivity(), this);
        //icon点击事件处理
        recNormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // iconView is assigned further down in initView, but the listener only runs after
                // a tap, by which time it is set.
                iconView.setVisibility(View.VISIBLE);
                entryClick();
            }
        });
        //清空已经选择的标签
        recNormal.findViewById(R.id.clear_selected_tag).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing collapses the chip, restores the icon to full size, resets tracking and
                // the dialog's selection, then scrolls the parent and reloads it without the
                // filter.
                tagToSmall(tagContainer);
                scaleIconView(false);
                hasSelectedTag = false;
                resetStatus();
                activeRecDialog.reset();
                parent.scrollToStick();
                parent.reloadData();
            }
        });

        iconView = recNormal.findViewById(R.id.active_rec_btn);
        // Assigned before setupGuide runs, since setupGuide changes the icon's background.
        iconView.setSkipAutoSize(true);
        iconView.setImageUrl("https://gw.alicdn.com/imgextra/i3/O1CN01NhwuAa1IjWe3bv34Q_!!6000000000929-1-tps-240-240.gif");


        //关闭弹层
        recNormal.findViewById(R.id.right_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tagToSmall(recContentRl);
            }
        });
        // Called last so recContentRl, iconView and the guide container already exist.
        setupGuide(recNormal);
    }

    /**
     * 首次到页面, 显示提示
     */
    private void setupGuide(View recNormal) {
        guideView = recNormal.findViewById(R.id.rec_content_guide_container);
        boolean firstConfig = GuessGuideConfig.getInstance().getFirstConfig();
        // A true flag means this is not the first visit: the content and guide are hidden, the
        // icon background cleared, and the close and next handlers below are never wired.
        if (firstConfig) {
            //非首次访问 隐藏引导容器
            recContentRl.setVisibility(View.GONE);
            guideView.setVisibility(View.GONE);
            iconView.setBackgroundResource(R.color.transparent);
            return;
        } else {
            //首次访问
            GuessGuideConfig.getInstance().updateFirstConfig(true);
        }
        //关闭引导
        recNormal.findViewById(R.id.left_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guideView.setVisibility(View.GONE);
                //标识后续不再显示该提示
                GuessGuideConfig.getInstance().updateFilterConfig(true);
            }
        });
        recNormal.findViewById(R.id.next_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guideView.setVisibility(View.GONE);
                //标识后续不再显示该提示
                GuessGuideConfig.getInstance().updateFilterConfig(true);
                entryClick();
            }
        });
        tvGuideDesc = recNormal.findViewById(R.id.tv_guide_desc);
        // On a first visit, the guide bubble is shown only if the filter guide has not been marked
        // as seen; otherwise the content panel is shown instead.
        if (GuessGuideConfig.getInstance().hasFilterRecGuideShow()) {
            //判断当前是否已经显示过筛选引导
            guideView.setVisibility(View.GONE);
            recContentRl.setVisibility(View.VISIBLE);
        } else {
            iconView.setBackgroundResource(R.color.transparent);
            guideView.setVisibility(View.VISIBLE);
            recContentRl.setVisibility(View.GONE);
            SpannableString spannableString = new SpannableString("点击“采购筛选”，让推荐更精准");
            // Colours characters at indices 3 through 6 of the message, since the span end index 7
            // is exclusive.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4000")),
                    3, 7, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            tvGuideDesc.setText(spannableString);

            // Collapses the guide bubble by itself after 3000 ms if the user has not dismissed it.
            Handler_.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tagToSmall(guideView);
                }
            }, 3000);
        }
    }

    /**
     * 点击icon或引导按钮后显示选项对话框, 处理未曝光列表
     */
    private void entryClick() {
        // 打开筛选分类
        activeRecDialog.show();
        List<JSONObject> unExposedList = parent.getUnExposedList();
        StringBuilder sb = new StringBuilder();
        // Entries with a missing or empty offerId are skipped, and a comma goes only between kept
        // ids, e.g. ids "11", "", "33" give "11,33".
        for (int i = 0; i < unExposedList.size(); i++) {
            if (TextUtils.isEmpty(unExposedList.get(i).getString("offerId"))) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(unExposedList.get(i).getString("offerId"));
        }
        unExposedStr = sb.toString();
        DataTrack.getInstance().viewClick("active_rec_btn_click");
    }

    /**
     * 恢复初始状态
     */
    public static void resetStatus() {
        actType = "None";
        actNameEncode = "None";
        actTrigger = "None";
    }

    /**
     * 显示浮窗icon
     */
    public void showNormalIconToWindow(List<ActiveRecData.ActiveRecItem> mData, String tagDesc) {
        // A second call, even with new data or a different tag text, is ignored.
        if (iconAdded) {
            return;
        }


        setupLabelText(tagDesc);

        // The view is attached before the adapter gets its data, so the list fills inside the
        // visible entry.
        recNormal.attachToTarget(rootView);
        mAdapter.setList(mData);
        tagToBig(guideView, DisplayUtil.dipToPixel(100F));

        // On later calls the existing timer is restarted instead of building a second countdown.
        if (timer != null) {
            timer.restart();
        } else {
            timer = new HandlerTimer(1000, new Runnable() {
                //展示时间
                int count = 3;

                @Override
                public void run() {
                    // The countdown is held in the runnable: its first three runs show 3, 2 and 1,
                    // and the next run collapses the content panel if it is still visible, then
                    // stops the timer.
                    if (count > 0) {
                        //倒计时提示
                        mTvTips.setText(String.format("(%dS后自动关闭)", count--));
                    } else {
                        //自动关闭
                        if (recContentRl.getVisibility() == View.VISIBLE) {
                            tagToSmall(recContentRl);
                        }
                        timer.stop();
                    }
                }
            });
            timer.start();
        }
        // Set only after attaching and starting the timer, so an early return above leaves the
        // view unattached.
        iconAdded = true;
        DataTrack.getInstance().viewExpose("active_rec_btn_expose");
        DataTrack.getInstance().viewExpose("Page_AMHomeV7ViewController", "homePage_Aye_Status_Show");
    }

    /**
     * 处理竖排文字逻辑
     */
    private void setupLabelText(String tagDesc) {
        // Text of two characters or fewer keeps the label's current text instead of being stacked.
        if (TextUtils.isEmpty(tagDesc) || tagDesc.length() <= 2) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        // Puts a newline after every character except the last, so "abc" becomes "a\nb\nc" and
        // reads top to bottom.
        for (int i = 0; i < tagDesc.length() - 1; i++) {
            sb.append(tagDesc.charAt(i) + "\n");
        }
        sb.append(tagDesc.charAt(tagDesc.length() - 1));
        mTvGuideLabel.setText(sb);
    }

    /**
     * 显示icon
     */
    public void showIcon() {
        if (recNormal != null) {
            // The show event is sent only on a change from GONE; an INVISIBLE view is made visible
            // without it.
            if (recNormal.getVisibility() == View.GONE) {
                DataTrack.getInstance().viewExpose("Page_AMHomeV7ViewController", "homePage_Aye_Status_Show");
            }
            recNormal.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏icon
     */
    public void hideIcon() {
        if (recNormal != null) {
            // The hide event is sent only when the view was visible before, so repeated calls send
            // it once.
            if (recNormal.getVisibility() == View.VISIBLE) {
                DataTrack.getInstance().viewExpose("Page_AMHomeV7ViewController", "homePage_Aye_Status_Hideen");
            }
            recNormal.setVisibility(View.GONE);
        }
    }

    /***
     * 显示选中的筛选标签, 在对话框中选中了某一个tag之后, 调用此方法告诉工具栏当前选中的tag
     */
    public void updateTag(String tag) {
        // An empty or null tag hides the content panel instead; in both cases the parent is
        // scrolled and reloaded.
        if (!TextUtils.isEmpty(tag)) {
            hasSelectedTag = true;
            tagContainer.setVisibility(View.VISIBLE);
            // Restores WRAP_CONTENT width because tagToSmall animates the chip's width down to 0
            // and leaves it there.
            ViewGroup.LayoutParams lp = tagContainer.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            tagContainer.setLayoutParams(lp);
            tagView.setText(tag);
            //选中标签后缩小icon
            scaleIconView(true);
        } else {
            hasSelectedTag = false;
            recContentRl.setVisibility(View.GONE);
        }
        parent.scrollToStick();
        parent.reloadData();
    }

    private void scaleIconView(boolean become) {
        ScaleAnimation animation;
        // Shrinking goes from full size to 70% and growing goes back, both anchored at the view's
        // top-left corner.
        if (become) {
            animation = new ScaleAnimation(1F, 0.7F, 1F, 0.7F);
        } else {
            animation = new ScaleAnimation(0.7F, 1F, 0.7F, 1F);
        }
        // Keeps the final scale once the 300 ms animation ends; otherwise the icon would snap back
        // to its layout size.
        animation.setFillAfter(true);
        animation.setDuration(300);
        iconView.startAnimation(animation);
    }

    /**
     * 重置所有UI状态
     */
    public void clearUIStatus() {
        // Unlike the clear button, this resets the chip, dialog and icon without resetting
        // tracking fields or reloading the parent.
        tagView.setText("");
        tagContainer.setVisibility(View.GONE);
        activeRecDialog.reset();
        scaleIconView(false);
    }

    private void tagToSmall(final View v) {
        // Starts from the current measured width, so a view that has not been laid out yet
        // animates from 0 to 0.
        int originWidth = v.getWidth();
        ValueAnimator va = createShrinkAnimator(v, originWidth, 0);
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Hiding happens only when the shrink finishes, so the view stays visible while
                // its width shrinks.
                v.setVisibility(View.GONE);
                iconView.setBackgroundResource(R.color.transparent);
            }
        });
        va.start();
    }

    private void tagToBig(final View v, int width) {
        // 暂不执行展开动画
    }

    private ValueAnimator createShrinkAnimator(final View v, int start, int end) {
        // Animates integer widths between the given values, e.g. 300 to 0 for a 300 px wide view.
        ValueAnimator va = ValueAnimator.ofInt(start, end);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (Integer) valueAnimator.getAnimatedValue();
                // Writes each animated width into the view's layout params and reapplies them so a
                // new layout pass picks up the width.
                ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                layoutParams.width = value;
                v.setLayoutParams(layoutParams);
            }
        });
        return va;
    }
}
