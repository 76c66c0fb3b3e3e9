/*
 * Shows a title, a day count and two-digit hour, minute and second cells, and counts them down
 * once a second. Time is held in whole seconds: setOriginalTime and setData divide milliseconds by
 * 1000, and refreshui splits the rest into units. Each tick from mHandler calls setData, which
 * recomputes the time left from the wall clock since mFirstSetTime instead of subtracting one per
 * tick, so a late message adds no drift. A listener gets progress on each tick and onFinish at
 * zero, and ticking continues only while a listener is set.
 */
package com.alibaba.wireless.detail_dx.dxui.widgetnode.countdown;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.android.dinamic.property.ScreenTool;

import java.lang.ref.WeakReference;

/**
 * 本地倒计时统一控件
 * 
 * 显示距离天数
 *
 */
public class NewChtCountDownView extends LinearLayout {

  /**
   * Checked first in every method except the constructors. When InstrumentAPI.support accepts the
   * slot string, the call goes to surgeon$dispatch and the body is skipped.
   */
  private static transient ISurgeon $surgeonFlag;

  public static final int STYLE_LIGHT = 0;

  public static final int STYLE_DARK = 1;

  /**
   * Message code for the one-second tick. handleMessage compares against the literal 0, so the two
   * must change together.
   */
  public static final int START_COUNT = 0;

  private TextView mDay1, mTian;

  private TextView mHour1, mHour2;
  
  private TextView mMinute1, mMinute2;
  
  private TextView mSecond1, mSecond2;
  
  private TextView titleTv, mMaohao1, mMaohao2;

  /**
   * Last split written by refreshui; refreshui is also the only reader.
   */
  private int mDay, mHour, mMinute, mSecond;
  
  /**
   * Countdown base in seconds. It is package-private so CustomHandlerCallback can pass it back
   * into setData, and setData overwrites it whenever mFirstSetTime is 0.
   */
  long mOriginalData;
  
  /**
   * Wall-clock milliseconds at which the base was taken. The value 0 means unset, and then the
   * next setData takes its own argument as the new base.
   */
  private long mFirstSetTime;
  
  private CountDownListener mOnCountDown;

  /**
   * Bound to the looper of the thread that constructs the view, so ticks, setData and the listener
   * calls all run on that thread.
   */
  private Handler mHandler = new Handler(new CustomHandlerCallback(this));

  public static class CustomHandlerCallback implements Handler.Callback{
    private static transient ISurgeon $surgeonFlag;
    /**
     * A queued tick reaches the view only through this weak reference. If the view has already
     * been collected, the tick is dropped.
     */
    private WeakReference<NewChtCountDownView> countDownViewRef;
    public CustomHandlerCallback(NewChtCountDownView newChtCountDownView){
        this.countDownViewRef = new WeakReference<NewChtCountDownView>(newChtCountDownView);
    }

    @Override
    public boolean handleMessage(Message message) {
        if(InstrumentAPI.support($surgeonFlag,"1")){
            ISurgeon surgeon=$surgeonFlag;
            return ((Boolean)surgeon.surgeon$dispatch("1",new Object[]{
                    this,message
            })).booleanValue();
        }
        // Returning false also lets Handler.handleMessage run, which does nothing for this plain
        // Handler.
        if (message.what==0){
            NewChtCountDownView countDownView = this.countDownViewRef.get();
            if (countDownView!=null){
                // Passes the base in seconds. setData uses its argument only when mFirstSetTime is
                // 0; otherwise it recomputes from the clock.
                countDownView.setData(countDownView.mOriginalData);
            }
            return false;
        }
        return false;
    }
  }

  /**
   * Every constructor ends in init, so all cell fields are set before any setter can run.
   */
  public NewChtCountDownView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public NewChtCountDownView(Context context) {
    super(context);
    init();
  }

