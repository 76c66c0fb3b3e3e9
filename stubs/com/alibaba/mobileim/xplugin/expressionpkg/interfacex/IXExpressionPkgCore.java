// Stand-in for the IM SDK interface IXExpressionPkgCore (com.alibaba.mobileim.xplugin.expressionpkg.interfacex.IXExpressionPkgCore): the expression-package plugin's core: the tables it adds to the IM kit's content provider (WXProvider registers each).
package com.alibaba.mobileim.xplugin.expressionpkg.interfacex;

import com.alibaba.mobileim.lib.model.provider.ProviderConstract;

public interface IXExpressionPkgCore {
    ProviderConstract.ConstractDao getExpressionPkgUnionConstractDao();

    ProviderConstract.ConstractDao getExpressionUnionConstractDao();

    ProviderConstract.ConstractDao getCustomExpressionPkgDao();

    ProviderConstract.ConstractDao getExpressionPkgMainDao();

    ProviderConstract.ConstractDao getExpressionPkgShopDao();

    ProviderConstract.ConstractDao getExpressionMainDao();

    ProviderConstract.ConstractDao getExpressionShopDao();
}
