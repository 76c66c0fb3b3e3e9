// Stand-in for the message SDK class com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.XExpressionPkgKitImpl (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.interfacex.IXExpressionPreViewPopView;
import com.taobao.message.uikit.callback.DataCallback;

public class XExpressionPkgKitImpl {
    public Object getAllExpressionPkgs(Object p0, Account p1, boolean p2, DataCallback p3) { return null; }
    public Intent getCustomExpressionManageActivityIntent(Activity p0, Account p1, long p2) { return null; }
    public Intent getExpressionPkgManagerActivityIntent(Activity p0) { return null; }
    public Intent getExpressionPkgStoreActivityIntent(Activity p0) { return null; }
    public Intent getExpressionPkgStoreActivityIntent(Context p0) { return null; }
    public IXExpressionPreViewPopView getExpressionPreViewPopView(Object p0) { return null; }
    public IXExpressionPreViewPopView getExpressionPreViewPopView(Context p0) { return null; }
    public boolean isMainAccount(boolean p0) { return false; }
    public Object saveCustomExpressions(Context p0, Account p1, Object p2, DataCallback p3) { return null; }
}
