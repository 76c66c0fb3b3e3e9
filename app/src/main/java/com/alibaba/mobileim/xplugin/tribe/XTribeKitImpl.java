/*
 * Maps each @-message and member-selection request to an explicit Intent for a fixed activity
 * class in this app, built from the caller's Context. The Intent is returned to the caller to
 * start.
 */
package com.alibaba.mobileim.xplugin.tribe;

import android.content.Context;
import android.content.Intent;

import com.alibaba.mobileim.chat.SelectTribeMemberActivity;
import com.alibaba.mobileim.ui.atmessage.AtMsgListActivity;
import com.alibaba.mobileim.ui.atmessage.SendAtMessageDetailActivity;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeKit;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class XTribeKitImpl implements IXTribeKit {

    static {
        ReportUtil.addClassCallTime(241360723);
        ReportUtil.addClassCallTime(1810832794);
    }

    @Override
    public Intent getAtMsgListActivityIntent(Context context) {
        return new Intent(context, AtMsgListActivity.class);
    }

    @Override
    public Intent getSendAtMessageDetailActivityIntent(Context context) {
        return new Intent(context, SendAtMessageDetailActivity.class);
    }

    @Override
    public Intent getSelectTribeMemberActivity(Context context) {
        return new Intent(context, SelectTribeMemberActivity.class);
    }
}
