/*
 * Hosts debug tools chosen by the intent's "type" extra, of which only "hotChange" is handled,
 * through a HotChangeController. The activity hands the controller itself and a handler. The
 * controller builds result messages with obtainMessage, and the handler toasts the message text,
 * hides the loading view and, unless told otherwise, finishes the activity.
 */
package com.alibaba.triver.center.test;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.triver.center.test.controller.HotChangeController;
import com.alibaba.triver.kit.api.utils.StatusBarUtils;
import com.alibaba.triver.kit.api.utils.TriverToastUtils;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;

/**
 * Debug调试Activity
 */
public class TriverDebugActivity extends AppCompatActivity {

    /**
     * Set only for the hotChange type; any other type finishes the activity before a controller is
     * made.
     */
    private DebugController mDebugControllor;
    private View mLoadingView;

    static {
        Dog.watch(4, "com.taobao.android:triver");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.changeStyle(this, true);
        MHandler mHandler = new MHandler(this);
        String type = getIntent().getStringExtra("type");
        if ("hotChange".equals(type)) {
            mDebugControllor = new HotChangeController();
            // init stores the activity and handler before calling onInit, so the controller can
            // post results from then on.
            mDebugControllor.init(this, mHandler);
            mLoadingView = findViewById(R.id.loading);
        } else {
            TriverToastUtils.showToast(this, "当前debug工具只支持热替换，其他类型暂不支持");
            finish();
            return;
        }
    }

    public void showLoading(boolean isShown) {
        // mLoadingView is null for unsupported types or when findViewById finds no view with that
        // id, and then the call does nothing.
        if (mLoadingView == null) {
            return;
        }
        if (isShown) {
            mLoadingView.setVisibility(View.VISIBLE);
        } else {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private static class MHandler extends Handler {
        private TriverDebugActivity mContext;

        static {
            Dog.watch(4, "com.taobao.android:triver");
        }

        private MHandler(TriverDebugActivity mContext) {
            this.mContext = mContext;
        }

        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            if (bundle == null) {
                bundle = new Bundle();
            }
            // A missing bundle behaves as autoClose true with a null message.
            boolean autoClose = bundle.getBoolean("autoClose", true);
            String message = bundle.getString("message");
            switch (msg.what) {
                // what 0 marks a failure shown as a short toast and 1 a success shown as a long
                // toast; both hide the loading view.
                case 0:
                    mContext.showLoading(false);
                    TriverToastUtils.showToast(mContext, message);
                    break;
                case 1:
                    mContext.showLoading(false);
                    TriverToastUtils.showLongToast(mContext, message);
                    break;
                default:
                    break;
            }
            // Runs for every message, including unknown what codes.
            if (autoClose) {
                mContext.finish();
            }
        }
    }

    /**
     * Subclasses supply onInit, and init is the entry point that wires in the activity and handler
     * first.
     */
    public static abstract class DebugController {
        protected TriverDebugActivity mActivity;
        protected Handler mHandler;

        static {
            Dog.watch(4, "com.taobao.android:triver");
        }

        protected void init(TriverDebugActivity activity, Handler handler) {
            this.mActivity = activity;
            this.mHandler = handler;
            onInit(activity, handler);
        }

        /**
         * Entries in the extra bundle are copied last, so keys named message or autoClose there
         * override the arguments. The message targets mHandler but is not sent, so the caller must
         * send it, and init must have run first.
         */
        protected Message obtainMessage(boolean isSuccess, boolean autoClose, String resultMessage, Bundle bundle) {
            Message msg = mHandler.obtainMessage();
            if (isSuccess) {
                msg.what = 1;
            } else {
                msg.what = 0;
            }
            Bundle data = new Bundle();
            data.putString("message", resultMessage);
            data.putBoolean("autoClose", autoClose);
            if (bundle != null) {
                data.putAll(bundle);
            }
            msg.setData(data);
            return msg;
        }

        protected Handler getHandler() {
            return mHandler;
        }

        protected TriverDebugActivity getActivity() {
            return mActivity;
        }

        protected abstract void onInit(TriverDebugActivity activity, Handler handler);
    }
}
