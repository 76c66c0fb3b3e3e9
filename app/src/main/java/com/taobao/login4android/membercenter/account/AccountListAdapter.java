/*
 * Backs each account-center row: it keeps its own copy of the items, fills each row with an item's
 * name and value, and sends taps on any of the row's three text views to an action picked by the
 * item's sdkAction string. "native" navigates by scene, "h5" opens a URL, "scheme" opens a scheme,
 * and "nativeBindAlipay" starts an Alipay bind through SNSBindService, broadcasting
 * BIND_ALIPAY_SUCCESS on success so the activity reloads the list. Bind failures are shown on the
 * UI thread as a toast, a dialog parsed from the message, or a generic alert through the dialog
 * helper chosen in the constructor.
 */
package com.taobao.login4android.membercenter.account;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ali.user.mobile.base.helper.BroadCastHelper;
import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.helper.ActivityUIHelper;
import com.ali.user.mobile.helper.IDialogHelper;
import com.ali.user.mobile.model.AlertModel;
import com.ali.user.mobile.model.CommonCallback;
import com.ali.user.mobile.service.SNSBindService;
import com.ali.user.mobile.service.ServiceFactory;
import com.ali.user.mobile.utils.AlertUtil;
import com.ali.user.mobile.utils.FontUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.R;
import com.taobao.android.sns4android.SNSPlatform;
import com.taobao.login4android.Login;
import com.taobao.login4android.broadcast.LoginAction;

import java.util.ArrayList;
import java.util.List;

/**
 * 帐户列表的统一适配器
 */
public class  AccountListAdapter extends BaseAdapter {
	
	/**
	 * 帐户列表
	 */
	private List<AccountListItem> mAccountList = new ArrayList<>();
	
	private LayoutInflater mInflater;
	
	private Context mContext;

	/**
	 * Built once in the constructor and used only for the dialogs shown after a failed Alipay
	 * bind.
	 */
	private IDialogHelper mDialogHelper;

	public AccountListAdapter(Context context, List<AccountListItem> accountList){
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
		// A null or empty list leaves mAccountList empty, so getCount returns 0.
		if (accountList != null && accountList.size() > 0){
			this.mAccountList.addAll(accountList);
		}
		if(AliUserLogin.mAppreanceExtentions != null && AliUserLogin.mAppreanceExtentions.getDialogHelper() != null){
            try {
                // The helper class is created by reflection with its no-argument constructor and
                // cast to IDialogHelper; any exception from this is caught and ignored.
                mDialogHelper = (IDialogHelper) AliUserLogin.mAppreanceExtentions.getDialogHelper().newInstance();
            } catch (Throwable e) {
            }
        }else{
            // This cast requires the context passed to the constructor to be an Activity.
            mDialogHelper = new ActivityUIHelper((Activity)context);
        }
	}
	
