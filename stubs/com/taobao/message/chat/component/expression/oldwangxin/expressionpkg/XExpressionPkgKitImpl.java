// Stand-in for the message SDK class com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.XExpressionPkgKitImpl (outside code, not in the tree):
// the expression package kit (IXExpressionPkgKit) with no packages and roaming off; only the members that the app's files use.
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.Expression;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.interfacex.IXExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.interfacex.IXExpressionPkgKit;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.interfacex.IXExpressionPreViewPopView;
import com.taobao.message.uikit.callback.DataCallback;
import java.util.List;

public class XExpressionPkgKitImpl implements IXExpressionPkgKit {
    public Object getAllExpressionPkgs(Object p0, Account p1, boolean p2, DataCallback p3) { return null; }
    public Intent getCustomExpressionManageActivityIntent(Activity p0, Account p1, long p2) { return null; }
    public Intent getExpressionPkgManagerActivityIntent(Activity p0) { return null; }
    public Intent getExpressionPkgStoreActivityIntent(Activity p0) { return null; }
    public Intent getExpressionPkgStoreActivityIntent(Context p0) { return null; }
    public IXExpressionPreViewPopView getExpressionPreViewPopView(Object p0) { return null; }
    public IXExpressionPreViewPopView getExpressionPreViewPopView(Context p0) { return null; }
    public boolean isMainAccount(boolean p0) { return false; }
    public Object saveCustomExpressions(Context p0, Account p1, Object p2, DataCallback p3) { return null; }
    public Intent getExpressionPkgManagerActivityIntent(Context p0) { return null; }
    public Intent getCustomExpressionManageActivityIntent(Context p0, Account p1, long p2) { return null; }
    public void getAllExpressionPkgs(Context p0, Account p1, boolean p2, DataCallback<List<IXExpressionPkg>> p3) { }
    public void saveCustomExpressions(Context p0, Account p1, Expression p2, DataCallback p3) { }
    public void setMainAccount(String p0, boolean p1) { }
    public boolean isMainAccount(String p0) { return false; }
    public boolean getRoamOpen(String p0) { return false; }
    public void setRoamOpen(String p0, boolean p1) { }
    public String getRoamFailReason() { return null; }
    public void lazySyncRoamDir(Account p0, DataCallback p1) { }
}
