package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.interfacex;

import android.content.Context;
import android.content.Intent;

import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.Expression;
import com.taobao.message.uikit.callback.DataCallback;

import java.util.List;

/**
 * 自定义表情的对外api
 */

public interface IXExpressionPkgKit {

    /**
     * Intent extra keys; the store and detail screens read these exact strings, so changing one
     * breaks those screens.
     */
    String KEY_LONG_NICK = "kl";
    String KEY_NICK = "kn";
    String KEY_EXPRESSION_PKG_ID = "kspi";
    String RES_EXCEPTION_PACKAGE = "rs";

    /**
     * 获取预览表情弹出界面。
     *
     * @param context 上下文
     * @return 预览表情弹出界面。
     */
    IXExpressionPreViewPopView getExpressionPreViewPopView(Context context);

    /**
     * 获取表情包管理界面的Intent。
     *
     * @param context 上下文
     * @return 表情包管理界面的Intent。
     */
    Intent getExpressionPkgManagerActivityIntent(Context context);

    /**
     * 获取表情包商店界面的Intent。
     *
     * @param context 上下文
     * @return 表情包商店界面的Intent。
     */
    Intent getExpressionPkgStoreActivityIntent(Context context);

    /**
     * 获取某个表情包对应的自定义表情管理界面的Intent。
     *
     * @param context         上下文
     * @param account         账号
     * @param expressionPkgId 表情包标示
     * @return 该表情包对应界面的Intent。
     */
    Intent getCustomExpressionManageActivityIntent(Context context, Account account, long expressionPkgId);


    /**
     * 获取自定义表情包信息
     *
     * @param account     账号
     * @param forceUpdate true会强制刷新缓存
     */
    void getAllExpressionPkgs(Context context, final Account account, boolean forceUpdate, final DataCallback<List<IXExpressionPkg>> dataCallback);

    /**
     * 收藏自定义表情
     *
     * @param requestedExpression 要收藏的表情，需要的字段：expressionId
     */
    void saveCustomExpressions(final Context context, final Account account, Expression requestedExpression, final DataCallback cb);

    void setMainAccount(String nick, boolean isMain);

    boolean isMainAccount(String nick);

    boolean getRoamOpen(String nick);

    void setRoamOpen(String nick, boolean open);

    String getRoamFailReason();

    /**
     * Pushes the roaming directory for the account and reports completion through the callback.
     */
    void lazySyncRoamDir(Account account, final DataCallback cb);
}
