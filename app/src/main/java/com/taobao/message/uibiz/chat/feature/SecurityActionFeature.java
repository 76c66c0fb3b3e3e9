/*
 * When the user sends, shows a toast if the account has recorded login error code "1000": the
 * stored "loginErrorMsg" if it is non-empty, otherwise a default string resource. The event always
 * goes on to super.handleEvent, so the toast neither consumes nor changes it.
 */
package com.taobao.message.uibiz.chat.feature;

import androidx.annotation.NonNull;

import com.alibaba.wireless.R;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.component.chat.CommonBizFeature;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.uikit.extend.component.unify.Toast.TBToast;

@ExportExtension
public class SecurityActionFeature extends ChatBizFeature {
    public static final String NAME = "extension.message.chat.securityAction";

    @Override
    @NonNull
    public String getName() {
        return NAME;
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        // Short-circuit order matters: the ext map is read only after mIAccount is known to be
        // non-null and the code key is present. Both values are cast to String.
        if (CommonBizFeature.equalsEvent(event, "send") && this.mIAccount != null && this.mIAccount.getExtMap().containsKey("loginErrorCode")) {
            String errorCode = (String) this.mIAccount.getExtMap().get("loginErrorCode");
            String errorMsg = (String) this.mIAccount.getExtMap().get("loginErrorMsg");
            // Any other error code produces no toast.
            if (TextUtils.equals(errorCode, "1000")) {
                // A null or empty message falls back to the resource text.
                if (TextUtils.isEmpty(errorMsg)) {
                    TBToast.makeText(this.mContext, this.mContext.getString(R.string.alimp_send_msg_alter_for_security)).show();
                } else {
                    TBToast.makeText(this.mContext, errorMsg).show();
                }
            }
        }
        return super.handleEvent(event);
    }

    @Override
    public long delayInitTime() {
        return 300;
    }
}
