/*
 * A press-and-hold voice recording overlay for a chat input panel, laid over the activity's
 * content view. createView attaches the overlay and drives everything from touch events on the
 * panel's voice button: press starts recording, sliding out to the left or right half switches
 * between cancel and speech-to-text modes, and release or cancel settles the outcome. Each
 * transition is reported as a "voice_state_changed" BubbleEvent whose intArg0 carries a state
 * code. The flags autoSend and autoEditText, set during the gesture, decide what onRecordFinish
 * does when the recognition result arrives. Both masks are inflated lazily from ViewStubs the
 * first time they are needed.
 */
package com.taobao.message.chat.component.audiofloat.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.R;
import com.alibaba.wireless.cbumessage.widget.chat.voice.IndexedClickListener;
import com.alibaba.wireless.cbumessage.widget.chat.voice.IndexedClickListenerSecond;
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.uikit.util.UiUtils;
import com.taobao.message.uikit.widget.AudioFloatView;

import io.reactivex.disposables.Disposable;

import click.SureClickListener;
import app.dispatch.ViewClickRouterV2;

/**
 * Overlay widget that turns gestures on the voice button into state codes and shows the matching
 * record, cancel, or to-text layout.
 */
public class AudioWithTextFloatWidget extends AudioFloatView {
  private static final String TAG = "AudioWithTextFloatWidget";
  private View mView;
  private ViewGroup mVoiceMask;
  /**
   * Stubs are inflated at most once; a null mask field is what marks a stub as not yet inflated.
   */
  private ViewStub mVoiceMaskStub;
  private ViewStub mVoiceTipMaskStub;
  private ViewGroup mVoiceTipMask;
  private TextView mVoiceTipText;
  private Button mVoiceButton;
  private ImageView mMicVoice;
  private TextView mMicTextView;
  private View mRecordArea;
  private View mVoiceOriBtn;
  private View mVoiceOriContainer;
  private TextView mCancelBtn;
  private View mCancelHint;//取消的提示
  private TextView mToTextBtn;
  private View mToTextHint;//转换文字的提示

