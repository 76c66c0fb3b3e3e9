/*
 * Intercepts the "goods" bubble event and opens a goods-list page for the current group, passing
 * every other event to the superclass. The page URL is one of two base URLs plus the group's ccode
 * and a fixed suffix.
 */
package com.taobao.message.feature.cc;

import androidx.annotation.NonNull;

import com.taobao.android.nav.Nav;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.component.chat.CommonBizFeature;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.kit.util.AmpUtil;
import com.taobao.message.kit.util.Env;

@ExportExtension
public class SaohuoGoodsNavFeature extends ChatBizFeature {

    public static final String NAME = "extension.message.chat.saohuoGoodsNav";

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        if (CommonBizFeature.equalsEvent(event, "goods")) {
           String baseUrl = "http://market-pre.example/app/tb-chatting/goodlist/pages/index?wh_weex=true&floorId=3769&ccode=";
           String baseUrlTest = "http://market.example/app/tb-chatting/goodlist/pages/index?wh_weex=true&floorId=3769&ccode=";
           // The ccode is derived from the target id and sits between "ccode=" and "&_wx_f_=1";
           // for a ccode of abc the URL ends in "ccode=abc&_wx_f_=1".
           String groupCcode = AmpUtil.getOldGroupCcodeFromGroupId(mTarget.getTargetId());
           String paramter = "&_wx_f_=1";
           String targetUrl = baseUrl + groupCcode + paramter;
           String targetUrlTest = baseUrlTest + groupCcode + paramter;
            // When Env.getType() returns 0 the URL built from baseUrlTest is opened; any other
            // value opens the one built from baseUrl.
            new Nav(mContext).e(Env.getType() == 0 ? targetUrlTest : targetUrl);
            // Returning true marks the event as consumed, so the superclass handler never sees a
            // "goods" event.
            return true;
        }
        
        return super.handleEvent(event);
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
