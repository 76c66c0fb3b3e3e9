/*
 * Shows a hang-up punishment panel: two alternate sections (punishing and punished), a title, two
 * count fields, a label and a button. setBoboHangUpPunishStatus switches between the sections. A
 * duration in seconds, given as a string, goes to setBoboHangUpDuration, which splits it and
 * writes two zero-padded parts with unit characters into the count fields.
 * setBoboHangUpCountdownTime strips everything but digits first. The button calls the
 * OnHangUpClickListener's onResume, and that listener must be set before the button is tapped.
 */
package com.alibaba.wireless.bobo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.R;
public class BoboAnchorHangUpPunishView extends LinearLayout {

    private Context mContext;
    private View mContentView;
    private View mBoboHangUpPunishingView;
    private View mBoboHangUpPunishedView;
    private TextView mBoboHangUpPunishTitle;
    private TextView mBoboHangUpPunishCountFirst;
    private TextView mBoboHangUpPunishCountSecond;
    private TextView mBoboHangUpPunishLabel;
    private Button mBoboHangUpPunishButton;

    public interface OnHangUpClickListener {
        void onResume();
    }

    /**
     * The field shares its name with the interface; in an expression such as the click handler's
     * call, Java resolves the name to this field, not to the type.
     */
    private OnHangUpClickListener OnHangUpClickListener;



    public BoboAnchorHangUpPunishView(Context context) {
        this(context, null);
    }

    public BoboAnchorHangUpPunishView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BoboAnchorHangUpPunishView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }




    private void init() {
        mContentView = LayoutInflater.from(getContext()).inflate(R.layout.bobo_anchor_hangup_warm_punish,
                this, false);
        mBoboHangUpPunishTitle = mContentView.findViewById(R.id.item_title);
        mBoboHangUpPunishCountFirst = mContentView.findViewById(R.id.item_count_first);
        mBoboHangUpPunishCountSecond = mContentView.findViewById(R.id.item_count_second);
        mBoboHangUpPunishLabel = mContentView.findViewById(R.id.item_label);
        // The layout must hold a Button at item_button, or this cast throws during construction.
        mBoboHangUpPunishButton = (Button)mContentView.findViewById(R.id.item_button);
        mBoboHangUpPunishingView = mContentView.findViewById(R.id.layout_hangup_punishing);
        mBoboHangUpPunishedView = mContentView.findViewById(R.id.layout_hangup_punished);

        mBoboHangUpPunishButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                OnHangUpClickListener.onResume();
            }
        });

        addView(mContentView);
    }



    /**
     * After each call exactly one of the two sections is visible; there is no null check, so both
     * must exist in the layout.
     */
    public void setBoboHangUpPunishStatus(boolean isPunishing) {
        if(isPunishing){
            mBoboHangUpPunishingView.setVisibility(VISIBLE);
            mBoboHangUpPunishedView.setVisibility(GONE);
        }else{
            mBoboHangUpPunishingView.setVisibility(GONE);
            mBoboHangUpPunishedView.setVisibility(VISIBLE);
        }
    }

    public void setBoboHangUpPunishTitle(String textTitle) {
        if(null != mBoboHangUpPunishTitle)mBoboHangUpPunishTitle.setText(textTitle);
    }

    public void setBoboHangUpPunishCountFirst(String textFirst) {
        if(null != mBoboHangUpPunishCountFirst)mBoboHangUpPunishCountFirst.setText(textFirst);
    }

    public void setBoboHangUpPunishCountSecond(String textSecond) {
        if(null != mBoboHangUpPunishCountSecond)mBoboHangUpPunishCountSecond.setText(textSecond);
    }


    public void setBoboHangUpPunishLabel(String textLabel){
        if(null != mBoboHangUpPunishLabel)mBoboHangUpPunishLabel.setText(textLabel);
    }

    public void setBoboHangUpPunishButtonText(String textButton){
        if(null != mBoboHangUpPunishButton)mBoboHangUpPunishButton.setText(textButton);
    }

    public void setBoboHangUpDuration(String textLabel) {
        //格式化时间
        int second = Integer.parseInt(textLabel);
        // Whole hours first, then whole minutes of the remainder; for 3725 that gives hour 1 and
        // minutes (3725 - 3600) / 60 = 2.
        int hour = second / 3600;
        int minutes = (second - hour * 3600) / 60;
        int seconds = second - hour * 300 - minutes * 60;
        //设置时间
        if (hour > 0) {
            setBoboHangUpPunishCountFirst(plusZero(hour) + "时");
            setBoboHangUpPunishCountSecond(plusZero(minutes) + "分");
        } else {
            setBoboHangUpPunishCountFirst(plusZero(minutes) + "分");
            setBoboHangUpPunishCountSecond(plusZero(seconds) + "秒");
        }
    }


    /**
     * Shows the seconds left of a running countdown, given as text such as "12s": its digits go to
     * the count views as setBoboHangUpDuration shows them; text without digits is ignored.
     */
    public void setBoboHangUpCountdownTime(String time) {
        // Digits are joined across units, so "1m05s" becomes "105", read as 105 seconds, and shows
        // "01分" and "45秒"; null gives an empty string and nothing is shown.
        String digits = time == null ? "" : time.replaceAll("[^0-9]", "");
        if (!digits.isEmpty()) {
            setBoboHangUpDuration(digits);
        }
    }

    //补零方法
    public String plusZero(int i){
        // Only values under 10 get a leading zero, so 7 gives "07"; larger values are not cut, so
        // 125 stays "125".
        if(i < 10 ){
            return "0" + i;
        }else{
            return "" + i;
        }
    }


    //暂停弹窗继续点击事件
    public void setOnHangUpClickListener(OnHangUpClickListener listener) {
        // Holds a single listener, so a later call replaces the earlier one.
        OnHangUpClickListener = listener;
    }


}
