/*
 * Handles clicks on marked spans inside chat message text, choosing an action by the text type
 * carried in the event's data map. Active spans are logged and tracked, then either start the
 * notification-permission flow or open a page. Template spans and plain URLs open a page through
 * the PageHandler taken from the global container at mount time, and any other type shows a
 * context menu for the text. Apart from a null or unnamed event, which returns false, every event
 * is still passed to the superclass after any action.
 */
package com.taobao.message.chat.message.text.spanclick;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.wireless.im.init.msglaunch.LogHelper;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.component.composeinput.dynamic.ChatConfigManager;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.datasdk.facade.message.newmsgbody.ActivePart;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.uikit.linkify.MessageSpanClickHandler;
import com.taobao.message.uikit.other.PageHandler;
import com.taobao.message.uikit.other.PageInfo;
import com.taobao.message.uikit.util.NotificationPermissionUtil;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

@ExportExtension
public class ChatSpanClickFeature extends ChatBizFeature {
    private static final String TAG = "ChatSpanClickFeature";

    public static final String NAME = "extension.message.chat.ChatSpanClickFeature";

    /**
     * Looked up in componentWillMount and may be null, so each open call checks it first; without
     * it, clicks open nothing.
     */
    private PageHandler pageHandler;

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        if(event == null || TextUtils.isEmpty(event.name)){
            return false;
        }
        if ("MPMMIEventBubbleSpanClicked".equals(event.name)){
            // Any MPMMLTextType value other than these three falls to the context-menu branch.
            final int MPMMITextTypeActive = 4;
            final int MPMMITextTypeTemplate = 3;
            final int MPMMITextTypeURL=1;
            int textType = (Integer) event.data.get("MPMMLTextType");
            if(textType == MPMMITextTypeActive) {
                onClickSpanFromActive((MessageVO)event.data.get("MPMMLMessageVO"), (ActivePart)event.data.get("MPMMLText"));
            }else if(textType == MPMMITextTypeTemplate){
                onClickSpanFromTemplate((MessageVO)event.data.get("MPMMLMessageVO"), (String)event.data.get("MPMMLText"));
            }else if(textType == MPMMITextTypeURL){
                String url = (String)event.data.get("MPMMLText");
                if(!url.startsWith("http://") && !url.startsWith("https://") && ChatConfigManager.getInstance().shouldAppendSchemaForUrl()){
                    url = "http://" + url;
                }
                if(pageHandler != null){
                    pageHandler.open(new PageInfo(Uri.parse(url), null), null);
                }
            }else{
                String text = (String)event.data.get("MPMMLText");
                MessageSpanClickHandler.showMessageContextMenu(mContext, text, textType);
            }

        }

        return super.handleEvent(event);
    }

    @Override
    public void componentWillMount(@NonNull AbsComponentGroup componentGroup) {
        super.componentWillMount(componentGroup);
        pageHandler = GlobalContainer.getInstance().get(PageHandler.class);
    }

    @Override
    public long delayInitTime() {
        // Returned to the container as this feature's delay before initialization.
        return 300;
    }

    @Override
    public void componentWillUnmount() {
        super.componentWillUnmount();
    }

    /**
     * Logs the span URL, then records a click under the span's utKey or under the default
     * ClickTips key. A non-empty sys_action opens no page and only acts for sys_push_open, which
     * starts the notification-permission flow. Without a sys_action, the openapi action type opens
     * actionValue and any other type opens the span url.
     */
    private void onClickSpanFromActive(MessageVO messageVO, ActivePart spanInfo){
        if(spanInfo == null || messageVO == null){
            return;
        }
        if(!TextUtils.isEmpty(spanInfo.url)){
            LogHelper.appendAndLogError(new StringBuilder("item.url "), spanInfo.url, "onClickSpanFromActive");
        }
        if (!TextUtils.isEmpty(spanInfo.utKey)){
            TBS.Page.ctrlClicked(CT.Button,spanInfo.utKey);
        }else{
            TBS.Page.ctrlClicked(CT.Button, "ClickTips");
        }
        if(!TextUtils.isEmpty(spanInfo.sys_action)){
            if(spanInfo.sys_action.equals("sys_push_open")){
                NotificationPermissionUtil.startNotifyPermission(mContext);
            }
        }else{
            if(pageHandler != null){
                if ("openapi".equals(spanInfo.actionType)) {
                    pageHandler.open(new PageInfo(Uri.parse(spanInfo.actionValue), null), "SystemMessagePresenter");
                }else{
                    pageHandler.open(new PageInfo(Uri.parse(spanInfo.url), null), "SystemMessagePresenter");
                }

            }
        }
    }

    /**
     * Records a ClickTips click and opens the template URL; a null URL or message does nothing,
     * but an empty URL is still parsed and opened.
     */
    private void onClickSpanFromTemplate(MessageVO messageVO, String url){
        if(url == null || messageVO == null){
            return;
        }
        TBS.Page.ctrlClicked(CT.Button, "ClickTips");
        if(pageHandler != null){
            pageHandler.open(new PageInfo(Uri.parse(url), null), "SystemMessagePresenter");
        }
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
