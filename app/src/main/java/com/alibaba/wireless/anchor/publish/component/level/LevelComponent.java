/*
 * Renders an anchor's level card from a LevelPOJO. createView inflates the layout and caches its
 * views. On each bind, bindData fills the header texts and images and installs new adapters for
 * the task list and the week strip. The task list starts two 51dp rows tall, and onExpandClick
 * animates it to full height and back, with isExpand holding the current state. Tapping a past or
 * current day writes weekIndex into the component's data-binding JSON and posts a refresh event,
 * while header taps and task actions open link URLs through Nav.
 */
package com.alibaba.wireless.anchor.publish.component.level;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.anchor.publish.component.level.data.Grade;
import com.alibaba.wireless.anchor.publish.component.level.data.LevelPOJO;
import com.alibaba.wireless.anchor.publish.component.level.data.TaskItem;
import com.alibaba.wireless.anchor.publish.component.level.data.WeekInfoItem;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.event.ComponentEvent;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.taobao.uikit.component.listener.OnItemClickListener;

import java.util.HashMap;

public class LevelComponent extends RocUIComponent<LevelPOJO> implements View.OnClickListener {

    private TextView levelName;
    private TextView annotationContent;
    private TextView currScore;
    private TextView currScoreLabel;
    private TextView nextScore;
    private TextView nextScoreLabel;
    private TextView nextLevelName;
    private TextView annotationTip;
    private RecyclerView taskRv;
    private TextView expandTitle;
    private ImageView expandIcon;

    private AlibabaImageView levelIcon;
    private AlibabaImageView levelBgImg;

    private View cardHeader;
    private ViewGroup expandContainer;
    /**
     * timeAxisDefault is the base line; timeAxis is the line drawn over it, and
     * setupWeekRecyclerView sizes its width so it ends at the current day's item.
     */
    private View timeAxisDefault;
    private View timeAxis;
    private View.OnLayoutChangeListener timeAxisLayoutListener;
    /**
     * Kept so onExpandClick can ignore taps while the previous height animation is still running.
     */
    private ValueAnimator expandAnimator;

    //event
    private boolean isExpand;
    private TaskAdapter adapter;
    /**
     * Last bound data; it stays null until bindData gets non-null data, and the header click
     * checks for that.
     */
    private LevelPOJO mLevelPOJO;
    private LinearLayoutManager taskRvLayoutManager;

    private RecyclerView taskWeek;
    private TaskWeekAdapter taskWeekAdapter;
    private LinearLayoutManager taskWeekLayoutManager;

    private ImageService is = (ImageService) ServiceManager.get(ImageService.class);

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    public LevelComponent(Context activity) {
        super(activity);
    }

    @Override
    public Class<LevelPOJO> getTransferClass() {
        return LevelPOJO.class;
    }

    @Override
    protected View createView() {
        View containerView = LayoutInflater.from(mContext).inflate(R.layout.anchor_station_level_component, null);
        timeAxis = containerView.findViewById(R.id.time_axis_pass);
        timeAxisDefault = containerView.findViewById(R.id.time_axis_default);
        cardHeader = containerView.findViewById(R.id.card_header);
        cardHeader.setOnClickListener(this);

        levelBgImg = containerView.findViewById(R.id.anchor_level_bg_img);
        levelIcon = containerView.findViewById(R.id.anchor_level_icon);
        levelName = containerView.findViewById(R.id.anchor_level_name);
        annotationContent = containerView.findViewById(R.id.level_annotation_content);
        currScore = containerView.findViewById(R.id.curr_score);
        currScoreLabel = containerView.findViewById(R.id.curr_score_label);
        nextScore = containerView.findViewById(R.id.next_score);
        nextScoreLabel = containerView.findViewById(R.id.next_score_label);
        nextLevelName = containerView.findViewById(R.id.next_level_name);
        annotationTip = containerView.findViewById(R.id.level_tip);

        expandContainer = containerView.findViewById(R.id.expand_container);
        expandContainer.setOnClickListener(this);
        expandTitle = containerView.findViewById(R.id.expand_text);
        expandIcon = containerView.findViewById(R.id.expand_icon);
        taskRv = containerView.findViewById(R.id.task_rv);
        // Collapsed height is two task rows of 51dp each, the same per-row height that
        // onExpandClick animates with.
        taskRv.getLayoutParams().height = DisplayUtil.dipToPixel(51 * 2);
        taskRvLayoutManager = new LinearLayoutManager(mContext);
        taskRv.setLayoutManager(taskRvLayoutManager);

        taskWeek = containerView.findViewById(R.id.task_week);
        // Day items sit in one horizontal row so their right edges can be measured for the time
        // axis.
        taskWeekLayoutManager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
        taskWeek.setLayoutManager(taskWeekLayoutManager);

        return containerView;
    }

