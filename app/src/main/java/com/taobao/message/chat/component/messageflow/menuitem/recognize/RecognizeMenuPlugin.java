/*
 * Adds a menu entry to chat message menus that opens an image-search web page for the message's
 * picture. componentWillMount reads the biz type, data source and conversation target from the
 * runtime params into fields. check uses the data source and the message state to decide whether
 * the entry is shown. onBind builds the item with id 11, and handleEvent reacts to clicks carrying
 * that same id. In seller contexts the page link gets a seller_id, which group biz types look up
 * asynchronously, so navigation may happen inside a callback rather than before handleEvent
 * returns.
 */
package com.taobao.message.chat.component.messageflow.menuitem.recognize;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.android.nav.Nav;
import com.taobao.message.chat.api.component.messageflow.BaseMenuPluginContract;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.menuitem.AbsMessageMenuPlugin;
import com.taobao.message.chat.component.messageflow.menuitem.MessageMenuItem;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IGroupMemberServiceFacade;
import com.taobao.message.datasdk.facade.message.newmsgbody.NewImageMsgBody;
import com.taobao.message.kit.ConfigurableInfoManager;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.URLUtil;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMember;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.List;

public class RecognizeMenuPlugin extends AbsMessageMenuPlugin {
    private Activity mContext;
    /**
     * Key used, together with mDataSource, to fetch the data SDK facade when a group's members are
     * looked up.
     */
    private String mIdentify;
    private int mBizType;
    private Target mTarget;
    /**
     * Taken from the "datasourceType" param, otherwise derived from mBizType; it stays null for
     * biz types outside the mapped ranges, and check then returns false.
     */
    private String mDataSource;

    @Override
    public void componentWillMount(BaseMenuPluginContract.BaseMenuPluginProps props) {
        super.componentWillMount(props);
        mIdentify = getRuntimeContext().getIdentifier();
        mContext = getRuntimeContext().getContext();
        if(getRuntimeContext().getParam() != null) {
            // An explicit "bizType" param wins over "MESSAGE_PARAM_BIZTYPE", which defaults to 0
            // when absent.
            if (getRuntimeContext().getParam().containsKey("bizType")) {
                mBizType = getRuntimeContext().getParam().getInt("bizType");
            } else {
                mBizType = getRuntimeContext().getParam().getInt("MESSAGE_PARAM_BIZTYPE", 0);
            }
            if(getRuntimeContext().getParam().containsKey("datasourceType")){
                mDataSource = getRuntimeContext().getParam().getString("datasourceType");
            } else {
                // Ranges are half-open: 11005 gives "im_bc", 500 gives "im_cc" and 25000 gives
                // "imba", while 15000 or a negative value leaves mDataSource null.
                if(mBizType >= 11000 && mBizType < 12000){
                    mDataSource = "im_bc";
                } else if(mBizType >= 0 && mBizType < 11000){
                    mDataSource = "im_cc";
                } else if(mBizType >= 20000 && mBizType < 30000){
                    mDataSource = "imba";
                }
            }
            // If reading or casting the target fails, the whole param bundle is logged under
            // "AbsComponent" and the throwable is rethrown, so the mount still fails.
            try {
                if (getRuntimeContext().getParam().containsKey("target")) {
                    mTarget = (Target) getRuntimeContext().getParam().getSerializable("target");
                }else {
                    mTarget = (Target)getRuntimeContext().getParam().getSerializable("MESSAGE_PARAM_TARGET");
                }
            } catch (Throwable throwable) {
                String json = getRuntimeContext().getParam().toString();
                if (json != null) {
                    MessageLog.e("AbsComponent", json);
                    Log.e("AbsComponent", json);
                }
                throw throwable;
            }
        }
    }

