// Stand-in for the message SDK interface com.taobao.message.chat.component.expression.oldwangxin.custom.IExpressionPkgCustomizer (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.expression.oldwangxin.custom;

import android.content.Context;
import android.content.Intent;
import com.taobao.message.chat.component.expression.oldwangxin.Account;

public interface IExpressionPkgCustomizer {
    Intent getCustomExpressionManageActivityIntent(Context p0, Account p1, long p2);
    int getCustomExpressionManageTextColorResId();
    int getDownloadButtonBackgroundColorResId();
    String getExpressionClientName();
    int getManageActivityEmptyImageResId();
    int getSelectedCheckboxResId();
    int getStoreActivityEmptyImageResId();
    boolean isSeller(Account p0);
}
