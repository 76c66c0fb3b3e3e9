/*
 * Renders an HH:MM:SS countdown inside a WeApp page and fires the "countdownOver" event when it
 * ends. bindingData reads layout style from the component's extStyleBinding JSON and the start and
 * end times from data binding. It then builds six text views in a RelativeLayout and starts
 * ticking. A main-looper Handler drives the ticks: each tick compares server time with the start
 * and end, redraws the digits and posts the next tick one second later. Activity pause and stop
 * cancel pending messages, resume restarts the count, and destroy also empties the layout.
 */
package com.alibaba.wireless.common.modules.ui.weapp.countdown;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.taobao.weapp.ActivityStateListener;
import com.taobao.weapp.WeAppConfig;
import com.taobao.weapp.WeAppEngine;
import com.taobao.weapp.component.WeAppComponent;
import com.taobao.weapp.data.dataobject.WeAppComponentDO;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class CountDown extends WeAppComponent implements ActivityStateListener{

    private static final String TAG = "CountDown";
    /**
     * One text view per digit; this must match the length of strItemName and the six strings built
     * by setTimeValue.
     */
    private static final int TIME_ITEM_NUM = 6;
    /**
     * Digit order, left to right; each name is the prefix of the JSON keys that set that digit's
     * margins, e.g. "hourHighMarginTop".
     */
    private static final String[] strItemName = new String[]{"hourHigh", "hourLow", "minuteHigh", "minuteLow", "secondHigh", "secondLow"};
    /**
     * Message codes for mCountdownHandler; both trigger codes stop the count and fire
     * "countdownOver", and the retry code is the one posted after the retry delay.
     */
    private static final int MSG_COUNT_DOWN  = 0;
    private static final int MSG_TRIGGER_EVENT = 1;
    private static final int MSG_RETRY_TRIGGER_EVENT = 2;
    private CountdownView    mCountdownView;
    /**
     * Epoch milliseconds parsed from the bound time strings, or -1 when parsing failed, which
     * makes startCountDown return without counting.
     */
    private long             mStartTime;
    private long             mEndTime;
    private Handler          mCountdownHandler;

    public CountDown(Activity context, WeAppComponentDO configurableViewDO, View parentView, WeAppEngine engine, Map<String, Object> initData) {
        super(context, configurableViewDO, parentView, engine, initData);
    }

    @Override
    protected void initView() {
        mCountdownView = new CountdownView();
        view = new RelativeLayout(this.context);
        mCountdownView.timeRelativeLayout = (RelativeLayout)view;
        mCountdownView.timeItem = new TimeItem[TIME_ITEM_NUM];
        for (int idx = 0; idx < TIME_ITEM_NUM; idx++) {
            mCountdownView.timeItem[idx] = new TimeItem();
            mCountdownView.timeItem[idx].textView = new TextView(this.context);
            mCountdownView.timeItem[idx].itemName = strItemName[idx];
        }

        setActivityStateListener();
        setHandler();
    }

    private void setActivityStateListener() {
        this.engine.addActivityStateListener(this);
    }

    private void setHandler(){
        // Bound to the main looper so digit updates and the event run on the UI thread whichever
        // thread posts the message.
        mCountdownHandler = new Handler(Looper.getMainLooper()){
            public void handleMessage(Message msg){
                if(msg != null){
                    switch (msg.what){
                        case MSG_COUNT_DOWN:
                            doActionCountDown();
                            break;
                        case MSG_TRIGGER_EVENT:
                        case MSG_RETRY_TRIGGER_EVENT:
                            stopCountDown();
                            triggerEvent("countdownOver");
                            break;
                    }
                }
            }
        };
    }

    @Override
    protected void bindingData() {
        super.bindingData();
        if(mCountdownView != null){
            if(getDataFromJson(mCountdownView) == true){
                formatTimeItem();
                dumpTimeItem();
                initTimeView();
                initTime();
                startCountDown(false);
            }
        }
    }

    /**
     * Fills countdownView from the "extStyleBinding" JSON string and returns true only when
     * textSize, textViewHeight and textViewWidth are all positive. Missing keys leave fields
     * unchanged, and a JSON error or empty string returns false at once. When configurableViewDO
     * or its styleBinding is null, the style block is skipped and the times are still read, but
     * the sizes stay 0, so the result is false.
     */
    private boolean getDataFromJson(CountdownView countdownView){
        boolean   bRet = false;

        do {
            if (this.configurableViewDO == null || this.configurableViewDO.styleBinding == null) {
                break;
            }
            Object objVal = this.configurableViewDO.styleBinding.get("extStyleBinding");
            if(objVal == null){
                return bRet;
            }

            String strVal = objVal.toString();
            if(strVal == null || strVal.length() <= 0){
                return bRet;
            }
            JSONTokener jsonParser = new JSONTokener(strVal);
            JSONObject jsonNode = null;

            try {
                jsonNode = (JSONObject) jsonParser.nextValue();

                if (jsonNode == null) {
                    return bRet;
                }

                for (int idx = 0; idx < TIME_ITEM_NUM; idx++) {
                    String strName = countdownView.timeItem[idx].itemName + "MarginTop";
                    if (jsonNode.has(strName) == true) {
                        countdownView.timeItem[idx].marginTop = jsonNode.getInt(strName);
                    }

                    strName = countdownView.timeItem[idx].itemName + "MarginLeft";
                    if (jsonNode.has(strName) == true) {
                        countdownView.timeItem[idx].marginLeft = jsonNode.getInt(strName);
                    }
                }
                if(jsonNode.has("textViewWidth") == true){
                    countdownView.textViewWidth = jsonNode.getInt("textViewWidth");
                }

                if(jsonNode.has("textViewHeight") == true){
                    countdownView.textViewHeight = jsonNode.getInt("textViewHeight");
                }

                if(jsonNode.has("textColor") == true){
                    countdownView.textColor = jsonNode.getString("textColor");
                }

                if(jsonNode.has("textFont") == true){
                    countdownView.textFont = jsonNode.getString("textFont");
                }

                if(jsonNode.has("textSize") == true){
                    countdownView.textSize = jsonNode.getInt("textSize");
                }

                if(jsonNode.has("backgroundColor") == true){
                    countdownView.backgroundColor = jsonNode.getString("backgroundColor");
                }
                if(jsonNode.has("retryInterval") == true){
                    countdownView.retryInterval = jsonNode.getInt("retryInterval");
                }
            } catch (JSONException e) {
                return bRet;
            }
        } while (false);

        // Start and end times come from data binding, not from the style JSON.
        do{
            if(this.mDataManager != null){
                countdownView.startTime = this.mDataManager.getStringFromDataBinding("startTime");
                countdownView.endTime = this.mDataManager.getStringFromDataBinding("endTime");
            }

            if(countdownView.textSize > 0 && countdownView.textViewHeight > 0 && countdownView.textViewWidth > 0){
                bRet = true;
            }
        }while(false);

        return bRet;
    }

    /**
     * Items 1 to 5 take item 0's margin when their own is zero or negative, so the JSON can give
     * margins for hourHigh alone. E.g. hourHighMarginLeft 4 with no other margins gives every
     * digit a left margin of 4.
     */
    private void formatTimeItem(){
        if(mCountdownView != null){
            for(int idx = 1; idx < TIME_ITEM_NUM; idx++){
                if(mCountdownView.timeItem[idx].marginTop <= 0){
                    mCountdownView.timeItem[idx].marginTop = mCountdownView.timeItem[0].marginTop;
                }
                if(mCountdownView.timeItem[idx].marginLeft <= 0){
                    mCountdownView.timeItem[idx].marginLeft = mCountdownView.timeItem[0].marginLeft;
                }
            }
        }
    }

    private void dumpTimeItem(){
        if(mCountdownView == null){
            return ;
        }
    }

    private void initTimeView(){
        if(mCountdownView != null){
            // Skips building when views are already attached, so binding again does not add the
            // same TextView twice.
            if(mCountdownView.timeRelativeLayout.getChildCount() > 0){
                return ;
            }
            float fScale = 1.0f;
            DisplayMetrics displayMetrics = new DisplayMetrics();
            Display display = this.context.getWindowManager().getDefaultDisplay();
            display.getMetrics(displayMetrics);

            // Sizes and margins are given against WeAppConfig.BASE_WIDTH, scaled to the screen
            // width and rounded by adding 0.5 before truncation. E.g. with a 1080 px screen and a
            // base width of 540 the scale is 2.0, so a textViewWidth of 40 becomes 80 px.
            if(WeAppConfig.BASE_WIDTH > 0.0f){
                fScale = displayMetrics.widthPixels * 1.0f / WeAppConfig.BASE_WIDTH;
            }

            int txtViewWidth = (int)(mCountdownView.textViewWidth * fScale + 0.5f);
            int txtViewHeight = (int)(mCountdownView.textViewHeight * fScale + 0.5f);

            for(int idx = 0; idx<TIME_ITEM_NUM ; idx++){
                RelativeLayout.LayoutParams layoutParam =  new RelativeLayout.LayoutParams(txtViewWidth, txtViewHeight);
                int marginTop = (int)(mCountdownView.timeItem[idx].marginTop * fScale + 0.5f);
                int marginLeft =  (int)(mCountdownView.timeItem[idx].marginLeft * fScale + 0.5f);
                layoutParam.topMargin = marginTop;
                layoutParam.leftMargin = marginLeft;

                // Each view after the first sits right of the previous one. The previous view's id
                // is idx because ids are set to idx+1 below, so hourHigh has id 1.
                if(idx > 0){
                    layoutParam.addRule(RelativeLayout.RIGHT_OF, idx);
                }

                TextView textView = mCountdownView.timeItem[idx].textView;
                int txtSize = mCountdownView.textSize / 2;
                String textFont = mCountdownView.textFont;
                String backgroundColor = mCountdownView.backgroundColor;
                String textColor = mCountdownView.textColor;

                // A colour is used only when it starts with "#" and has at least seven characters;
                // otherwise the text falls back to white and the background is left unset.
                if(textColor != null && textColor.startsWith("#") == true && textColor.length() >= 7){
                    textView.setTextColor(Color.parseColor(textColor));
                }else{
                    textView.setTextColor(Color.WHITE);
                }

                textView.setTextSize(txtSize);

                if(backgroundColor != null && backgroundColor.startsWith("#") == true && backgroundColor.length() >= 7){
                    textView.setBackgroundColor(Color.parseColor(backgroundColor));
                }

                textView.setGravity(Gravity.CENTER);

                // Only the exact value "bold" changes the typeface.
                if(textFont != null && textFont.equals("bold") == true){
                    textView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                }

                textView.setId(idx+1);
                mCountdownView.timeRelativeLayout.addView(textView, layoutParam);
            }
        }
    }

    /**
     * Must run before startCountDown, which reads mStartTime and mEndTime.
     */
    private void initTime(){
        if(mCountdownView != null){
            mStartTime = convert2long(mCountdownView.startTime);
            mEndTime = convert2long(mCountdownView.endTime);
        }
    }

    @Override
    protected void setViewId() {
    }

    @Override
    protected void bindEvent() {
        if (view == null || this.configurableViewDO == null) {
            return;
        }
        if (this.configurableViewDO.events == null || this.configurableViewDO.events.size() == 0) {
            return;
        }
    }

    @Override
    public void destroy() {
        onCountdownDestory();
        super.destroy();
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" as GMT+8 time into epoch milliseconds, and returns -1 if the
     * string does not match the pattern.
     */
    private long convert2long(String strDate) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        Date date = null;
        long timeval = -1;

        try {
            date = format.parse(strDate);
            timeval = date.getTime();
        } catch(ParseException e) {
        }

        return timeval;
    }

    /**
     * One tick: before mStartTime it counts down to the start, and within [mStartTime, mEndTime)
     * to the end; both cases post the next tick 1000 ms later. Once past the end it shows all
     * zeros and posts MSG_TRIGGER_EVENT, which ends the chain.
     */
    public void doActionCountDown() {
        long timeNow;

        if(mCountdownView != null){
            timeNow = TimeStampManager.getServerTime();

            if(timeNow < mStartTime){
                setTimeValue(mStartTime, timeNow);
                mCountdownHandler.sendEmptyMessageDelayed(MSG_COUNT_DOWN, 1000);
            }else if(timeNow >= mStartTime && timeNow < mEndTime){
                setTimeValue(mEndTime, timeNow);
                mCountdownHandler.sendEmptyMessageDelayed(MSG_COUNT_DOWN, 1000);
            }else{
                setTimeValue(0, 0);
                mCountdownHandler.sendEmptyMessage(MSG_TRIGGER_EVENT);
            }
        }
    }

    /**
     * Shows the whole seconds between startTime and endTime as two digits each of hours, minutes
     * and seconds; each millisecond value is truncated to seconds before subtracting. E.g. a gap
     * of 3725 s gives 1 hour (3725/3600), then 125 s leaves 2 minutes and 5 seconds, shown as
     * 01:02:05.
     */
    private void setTimeValue(long endTime, long startTime){
        long timeSecond;
        long tmpVal;
        String[] timeStr = new String[TIME_ITEM_NUM];

        timeSecond = endTime / 1000 - startTime / 1000;

        tmpVal = 0;
        if(timeSecond >= 3600){
            tmpVal = timeSecond / 3600;
        }
        timeStr[0] = String.valueOf(tmpVal / 10);
        timeStr[1] = String.valueOf(tmpVal % 10);

        timeSecond = timeSecond % 3600;
        tmpVal = 0;
        if(timeSecond >= 60){
            tmpVal = timeSecond / 60;
        }
        timeStr[2] = String.valueOf(tmpVal / 10);
        timeStr[3] = String.valueOf(tmpVal % 10);

        timeSecond = timeSecond % 60;
        tmpVal = timeSecond;
        timeStr[4] = String.valueOf(tmpVal / 10);
        timeStr[5] = String.valueOf(tmpVal % 10);

        for(int idx = 0; idx < mCountdownView.timeItem.length; idx++){
            mCountdownView.timeItem[idx].textView.setText(timeStr[idx]);
        }
    }

    /**
     * Clears pending messages first so only one tick chain runs. When the end has already passed,
     * a resume fires the event at once, while the first start fires it only after retryInterval
     * seconds and only when that is positive; e.g. 3 posts the retry message after 3000 ms.
     */
    private void startCountDown(boolean isResume) {
        long timeNow;

        stopCountDown();
        if(mStartTime == -1 || mEndTime == -1){
            return;
        }
        timeNow = TimeStampManager.getServerTime();
        if(timeNow < mStartTime || (timeNow >= mStartTime && timeNow < mEndTime)){
            doActionCountDown();
        }else{
            setTimeValue(0, 0);
            if(isResume){
                mCountdownHandler.sendEmptyMessage(MSG_TRIGGER_EVENT);
            }else{
                if(mCountdownView.retryInterval > 0){
                    mCountdownHandler.removeMessages(MSG_RETRY_TRIGGER_EVENT);
                    mCountdownHandler.sendEmptyMessageDelayed(MSG_RETRY_TRIGGER_EVENT, mCountdownView.retryInterval * 1000);
                }
            }
        }
    }

    /**
     * Removes all three message kinds, which ends the tick chain and drops any pending event.
     */
    private void stopCountDown() {
        if (mCountdownHandler != null) {
            mCountdownHandler.removeMessages(MSG_COUNT_DOWN);
            mCountdownHandler.removeMessages(MSG_TRIGGER_EVENT);
            mCountdownHandler.removeMessages(MSG_RETRY_TRIGGER_EVENT);
        }
    }

    // Called when the activity pauses, resumes or is destroyed
    private void onCountdownPause() {
        stopCountDown();
    }
    private void onCountdownResume() {
        startCountDown(true);
    }
    private void onCountdownDestory() {
        // After the layout is emptied, initTimeView's child-count check no longer skips, so a
        // later call builds the views again.
        stopCountDown();

        if (mCountdownView != null) {
            mCountdownView.timeRelativeLayout.removeAllViewsInLayout();
        }
    }

    @Override
    public void onActivityCreate() {
    }

    @Override
    public void onActivityStart() {
    }

    @Override
    public void onActivityPause() {
        onCountdownPause();
    }

    @Override
    public void onActivityResume() {
        onCountdownResume();
    }

    /**
     * Stop is handled like pause; only resume restarts the count.
     */
    @Override
    public void onActivityStop() {
        onCountdownPause();
    }

    @Override
    public void onActivityDestroy() {
        onCountdownDestory();
    }

    @Override
    public boolean onActivityBack() {
        return false;
    }
}
