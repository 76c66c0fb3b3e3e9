/*
 * Subclass of the phone-registration screen that loads its layout in onCreate and binds eight view
 * fields after each setContentView before calling init. Four overridden callbacks post the
 * parent's implementation to a Handler, and four loading methods run the parent's implementation
 * on BackgroundExecutor. In both cases the call returns before the work runs. A RuntimeException
 * thrown by the parent's code is logged and swallowed, so the caller never sees it. IntentBuilder_
 * creates and starts intents for this subclass.
 */
package com.ali.user.mobile.register.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.ui.widget.AUAbsTableView;
import com.ali.user.mobile.ui.widget.AUCheckCodeGetter;
import com.ali.user.mobile.ui.widget.AUCheckboxWithLinkText;
import com.ali.user.mobile.ui.widget.AUInputBox;
import com.ali.user.mobile.ui.widget.AUTitleBar;
import com.alipay.aliusergw.biz.shared.processer.register.vo.RegPreVerifyRes;
import com.googlecode.androidannotations.api.BackgroundExecutor;

public final class AliUserRegisterActivity_
    extends AliUserRegisterActivity
{

    /**
     * new Handler() binds to the Looper of the thread that constructs the activity, and every
     * posted runnable below runs on that thread.
     */
    private Handler handler_ = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // This call triggers afterSetContentView_, so the view fields stay null until it has run.
        setContentView(R.layout.alimember_register);
    }

    private void init_(Bundle savedInstanceState) {
    }

    private void afterSetContentView_() {
        mBindConfirm = ((Button) findViewById(R.id.bindConfirm));
        mCheckCode = ((AUCheckCodeGetter) findViewById(R.id.registerCheckCodeGetter));
        mTaobaoProtocol = ((TextView) findViewById(R.id.taobao_protocol));
        mRegisterView = findViewById(R.id.aliuser_register);
        mInputBox = ((AUInputBox) findViewById(R.id.phoneInputBox));
        mChoiceRegion = ((AUAbsTableView) findViewById(R.id.choiceRegionTableView));
        mRegisterTitle = ((AUTitleBar) findViewById(R.id.register_title));
        mCheckBox = ((AUCheckboxWithLinkText) findViewById(R.id.register_CheckboxWithLinkText));
        // init runs only after all eight fields have been looked up.
        init();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        afterSetContentView_();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        afterSetContentView_();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        afterSetContentView_();
    }

    public static AliUserRegisterActivity_.IntentBuilder_ intent(Context context) {
        return new AliUserRegisterActivity_.IntentBuilder_(context);
    }

    @Override
    public void stopAnimation() {
        // Posting lets this be called from a background thread: the parent's view work runs later
        // on the handler's thread, and this method returns at once.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    AliUserRegisterActivity_.super.stopAnimation();
                } catch (RuntimeException e) {
                    // The exception stops here, so a failure in the parent's code leaves no trace
                    // except this log line.
                    Log.e("AliUserRegisterActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void afterDoPreSms(final RegPreVerifyRes tRes) {
        // tRes is final so the runnable can capture it; the parent receives the same object when
        // the runnable runs.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    AliUserRegisterActivity_.super.afterDoPreSms(tRes);
                } catch (RuntimeException e) {
                    Log.e("AliUserRegisterActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void changeButtonStatus(final boolean hasCheckcode) {
        // The flag value at call time is captured, so two quick calls run in the order they were
        // posted.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    AliUserRegisterActivity_.super.changeButtonStatus(hasCheckcode);
                } catch (RuntimeException e) {
                    Log.e("AliUserRegisterActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void afterSetImage(final Drawable drawable) {
        // The drawable is handed to the parent on the handler's thread.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    AliUserRegisterActivity_.super.afterSetImage(drawable);
                } catch (RuntimeException e) {
                    Log.e("AliUserRegisterActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void doPreSms() {
        // The parent's doPreSms runs on the executor's thread, so this returns before it starts
        // and no result is returned to the caller.
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    AliUserRegisterActivity_.super.doPreSms();
                } catch (RuntimeException e) {
                    Log.e("AliUserRegisterActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void getCountryCode() {
        // Runs on the executor's thread like doPreSms, so nothing here waits for the country code.
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    AliUserRegisterActivity_.super.getCountryCode();
                } catch (RuntimeException e) {
                    Log.e("AliUserRegisterActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void getCheckCodeImage(final String url) {
        // The url is captured as final and passed unchanged to the parent's method on the
        // executor's thread.
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    AliUserRegisterActivity_.super.getCheckCodeImage(url);
                } catch (RuntimeException e) {
                    Log.e("AliUserRegisterActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void getCheckCodeUrlThread() {
        // Runs the parent's method on the executor's thread and returns at once.
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    AliUserRegisterActivity_.super.getCheckCodeUrlThread();
                } catch (RuntimeException e) {
                    Log.e("AliUserRegisterActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    public static class IntentBuilder_ {

        private Context context_;
        private final Intent intent_;

        /**
         * The intent is built once per builder and always targets this subclass, not its parent.
         */
        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context, AliUserRegisterActivity_.class);
        }

        public Intent get() {
            return intent_;
        }

        public AliUserRegisterActivity_.IntentBuilder_ flags(int flags) {
            // setFlags replaces any flags set earlier rather than combining them.
            intent_ .setFlags(flags);
            return this;
        }

        public void start() {
            context_.startActivity(intent_);
        }

        public void startForResult(int requestCode) {
            // A result can only be requested from an Activity. For any other Context the builder
            // falls back to a plain start, and no result is delivered.
            if (context_ instanceof Activity) {
                ((Activity) context_).startActivityForResult(intent_, requestCode);
            } else {
                context_.startActivity(intent_);
            }
        }

    }

}
