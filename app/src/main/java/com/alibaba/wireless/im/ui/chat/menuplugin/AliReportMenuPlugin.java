/*
 * Adds a report entry, item id 10, to a chat bubble's menu and opens a report page for the message
 * when that entry is clicked. componentWillMount must run first: it reads the report URL from the
 * config center, falling back to DEFAULT_URL, and stores the runtime identifier and data source.
 * check shows the entry only for messages whose sender is not the logged-in account. handleEvent
 * ignores clicks while reportUrl is empty. It builds a subject id from the message id and
 * conversation code, URL-encodes it, appends it to the URL and navigates there, then always
 * returns the superclass result.
 */
package com.alibaba.wireless.im.ui.chat.menuplugin;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.im.init.WWConfigCenter;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.chat.api.component.messageflow.BaseMenuPluginContract;
import com.taobao.message.chat.component.chat.ChatConstants;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.menuitem.AbsMessageMenuPlugin;
import com.taobao.message.chat.component.messageflow.menuitem.MessageMenuItem;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageUpdateData;

import app.nav2.NavRouter;

import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ExportComponent(name = "component.message.menuitem.report", preload = true, register = true)
public class AliReportMenuPlugin extends AbsMessageMenuPlugin {
    /**
     * Used when the config center has no "reportUrl"; it ends with the subject id parameter, so
     * the encoded id that handleEvent appends becomes that parameter's value.
     */
    private static final String DEFAULT_URL = "https://report.example/app/msd/buyer-aqcenter/report.html?bizSource=1688&from=chatBubble&subjectType=MSG_1688&subjectId=";
    /**
     * Joins the message id and conversation code into the single subject id sent to the report
     * page.
     */
    private static final String SPLIT = "__";
    /**
     * Empty until componentWillMount loads it; handleEvent skips the whole report path while it is
     * empty.
     */
    private String reportUrl = "";
    /**
     * Runtime identifier and data source type captured at mount, used together to look up the data
     * SDK service instance.
     */
    private String mIdentify;
    private String mDataSource;

    private void updateMessage(Message message) {
        Map<String, Object> obj = new HashMap<>();
        Map<String, Object> originalData = new HashMap<>(message.getOriginalData());

        originalData.put("height", 100);
        originalData.put("width", 100);
        originalData.put("url", "https://cdn.example/imgextra/i1/O1CN01xivs341N6fCw9XoLk_!!6000000001521-2-tps-1053-422.png");

        Map<String, Object> localExt = message.getLocalExt();
        localExt.put("lkq", "test_local");

        Map<String, Object> ext = message.getExt();
        localExt.put("lkq_ext", "test_ext");

        obj.put("originalData", originalData);
        obj.put("localExt", localExt);
        obj.put("ext", ext);


        MessageUpdateData messageUpdateData = new MessageUpdateData();
        messageUpdateData.setCode(message.getCode());
        messageUpdateData.setConversationCode(message.getConversationCode());
        messageUpdateData.setUpdate(obj);
        IDataSDKServiceFacade dataSdkService = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, mIdentify, mDataSource);
        dataSdkService.getMessageService().updateMessage(Collections.<MessageUpdateData>singletonList(messageUpdateData), null, new DataCallback<List<MessageUpdateData>>() {
            @Override
            public void onData(List<MessageUpdateData> data) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String errorCode, String errorMsg, Object postData) {

            }
        });
    }

    @Override
    public boolean check(Message message) {
        // False for a null sender or an empty target id; for example, sender target id "123" with
        // account user id 123 gives "123".equals("123"), so a user's own messages get no report
        // entry.
        return message.getSender() != null && !TextUtils.isEmpty(message.getSender().getTargetId()) && !message.getSender().getTargetId().equals(String.valueOf(AccountContainer.getInstance().getAccount(getRuntimeContext().getIdentifier()).getUserId()));
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        // intArg0 10 must match the itemId that onBind assigns, so only this plugin's entry
        // triggers navigation.
        if (!TextUtils.isEmpty(reportUrl) && "event.message.msgflow.menuitem.click".equals(event.name) && 10 == event.intArg0) {
            Object object = event.object;
            // A payload that is not a MessageVO wrapping a Message is passed on unchanged, with no
            // navigation.
            if (!(object instanceof MessageVO)) {
                return super.handleEvent(event);
            }
            if (!(((MessageVO<?>) object).originMessage instanceof Message)) {
                return super.handleEvent(event);
            }

            Message message = (Message) ((MessageVO<?>) object).originMessage;

            String messageId = message.getCode().getMessageId();
            String cvsCode = message.getConversationCode();
            Map<String, Object> extMap = message.getExt();

            // Messages whose ext lacks either nick key are never reported; the click just
            // continues to the superclass.
            if (null == extMap || !extMap.containsKey("receiver_nick") || !extMap.containsKey("sender_nick")) {
                return super.handleEvent(event);
            }

            // For message id "m1" and conversation "c1" this gives "m1__c1"; the single-argument
            // URLEncoder.encode uses the platform default charset and leaves letters, digits and
            // underscores as they are, so the URL becomes reportUrl + "m1__c1#/index".
            StringBuffer stringBuffer = new StringBuffer(messageId);
            stringBuffer.append(SPLIT);
            stringBuffer.append(cvsCode);

            NavRouter.create(AppUtil.getApplication())
                    .navigate(Uri.parse(reportUrl + URLEncoder.encode(stringBuffer.toString()) + "#/index"));
        }
        // The event is not consumed here, even after navigating, so other handlers still receive
        // it.
        return super.handleEvent(event);
    }

    @Override
    public MessageMenuItem onBind(Message data) {
        MessageMenuItem menuItem = new MessageMenuItem();
        // Must equal the 10 checked in handleEvent, or clicks on this entry would never open the
        // report page.
        menuItem.itemId = 10;
        menuItem.name = "举报";
        menuItem.icon = "warn";
        return menuItem;
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public String getName() {
        // Matches the name in @ExportComponent.
        return "component.message.menuitem.report";
    }

    @Override
    public void componentWillMount(BaseMenuPluginContract.BaseMenuPluginProps props) {
        super.componentWillMount(props);
        // The config value is cast to String, so a non-string "reportUrl" setting would throw here
        // at mount.
        reportUrl = (String) WWConfigCenter.getInstance().getConfig("reportUrl", DEFAULT_URL);
        mIdentify = getRuntimeContext().getIdentifier();
        mDataSource = ChatConstants.getDataSourceType(getRuntimeContext().getParam());
    }

    @Override
    public void componentWillUnmount() {
        super.componentWillUnmount();
    }
}
