/*
 * Builds the registration agreement shown by the inherited registration screen. The base
 * ProtocolModel takes its title from a shared static text, which is filled with a default
 * agreement sentence when empty, and takes its items from a_2.h().
 */
package com.alibaba.wireless.common.user.mobile.data.b2b;

import android.text.TextUtils;

import com.ali.user.mobile.register.ProtocolModel;
import com.ali.user.mobile.register.ui.AliUserMobileRegisterFragment;

import java.util.Map;

public class B2BAliUserMobileRegisterFragment extends AliUserMobileRegisterFragment{
    @Override
    public ProtocolModel getProtocolModel() {
        ProtocolModel mProtocolModel= super.getProtocolModel();
        // The default is written into the static field itself, so it persists for later calls.
        if(TextUtils.isEmpty(anetwork.channel.stat.a_2.h_3)){
            anetwork.channel.stat.a_2.h_3 = "我已充分理解，1688平台是一个商业贸易采购平台，而并非面向消费者的消费购买市场，我同意《阿里巴巴服务条款》  《隐私政策》 《淘宝平台服务协议》 《支付宝服务协议》，并已清晰理解上述文件中粗体或下划线标示条款，愿同步创建支付宝账户。";
        }
        String proto =anetwork.channel.stat.a_2.h_3;
        Map item = anetwork.channel.stat.a_2.h();
        //字符串、后面内容
        mProtocolModel.protocolTitle = proto;
        mProtocolModel.protocolItems=item;
        return mProtocolModel;
    }
}
