/*
 * Shows a shop membership card's level table and lets the buyer apply for the card.
 * createROCController builds the model from two Mtop requests keyed by the launching Intent's
 * extras: card details, and level privileges stored under "SECOND_KEY". initBinding maps each
 * "SECOND_KEY.gradeSettings" row to a list item. onCreate reads the same extras and sets up the
 * apply button. The button's request result comes back through callBack, which can switch the
 * button to its pending state.
 */
package com.alibaba.wireless.v5.myali.cardcouponpackage;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.ioc.test.BaseRocActivity;
import com.alibaba.wireless.library.ioc.ROCBindContext;
import com.alibaba.wireless.library.ioc.mvc.binder.ROCController;
import com.alibaba.wireless.library.ioc.mvc.binder.ROCViewBinder;
import com.alibaba.wireless.library.ioc.mvc.core.IROCListener;
import com.alibaba.wireless.library.ioc.mvc.core.IROCModel;
import com.alibaba.wireless.library.ioc.mvc.core.ROCXPath;
import com.alibaba.wireless.library.ioc.mvc.model.logic.AbsROCModelLogic;
import com.alibaba.wireless.library.ioc.mvc.util.StringUtils;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.v5.myali.cardcouponpackage.model.ShopCardReceiveModel;
import com.alibaba.wireless.v5.myali.cardcouponpackage.mtop.Mtop1688RelationAcrmMtopApplyManagerServiceAddMemberApplicationResponseData;
import com.alibaba.wireless.v5.request.V5RequestApi;
import com.alibaba.wireless.v5.request.V5RequestListener;
import com.alibaba.wireless.v5.search.view.V5SearchWormHoleView;
import com.alibaba.wireless.widget.dialog.AlibabaAlertDialog;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.widget.layout.MenuInfo;

/**
 * 领取店铺会员卡
 *
 */
public class ShopCardReceiveActivity extends BaseRocActivity implements IROCListener {
    
	private static final String TAG = "ShopCardReceiveActivity";
	
	/**
	 * Extras of the launching Intent; assigned in createROCController and read later by onCreate,
	 * the click handler and shop().
	 */
	private Bundle info;
	
	private int status;
	/**
	 * Mirrors whether a tap on mReveiveBtn may send an apply request; set false together with
	 * setClickable(false) wherever the button enters the pending "申请中" state.
	 */
	private boolean mReveiveBtnable = true;//控制按钮的状态
	
	AlibabaAlertDialog dialog;
	
	private String sellerCompanyName ; 
	private TextView placeName ; 
	
	V5SearchWormHoleView worm;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// info is dereferenced below without a null check, so createROCController must already
		// have run and the Intent must carry extras.
		super.onCreate(savedInstanceState);
		AlibabaTitleBarView titleView = (AlibabaTitleBarView) findViewById(R.id.v5_myali_card_receive_title_view);
		titleView.setVisibility(View.VISIBLE);
		titleView.setTitleType(1);
		titleView.setTitle("领取店铺会员卡");
		MenuInfo menuinfo = new MenuInfo();
        menuinfo.setResId(R.drawable.search_icon_search);
        menuinfo.setClickListener(new MenuInfo.MenuClickListener() {
            public void OnClickListener(int id) {
                search();
            }
        });
        titleView.setBarMenu(menuinfo);

		dialog = new AlibabaAlertDialog(this);
		sellerCompanyName = info.getString("sellerCompanyName");
		String grade = info.getString("grade");
		String statusStr = info.getString("status");
		// A null "status" extra leaves status at 0, which falls into the enabled-button branch
		// below.
		if(statusStr != null){
			status = Integer.valueOf(statusStr);
		}
		// Missing or non-numeric grade shows as 0: "3" displays "3", "abc" logs the error and
		// displays "0".
		Integer gradeInt = 0;
		if(!TextUtils.isEmpty(grade)){
			try{
				gradeInt = Integer.parseInt(grade) ;
			}catch(NumberFormatException e){
				Log.e(TAG, "grade number format failed");
			}
		}
		
