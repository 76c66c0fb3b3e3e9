/*
 * Extends the SMS registration screen so its network calls leave the main thread and their results
 * come back to it. The verify and send methods hand the parent's logic to BackgroundExecutor and
 * return at once, while the after-callbacks post the parent's handling onto the handler. Any
 * setContentView call binds the title bar, check-code view, next button and tip text, then runs
 * initBackTitle and afterViews. IntentBuilder_ builds and starts the Intent that opens this
 * activity.
 */
package com.ali.user.mobile.register.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.ui.widget.AUCheckCodeHorizontalView;
import com.ali.user.mobile.ui.widget.AUTitleBar;
import com.ali.user.mobile.ui.widget.SendResultCallback;
import com.alipay.aliusergw.biz.shared.processer.register.vo.RegStatusRes;
import com.alipay.aliusergw.biz.shared.processer.sms.SmsGwRes;
import com.googlecode.androidannotations.api.BackgroundExecutor;

public final class AliUserRegisterSMSActivity_ extends AliUserRegisterSMSActivity {
  /**
   * Created when the activity is constructed, so it belongs to the main thread's looper and every
   * posted Runnable runs there.
   */
  private Handler handler_ = new Handler();

  public void onCreate(Bundle savedInstanceState) {
    // Runs before super.onCreate and currently has nothing to restore from the saved state.
    init_( savedInstanceState);
    super.onCreate(savedInstanceState);
    // This override of setContentView also binds the views, so the fields are set once onCreate
    // returns.
    setContentView(R.layout.alimember_smssend);
  }

  private void init_(Bundle savedInstanceState) {
  }

  /**
   * The fields must be bound before initBackTitle and afterViews run, because both may read them;
   * findViewById returns null until a layout is set.
   */
  private void afterSetContentView_() {
    mRegisterTitle = ((AUTitleBar) findViewById(R.id.smssend_title));
    mCheckCodeView = ((AUCheckCodeHorizontalView) findViewById(R.id.checkCodeSend));
    mNextStep = ((Button) findViewById(R.id.nextStep));
    mSmsMobileTip = ((TextView) findViewById(R.id.smsForMobile));
    initBackTitle();
    afterViews();
  }

  /**
   * Each setContentView overload binds the views again, so a second call reruns initBackTitle and
   * afterViews.
   */
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    afterSetContentView_();
  }

  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    afterSetContentView_();
  }

  public void setContentView(View view) {
    super.setContentView(view);
    afterSetContentView_();
  }

  public static AliUserRegisterSMSActivity_.IntentBuilder_ intent(Context context) {
    return new AliUserRegisterSMSActivity_.IntentBuilder_(context);
  }

  /**
   * Returns at once; the parent's handling runs later on the main thread, and a RuntimeException
   * there is logged instead of crashing the app.
   */
  public void afterVerifySms(final RegStatusRes smsGwRes) {
    handler_.post(new Runnable() {
      public void run() {
        try {
          AliUserRegisterSMSActivity_.super.afterVerifySms(smsGwRes);
        } catch (RuntimeException e) {;
          Log.e("AliUserRegisterSMSActivity_", "A runtime exception was thrown while executing code in a runnable", e);
          }
      }
    }
    );
  }

  public void afterVerifySms(final SmsGwRes smsGwRes) {
    handler_.post(new Runnable() {
      public void run() {
        try {
          AliUserRegisterSMSActivity_.super.afterVerifySms(smsGwRes);
        } catch (RuntimeException e) {;
          Log.e("AliUserRegisterSMSActivity_", "A runtime exception was thrown while executing code in a runnable", e);
          }
      }
    }
    );
  }

  public void afterSendSms(final SmsGwRes smsGwRes, final SendResultCallback resultCallback) {
    handler_.post(new Runnable() {
      public void run() {
        try {
          AliUserRegisterSMSActivity_.super.afterSendSms(smsGwRes, resultCallback);
        } catch (RuntimeException e) {;
          Log.e("AliUserRegisterSMSActivity_", "A runtime exception was thrown while executing code in a runnable", e);
          }
      }
    }
    );
  }

  /**
   * The parent's verifySms runs on a background thread, so the caller is never blocked by the
   * network call; a RuntimeException there is only logged.
   */
  public void verifySms(final String code) {
    BackgroundExecutor.execute(new Runnable() {
      public void run() {
        try {
          AliUserRegisterSMSActivity_.super.verifySms(code);
        } catch (RuntimeException e) {;
          Log.e("AliUserRegisterSMSActivity_", "A runtime exception was thrown while executing code in a runnable", e);
          }
      }
    }
    );
  }

  public void verifySms(final String mobile, final String ackCode) {
    BackgroundExecutor.execute(new Runnable() {
      public void run() {
        try {
          AliUserRegisterSMSActivity_.super.verifySms(mobile, ackCode);
        } catch (RuntimeException e) {;
          Log.e("AliUserRegisterSMSActivity_", "A runtime exception was thrown while executing code in a runnable", e);
          }
      }
    }
    );
  }

  /**
   * Same background hand-off for sending the SMS; resultCallback is passed through unchanged to
   * the parent method.
   */
  public void sendSmsInBackground(final String mobile, final String type, final SendResultCallback resultCallback) {
    BackgroundExecutor.execute(new Runnable() {
      public void run() {
        try {
          AliUserRegisterSMSActivity_.super.sendSmsInBackground(mobile, type, resultCallback);
        } catch (RuntimeException e) {;
          Log.e("AliUserRegisterSMSActivity_", "A runtime exception was thrown while executing code in a runnable", e);
          }
      }
    }
    );
  }

  /**
   * Holds the Context used to start the activity and one Intent that get, flags and the start
   * methods all share.
   */
  public static class IntentBuilder_ {
    private Context context_;
    private final Intent intent_;

    public IntentBuilder_(Context context) {
      context_ = context;
      intent_ = new Intent(context, AliUserRegisterSMSActivity_.class);
    }

    public Intent get() {
      return intent_;
    }

    public AliUserRegisterSMSActivity_.IntentBuilder_ flags(int flags) {
      // setFlags replaces any earlier flags, so repeated calls keep only the last value.
      intent_.setFlags(flags);
      return this;
    }

    public void start() {
      context_.startActivity(intent_);
    }

    public void startForResult(int requestCode) {
      // Only an Activity can receive a result; for any other Context the intent is started
      // normally, the requestCode is dropped and no result comes back.
      if (context_ instanceof Activity) {
        ((Activity) context_).startActivityForResult(intent_, requestCode);
      } else {
        context_.startActivity(intent_);
      }
    }
  }

}