    @Override
    public String getName() {
        return "component.message.menuitem.recognize";
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public MessageMenuItem onBind(Message message) {
        MessageMenuItem mi = new MessageMenuItem();
        // The id must match the 11 tested in handleEvent; otherwise clicks on this item fall
        // through to the superclass.
        mi.itemId = 11;
        mi.name = "\u62cd\u7167\u641c\u540c\u6b3e";

        return mi;
    }

    @Override
    public boolean check(Message message) {
        //只有开关支持的会话才支持以图识货

        if(message.getMsgType() == 102){
            ConfigurableInfoManager config = ConfigurableInfoManager.getInstance();
            //读取配置中心的采样率(域名：mpm_business_switch；开关名：openTaoLiPaiRecognitionRate；采样率默认：10000)
            if (!config.isSamplingRate("mpm_business_switch", "openTaoLiPaiRecognitionRate", Long.valueOf(10000L))) {
               return false;
            }
            NewImageMsgBody msgBody = new NewImageMsgBody(message.getOriginalData(), message.getLocalExt());
            // The item needs a network image URL and a status other than 11 or 13; a data source
            // of "imba" or null never shows it, even when the rest holds.
            if(URLUtil.isNetUrl(msgBody.getUrl())){
                if(message.getStatus() != 11 && message.getStatus() != 13){
                    if(TextUtils.equals(mDataSource, "im_bc")){
                        return true;
                    }
                    if(TextUtils.equals(mDataSource, "im_cc")){
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        if ("event.message.msgflow.menuitem.click".equals(event.name) && 11 == event.intArg0) {
            Message msg = null;
            // The click payload may be a view object wrapping the message or the raw message
            // itself; the same test picks which tracking event is dispatched below.
            if(event.object instanceof MessageVO){
                msg = (Message)((MessageVO)event.object).originMessage;
            }else{
                msg = (Message)event.object;
            }
            NewImageMsgBody msgBody = new NewImageMsgBody(msg.getOriginalData(), msg.getLocalExt());
            boolean isBC = false;
            boolean isGroup = false;
            // 11000–11999 marks a seller chat, and biz types 1, 51 and 101 count as groups with a
            // seller, so bizType 51 sets both flags even though its data source defaults to
            // "im_cc".
            if(mBizType >= 11000 && mBizType < 12000){
                isBC = true;
            } else if(mBizType == 1 || mBizType == 51 || mBizType == 101) {
                isGroup = true;
                isBC = true;
            }
            if(event.object instanceof MessageVO){
                dispatch(new BubbleEvent("event.message.chat.menuRecognize"));
            }else{
                dispatch(new BubbleEvent("event.message.chat.menuRecognizeDetail"));
            }
            final Uri.Builder uriBuilder = Uri.parse("http://h5.m.shop.example/tusou/image_editor/index.html").buildUpon();
            // Both source parameters get "bcxxhz" in seller contexts and "ccxxhz" otherwise.
            uriBuilder.appendQueryParameter("picurl", msgBody.getUrl())
                    .appendQueryParameter("photofrom", isBC ? "bcxxhz" : "ccxxhz")
                    .appendQueryParameter("pssource", isBC ? "bcxxhz" : "ccxxhz");
            // seller_id is added only when mTarget was read at mount; with a null target the page
            // opens without it.
            if(isBC && mTarget != null) {
                if (isGroup) {
                    IGroupMemberServiceFacade groupMemberServiceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, mIdentify,mDataSource).getGroupMemberService();
                    if(groupMemberServiceFacade != null){
                        //查询群角色为 "2" 的成员，作为 seller_id 拼到链接上
                        groupMemberServiceFacade.listGroupMemberWithGroupRole(mTarget, "2", new DataCallback<List<GroupMember>>() {
                            @Override
                            public void onData(final List<GroupMember> stringGroupMemberMap) {
                                if(stringGroupMemberMap != null){
                                    for(GroupMember gm : stringGroupMemberMap){
                                        if(mTarget.equals(gm.getGroup()) && !TextUtils.isEmpty(gm.getTargetId())){
                                            uriBuilder.appendQueryParameter("seller_id", gm.getTargetId());
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onComplete() {
                                // Navigation waits for the query to finish; the error path still
                                // opens the page, without any seller_id.
                                Nav.from(mContext).toUri(uriBuilder.build());
                            }
                            @Override
                            public void onError(String errorCode, String errorMsg, Object data) {
                                Nav.from(mContext).toUri(uriBuilder.build());
                            }
                        });
                        // Returning here skips the synchronous navigation below, since the page
                        // opens from the callback. When the facade is null, execution falls
                        // through and the page opens without seller_id.
                        return true;
                    }
                } else {
                    // In a one-to-one seller chat, the target's own id is used as the seller id.
                    uriBuilder.appendQueryParameter("seller_id", mTarget.getTargetId());
                }
            }
            Nav.from(mContext).toUri(uriBuilder.build());
            return true;
        }
        // Other events, and clicks with other item ids, go to the superclass.
        return super.handleEvent(event);
    }
}
