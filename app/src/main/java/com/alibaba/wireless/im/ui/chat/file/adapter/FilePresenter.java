/*
 * Handles taps on file messages in a chat message flow. handleEvent keeps only bubble-click events
 * whose message content is a File and passes them to onContentClick. That method marks the message
 * read remotely and hands the file to a file-transfer kit built from the plugin factory, with a
 * UserContext for the current account and the chat target's id. The props, open context and view
 * model given to the constructor are the only state these steps read, and start does nothing.
 */
package com.alibaba.wireless.im.ui.chat.file.adapter;

import android.widget.Toast;

import com.alibaba.wireless.util.ToastUtils;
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
import com.taobao.message.filetransfer.message.File;
import com.taobao.message.filetransfer.message.FileTransferPluginKitFactoryMgr;
import com.taobao.message.filetransfer.message.interfacex.IXFileTransferKit;
import com.taobao.message.filetransfer.message.interfacex.IXFileTransferPluginKitFactory;
import com.taobao.message.kit.callback.CallBack;
import com.taobao.message.kit.param.UserContext;

public class FilePresenter extends BaseReactPresenter<BaseState> {
    private final BizMessageViewModel model;
    private OpenContext mOpenContext;
    private MessageFlowContract.Props props;

    public FilePresenter(MessageFlowContract.Props props, OpenContext openContext, BizMessageViewModel modelImpl) {
        super();
        this.props = props;
        this.mOpenContext = openContext;
        this.model = modelImpl;
    }

    @Override
    public void start() {
    }


    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        if ("MPMMIEventBubbleClicked".equals(event.name)) {
            Object messageObject = event.data.get("MPMMLMessageVO");
            // The position is unboxed before any type check, so every bubble-click event is
            // expected to carry an Integer position here.
            int position = (Integer) event.data.get("MPMMLMessagePosition");
            if (messageObject instanceof MessageVO) {
                MessageVO messageVO = (MessageVO) messageObject;
                if (messageVO.content instanceof File) {
                    return this.onContentClick(messageVO, position);
                }
            }
        }
        // Events with another name, or without File content, return false so they are not consumed
        // here.
        return false;
    }

    /**
     * Handle click on file item
     * @param messageVO message view object
     * @param position message position
     * @return true if handled, false otherwise
     */
    private boolean onContentClick(final MessageVO messageVO, int position) {
        // Only a message whose uploadStatus is not 1 and whose status is 0 is opened: status 0
        // with uploadStatus 2 enters, while status 3 skips to the toast below.
        if (messageVO.uploadStatus != 1 && messageVO.status == 0) {
            model.markReadRemote(messageVO);
            File content = (File)messageVO.content;
            // With no plugin factory, the click is reported as unhandled (false) and nothing
            // opens, although the read mark has already been sent.
            IXFileTransferPluginKitFactory factory = FileTransferPluginKitFactoryMgr.getInstance().getPluginFactory();
            if (factory != null) {
                IXFileTransferKit fileTransferKit = factory.createFileTransferKit();
                IAccount account = AccountContainer.getInstance().getAccount(this.mOpenContext.getIdentifier());
                // Both callback methods are empty, so neither outcome of the transfer action
                // changes the presenter.
                fileTransferKit.onClickFileTransferItem(content.getMsg(), new CallBack() {
                    @Override
                    public void onSuccess(String result) {

                    }

                    @Override
                    public void onFail(String errorCode, String errorMessage) {

                    }
                }, this.mOpenContext.getContext(), new UserContext(account.getLongNick(), String.valueOf(account.getUserId()), this.mOpenContext.getIdentifier(), ChatConstants.getDataSourceType(this.mOpenContext.getParam())), this.props.getTarget().getTargetId());
                return true;
            }
            return false;
        }
        // A nonzero status shows a short toast, while status 0 with uploadStatus 1 falls through
        // silently; both paths return true and consume the click.
        if (messageVO.status != 0) {
            ToastUtils.showToastSafe(Toast.LENGTH_SHORT,"系统开小差了～请稍后再试",false);
        }
        return true;
    }
}
