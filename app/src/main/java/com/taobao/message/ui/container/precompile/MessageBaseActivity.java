/*
 * Base activity for message container pages. It forwards each lifecycle callback to a
 * DefaultPageProxy created in onCreate, and that proxy calls back into the activity for finishing,
 * the intent's Uri and extras, the login and on-create-load flags, and onReady, which subclasses
 * implement. Closing through finish first hides the soft keyboard. A back press on a chat whose
 * targetId is an official user sends a robot-agent request instead, and the page finishes only
 * when the reply does not report a sent card.
 */
package com.taobao.message.ui.container.precompile;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.taobao.message.chat.page.base.PageProxy;
import com.taobao.message.chat.request.RequestService;
import com.taobao.message.chat.request.SendRobotResponse;
import com.taobao.message.chat.util.AccountIdUtil;

import java.lang.ref.WeakReference;

/**
 * the base activity of container
 */
public abstract class MessageBaseActivity extends AlibabaBaseLibActivity {

    /**
     * Null until onCreate runs. The public accessors below check for that, while the lifecycle
     * forwards assume onCreate has already happened.
     */
    private PageProxy mProxy;

    @Override
    public void finish() {
        // Hides the keyboard using the decor view's window token before closing; any Throwable
        // here is swallowed, so super.finish is still reached.
        try {
            View view = getWindow().getDecorView();
            if (view != null) {
                InputMethodManager imm =
                    (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        } catch (Throwable e) {
            //ignore
        }
        super.finish();
    }

    /**
     * Always returns null, so callers get no support action bar from this class.
     */
    public ActionBar getSupportActionBar() {
        return null;
    }

    public String getIdentifier() {
        if (mProxy != null) {
            return mProxy.getIdentifier();
        }
        return null;
    }

    public boolean isLoginRequired() {
        return false;
    }

    public boolean isOnCreateOnLoad() {
        return false;
    }

    protected abstract void onReady();

    @Override
    public void onBackPressed() {
        String targetId = getIntent().getStringExtra("targetId");
        // For official-user targets the back press does not close the page at once. The page stays
        // open when the response data is a SendRobotResponse whose inner data reports
        // isSendCardSuccess, and it finishes on any other result, including a null or failed one.
        if (AccountIdUtil.isOfficialUsers(targetId)) {

            RequestService.sendRobotAgent(new NetDataListener() {
                @Override
                public void onProgress(String s, int i, int i1) {

                }

                @Override
                public void onDataArrive(NetResult netResult) {
                    if (netResult != null && netResult.getData() != null && netResult.isSuccess()
                        && ((SendRobotResponse)netResult.getData()).getData() != null
                        && ((SendRobotResponse)netResult.getData()).getData().isSendCardSuccess()) {
                        return;
                    } else {
                        MessageBaseActivity.this.finish();
                    }
                }
            });
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created after super.onCreate; every later lifecycle method forwards to this instance
        // after its own super call.
        mProxy = new DefaultPageProxy(this);
        mProxy.onCreate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mProxy.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            // The home (up) button closes the page through finish, so the keyboard is hidden too,
            // and the item is reported as not consumed.
            return false;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mProxy.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mProxy.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mProxy.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mProxy.onStop();
    }

    /**
     * Before onCreate there is no proxy, so the flag is dropped and getNeedRefresh reports false.
     */
    public void setNeedRefresh(boolean needRefresh) {
        if (mProxy != null) {
            mProxy.setNeedRefresh(needRefresh);
        }
    }

    public boolean getNeedRefresh() {
        return mProxy != null && mProxy.getNeedRefresh();
    }

    public static class DefaultPageProxy extends PageProxy {

        /**
         * Weak, so the proxy does not by itself keep the activity reachable; every method checks
         * get() and falls back to a no-op, false or an empty value.
         */
        private WeakReference<MessageBaseActivity> self;

        public DefaultPageProxy(MessageBaseActivity self) {
            this.self = new WeakReference<>(self);
        }

        @Override
        public void finish() {
            if (self.get() != null) {
                self.get().finish();
            }
        }

        @NonNull
        @Override
        public Uri getUri() {
            // Returns an empty Uri instead of null to honour @NonNull when the activity, intent or
            // data is missing.
            if (self.get() != null && self.get().getIntent() != null && self.get().getIntent().getData() != null) {
                return self.get().getIntent().getData();
            }
            return new Uri.Builder().build();
        }

        @NonNull
        @Override
        public Bundle getBundle() {
            if (self.get() != null && self.get().getIntent() != null && self.get().getIntent().getExtras() != null) {
                return self.get().getIntent().getExtras();
            }
            // Same fallback as getUri: an empty Bundle when there is no activity, intent or
            // extras.
            return new Bundle();
        }

        @Override
        public void onReady() {
            if (self.get() != null) {
                self.get().onReady();
            }
        }

        @Override
        public boolean isLoginRequired() {
            return self.get() != null && self.get().isLoginRequired();
        }

        @Override
        public boolean isOnCreateOnLoad() {
            return self.get() != null && self.get().isOnCreateOnLoad();
        }

        @Override
        public boolean isFinishing() {
            return self.get() != null && self.get().isFinishing();
        }
    }
}
