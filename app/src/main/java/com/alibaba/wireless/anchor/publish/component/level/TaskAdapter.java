/*
 * Binds TaskItem rows for the level card's task list. Each row shows an icon, a title, a colored
 * score text and an action button whose background depends on completion and timeStatus. The list
 * is copied at construction. Button taps pass the row's current item to the listener set through
 * setOnItemClickListener.
 */
package com.alibaba.wireless.anchor.publish.component.level;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.anchor.publish.component.level.data.TaskItem;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.uikit.component.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class TaskAdapter extends RecyclerView.Adapter<TaskAdapter.TaskHolder> {

    private List<TaskItem> data;
    private OnItemClickListener<TaskItem> listener;
    private ImageService is;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    public TaskAdapter(List<TaskItem> data) {
        // Copying means later changes to the caller's list don't show here. A null list throws
        // from the ArrayList constructor.
        this.data = new ArrayList<>(data);
        is = (ImageService) ServiceManager.get(ImageService.class);
    }


    public void setOnItemClickListener(OnItemClickListener<TaskItem> listener) {
        this.listener = listener;
    }

    @Override
    public TaskHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.anchor_station_level_task_item, parent, false);
        return new TaskHolder(view);
    }

    @Override
    public void onBindViewHolder(TaskHolder holder, int position) {
        TaskItem model = data.get(position);
        is.bindImage(holder.taskIcon, model.icon);
        holder.taskName.setText(model.title);
        holder.taskScore.setText(getScoreText(model.score));
        holder.actionBtn.setText(model.completeActionTitle);
        // The background is chosen per row from completed and timeStatus by
        // getActionBtnBackground.
        holder.actionBtn.setBackgroundDrawable(getActionBtnBackground(model.completed, model.timeStatus));
    }

    private SpannableString getScoreText(String score) {
        SpannableString spannableScore = new SpannableString("积分+" + score);
        // The prefix is three characters, so only the score value is colored; for a score of "10",
        // the last two characters are colored.
        int start = 3;
        int end = spannableScore.length();
        int color = Color.parseColor("#6B81FA");

        spannableScore.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableScore;
    }

    private Drawable getActionBtnBackground(boolean completed, String timeStatus) {
        // On the current day, an unfinished task gets the "do" background, and on any other day
        // the "dont" background. Completed tasks get the "done" background either way.
        if ("curDay".equals(timeStatus)) {
            return completed ? AppUtil.getApplication().getResources().getDrawable(R.drawable.anchor_station_task_action_done) : AppUtil.getApplication().getResources().getDrawable(R.drawable.anchor_station_task_action_do);
        }
        return completed ? AppUtil.getApplication().getResources().getDrawable(R.drawable.anchor_station_task_action_done) : AppUtil.getApplication().getResources().getDrawable(R.drawable.anchor_station_task_action_dont);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    private String getActionBtnName(int status) {
        return status == 1 ? "去开播" : status == 2 ? "已获得" : "未完成";
    }

    class TaskHolder extends RecyclerView.ViewHolder {

        AlibabaImageView taskIcon;
        TextView taskName;
        TextView taskScore;
        TextView actionBtn;


        public TaskHolder(View itemView) {
            super(itemView);
            taskIcon = itemView.findViewById(R.id.task_icon);
            taskName = itemView.findViewById(R.id.task_name);
            taskScore = itemView.findViewById(R.id.task_score);
            actionBtn = itemView.findViewById(R.id.action_btn);

            actionBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, so a recycled holder reports its current
                    // row. NO_POSITION, such as during removal or before layout, is ignored.
                    if (listener == null || getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    listener.onClick(v, data.get(getAdapterPosition()));
                }
            });

        }
    }
}