    @Override
    public void bindData(Object data) {
        super.bindData(data);
        // Null data keeps whatever was bound before, although super.bindData has already run.
        if (data == null) {
            return;
        }
        mLevelPOJO = (LevelPOJO) data;

        // grade is dereferenced below without a check, so any non-null POJO must carry a grade.
        Grade model = mLevelPOJO.grade;
        setupTaskRecyclerView(mLevelPOJO);
        setupWeekRecyclerView(mLevelPOJO);
        is.bindImage(levelBgImg, model.backgroundImg); //背景图
        is.bindImage(levelIcon, model.gradeIcon);
        levelName.setText(model.gradeTitle);

        annotationContent.setVisibility(TextUtils.isEmpty(model.upgradePromotionText) ? View.GONE : View.VISIBLE);
        annotationContent.setText(model.upgradePromotionText);
        currScore.setText(model.score);
        // At the top grade there is no next level, so the second score slot shows the anchor's
        // rank instead of the points still needed.
        if (model.maxGrade) {
            nextLevelName.setText("做任务升排名");
            nextScoreLabel.setText("主播排名:");
            nextScore.setText(model.streamerMaxGradeIndex);
        } else {
            nextLevelName.setText(getNextLevelString(model.nextGradeTitle));//返回一个spannable
            nextScoreLabel.setText("距下一等级还需积分:");
            nextScore.setText(model.nextGradeNeedScore);
        }
        annotationTip.setText(model.streamerAnnotationContent);
        // The tip background follows streamerAnnotationLevel, mapped by getAnnotationTipDrawable.
        annotationTip.setBackgroundResource(getAnnotationTipDrawable(model.streamerAnnotationLevel)); //背景图

    }