  public NewChtCountDownView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  private void init() {
      if(InstrumentAPI.support($surgeonFlag,"1")){
          ISurgeon surgeon=$surgeonFlag;
          surgeon.surgeon$dispatch("1",new Object[]{
                  this
          });
          return;
      }
    setOrientation(HORIZONTAL);
    setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
    // Inflating with this as the root attaches the layout's children directly to this
    // LinearLayout, which is why findViewById below can find them.
    inflate(getContext(), R.layout.cbu_detail_new_count_down_widget, this);
    titleTv = (TextView) findViewById(R.id.title);
      mDay1 = (TextView) findViewById(R.id.day_first);
    mHour1 = (TextView) findViewById(R.id.hour_first);
    mHour2 = (TextView) findViewById(R.id.hour_second);
    
    mMinute1 = (TextView) findViewById(R.id.minute_first);
    mMinute2 = (TextView) findViewById(R.id.minute_second);

    mSecond1 = (TextView) findViewById(R.id.second_first);
    mSecond2 = (TextView) findViewById(R.id.second_second);
    mMaohao1 = (TextView) findViewById(R.id.maohao1);
    mMaohao2 = (TextView) findViewById(R.id.maohao2);
    mTian = (TextView) findViewById(R.id.tian);
    // The day label and both separators start white until setCountdownTextColor recolors them.
    mTian.setTextColor(Color.parseColor("#FFFFFF"));
    mMaohao1.setTextColor(Color.parseColor("#FFFFFF"));
    mMaohao2.setTextColor(Color.parseColor("#FFFFFF"));
  }

  public void setCountdownTextColor(String color){
      if(InstrumentAPI.support($surgeonFlag,"2")){
          ISurgeon surgeon=$surgeonFlag;
          surgeon.surgeon$dispatch("2",new Object[]{
                  this,color
          });
          return;
      }
      // A null or empty color changes nothing. Color.parseColor throws IllegalArgumentException on
      // text it cannot parse.
      if (!TextUtils.isEmpty(color)){
          int fColor = Color.parseColor(color);
          titleTv.setTextColor(fColor);
          mDay1.setTextColor(fColor);
          mTian.setTextColor(fColor);
          mHour1.setTextColor(fColor);
          mHour2.setTextColor(fColor);
          mMinute1.setTextColor(fColor);
          mMinute2.setTextColor(fColor);
          mSecond1.setTextColor(fColor);
          mSecond2.setTextColor(fColor);
          mMaohao1.setTextColor(fColor);
          mMaohao2.setTextColor(fColor);
      }
  }

  public void setCountdownTextBackground(String color){
      if(InstrumentAPI.support($surgeonFlag,"3")){
          ISurgeon surgeon=$surgeonFlag;
          surgeon.surgeon$dispatch("3",new Object[]{
                  this,color
          });
          return;
      }
      if (!TextUtils.isEmpty(color)){
          // Backgrounds go only on the digit cells; the title, the day label and the separators
          // keep their own.
          int bgColor = Color.parseColor(color);
          mDay1.setBackgroundColor(bgColor);
          mHour1.setBackgroundColor(bgColor);
          mHour2.setBackgroundColor(bgColor);
          mMinute1.setBackgroundColor(bgColor);
          mMinute2.setBackgroundColor(bgColor);
          mSecond1.setBackgroundColor(bgColor);
          mSecond2.setBackgroundColor(bgColor);
      }

  }

