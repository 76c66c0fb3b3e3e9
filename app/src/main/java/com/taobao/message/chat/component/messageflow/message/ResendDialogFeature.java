/*
 * Asks the user to confirm resending a message after its send-status indicator is clicked. On
 * confirmation it asks the data SDK's message service to resend the message, then dispatches a
 * resend event from the component. handleEvent opens the dialog, and the two button callbacks do
 * the rest.
 */
package com.taobao.message.chat.component.messageflow.message;

import androidx.annotation.NonNull;

import com.alibaba.wireless.R;
import com.taobao.message.chat.component.messageflow.MessageFlowComponent;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.ComponentExtension;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.uikit.extend.component.unify.Dialog.DialogAction;
import com.taobao.uikit.extend.component.unify.Dialog.TBMaterialDialog;

import java.util.Arrays;

@ExportExtension
public class ResendDialogFeature extends ComponentExtension<MessageFlowComponent> {

    public static final String NAME = "extension.message.chat.resendDialog";
    public static final String EVENT_RESEND = "event.message.chat.resendMsg";




    @Override
    public long delayInitTime() {
        // The container reads this value, 300, as the delay before initializing this extension.
        return 300;
    }

    /**
     * Display Resend Msg Dialog
     */
    private void showResendMsgDialog(final MessageVO message) {

        // The dialog's context and, later, the service lookup both come from the component, so
        // nothing is shown without one.
        if(mComponent != null) {
            new TBMaterialDialog.Builder(mComponent.getRuntimeContext().getContext())
                    .content(R.string.mp_resend_msg_notify)
                    .negativeText(R.string.mp_cancel)
                    .positiveText(R.string.mp_confirm)
                    .onNegative(new TBMaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull TBMaterialDialog dialog, @NonNull DialogAction which) {
                            // Cancel only closes the dialog, and no event is dispatched.
                            dialog.dismiss();
                        }
                    })
                    .onPositive(new TBMaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull TBMaterialDialog dialog, @NonNull DialogAction which) {
                            // The service facade is looked up by this component's runtime
                            // identifier and channel type. The view object's origin message is
                            // cast to Message and resent as a one-element list, with null for the
                            // other two arguments.
                            GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, mComponent.getRuntimeContext().getIdentifier(), mComponent.getProps().getChannelType())
                                    .getMessageService().reSendMessage(Arrays.asList((Message)message.originMessage), null, null);
                            // The event is dispatched right after the resend request is made, not
                            // after it succeeds, because no callback is passed to reSendMessage.
                            mComponent.dispatch(new BubbleEvent<>(EVENT_RESEND));
                        }
                    })
                    .cancelable(false)
                    .build().show();
        }
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        if("event.message.msgflow.sendStatusClick".equals(event.name)) {
            // The event's object is cast to MessageVO, so any other payload type throws
            // ClassCastException here.
            showResendMsgDialog((MessageVO)event.object);
        }
        return super.handleEvent(event);
    }

    @Override
    @NonNull
    public String getName() {
        return NAME;
    }
}
