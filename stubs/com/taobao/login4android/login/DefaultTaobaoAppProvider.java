// Stand-in for the login4android login SDK class DefaultTaobaoAppProvider: the default DataProvider of the login SDK, which the app's
// providers extend; every setting keeps what the app sets (see com.ali.user.mobile.app.dataprovider.DataProvider).
package com.taobao.login4android.login;

import com.ali.user.mobile.app.login.dataprovider.TaobaoAppProvider;

public class DefaultTaobaoAppProvider extends TaobaoAppProvider {
}
