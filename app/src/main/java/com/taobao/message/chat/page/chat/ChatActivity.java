/*
 * Hosts the chat screen as an activity that forwards its lifecycle, menu, permission, result and
 * dynamic-container callbacks to a ChatPageTemplate, which holds the page logic. The template is
 * created and bound at the very start of onCreate, and every other method relies on that having
 * happened. The intent extras are probed in onCreate and onNewIntent. If reading them throws, the
 * error is logged under "im_chat_parse_param", the activity finishes and the template's own
 * handler for that step is skipped.
 */
package com.taobao.message.chat.page.chat;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;

import androidx.annotation.NonNull;

import com.taobao.message.chat.page.base.IPage;
import com.taobao.message.container.common.custom.protocol.INeedDynamicContainer;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.kit.util.MsgLog;
import com.taobao.message.ui.container.precompile.MessageBaseActivity;

public class ChatActivity extends MessageBaseActivity implements IPage, INeedDynamicContainer {

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Null until onCreate runs, and set only there. Every forwarding method dereferences it, so
     * any of them called before onCreate would throw NullPointerException.
     */
    ChatPageTemplate mPageTemplate;

    @Override
    public boolean isOnCreateOnLoad() {
        return mPageTemplate.isOnCreateOnLoad();
    }

    @Override
    public boolean isLoginRequired() {
        return mPageTemplate.isLoginRequired();
    }

    /**
     * Returns false and finishes the activity if fetching the intent or its extras throws. The
     * label is joined to the message with no separator, so a failure in onCreate logs
     * "onCreategetIntent error:" followed by the exception message.
     */
    private boolean checkIntentExtra(String activityLifecycle) {
        try {
            getIntent();
            getIntent().getExtras();
        } catch (Exception e) {
            e.printStackTrace();
            MsgLog.e("im_chat_parse_param", activityLifecycle+"getIntent error:" + e.getMessage());
            finish();
            return false;
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Built and bound before super.onCreate, because isOnCreateOnLoad and isLoginRequired read
        // the template and would fail if the base class consulted them during its own onCreate.
        mPageTemplate = new ChatPageTemplate();
        mPageTemplate.onBindPage(this);
        // On failure this calls super.onCreate and returns before the template's onCreate. The
        // activity is already finishing at that point.
        if (!checkIntentExtra("onCreate")) {
            super.onCreate(savedInstanceState);
            return;
        }
        super.onCreate(savedInstanceState);
        mPageTemplate.onCreate(savedInstanceState);
    }



    @Override
    public void onPause() {
        super.onPause();
        mPageTemplate.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mPageTemplate.onResume();
    }

    @Override
    public void onDestroy() {
        // The base class is torn down before the template is told, so the template's onDestroy
        // runs last.
        super.onDestroy();
        mPageTemplate.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // On failure the activity is already finishing, and neither super nor the template
        // receives the new intent.
        if (!checkIntentExtra("onNewIntent")) {
            return;
        }
        super.onNewIntent(intent);
        mPageTemplate.onNewIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mPageTemplate.onConfigurationChanged(newConfig);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPageTemplate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStop() {
        super.onStop();
        mPageTemplate.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The template's return value alone decides whether the menu is shown, and
        // super.onCreateOptionsMenu is never called.
        return mPageTemplate.onCreateOptionsMenu(menu);
    }

    @Override
    public OpenContext getDynamicContainer() {
        return mPageTemplate.getDynamicContainer();
    }

    @Override
    public void onReady() {
        mPageTemplate.onReady();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mPageTemplate.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