		TextView cardName = (TextView) findViewById(R.id.v5_myali_card_receive_cardname);
		cardName.setText(gradeInt+"");
		
		if(sellerCompanyName != null){
			placeName = (TextView) findViewById(R.id.v5_myali_card_receive_placename);
			placeName.setText(sellerCompanyName);
		}
		
		
		mReveiveBtn = (TextView)findViewById(R.id.v5_myali_card_coupon_getcard_btn);
		// This text is always replaced by the status branch below.
		mReveiveBtn.setText("立即领取");
		mReveiveBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				if(mReveiveBtnable){
					// Only status 2 sends the request; other non-1 values show an enabled button
					// whose tap does nothing.
					if(status == 2){
						String sellerMemberId = info.getString("sellerMemberId");
						String buyerMemberId = info.getString("buyerMemberId");
						V5RequestApi.requestReceiveShopCard(sellerMemberId, buyerMemberId, callBack);
					}
				}
			}
		});
		
		// Status 1 shows the same pending state that a successful apply sets in callBack.
		if(status == 1){
			mReveiveBtn.setBackgroundResource(R.drawable.common_button_disable_selector);
			mReveiveBtn.setClickable(false);
			mReveiveBtn.setText("申请中");
			mReveiveBtnable = false;
		}else{
			mReveiveBtn.setBackgroundResource(R.drawable.common_button_orange_selector);
			mReveiveBtn.setClickable(true);
			mReveiveBtn.setText("立即申请");
			mReveiveBtnable = true;
		}
	}
	
	TextView mReveiveBtn; 

	@Override
	protected ROCController createROCController(ROCViewBinder binder) {
		// 数据访问代码，真正数据访问操作在在ROCModel类中，参数对应
		MtopApi api = MtopApiManager
				.instance()
				.getMtopRequest("mtop.1688.relation.acrmMtopSearchSerivce.getDetailedInformation");
		// Extras are captured here so both requests below and the later onCreate code share them.
		info = this.getIntent().getExtras();
		if(info != null){
			api.put("selUserId", info.getString("sellerId"));
			api.put("buyUserId", info.getString("buyerId"));
		}
		
		ShopCardReceiveModel model = new ShopCardReceiveModel(api);
		
		//请求会员卡的等级信息
		api = MtopApiManager
				.instance()
				.getMtopRequest("mtop.1688.relation.acrmMtopSearchSerivce.getPrivilige");
		// Points this second request's response to the "SECOND_KEY" root, which the bindings read
		// as "SECOND_KEY.gradeSettings" and "SECOND_KEY.gradeCondition".
		api.RESPONSE_DATA_KEY = "SECOND_KEY";
		if(info != null){
			String sellerMemberId = info.getString("sellerMemberId");
			api.put("sellerMemberId", sellerMemberId);
			api.put("buyerMemberId", info.getString("buyerMemberId"));
		}
		// The model built from the details request also gets the privilege request attached.
		model.setApi(api);
		return new ROCController(this, R.layout.v5_myali_card_shop_receive, model,
				binder);
	}

	@Override
	protected ROCViewBinder initBinding() {
		// 数据和控件绑定代码，此处只需要按顺序排列即可
		ROCViewBinder binder = new ROCViewBinder(ShopCardReceiveActivity.this);

		// Per-row binder for each level item; the outer binder applies it to every element of the
		// gradeSettings list.
		ROCViewBinder membersBinder = new ROCViewBinder(ShopCardReceiveActivity.this);
		membersBinder
				.getAttributeBinder()
				.bindByLogic(
						R.id.v5_myali_card_level_img,
						ROCBindContext.ATTRIBUTE.BACKGROUND,
						new AbsROCModelLogic(new ROCXPath("grade")) {

							@Override
							public Object getValue(IROCModel model, int index) {
								// Row grade 0 to 4 maps to one fixed background string each; any
								// other grade returns null.
								Integer level = Integer.valueOf(StringUtils.toString(model
										.getValueOfRow(index, path)));
								if(level == 0){
									return "local2130838680";
								}else if(1 == level){
									return "local2130838681";
								}else if(2 == level){
									return "local2130838682";
								}else if(3 == level){
									return "local2130838683";
								}else if(4 == level){
									return "local2130838684";
								}
								return null;
							}

						}).bindByLogic(R.id.v5_myali_card_need_cost_name, ROCBindContext.ATTRIBUTE.TEXT, new AbsROCModelLogic(new ROCXPath("grade")) {
	
							@Override
							public Object getValue(IROCModel model, int index) {
								Integer grade = Integer.valueOf(StringUtils.toString(model
										.getValueOfRow(index, path)));
								// gradeCondition is a single value from the whole model, not from
								// the row, so every row shares one period label.
								Integer gradeCondition = Integer.valueOf(StringUtils.toString(controller.getModel().getValue(new ROCXPath("SECOND_KEY.gradeCondition"))));
								String tradeMoneyCountStr = StringUtils.toString(model
										.getValueOfRow(index, new ROCXPath("tradeMoneyCount")));
								String tradeNumCountStr = StringUtils.toString(model
										.getValueOfRow(index, new ROCXPath("tradeNumCount")));
								if(TextUtils.isEmpty(tradeMoneyCountStr)){
									tradeMoneyCountStr = "0";
								}
								if(TextUtils.isEmpty(tradeNumCountStr)){
									tradeNumCountStr = "0";
								}
								Float tradeMoneyCount = Float.valueOf(tradeMoneyCountStr);
								// tradeMoneyCount is divided by 100 before display, e.g. "12345"
								// gives 123.45.
								Float tradeTotalMoney = tradeMoneyCount/100;
								
								// Level 0 and rows with neither amount nor count get no label;
								// otherwise condition 3 gives quarterly, 2 monthly, 4, 0 or 1
								// cumulative, anything else empty.
								if(grade == 0){
									return "";
								}

								//没有交易金额和笔数      
								if(tradeTotalMoney == 0 && TextUtils.equals(tradeNumCountStr, "0")){
									return "";
								}
								
								if(gradeCondition == 3){
									return "季度交易";
								}
								if(gradeCondition == 2){
									return "月交易";
								}
								
								if(gradeCondition == 4 || gradeCondition == 0 || gradeCondition == 1){
									return "累计交易";
								}
								
								return "";
							}

						})
				.bindByLogic(R.id.v5_myali_card_need_cost,
						ROCBindContext.ATTRIBUTE.TEXT,
						new AbsROCModelLogic(new ROCXPath("grade")) {

							@Override
							public Object getValue(IROCModel model, int index) {
								Integer grade = Integer.valueOf(StringUtils.toString(model
										.getValueOfRow(index, path)));
								
								String tradeMoneyCountStr = StringUtils.toString(model
										.getValueOfRow(index, new ROCXPath("tradeMoneyCount")));
								String tradeNumCountStr = StringUtils.toString(model
										.getValueOfRow(index, new ROCXPath("tradeNumCount")));
								Integer gradeCondition = Integer.valueOf(StringUtils.toString(controller.getModel().getValue(new ROCXPath("SECOND_KEY.gradeCondition"))));
								
								if(TextUtils.isEmpty(tradeMoneyCountStr)){
									tradeMoneyCountStr = "0";
								}
								if(TextUtils.isEmpty(tradeNumCountStr)){
									tradeNumCountStr = "0";
								}
								Float tradeMoneyCount = Float.valueOf(tradeMoneyCountStr);
								Float tradeTotalMoney = tradeMoneyCount/100;
								
								// Level 0 needs one trade in the shop, whatever the amounts say.
								if(grade == 0){
									return "在本店完成一笔交易";
								}
								
								// Example: tradeMoneyCount "50000" and tradeNumCount "3" give
								// "金额500.0元,或3笔"; amount 0 with count "3" gives "3笔"; both zero
								// gives "".
								if(tradeTotalMoney !=0 && !TextUtils.equals(tradeNumCountStr,"0")){
									return "金额"+tradeTotalMoney+"元,或"+tradeNumCountStr+"笔";
								}else if(tradeTotalMoney ==0 && !TextUtils.equals(tradeNumCountStr,"0")){
									return tradeNumCountStr+"笔";
								}else if(tradeTotalMoney !=0 && TextUtils.equals(tradeNumCountStr,"0")){
									return "金额"+tradeTotalMoney+"元";
								}
								
								return "";
							}

						});
		// Item layout is repeated for every entry of "SECOND_KEY.gradeSettings", each filled by
		// membersBinder.
		binder.getAttributeBinder()
				.bindAdapterView(
						R.id.v5_myali_card_shop_receive_view,
						R.layout.v5_myali_card_shop_memberlevel_item,
						"SECOND_KEY.gradeSettings", membersBinder);

		
		return binder;
	}

	// View事件触发后进入此处，id为identifier，controller为R.id所在的ROCController
	@Override
	public boolean onPropertyListener(int id, ROCController controller, View view,
			int idx, Object... objects) {
		// Returns true for the three handled views and false for any other id.
		switch (view.getId()) {
		case R.id.v5_myali_card_receive_notice:
			Nav.from(this).to(
					Uri.parse("http://view.shop.example"
							+ "/cms/mobile/industrybelt/vipcardnotice.html"));
			break;
		case R.id.v5_myali_card_receive_shop:
			shop();
			break;
		// Both shop views open the same shop page.
		case R.id.v5_myali_card_receive_shop2:
			shop();
			break;
		default:
			return false;
		}
		return true;
	}
	
	private void map(){
		
	}
	
	private void shop(){
        // Shop page URL is built from the sellerMemberId extra, e.g. "123" gives
        // ".../mellerel/123.html".
        String sellerMemberId = info.getString("sellerMemberId");
        String uri = "http://m.shop.example/mellerel/" + sellerMemberId + ".html";
        Nav.from(null).to(Uri.parse(uri));
	}
	
	private void search(){
		// Opens the card search screen with type 1.
		Intent intent = new Intent(this , SearchCardActivity.class) ; 
		intent.putExtra("type", 1);
		startActivity(intent);
	}
	
	
	/**
	 * Receives the result of the apply request sent from the button's click handler.
	 */
	V5RequestListener<Mtop1688RelationAcrmMtopApplyManagerServiceAddMemberApplicationResponseData> callBack = new V5RequestListener<Mtop1688RelationAcrmMtopApplyManagerServiceAddMemberApplicationResponseData>(){
		public void onUIDataArrive(Object requestContext,Mtop1688RelationAcrmMtopApplyManagerServiceAddMemberApplicationResponseData res){
			
		}
		
		public void onUIProgress(Object requestContext,String key,int current,int total){
			
		}
		public void onDataArrive(final com.alibaba.wireless.net.NetResult res){
			// Null results and invalid-session results are dropped with no UI change.
			if(res != null && !res.isSessionInvalid()){
				if(TextUtils.equals(res.errCode, "SUCCESS")){
					// View changes are posted through Handler_ rather than done directly in this
					// callback.
					Handler_.getInstance().post(new Runnable() {
						@Override
						public void run() {
							mReveiveBtn.setBackgroundResource(R.drawable.common_button_disable_selector);
							mReveiveBtn.setClickable(false);
							mReveiveBtn.setText("申请中");
							mReveiveBtnable = false;
						}
					});
				}else{
					Handler_.getInstance().post(new Runnable() {
						@Override
						public void run() {
							
							// Any error code other than "SUCCESS" shows the server's
							// errDescription in the shared dialog.
							dialog.setTitle("提示").setMessage(res.errDescription).setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									if(TextUtils.equals(res.errCode, "CARD_NOT_EXIST ")
											|| (TextUtils.equals(res.errCode, "CARD_ALREADY_RECVED"))
											|| (TextUtils.equals(res.errCode, "CARD_OWNER_ERR"))){
									}else if(TextUtils.equals(res.errCode, "SITE_MAX_RECV")){//超过店铺最大领取数量
									}else if(TextUtils.equals(res.errCode, "USER_MAX_RECV")){//超过用户最大领取数量
									}
									// Whatever the error code, pressing the button only dismisses
									// the dialog.
									dialog.dismiss();
								}
							}).show();
						}
					});
				}
			}
		}
	};
	
}
