// Stand-in for the login4android login SDK class MtopAccountCenterListResponseData: the account
// centre's answer, whose returnValue is the list of the centre's rows.
package com.taobao.login4android.membercenter.account.model;

import com.ali.user.mobile.rpc.RpcResponse;
import com.taobao.login4android.membercenter.account.AccountListItem;

import java.util.List;

public class MtopAccountCenterListResponseData extends RpcResponse<List<AccountListItem>> {
}