  private EditText mEditText;
  private LineWaveVoiceView mAnim;
  private View mProcessView;
  private View mRecognizeContainerView;
  private View mRecognizeErrorView;
  /**
   * The voice-to-text panel, found by its id; its height is changed to make room for the soft
   * keyboard.
   */
  private View mViewStub;
  private boolean autoSend;//松开手指的时候判断是否自动发送
  /**
   * True while the finger rests in the to-text zone; onRecordFinish then reopens the editable text
   * view instead of sending.
   */
  private boolean autoEditText;
  /**
   * Returns false for a null view; otherwise returns what InputMethodManager reports about hiding
   * the keyboard for the view's window.
   */
  private boolean hideKeyboard(View v) {
    if (v == null) {
      return false;
    }
    // 隐藏软键盘
    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
        Context.INPUT_METHOD_SERVICE);
    return imm.hideSoftInputFromWindow(v.getWindowToken(), 0, null);
  }
  /**
   * Callers check mVoiceMask for null first, because inflating a ViewStub a second time fails once
   * the stub has left its parent.
   */
  private void initVoiceMask(){
    mVoiceMaskStub.inflate();
    mVoiceMask = (ViewGroup) mView.findViewById(R.id.voice_mask);
    mVoiceMask.setOnClickListener(new ViewClickRouterV2(10, this));
    mMicVoice = (ImageView) mView.findViewById(R.id.voice);
    mRecordArea = mView.findViewById(R.id.voice_bottom);
    mMicTextView = (TextView) mView.findViewById(R.id.voice_mask_text);

    mVoiceOriBtn = mView.findViewById(R.id.voice_ori_btn);
    mVoiceOriBtn.setOnClickListener(new IndexedClickListener(8, this));
    mVoiceOriContainer = mView.findViewById(R.id.voice_ori_container);
    mCancelBtn = (TextView) mView.findViewById(R.id.voice_cancel_btn);
    mCancelBtn.setOnClickListener(new IndexedClickListenerSecond(8, this));
    mCancelHint = mView.findViewById(R.id.voice_cancel_hint);
    mToTextBtn = (TextView) mView.findViewById(R.id.voice2text_btn);
    mToTextBtn.setOnClickListener(new SureClickListener(4, this));
    mToTextHint = mView.findViewById(R.id.voice2text_hint);

    mEditText = (EditText) mView.findViewById(R.id.voice_edit_result);
    // The listener reads mViewStub and mRecognizeContainerView, which are assigned further down in
    // this method; it only runs on later focus changes, after they are set.
    mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override public void onFocusChange(View v, boolean hasFocus) {
        ViewGroup.LayoutParams vs = mViewStub.getLayoutParams();
        RelativeLayout.LayoutParams rs = (RelativeLayout.LayoutParams) vs;
        RelativeLayout.LayoutParams nr = (RelativeLayout.LayoutParams) mRecognizeContainerView.getLayoutParams();
        if (vs != null && nr != null) {
          // With focus, the panel grows by the keyboard height so the edit box sits above the
          // keyboard; without focus it returns to its fixed height and the keyboard is hidden.
          if (hasFocus) {
            int height;
              height = UiUtils.getKeyBoardHeight();
            rs.height = height + mViewStub.getResources().getDimensionPixelSize(R.dimen.mp_chat_voice2text_edit_height);
            nr.bottomMargin = mViewStub.getResources().getDimensionPixelOffset(R.dimen.mp_chat_voice2text_edit_margin);
          } else {
            rs.height = mViewStub.getResources().getDimensionPixelSize(R.dimen.mp_chat_voice2text_widget_height);
            nr.bottomMargin = mViewStub.getResources().getDimensionPixelOffset(R.dimen.mp_chat_voice2text_margin);
            hideKeyboard(mEditText);
          }
        }
      }
    });
    // Looked up after the voice mask stub is inflated, so the wave animation exists only once this
    // method has run.
    mAnim = (LineWaveVoiceView) mView.findViewById(R.id.voice_to_text_anim);
    mProcessView = mView.findViewById(R.id.voice2text_progress);
    mRecognizeContainerView = mView.findViewById(R.id.recognize_container);
    mRecognizeErrorView = mView.findViewById(R.id.voice_recognize_error);
    mViewStub = mView.findViewById(R.id.voice2text_stub);
  }

  /**
   * Inflates the tip overlay and caches its text view; showTip calls this only while mVoiceTipMask
   * is null.
   */
  private void initVoiceTipMask(){
    mVoiceTipMaskStub.inflate();
    mVoiceTipMask = (ViewGroup) mView.findViewById(R.id.voice_tip_mask);
    mVoiceTipText = (TextView) mView.findViewById(R.id.voice_tip);
  }

  /**
   * Static forwarders like this one take the widget instance and call its private handler of the
   * same name.
   */
  public static void clearEditFocus(AudioWithTextFloatWidget clz,View view){
    clz.clearEditFocus(view);
   }

   /**
    * Code 5 reports that the recording is to be sent as voice, then hides the overlay.
    */
   private void sendRecord(View view){
     BubbleEvent bubbleEvent = new BubbleEvent("voice_state_changed");
     bubbleEvent.intArg0 = 5;
     dispatch(bubbleEvent);
     gone();
  }

  /**
   * Code 7 reports that the edited text was discarded.
   */
  private void cancelEditText(View view){
    BubbleEvent bubbleEvent = new BubbleEvent("voice_state_changed");
    bubbleEvent.intArg0 = 7;
    dispatch(bubbleEvent);
    gone();
   }

  /**
   * Code 6 carries the current edit box content in strArg0 along with the event.
   */
  private void sendEditedText(View view){
    BubbleEvent bubbleEvent = new BubbleEvent("voice_state_changed");
    bubbleEvent.intArg0 = 6;
    bubbleEvent.strArg0 = mEditText.getText().toString();
    dispatch(bubbleEvent);
    gone();
   }

  /**
   * Cancel-zone layout: the record area shows its release look and the cancel button is
   * highlighted, while the text box and to-text hint are hidden.
   */
  private void onCacnel(){
    mRecordArea.setVisibility(View.VISIBLE);
    mMicTextView.setVisibility(View.GONE);
    mVoiceOriContainer.setVisibility(View.GONE);
    mAnim.setVisibility(View.VISIBLE);
    mEditText.setVisibility(View.GONE);
    mToTextHint.setVisibility(View.GONE);
    mCancelHint.setVisibility(View.VISIBLE);
    //录制区域的描述文字和张口图片变化
    mRecordArea.setBackgroundResource(R.drawable.msg_voice_record_bg_release);
    mMicVoice.setImageResource(R.drawable.msg_voice_record_hint_selected);
    mMicVoice.setVisibility(View.VISIBLE);
    //变成点击转文字
    mToTextBtn.setBackgroundResource(R.drawable.alimp_voice_to_text_btn_bg);
    mToTextBtn.setTextColor(Color.WHITE);
    //取消可点击
    mCancelBtn.setBackgroundResource(R.drawable.alimp_voice_to_text_btn_bg_selected);
    mCancelBtn.setTextColor(Color.parseColor("#111111"));

  }

  /**
   * To-text-zone layout during the drag: the text box and hint are shown and the to-text button is
   * highlighted instead of cancel.
   */
  private void onRecordToText(){//手指上滑到转文字的状态 或者取消后再上滑
    mMicTextView.setVisibility(View.GONE);
    mVoiceOriContainer.setVisibility(View.GONE);
    mAnim.setVisibility(View.GONE);
    mEditText.setVisibility(View.VISIBLE);
    mToTextHint.setVisibility(View.VISIBLE);
    mCancelHint.setVisibility(View.GONE);
    //自己将描述文字和张口图片变化
    mRecordArea.setBackgroundResource(R.drawable.msg_voice_record_bg_release);
    mMicVoice.setImageResource(R.drawable.msg_voice_record_hint_selected);
    mRecordArea.setVisibility(View.VISIBLE);
    mMicVoice.setVisibility(View.VISIBLE);
    //变成点击转文字
    mToTextBtn.setBackgroundResource(R.drawable.alimp_voice_to_text_btn_bg_selected);
    mToTextBtn.setTextColor(Color.parseColor("#111111"));
    mCancelBtn.setBackgroundResource(R.drawable.alimp_voice_to_text_btn_bg);
    mCancelBtn.setTextColor(Color.WHITE);
    //显示录音的，变为转文字ing
    mEditText.setHint("...");
  }

  /**
   * Entered after the finger leaves in the to-text zone; the record area is replaced by the
   * original-voice button and the text box.
   */
  private void recordToText(){//不再显示张口
    mRecordArea.setVisibility(View.GONE);
    mMicVoice.setVisibility(View.GONE);
    mMicTextView.setVisibility(View.GONE);
    mVoiceOriContainer.setVisibility(View.VISIBLE);
    mAnim.setVisibility(View.GONE);
    mEditText.setVisibility(View.VISIBLE);
    mCancelHint.setVisibility(View.VISIBLE);
    // While autoEditText still holds its value from the drag, the result is not in yet, so the
    // progress view is shown and the controls stay disabled until onRecordFinish re-enables them.
    if(autoEditText){
      mToTextBtn.setVisibility(View.VISIBLE);
      mProcessView.setVisibility(View.GONE);
    }else{
      mToTextBtn.setVisibility(View.GONE);
      mProcessView.setVisibility(View.VISIBLE);
      mToTextBtn.setEnabled(false);
      mVoiceOriBtn.setEnabled(false);
      mEditText.setEnabled(false);
    }
    //----------发送文字识别
    BubbleEvent bubbleEvent = new BubbleEvent("voice_state_changed");
    bubbleEvent.intArg0 = 8;
    dispatch(bubbleEvent);
  }

  public static void cancelEditText(AudioWithTextFloatWidget clz,View view){
    clz.cancelEditText(view);
   }

  public static void sendRecord(AudioWithTextFloatWidget clz, View view){
    clz.sendRecord(view);
   }

  public static void sendEditedText(AudioWithTextFloatWidget clz,View view){
    clz.sendEditedText(view);
   }

  /**
   * Restores the plain recording layout and clears any earlier recognition text, error look, or
   * button label, so each press starts from the same state.
   */
  private void resumeToRecord(){//恢复成record
    mMicTextView.setVisibility(View.VISIBLE);
    mVoiceOriContainer.setVisibility(View.GONE);
    mCancelHint.setVisibility(View.GONE);
    mToTextHint.setVisibility(View.GONE);
    mEditText.setVisibility(View.GONE);
    mAnim.setVisibility(View.VISIBLE);
    mRecordArea.setVisibility(View.VISIBLE);
    mRecordArea.setBackgroundResource(R.drawable.msg_voice_record_bg_normal);
    mMicVoice.setImageResource(R.drawable.msg_voice_record_hint_normal);
    mMicVoice.setVisibility(View.VISIBLE);
    mToTextBtn.setBackgroundResource(R.drawable.alimp_voice_to_text_btn_bg);
    mCancelBtn.setBackgroundResource(R.drawable.alimp_voice_to_text_btn_bg);
    mToTextBtn.setVisibility(View.VISIBLE);
    mProcessView.setVisibility(View.GONE);
    mRecognizeContainerView.setBackgroundResource(R.drawable.alimp_voice_to_text_edit_bg);
    mRecognizeErrorView.setVisibility(View.GONE);
    mToTextBtn.setText(R.string.alimp_voice_to_text_hint);
    mEditText.setText("");
    mToTextBtn.setTextColor(Color.WHITE);
    mCancelBtn.setTextColor(Color.WHITE);
    mToTextBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
    // The panel may have no layout params yet; in that case they are created with the fixed widget
    // height, otherwise only the height is reset.
    ViewGroup.LayoutParams vs = mViewStub.getLayoutParams();
    if (null == vs) {
      ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mViewStub.getResources().getDimensionPixelSize(R.dimen.mp_chat_voice2text_widget_height));
      mViewStub.setLayoutParams(layoutParams);
    }else {
      vs.height = mViewStub.getResources().getDimensionPixelSize(R.dimen.mp_chat_voice2text_widget_height);
    }
    mAnim.restart();//此时动画回复
  }

    private void clearEditFocus(View view){
      mEditText.clearFocus();
    }


  @Override public void onSubscribe(Disposable disposable) {

  }

  /**
   * Returns null on every path; the overlay goes into the activity's content view rather than the
   * given group. A second call returns right away, so the listener is installed only once.
   */
  @Override public View createView(@NonNull RuntimeContext runtimeContext, @NonNull ViewGroup viewGroup) {
    if(mView != null){
      return null;
    }
    // Inflated with no parent, then added full-screen to android.R.id.content when the activity
    // and its content view exist.
    mView = LayoutInflater.from(runtimeContext.getContext()).inflate(R.layout.msg_detail_audio_float_widget, null);
    Activity activity = runtimeContext.getContext();
    if (null != activity) {
      ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
      if (null != contentView) {
        contentView.addView(mView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      }
    }
    mVoiceMaskStub = mView.findViewById(R.id.voice_mask_stub);
    mVoiceTipMaskStub = mView.findViewById(R.id.voice_tip_mask_stub);

    mVoiceButton = (Button) viewGroup.findViewById(R.id.msgcenter_panel_voice_btn);
    // Without the voice button the overlay stays attached but no gesture can ever show it.
    if (null == mVoiceButton) {
      return null;
    }
    mVoiceButton.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // One event is built per touch callback and only dispatched by branches that set its code.
        BubbleEvent bubbleEvent = new BubbleEvent("voice_state_changed");
        switch (event.getAction()){
          // Press: autoSend is set, code 0 with boolArg0 true is dispatched, and the record mask
          // is shown.
          case MotionEvent.ACTION_DOWN:
            autoSend = true;
            autoEditText = false;
            bubbleEvent.intArg0 = 0;
            bubbleEvent.boolArg0 = true;
            dispatch(bubbleEvent);
            startRecord();
            break;
          case MotionEvent.ACTION_MOVE:
            float xDelta = event.getX();
            // The y offset shifts the touch from button coordinates toward the record area above
            // it; e.g. y = -250 with record area 300 and button 100 gives -50 before the range
            // test.
            int yDelta = (int) (event.getY()+mRecordArea.getHeight()-mVoiceButton.getHeight());
            if (UiUtils.isTouchOutOfRange((int) xDelta, yDelta, mVoiceButton.getWidth(), mRecordArea.getHeight(), 0, 20)) {
              // Outside the range, the button's horizontal half decides the zone: with width 400,
              // x = 150 is under 200 and means cancel, x = 250 means to-text.
              if(xDelta < mVoiceButton.getWidth() / 2){
                bubbleEvent.intArg0 = 3;
                onCacnel();
                autoSend = true;
                autoEditText = false;
              }else{
                bubbleEvent.intArg0 = 4;
                onRecordToText();
                autoSend = false;
                autoEditText = true;
              }
            } else {
              // Back inside the range, the layout is restored only if it had changed, which shows
              // as the mic text being hidden.
              bubbleEvent.intArg0 = 4;
              if (mMicTextView.getVisibility() != View.VISIBLE) {
                resumeToRecord();
              }
              autoSend = true;//移出动一下 之后又别回来了，就当做上了
              autoEditText = false;
            }
            dispatch(bubbleEvent);
            break;
          case MotionEvent.ACTION_UP:
            xDelta = event.getX();
            yDelta = (int) (event.getY()+mRecordArea.getHeight()-mVoiceButton.getHeight());
            // Release uses the same zone test as a move.
            if (UiUtils.isTouchOutOfRange((int) xDelta, yDelta, mVoiceButton.getWidth(), mRecordArea.getHeight(), 0, 20)) {
              if(xDelta <  mVoiceButton.getWidth() / 2){//取消 后面的都还原了？
                // Code 2 means the recording is cancelled.
                bubbleEvent.intArg0 = 2;
                gone();
                autoSend = false;
                autoEditText = false;
              }else{
                // Code 1 ends recording. recordToText runs before autoEditText is cleared, so it
                // still sees the value from the last move.
                bubbleEvent.intArg0 = 1;
                recordToText();//转文字  下面懵逼滴动画 怎么去掉
                autoSend = false;
                autoEditText = false;
              }
            } else {
              // Released inside the range: code 1 with autoSend set, so onRecordFinish sends the
              // voice message.
              bubbleEvent.intArg0 = 1;
              gone();
              autoSend = true;
              autoEditText = false;
            }
            dispatch(bubbleEvent);
            break;
          // Cancel is also handled by position, using the screen location of the button for the
          // vertical bound.
          case MotionEvent.ACTION_CANCEL://此时屏幕中的坐标系和后期的有点不一样
            xDelta = event.getX();
            float yPosition = event.getY() + mRecordArea.getHeight() - mVoiceButton.getHeight();
            try {
              // For this brand, a pointer within the button width and within the adjusted vertical
              // bound is treated like a release; anything else falls through to the generic cancel
              // below.
              if (TextUtils.equals(Build.getBRAND(), "Xiaomi")) {
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                if ((xDelta >= 0 && xDelta <= mVoiceButton.getWidth()) && (yPosition >= 0 && yPosition <= location[1] + mRecordArea.getHeight())) {
                  if (xDelta < mVoiceButton.getWidth() / 2) {
                    // In the left half, cancel applies only when the to-text zone was not active.
                    if (!autoEditText) {
                      bubbleEvent.intArg0 = 2;
                      autoSend = false;
                      autoEditText = false;
                      gone();
                    }
                  } else {
                    bubbleEvent.intArg0 = 1;
                    recordToText();//转文字  下面懵逼滴动画 怎么去掉
                    autoSend = false;
                    autoEditText = false;
                  }
                  dispatch(bubbleEvent);
                  // Returns early so the generic cancel below does not run a second time for the
                  // same gesture.
                  return false;
                }
              }
            }catch (Throwable e){
              MessageLog.e(TAG, e);
            }
            // A gesture cancelled while in to-text mode is left as it is; otherwise it counts as a
            // cancel with code 2.
            if (!autoEditText){
              bubbleEvent.intArg0 = 2;
              gone();
              autoSend = false;
              autoEditText = false;
              dispatch(bubbleEvent);
            }
            break;
          default:
            break;
        }
        return false;
      }
    });
    return null;
  }

  @Override public void render(View view, @Nullable BaseState baseState) {

  }

  /**
   * Each part is checked for null, since the masks and animation exist only after their stubs are
   * inflated.
   */
  public void gone() {
    if(mVoiceMask!=null) {
      mVoiceMask.setVisibility(View.GONE);
    }

    if(mVoiceTipMask!=null) {
      mVoiceTipMask.setVisibility(View.GONE);
    }

    if (mAnim != null) {
      mAnim.reset();
    }
  }

  @Override
  public void onRecognized(String temp) {
    // Partial results grey out the two characters before the last one: for "abcdef", start 3 and
    // end 5 colour "de". With three characters or fewer the span is empty.
    if (!TextUtils.isEmpty(temp)) {
      SpannableString spannable = new SpannableString(temp);
      spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#979797")), temp.length() > 3 ? temp.length() - 3 : temp.length() - 1, temp.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      mEditText.setText(spannable);
    }
  }

  /**
   * Re-enables the controls that recordToText disabled while waiting for the result.
   */
  @Override public void onRecordFinish(String text) {
    mToTextBtn.setEnabled(true);
    mVoiceOriBtn.setEnabled(true);
    mEditText.setEnabled(true);
    // A non-empty result turns the to-text button into a check icon and fills the text box; an
    // empty one shows the error background and message instead.
    if (!TextUtils.isEmpty(text)) {
      mToTextBtn.setText(R.string.uik_icon_check);
      mToTextBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
      mProcessView.setVisibility(View.GONE);
      mEditText.setVisibility(View.VISIBLE);
      mToTextBtn.setVisibility(View.VISIBLE);
      mEditText.setText(text);
    } else {
      mRecognizeContainerView.setBackgroundResource(R.drawable.alimp_voice_to_text_edit_bg_error);
      mRecognizeErrorView.setVisibility(View.VISIBLE);
      mEditText.setVisibility(View.GONE);
    }

    // autoSend (release inside the button range) hides the overlay and dispatches code 5 to send
    // the voice message; autoEditText reopens the to-text layout, which dispatches code 8 again.
    if(autoSend){
      gone();
      BubbleEvent bubbleEvent = new BubbleEvent("voice_state_changed");
      bubbleEvent.intArg0 = 5;
      dispatch(bubbleEvent);
    }else if(autoEditText){
      recordToText();
      }
    }



  /**
   * 显示提示
   */
  @Override
  public void showTip(String text) {

    // While in to-text mode the record mask stays visible under the tip.
    if(mVoiceMask!=null && !autoEditText) {
      mVoiceMask.setVisibility(View.GONE);
    }

    if(mVoiceTipMask == null){
      initVoiceTipMask();
    }

    mVoiceTipMask.setVisibility(View.VISIBLE);
    mVoiceTipText.setText(text);
    // The tip hides itself 1200 ms later through the shared UI handler, whatever shows afterwards.
    UIHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        mVoiceTipMask.setVisibility(View.GONE);
      }
    }, 1200);

  }

  @Override
  public void startRecord() {

    // A tip still showing is hidden so it does not cover the record mask.
    if(mVoiceTipMask!=null) {
      mVoiceTipMask.setVisibility(View.GONE);
    }

    // Amplitude updates may arrive before startRecord, so the mask is inflated here too; this way
    // mAnim is not null in processVoiceState.
    if(mVoiceMask == null){
      initVoiceMask();
    }

    mVoiceMask.setVisibility(View.VISIBLE);
    resumeToRecord();
  }

  @Override
  public void updateAmplitude(int amplitude){//音量毁掉
    if(mVoiceMask == null){
      initVoiceMask();
    }
    processVoiceState(amplitude);
  }

    /**
     * Forwards the amplitude to the wave animation.
     */
    private void processVoiceState(int amplitude) {
      mAnim.updateVolumRate(amplitude);
  }
}