	public void setAccountList(List<AccountListItem> list){
		// Unlike the constructor, this stores the caller's list itself instead of copying it, then
		// asks the ListView to redraw.
		mAccountList = list;
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list, possible only through setAccountList, counts as zero rows.
		return mAccountList == null?0:mAccountList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	protected int getLayoutContent(){
		return R.layout.com_ali_user_item_account_list;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final AccountListItem item = mAccountList.get(position);
		ViewHoler holer = null;
		if(convertView == null){
			convertView = mInflater.inflate(getLayoutContent(), null);
			holer = new ViewHoler();
			final ViewHoler h = holer;
			holer.imageView = (TextView)convertView.findViewById(R.id.com_ali_user_item_account_list_arrow);
			holer.leftTextView = (TextView)convertView.findViewById(R.id.com_ali_user_item_account_list_left);
			holer.rightTextView = (TextView)convertView.findViewById(R.id.com_ali_user_item_account_list_right);
			// The listener reads the item currently bound to this row's holder, so recycled rows
			// click through to their current item.
			View.OnClickListener l = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					handleClick(h.item);
				}
			};
			// One listener serves the arrow and both texts, so a tap anywhere on those views runs
			// the same action.
			holer.rightTextView.setOnClickListener(l);
			holer.imageView.setOnClickListener(l);
			holer.leftTextView.setOnClickListener(l);
			convertView.setTag(holer);
		}else{
			holer = (ViewHoler)convertView.getTag();
		}
		// Set on every bind, new or recycled, so the shared click listener always acts on the item
		// now shown in this row.
		holer.item = item;
		if(item != null){
			holer.leftTextView.setText(item.name);
			holer.rightTextView.setText(item.value);
			// INVISIBLE rather than GONE keeps the arrow's space in the row, so rows stay the same
			// shape.
			if("text".equals(item.sdkAction)){
                // The arrow is hidden for text items and shown again for other items.
                holer.imageView.setVisibility(View.INVISIBLE);
            } else {
                holer.imageView.setVisibility(View.VISIBLE);
                holer.imageView.setTypeface(FontUtil.getDefaultFont());
            }
		}
		return convertView;
	}
	
	private void handleClick(final AccountListItem item){
		// Actions are matched as exact strings; any other value, including "text", makes a tap do
		// nothing.
		if("native".equals(item.sdkAction)){
			Login.navByScene(mContext, item.scene);
		}else if("h5".equals(item.sdkAction)){
			Login.openUrl(mContext, item.url);
		}else if("scheme".equals(item.sdkAction)){
			Login.openScheme(mContext, item.url);
		}else if("nativeBindAlipay".equals(item.sdkAction)){
			/**
	         * 依赖SNS模块
	         */
	        if (ServiceFactory.getService(SNSBindService.class) != null) {
	            // The bind call needs an Activity; with any other context the tap does nothing.
	            if(mContext instanceof Activity){
	           	    ServiceFactory.getService(SNSBindService.class).bind((android.app.Activity) mContext, SNSPlatform.PLATFORM_ALIPAY3, new CommonCallback() {
	                    @Override
	                    public void onSuccess() {
	                        // The activity's login receiver catches this broadcast and requests
	                        // the list again.
	                        BroadCastHelper.sendBroadcast(LoginAction.BIND_ALIPAY_SUCCESS);
	                    }
	
	                    @Override
	                    public void onFail(final int code, final String msg) {
	               	     if(mContext != null && mContext instanceof Activity){
	                            ((Activity) mContext).runOnUiThread(new Runnable() {
	                                 @Override
	                                 public void run() {
	                            	    // Code 701 shows the message as a toast; the three codes
	                            	    // below treat the message as JSON describing an AlertModel
	                            	    // dialog.
	                            	    if(code == 701){
	                            	    	Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
	                            	    } else if(code == 121104 || code == 216 || code == 203018 ){
	                                        AlertModel alertModel = null;
	                                        try {
	                                            alertModel = JSON.parseObject(msg, AlertModel.class);
	                                        } catch (Exception e) {
	                                            e.printStackTrace();
	                                        }
	                                        // A parse failure or a null result falls back to a
	                                        // plain alert showing the raw message.
	                                        if (alertModel != null){
	                                            AlertUtil.alertConfirm(mContext, alertModel,mDialogHelper);
	                                        } else {
	                                            commonAlert(msg);
	                                        }
		                            } else{
		                           	    commonAlert(msg);
		                            }
	                                 }
	                            });
	                     }
	                    }
	                });
	            }
	        } else {
	            // Without a registered SNSBindService the tap only logs and gives the user no
	            // feedback.
	            Log.e("", "SNSBindService  is null ");
	        }
		}
	}
	
	/**
     * 通用弹框
     *
     * @param message
     */
    private void commonAlert(final String message) {
        // An empty or null message is replaced by the network-error string; the confirm button's
        // listener does nothing, and the context is cast to Activity.
        mDialogHelper.alert((android.app.Activity) mContext, "",TextUtils.isEmpty(message) ? mContext.getString(R.string.aliusersdk_network_error) : message, mContext.getString(R.string.aliuser_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }, "", null);
    }
	
	/**
	 * Holds a row's three views and the item bound to it; stored as the row view's tag so recycled
	 * rows skip findViewById.
	 */
	public final class ViewHoler{
		
		public TextView leftTextView;
		
		public TextView rightTextView;
		
		public TextView imageView;

		public AccountListItem item;
	}
	
}
