/*
 * Base chat-activity hook that gives every IChatActivityHook callback an empty default except
 * three. Before render it copies the page config's ext string into the activity intent and passes
 * the call to a ChatUT tracker. On each resume after the first it reports a page entry. On destroy
 * it drops the activity and resets that flag.
 */
package com.taobao.message.chat.api.page;

import android.app.Activity;

import com.taobao.message.chat.track.ChatUT;
import com.taobao.message.container.dynamic.component.IComponentFactory;
import com.taobao.message.container.dynamic.container.DynamicContainer;
import com.taobao.message.container.dynamic.model.PageConfigInfo;
import com.taobao.message.kit.util.TextUtils;

public abstract class AbsChatActivityHook implements IChatActivityHook {

    private ChatUT mChatUT;
    /**
     * Stays false until the first onResume, so the resume that follows creation reports nothing
     * and only later resumes call enterPage.
     */
    private boolean isRendered;

    protected Activity mActivity;

    public AbsChatActivityHook(Activity activity) {
        this.isRendered = false;
        this.mActivity = activity;
        this.mChatUT = new ChatUT(activity);
    }

    @Override
    public void beforeRender(DynamicContainer container, PageConfigInfo config) {
        // The extra is written only when ext is non-empty and the activity is still held, since
        // onDestroy nulls mActivity.
        if (config != null && !TextUtils.isEmpty(config.ext) && mActivity != null) {
            mActivity.getIntent().putExtra("pageConfigExt", config.ext);
        }

        mChatUT.beforeRender(container, config);
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void injectComponentsAfterParse(IComponentFactory componentFactory) {

    }

    @Override
    public void afterRender() {

    }

    @Override
    public void preloadComponentsBeforeParse(IComponentFactory componentFactory) {

    }

    @Override
    public void onDestroy() {
        // From here on beforeRender leaves the intent alone, and subclasses reading mActivity must
        // allow for null.
        mActivity = null;
        isRendered = false;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onResume() {
        // Example: create, then resume (flag set, no report), then pause, then resume again
        // (enterPage is called).
        if (isRendered) {
            mChatUT.enterPage();
        } else {
            isRendered = true;
        }
    }
}