    private void setupWeekRecyclerView(LevelPOJO weekPOJO) {
        // A null weekInfo leaves the previous week adapter and time axis as they were.
        if (weekPOJO.weekInfo != null) {
            taskWeekAdapter = new TaskWeekAdapter(weekPOJO.weekInfo);


            taskWeekAdapter.setOnItemClickListener(new OnItemClickListener<WeekInfoItem>() {
                @Override
                public void onClick(View view, WeekInfoItem weekInfoItem) {

                    String itemStatus = weekInfoItem.status;
                    if ("future".equals(itemStatus)) {
                        //future的item不能点击
                        return;
                    }
                    String index = weekInfoItem.index;

                    // Every day that is not future, the current one included, starts a reload for
                    // that week index.
                    updateDataBinding(index);
                }
            });

            taskWeek.setAdapter(taskWeekAdapter);


            if (timeAxisLayoutListener == null) {
                timeAxisLayoutListener = new View.OnLayoutChangeListener() {

                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    }
                };
                timeAxis.addOnLayoutChangeListener(timeAxisLayoutListener);
            }


            // 时间轴延伸到当前天的item中心
            Handler_.getInstance().postDelayed(new Runnable() {
                @Override

                public void run() {

                    // The 50ms delay lets taskWeek lay out its new adapter first. Before layout,
                    // findViewHolderForAdapterPosition returns null, and the axis keeps its old
                    // width.
                    int currentDayIndex = taskWeekAdapter.getCurrentDayIndex();
                    RecyclerView.ViewHolder viewHolderForAdapterPosition = taskWeek.findViewHolderForAdapterPosition(currentDayIndex);
                    if (viewHolderForAdapterPosition == null) {
                        return;//延迟执行失败
                    }
                    View viewHolderForAdapterPositionView = viewHolderForAdapterPosition.itemView;

                    // Despite its name, this holds the item's full width. Right edge minus half of
                    // it is the item's horizontal center: a right edge of 300px and a width of
                    // 100px give an axis 250px wide.
                    int center = viewHolderForAdapterPositionView.getMeasuredWidth();

                    int right = viewHolderForAdapterPositionView.getRight();

                    // For index 6, the axis instead runs to the right edge of timeAxisDefault.
                    if (currentDayIndex == 6) {
                        //最后一个item 特殊
                        timeAxis.getLayoutParams().width = timeAxisDefault.getRight();
                    } else {
                        timeAxis.getLayoutParams().width = right - center / 2;
                    }
                    timeAxis.requestLayout();
                }
            }, 50);
        }
    }


    private void setupTaskRecyclerView(LevelPOJO levelModel) {
        // A null task list leaves the old adapter and the expand control's visibility in place.
        if (levelModel.taskList == null) {
            return;
        }

        // With fewer than three tasks, the two-row collapsed height already holds them all, so the
        // expand control is hidden.
        expandContainer.setVisibility(levelModel.taskList.size() < 3 ? View.GONE : View.VISIBLE);
        adapter = new TaskAdapter(levelModel.taskList);
        adapter.setOnItemClickListener(new OnItemClickListener<TaskItem>() {
            @Override
            public void onClick(View view, TaskItem taskItem) {
                // Only an openLinkUrl action with a non-empty linkUrl does anything; other
                // actions, and tasks without completeActionData, are ignored.
                if (taskItem.completeActionData == null) {
                    return;
                }
                if ("openLinkUrl".equals(taskItem.completeAction)
                        && !TextUtils.isEmpty(taskItem.completeActionData.getString("linkUrl"))) {
                    Nav.from(null).to(Uri.parse(taskItem.completeActionData.getString("linkUrl")));
                }
            }
        });
        taskRv.setAdapter(adapter);

    }

    private void setStyle(Grade model) {
        if (model.maxGrade) {
            currScoreLabel.setTextColor(Color.parseColor("#FFFFFF"));
            currScore.setTextColor(Color.parseColor("#FEDBB1"));
            nextScoreLabel.setTextColor(Color.parseColor("#FFFFFF"));
            nextScore.setTextColor(Color.parseColor("#FEDBB1"));
        }

        switch (model.grade) {
            case 1:
                levelName.setTextColor(Color.parseColor("#222222"));
                break;

            case 2:
                levelName.setTextColor(Color.parseColor("#C15824"));
                break;

            case 3:
                levelName.setTextColor(Color.parseColor("#F27B00"));
                break;

            case 4:
                levelName.setTextColor(Color.parseColor("#FEDBB1"));
                break;


        }

    }


    private SpannableString getNextLevelString(String level) {

        // The span starts at 5, the length of the fixed prefix, so only the appended next-level
        // title is colored. A null level is appended as the text "null".
        SpannableString nextLevelSpannable = new SpannableString("做任务升级" + level);

        int start = 5;
        int end = nextLevelSpannable.length();
        int color = Color.parseColor("#FF264C");

        nextLevelSpannable.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return nextLevelSpannable;
    }

    /**
     * Level 2 maps to the tip background and 3 to the warn background; 1 and every other value
     * fall back to normal.
     */
    private int getAnnotationTipDrawable(int level) {
        int resId = R.drawable.anchor_level_tip_bg_normal;
        if (level == 1) {
            resId = R.drawable.anchor_level_tip_bg_normal;
        } else if (level == 2) {
            resId = R.drawable.anchor_level_tip_bg_tip;
        } else if (level == 3) {
            resId = R.drawable.anchor_level_tip_bg_warn;
        }
        return resId;
    }

    private void updateDataBinding(String index) {

        // The click is logged with the chosen week index before the reload is requested.
        HashMap<String, String> args = new HashMap<>();
        args.put("weekIndex", index);
        UTLog.pageButtonClickExt(UTConstants.CLICK_WEEKDAY, args);

        //fire component
        String dataBinding = mRocComponent.getDataBinding();
        try {
            // The binding must be JSON holding a param.params object. weekIndex is written there,
            // and the whole object is serialized back as the component's data binding.
            JSONObject jsonObject = JSON.parseObject(dataBinding);
            JSONObject parmMap = jsonObject
                    .getJSONObject("param")
                    .getJSONObject("params");
            parmMap.put("weekIndex", index);
            mRocComponent.getComponentDO().setDataBinding(JSON.toJSONString(jsonObject));
            // The refresh event is posted only after the new binding is stored. Malformed JSON or
            // a missing param or params object ends in the catch, so nothing is refreshed.
            mBus.post(new ComponentEvent("refreshComponent"));
        } catch (Exception e) {
        }

    }

    @Override
    public void onClick(View view) {
        int viewID = view.getId();

        if (R.id.expand_container == viewID) {
            onExpandClick();
        } else if (R.id.card_header == viewID) {
            // A header tap before any data is bound does nothing.
            if (mLevelPOJO == null) {
                return;
            }
            if (!TextUtils.isEmpty(mLevelPOJO.gradeDetailLinkUrl)) {
                Nav.from(null).to(Uri.parse(mLevelPOJO.gradeDetailLinkUrl));
            }
        }

    }

    /**
     * Animates the list height between 2 rows and taskCount rows at 51dp per row. isExpand flips
     * only when the animation ends, so a second tap during the 300ms animation is ignored.
     */
    private void onExpandClick() {
        if (expandAnimator != null && expandAnimator.isRunning()) {
            return;
        }
        // taskCount stays 0 for a null list. With 5 tasks while collapsed, the height animates
        // from 2 × 51dp to 5 × 51dp in pixels, and back on the next tap.
        int taskCount = 0;
        if (mLevelPOJO.taskList != null) {
            taskCount = mLevelPOJO.taskList.size();
        }
        ValueAnimator animator = ValueAnimator.ofInt(
                (isExpand ? taskCount : 2) * DisplayUtil.dipToPixel(51),//51单个任务项的固定高度
                (isExpand ? 2 : taskCount) * DisplayUtil.dipToPixel(51)
        );

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ofInt produces Integer values; the string round-trip turns each animated value
                // back into an int for the layout height.
                taskRv.getLayoutParams().height = Integer.parseInt(animation.getAnimatedValue().toString());
                taskRv.requestLayout();
            }
        });

        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // The arrow, the label and the logged expand or fold event all follow the new
                // state.
                isExpand = !isExpand;
                if (isExpand) {
                    expandIcon.setImageResource(R.drawable.level_card_arrow_up);
                    expandTitle.setText("收起");
                    UTLog.pageButtonClickExt(UTConstants.CLICK_TASK_EXPAND, new HashMap<String, String>());
                } else {
                    expandIcon.setImageResource(R.drawable.level_card_arrow_down);
                    expandTitle.setText("查看更多任务");
                    UTLog.pageButtonClickExt(UTConstants.CLICK_TASK_FOLD, new HashMap<String, String>());
                }

            }
        });
        expandAnimator = animator;
        animator.setDuration(300).start();
    }
}