  public void setTitleTextSize(int fontSize){
      if(InstrumentAPI.support($surgeonFlag,"4")){
          ISurgeon surgeon=$surgeonFlag;
          surgeon.surgeon$dispatch("4",new Object[]{
                  this,fontSize
          });
          return;
      }
    // The size is taken as raw pixels, so callers convert beforehand.
    titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSize);
  }

  public void setCountdownTextSize(int textSize){
      if(InstrumentAPI.support($surgeonFlag,"5")){
          ISurgeon surgeon=$surgeonFlag;
          surgeon.surgeon$dispatch("5",new Object[]{
                  this,textSize
          });
          return;
      }
      // Covers every cell except the title, which setTitleTextSize handles.
      mDay1.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
      mTian.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
      mHour1.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
      mHour2.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
      mMinute1.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
      mMinute2.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
      mSecond1.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
      mSecond2.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
      mMaohao1.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
      mMaohao2.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
  }
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      if(InstrumentAPI.support($surgeonFlag,"6")){
          ISurgeon surgeon=$surgeonFlag;
          surgeon.surgeon$dispatch("6",new Object[]{
                  this,Integer.valueOf(widthMeasureSpec),Integer.valueOf(heightMeasureSpec)
          });
          return;
      }
      // Height is forced to exactly 20dp in pixels whatever the parent asks. Width keeps the
      // parent's spec.
      heightMeasureSpec = MeasureSpec.makeMeasureSpec(DisplayUtil.dipToPixel(20f), MeasureSpec.EXACTLY);
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  public void setFirstSetTime(long firstSetTime){
      if(InstrumentAPI.support($surgeonFlag,"7")){
          ISurgeon surgeon=$surgeonFlag;
          surgeon.surgeon$dispatch("7",new Object[]{
                  this,Long.valueOf(firstSetTime)
          });
          return;
      }
      // Must be a wall-clock millisecond time, since setData subtracts it from
      // System.currentTimeMillis(). For example, a value set 2 s ago removes 2 from the base. Any
      // nonzero value stops setData from rebasing.
      this.mFirstSetTime = firstSetTime;
  }

  public void setOriginalTime(long originalTime){
      if(InstrumentAPI.support($surgeonFlag,"8")){
          ISurgeon surgeon=$surgeonFlag;
          surgeon.surgeon$dispatch("8",new Object[]{
                  this,Long.valueOf(originalTime)
          });
          return;
      }
      // Stored in seconds with the fraction dropped: 90,500 ms becomes 90.
      mOriginalData = originalTime/1000;
  }

  public void setTitle(String title){
      if(InstrumentAPI.support($surgeonFlag,"9")){
          ISurgeon surgeon=$surgeonFlag;
          surgeon.surgeon$dispatch("9",new Object[]{
                  this,title
          });
          return;
      }
      titleTv.setText(title);
  }

  public void setData(long leftTime) {
      if(InstrumentAPI.support($surgeonFlag,"10")){
          ISurgeon surgeon=$surgeonFlag;
          surgeon.surgeon$dispatch("10",new Object[]{
                  this,Long.valueOf(leftTime)
          });
          return;
      }
      // Example: with mFirstSetTime at 0, setData(90,000) sets the base to 90 and stamps the
      // current time. A tick 1.2 s later computes 90 - 1 = 89 and ignores its own argument.
      leftTime = leftTime/1000;
      if(mFirstSetTime == 0){
          mOriginalData = leftTime;
          mFirstSetTime = System.currentTimeMillis();
      }else{
          long diffSeconds = (System.currentTimeMillis() - mFirstSetTime) /1000;
          leftTime = mOriginalData - diffSeconds;
      }
    refreshui(leftTime);
    // Rescheduling happens only in this branch. Without a listener the cells are drawn once and no
    // further tick is posted.
    if(mOnCountDown!=null){
        // At zero or below, the listener gets the final progress and then onFinish, and the queued
        // tick is removed.
        if(leftTime <=0){
            mOnCountDown.onCountDownProcess(mOriginalData, leftTime);
            mOnCountDown.onFinish();
            stopCountDown();
        }else{
            mOnCountDown.onCountDownProcess(mOriginalData, leftTime);
            startCountDown();
        }
    }
  }

  public void setTextSize(String textSize) {
      if(InstrumentAPI.support($surgeonFlag,"11")){
          ISurgeon surgeon=$surgeonFlag;
          surgeon.surgeon$dispatch("11",new Object[]{
                  this,textSize
          });
          return;
      }
      // Null or empty text changes nothing. A getPx result of -1, the value passed as its third
      // argument, selects the 11dip sizing below.
      if (!TextUtils.isEmpty(textSize)){
          int fontSize = ScreenTool.getPx(AppUtil.getApplication(), textSize, -1);
          // Unlike setCountdownTextSize, both branches also size the title, so this call overrides
          // an earlier setTitleTextSize.
          if (fontSize == -1){
              titleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f);
              mDay1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f);
              mTian.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f);
              mHour1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f);
              mHour2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f);
              mMinute1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f);
              mMinute2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f);
              mSecond1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f);
              mSecond2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f);
              mMaohao1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f);
              mMaohao2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f);
          }else{
              titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
              mDay1.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
              mTian.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
              mHour1.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
              mHour2.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
              mMinute1.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
              mMinute2.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
              mSecond1.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
              mSecond2.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
              mMaohao1.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
              mMaohao2.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
          }
      }
  }

  private void refreshui(long leftTime) {
      if(InstrumentAPI.support($surgeonFlag,"12")){
          ISurgeon surgeon=$surgeonFlag;
          surgeon.surgeon$dispatch("12",new Object[]{
                  this,leftTime
          });
          return;
      }
      // Negative time is shown as zero.
      if (leftTime<=0){
          leftTime=0L;
      }
      // Example: 93,784 s gives 1 day (86,400), leaving 7,384, then 2 hours (7,200), leaving 184,
      // then 3 minutes and 4 seconds.
      mDay=(int)(leftTime/(3600*24));
      leftTime -= (mDay)*(3600*24);
    mHour = (int) (leftTime / 3600);
    leftTime -= mHour * 3600;
    mMinute = (int) (leftTime / 60);
    leftTime -= mMinute * 60;
    mSecond = (int) (leftTime);
      // 99 days or more hides the whole view and removes the queued tick. Nothing in this class
      // sets it back to VISIBLE.
      if (mDay>=99){
          setVisibility(View.GONE);
          stopCountDown();
      } else {
          setDay(mDay,mDay1);
          setUIData(mHour, mHour1, true, mHour2);
          setUIData(mMinute, mMinute1, true, mMinute2);
          setUIData(mSecond, mSecond1, true, mSecond2);
      }
      
  }

  public void startCountDown() {
      if(InstrumentAPI.support($surgeonFlag,"13")){
          ISurgeon surgeon=$surgeonFlag;
          surgeon.surgeon$dispatch("13",new Object[]{
                  this
          });
          return;
      }
    // Removing first keeps at most one tick queued, however often this is called.
    stopCountDown();
    mHandler.sendEmptyMessageDelayed(START_COUNT, 1000);
  }
  
  private void setDay(int day, TextView text) {
      if(InstrumentAPI.support($surgeonFlag,"14")){
          ISurgeon surgeon=$surgeonFlag;
          surgeon.surgeon$dispatch("14",new Object[]{
                  this,day,text
          });
          return;
      }
      
      // Zero and negatives show as 0. There is no padding, so 5 shows as 5.
      if (day <=0){
          text.setText("0");
      }else{
          text.setText(""+day);
      }
  }

  private void setUIData(int value, TextView value1, boolean isShow, TextView value2) {
      if(InstrumentAPI.support($surgeonFlag,"15")){
          ISurgeon surgeon=$surgeonFlag;
          surgeon.surgeon$dispatch("15",new Object[]{
                  this,value,value1,isShow,value2
          });
          return;
      }
    // Splits into tens and units: 7 gives 0 and 7, and 45 gives 4 and 5. With isShow false a zero
    // tens cell would be hidden instead, but every caller here passes true.
    int tmp = value / 10;
    if (tmp <= 0) {
      if (isShow) {
        value1.setText("0");
      } else {
          value1.setVisibility(View.INVISIBLE);
      }
    } else {
        value1.setText(tmp + "");
    }
    value2.setText((value % 10) + "");
  }

  public void stopCountDown() {
      if(InstrumentAPI.support($surgeonFlag,"16")){
          ISurgeon surgeon=$surgeonFlag;
          surgeon.surgeon$dispatch("16",new Object[]{
                  this
          });
          return;
      }
      // Only removes the queued tick and does not change the displayed digits.
      mHandler.removeMessages(START_COUNT);
  }

  public void setCountDownListener(CountDownListener onCountDown) {
      if(InstrumentAPI.support($surgeonFlag,"17")){
          ISurgeon surgeon=$surgeonFlag;
          surgeon.surgeon$dispatch("17",new Object[]{
                  this,onCountDown
          });
          return;
      }
      mOnCountDown = onCountDown;
  }
  
  /**
   * Called from setData on the handler's thread. onCountDownProcess receives the base and the time
   * left, both in seconds.
   */
  public interface CountDownListener {
    public void onCountDownProcess(long originalTime, long leftTime);

    public void onFinish();
  }

}
