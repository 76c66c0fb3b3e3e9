/*
 * A compound view that inflates a layout holding two progress bars and three anchor-level labels.
 * Every setter forwards directly to one of those inner views, adding no logic of its own.
 * AnchorTaskProgressBarSync drives these setters from view-model attributes.
 */
package com.alibaba.wireless.anchor.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;

/**
 *
 * 合并两个直播竖起的 progress
 */
public class AnchorTaskProgressBar extends RelativeLayout {

    private ProgressBar progressBar1;

    private ProgressBar progressBar2;
    /** 显示主播等级 */
    private TextView normalAnchorTv;
    private TextView talentAnchorTv;
    private TextView gloryAnchorTv;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    public AnchorTaskProgressBar(Context context) {
        // Every constructor chains to the three-argument one, so the layout is inflated however
        // the view is created.
        this(context, null);
    }

    public AnchorTaskProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnchorTaskProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as the parent attaches the layout's children here, so findViewById
        // works right after.
        LayoutInflater.from(context).inflate(R.layout.anchor_task_progressbar, this);
        progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
        progressBar2 = (ProgressBar) findViewById(R.id.progressBar2);
        //显示主播等级
        normalAnchorTv = (TextView)findViewById(R.id.normal_anchor);

        talentAnchorTv = (TextView)findViewById(R.id.talent_anchor);
        gloryAnchorTv = (TextView)findViewById(R.id.glory_anchor);

    }

    public void setProgress1(int progress){
        // The value is used against the max set through setProgressMax1. ProgressBar keeps it
        // within its range.
        progressBar1.setProgress(progress);
    }

    public void setProgressMax1(int max){
        progressBar1.setMax(max);
    }

    public void setProgressDrawable1(Drawable drawable){
        progressBar1.setProgressDrawable(drawable);
    }

    public void setProgress2(int progress){
        progressBar2.setProgress(progress);
    }

    public void setProgressMax2(int max){
        progressBar2.setMax(max);
    }

    public void setProgressDrawable2(Drawable drawable){
        progressBar2.setProgressDrawable(drawable);
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE. Suffixes 1, 2 and 3 map to the normal, talent and
     * glory level labels.
     */
    public void setAnchorLevelVisibility1(int visibility){
        normalAnchorTv.setVisibility(visibility);
    }
    public void setAnchorLevelVisibility2(int visibility){
        talentAnchorTv.setVisibility(visibility);
    }
    public void setAnchorLevelVisibility3(int visibility){
        gloryAnchorTv.setVisibility(visibility);
    }

}
