// Stand-in for the IM SDK interface IXTribeKit (com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeKit): ixtribe kit: the members the app calls.
package com.alibaba.mobileim.xplugin.tribe.interfacex;

import android.content.Context;
import android.content.Intent;

public interface IXTribeKit {
    Intent getAtMsgListActivityIntent(Context context);

    Intent getSelectTribeMemberActivity(Context context);

    Intent getSendAtMessageDetailActivityIntent(Context context);
}
