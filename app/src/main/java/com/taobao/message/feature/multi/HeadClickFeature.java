/*
 * Handles the head-click event from the message flow by opening a profile page. When the business
 * config for the profile URL is empty, it copies the event's string data into mParam and fills a
 * placeholder template from it; otherwise it opens either a shop page for one biz type and head
 * type, or the configured URL with the sender's id appended. Any other event goes to the parent
 * handler.
 */
package com.taobao.message.feature.multi;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.taobao.android.nav.Nav;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.component.chat.CommonBizFeature;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.URLUtil;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.Map;

/**
 * 点击头像feature
 */
@ExportExtension
public class HeadClickFeature extends ChatBizFeature{

    public static final String NAME = "extension.message.chat.headClick";

    public static final String URL_SHOP = "http://shop.mall.example/shop/shop_index.htm?user_id=";
    public static final String CONFIG_KEY_NEW_PROFILE_URL = "profileNewPageV2";
    public static final String URL_WEEX_PROFILE = "https://market.mall.example/app/mpds/Container/pages/msg_im_profile?wh_weex=true&wx_navbar_transparent=true&wx_navbar_hidden=true&targetType=${targetType}&targetId=${targetId}&targetNick=${targetNick}&goalTargetNick=${goalTargetNick}&bizType=${bizType}&identifier=${identifier}&goalTargetId=${goalTargetId}&goalTargetType=${goalTargetType}&senderId=${senderId}&preInit=rax&preDownLoad=true";

    @Override
    public boolean handleEvent(BubbleEvent<?> bubbleEvent) {
        // Requires both the event name and a MessageVO payload; any other combination falls
        // through to super.handleEvent.
        if(CommonBizFeature.equalsEvent(bubbleEvent, "event.message.msgflow.headClick") && bubbleEvent.object instanceof MessageVO){
            MessageVO messageVO = (MessageVO)bubbleEvent.object;
            final String configUrl = ConfigCenterManager.getBusinessConfig(CONFIG_KEY_NEW_PROFILE_URL, "");
            if(TextUtils.isEmpty(configUrl)){
                //old page
                Map<String, Object> data = bubbleEvent.data;
                if (!CollectionUtil.isEmpty(data)){
                    for (Map.Entry<String, Object> entry : data.entrySet()){
                        if (entry.getValue() instanceof String){
                            // Only String values are copied, and they overwrite same-named entries
                            // in mParam, staying there after this call.
                            mParam.putString(entry.getKey(), (String)entry.getValue());
                        }
                    }
                }
                // bindParamWith$ gets the template with its ${name} placeholders and mParam as the
                // source of their values.
                new Nav(mContext).e(URLUtil.bindParamWith$(URL_WEEX_PROFILE, mParam));
            }else {
                //new page
                String bizType = String.valueOf(mBizType);
                // For example, bizType 11001 with headType 1 opens the shop URL with the chat
                // target's id, while bizType 11001 with any other headType uses the configured
                // page.
                if("11001".equals(bizType) && messageVO.headType == 1){
                    new Nav(mContext).e(URL_SHOP + mTarget.getTargetId());
                }else{
                    Uri uri = Uri.parse(configUrl);
                    Target target = ((Message)messageVO.originMessage).getSender();
                    // If the sender is null no page opens, yet the event is still reported as
                    // handled below.
                    if(target != null && uri != null){
                        final String url = uri.buildUpon().appendQueryParameter("userId", target.getTargetId()).toString();
                        new Nav(mContext).e(URLUtil.bindParamWith$(url, mParam));
                    }
                }
            }
            return true;
        }
        return super.handleEvent(bubbleEvent);
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
