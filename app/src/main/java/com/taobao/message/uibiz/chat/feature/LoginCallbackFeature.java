/*
 * Watches for login events while a chat is open and tells the user when the account has been
 * kicked off, offering to cancel or log in again. At mount it builds a listener, registers it with
 * the ILoginService looked up from GlobalContainer, and then checks the account's kick-off state
 * once. Both paths lead to the same dialog, which is posted to the UI thread and shown only while
 * the activity has window focus and is not finishing. On unmount the same listener is removed from
 * the same stored service.
 */
package com.taobao.message.uibiz.chat.feature;

import androidx.annotation.NonNull;

import com.alibaba.wireless.R;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.tools.event.EventListener;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.launcher.login.ILoginService;
import com.taobao.uikit.extend.component.unify.Dialog.DialogAction;
import com.taobao.uikit.extend.component.unify.Dialog.TBMaterialDialog;

/*
 * 监听登录事件，提示用户重新登录
 */
@ExportExtension
public class LoginCallbackFeature extends ChatBizFeature {

    public static final String NAME = "extension.message.chat.loginCallback";

    /**
     * Kept as a field so the exact instance registered at mount can be unregistered at unmount.
     */
    private EventListener mKickOutEventListener;

    /**
     * May be null, so every use checks it first; the re-login button reuses it.
     */
    private ILoginService iLoginService;

    @Override
    public long delayInitTime() {
        return 300;
    }

    @Override
    public void componentWillMount(@NonNull AbsComponentGroup componentGroup) {
        super.componentWillMount(componentGroup);
        // The listener covers kick-offs reported while the chat is open, and the check that
        // follows covers a state that already exists when it opens.
        addLoginCallback();
        checkKickOff();
    }

    private void addLoginCallback() {
        mKickOutEventListener = new EventListener() {
            @Override
            public void onEvent(Event<?> event) {
                if (event == null) {
                    return;
                }
                // Only events of type "00009" raise the alert. arg1 is cast to String, so any
                // other object type would throw inside the listener.
                if (TextUtils.equals(event.type, "00009")) {
                    final String otherLoginAccountName = (String)event.arg1;
                    showKickOffAlert(mIdentity, otherLoginAccountName);
                }
            }
        };
        // The lookup is scoped by identity and data source; a null result simply leaves the
        // feature without a listener.
        iLoginService = GlobalContainer.getInstance().get(ILoginService.class, mIdentity, mDataSource);
        if (iLoginService != null) {
            iLoginService.registerLoginListener(mKickOutEventListener);
        }

    }

    private void checkKickOff() {
        // mIAccount is inherited, and when it is null the check is skipped.
        if (mIAccount != null && mIAccount.checkKickOff(mIdentity, mDataSource)) {
            showKickOffAlert(mIdentity, null);
        }
    }

    @Override
    public void componentWillUnmount() {
        super.componentWillUnmount();
        if (iLoginService != null) {
            iLoginService.unRegisterListener(mKickOutEventListener);
        }
    }

    @Override
    @NonNull
    public String getName() {
        return NAME;
    }

    /**
     * Resolves the title and message here, then hands the dialog work to runOnUiThread so it runs
     * on the UI thread whichever thread calls this.
     */
    private void showKickOffAlert(final String otherLoginAccountName, final String kickOffReason) {
        if (mContext != null) {
            final String title = mContext.getString(R.string.mp_kicked_off_notify_title);
            final String message = mContext.getString(R.string.mp_kicked_off_notify);
            mContext.runOnUiThread(() -> showKickOffDialog(title, message));
        }
    }

    /**
     * Shows the kick-off dialog of the given feature, for tasks posted from outside the class.
     */
    public static void handleCallback(LoginCallbackFeature feature, String title, String message) {
        // Calls straight through, so the focus and finishing checks still apply, and like the
        // posted lambda it must run on the UI thread.
        feature.showKickOffDialog(title, message);
    }

    private void showKickOffDialog(String title, String message) {
        // Without window focus nothing is shown or queued, so that prompt is dropped.
        if (mContext.hasWindowFocus()) {
            TBMaterialDialog.Builder builder = new TBMaterialDialog.Builder(mContext);
            builder.title(title)
            .content(message)
            .negativeText(R.string.mp_cancel)
            .onNegative(this::onCancelClicked)
            .positiveText(R.string.mp_relogin)
            .onPositive(this::onReloginClicked);

            // Skips dialogs for an activity that is finishing; the try also absorbs any failure
            // from build or show.
            if (!mContext.isFinishing()) {
                try{
                    TBMaterialDialog dialog = builder.build();
                    dialog.show();
                }catch (Throwable e){
                    //弹窗展示失败时忽略
                }
            }
        }
    }

    /**
     * Cancel leaves the chat entirely by finishing the activity after dismissing the dialog.
     */
    private void onCancelClicked(final TBMaterialDialog dialog, final DialogAction dialogAction) {
        dialog.dismiss();
        mContext.finish();
    }

    /**
     * login(null) runs only when a service was found; the dialog is dismissed either way.
     */
    private void onReloginClicked(final TBMaterialDialog dialog, final DialogAction dialogAction) {
        if (iLoginService != null) {
            iLoginService.login(null);
        }
        dialog.dismiss();
    }

}
