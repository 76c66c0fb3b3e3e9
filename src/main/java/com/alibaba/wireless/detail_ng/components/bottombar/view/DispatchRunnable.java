/*
 * One Runnable class that stands for three deferred actions; run picks the action by kind and
 * applies it to the stored target.
 */
package com.alibaba.wireless.detail_ng.components.bottombar.view;

import com.alibaba.wireless.privatedomain.publish.PublishMomentActivity;
import com.alibaba.wireless.privatedomain.publish.PublishMomentActivity$publish$requestCallback$1;
import com.taobao.message.kit.jsi.bean.JSICallback;
import com.taobao.message.kit.jsi.manage.JSIManager;

public final class DispatchRunnable implements Runnable {

    public final int kind;

    public final Object target;

    public DispatchRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object target = this.target;
        // target must match kind: 0 expects a BottomAvatarView, 1 a PublishMomentActivity, and any
        // other value a JSICallback. A mismatched type throws ClassCastException when run.
        switch (kind) {
            case 0:
                BottomAvatarView.recycleFrom((BottomAvatarView) target);
                break;
            case 1:
                PublishMomentActivity$publish$requestCallback$1.enablePublishButton((PublishMomentActivity) target);
                break;
            default:
                JSIManager.runCallback((JSICallback) target);
                break;
        }
    }
}
