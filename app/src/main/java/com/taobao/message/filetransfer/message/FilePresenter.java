/*
 * Handles clicks on file message bubbles by handing the clicked message to a file-transfer plugin.
 * handleEvent accepts only bubble-click events whose VO content is a File. onContentClick then
 * marks the message read remotely. If FileTransferPluginKitFactoryMgr supplies a factory, it
 * builds a kit and forwards the message, the Android context, a UserContext for the current
 * account and the chat target's id. Without a factory the event is reported as not handled.
 */
package com.taobao.message.filetransfer.message;

import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.chat.ChatConstants;
import com.taobao.message.chat.component.messageflow.BizMessageViewModel;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.filetransfer.message.interfacex.IXFileTransferKit;
import com.taobao.message.filetransfer.message.interfacex.IXFileTransferPluginKitFactory;
import com.taobao.message.kit.callback.CallBack;
import com.taobao.message.kit.param.UserContext;

public class FilePresenter extends BaseReactPresenter<BaseState> {
    /**
     * All three fields come from FileMessageView when it mounts and are never reassigned.
     */
    private final BizMessageViewModel model;
    private MessageFlowContract.Props props;
    private OpenContext mOpenContext;
    public FilePresenter(final MessageFlowContract.Props props, OpenContext runtimeContext, final BizMessageViewModel model) {
        this.props = props;
        mOpenContext = runtimeContext;
        this.model = model;
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> bubbleEvent) {
        if ("MPMMIEventBubbleClicked".equals(bubbleEvent.name)) {
            Object voObject = bubbleEvent.data.get("MPMMLMessageVO");
            // A bubble-click event must carry an Integer position. It is unboxed here, before the
            // VO's type is checked.
            int position = (Integer) bubbleEvent.data.get("MPMMLMessagePosition");
            if (voObject instanceof MessageVO) {
                MessageVO vo = (MessageVO) voObject;
                if (vo.content instanceof File) {
                    // The value returned by onContentClick becomes the handled flag for this
                    // event.
                    return onContentClick(vo, position);
                }
            }

        }
        return false;
    }

    private boolean onContentClick(MessageVO messageVO, int position) {
        // Marking as read happens before the plugin lookup, so the message is marked read even
        // when no factory exists and false is returned.
        model.markReadRemote(messageVO);
        File file = (File) messageVO.content;
        //统一插件调用方式
        IXFileTransferPluginKitFactory factory = FileTransferPluginKitFactoryMgr.getInstance().getPluginFactory();
            if (null != factory) {
                IXFileTransferKit fileTransferKit = factory.createFileTransferKit();
                // The account is looked up by the runtime context's identifier. Its nick and user
                // id then fill the UserContext passed below.
                IAccount account = AccountContainer.getInstance().getAccount(mOpenContext.getIdentifier());
                // Both callbacks are empty. The click counts as handled as soon as the kit has
                // been called, whatever the outcome.
                fileTransferKit.onClickFileTransferItem(file.getMsg(), new CallBack() {
                    @Override
                    public void onSuccess(String result) {

                    }

                    @Override
                    public void onFail(String errorCode, String errorMsg) {

                    }
                }, mOpenContext.getContext(), new UserContext(account.getLongNick(), String.valueOf(account.getUserId()), mOpenContext.getIdentifier(), ChatConstants.getDataSourceType(mOpenContext.getParam())),
                        props.getTarget().getTargetId());
            } else {
                return false;
            }
        return true;
    }

    @Override
    public void start() {

    }
}
