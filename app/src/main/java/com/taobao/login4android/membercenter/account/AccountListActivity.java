/*
 * Shows the account-center list: on every resume it requests the list over RPC and, when items
 * come back, rebuilds the adapter from them and reattaches it to the ListView. initViews binds the
 * ListView to an adapter built from mListData, which is still null before the first result and so
 * gives an empty list, and registers a login broadcast receiver that onDestroy unregisters. A
 * BIND_ALIPAY_SUCCESS broadcast triggers the same reload as a resume. Network and system errors
 * only show a short toast and leave the current rows unchanged.
 */
package com.taobao.login4android.membercenter.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.ali.user.mobile.callback.RpcRequestCallback;
import com.ali.user.mobile.login.ui.BaseAccountActivity;
import com.ali.user.mobile.rpc.RpcResponse;
import com.alibaba.wireless.R;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;
import com.taobao.login4android.membercenter.account.model.MtopAccountCenterListResponseData;

import java.util.ArrayList;
import java.util.List;

public class AccountListActivity extends BaseAccountActivity implements View.OnClickListener{
	
	protected List<AccountListItem> mListData;
	
	protected ListView mListView;
	
	protected AccountListAdapter mListAdapter;

	private BroadcastReceiver mLoginReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the flag is already in place while the base class's
		// onCreate runs.
		isLoginObserver = true;
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected int getLayoutContent(){
		return R.layout.com_ali_user_activity_account_list;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on each resume means values changed on a page opened from a row appear when
		// the user comes back.
		initData();
	}

	@Override
	protected void onDestroy() {
		if (mLoginReceiver != null) {
			LoginBroadcastHelper.unregisterLoginReceiver(getApplicationContext(), mLoginReceiver);
			// Clearing the field means a second onDestroy pass does not try to unregister the same
			// receiver again.
			mLoginReceiver = null;
		}
		super.onDestroy();
	}

	@Override
	public void initViews() {
		mListView = (ListView) this.findViewById(R.id.aliuser_account_listview);
		// Builds a fresh adapter over mListData; the adapter constructor skips a null or empty
		// list, so the first layout shows no rows until the RPC answers.
		getAdapter();
		mListView.setAdapter(mListAdapter);
		if(getSupportActionBar() != null){
			getSupportActionBar().setTitle(getResources().getString(R.string.com_ali_user_account_list_title_string));
		}
        registerLoginBroadcast();
	}
	
	@Override
	public void onClick(View v) {
		
	}

	protected void getAdapter(){
	    // The adapter copies the items into its own list, so later changes to mListData only
	    // appear through a new adapter, which is what resetData builds.
	    mListAdapter = new AccountListAdapter(this, mListData);
	}

    private void registerLoginBroadcast() {
        // The receiver is registered with the application context and unregistered in onDestroy.
        mLoginReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                String action = intent.getAction();
                LoginAction loginAction = LoginAction.valueOf(action);
                if (loginAction == null) {
                    return;
                }
                // Only BIND_ALIPAY_SUCCESS, which the adapter broadcasts after a successful Alipay
                // bind, causes a reload; every other login action is ignored.
                switch (loginAction) {
                    case BIND_ALIPAY_SUCCESS:
                        resetData();
                        break;
                    default:
                        break;
                }
            }
        };
        LoginBroadcastHelper.registerLoginReceiver(getApplicationContext(), mLoginReceiver);
    }

	private void initData(){
        resetData();
	}
	
	private void testData(){
        mListData = new ArrayList<AccountListItem>();

        AccountListItem item1 = new AccountListItem();
        item1.name = "会员名";
        item1.value = "testabc";
        item1.sdkAction = "text";
        mListData.add(item1);

        AccountListItem item2 = new AccountListItem();
        item2.name = "修改手机号";
        item2.value = "*********0095";
        item2.sdkAction = "scene";
        item2.scene = "changeMobile";
        mListData.add(item2);

        AccountListItem item3 = new AccountListItem();
        item3.name = "注销";
        item3.value = "";
        item3.sdkAction = "url";
        item3.url = "https://passport.example/ac/cancel_account.htm?fromSite=0";
        mListData.add(item3);

        mListAdapter.setAccountList(mListData);
	}

    private void resetData(){
        AccountListComponent.getAccountCenterList(new RpcRequestCallback(){
            @Override
            public void onSuccess(RpcResponse response) {
                if(response != null){
                    // The callback response is cast to the account-center list type; a null
                    // returnValue keeps the rows already shown.
                    MtopAccountCenterListResponseData data = (MtopAccountCenterListResponseData)response;
                    if(data != null && data.returnValue != null){
                        mListData = data.returnValue;
                        // The old adapter is dropped and a new one built and set, so the ListView
                        // redraws entirely from the new list.
                        mListAdapter = null;
                        getAdapter();
                        mListView.setAdapter(mListAdapter);
                    }
                }
            }

            @Override
            public void onError(RpcResponse response) {
                // Failures only toast; mListData and the adapter keep their previous contents.
                Toast.makeText(getApplicationContext(), R.string.aliuser_network_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSystemError(RpcResponse response) {
                Toast.makeText(getApplicationContext(), R.string.aliuser_network_error, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
