/*
 * Shows the chat panel of extra send actions as two rows of tiles, and starts an activity for
 * result from each handled tile. The coupon, goods and red-packet tiles open a web page, the
 * position tile opens EventsActivity and the picture tile opens the photo chooser. The host
 * activity must pass its results to onActivityResult here, which turns the returned data into a
 * model and gives it to SendFunCallback.onSend with a SEND_FUN_TYPE code. Coupon and goods results
 * first go through a network request, and the send happens when the data arrives. The conversation
 * id, group flag and member count must be set before the red-packet tile is used, because they are
 * built into its URL.
 */
package com.alibaba.wireless.wangwang.ui2.talking.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.ui2.photochoose.SendImageAction;
import com.alibaba.wireless.wangwang.ui2.talking.EventsActivity;
import com.alibaba.wireless.wangwang.ui2.talking.SendFunCallback;
import com.alibaba.wireless.wangwang.ui2.talking.model.H5CouponModel;
import com.alibaba.wireless.wangwang.ui2.talking.model.H5FreeShipModel;
import com.alibaba.wireless.wangwang.ui2.talking.model.H5OffersCardModel;
import com.alibaba.wireless.wangwang.ui2.talking.model.H5RedPackageModel;
import com.alibaba.wireless.wangwang.ui2.talking.model.PositionModel;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.Mtop1688KaleServiceCouponResponseData;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.Mtop1688KaleServiceOfferResponseData;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.Mtop1688KaleServiceResponseCoupon;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.Mtop1688KaleServiceResponseOffer;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.V5RequestListener;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.WWRequestApi;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;

import java.util.List;

public class SendFunView extends RelativeLayout implements View.OnClickListener{
	
	/**
	 * Type codes passed to callback.onSend to say which model follows; a red-packet result is sent
	 * as SEND_FUN_TYPE_CARD.
	 */
	public static final int SEND_FUN_TYPE_PICTURE  = 1;
	public static final int SEND_FUN_TYPE_POSITION = 2;
	public static final int SEND_FUN_TYPE_COUPON   = 3;
	public static final int SEND_FUN_TYPE_GOODS    = 4;
	public static final int SEND_FUN_TYPE_CARD     = 5;
	
	/**
	 * Request codes used with startActivityForResult and matched in onActivityResult.
	 * REQUEST_CODE_PICTURE is not used for any launch here, but onActivityResult still handles it.
	 */
	public static final int REQUEST_CODE_COUPON   = 1000;
	public static final int REQUEST_CODE_GOODS    = 2000;
	public static final int REQUEST_CODE_PICTURE  = 3000;
	public static final int REQUEST_CODE_POSITION = 4000;
	public static final int REQUEST_CODE_RED_PACKAGE = 5000;
	
	/**
	 * Only RESPOND_CODE_SUCCESS leads to a send; any other result code is ignored.
	 */
	public static final int RESPOND_CODE_SUCCESS = 3001;
	public static final int RESPOND_CODE_CANCLE = 3002;
	
	

	/**
	 * Two rows of tiles numbered 01 to 04. The row containers are kept so that a whole row can be
	 * shown or hidden, and so that tile icons can be found within a row.
	 */
	private LinearLayout firstLinearLayout;
	private LinearLayout firstLinearLayout_01;
	private LinearLayout firstLinearLayout_02;
	private LinearLayout firstLinearLayout_03;
	private LinearLayout firstLinearLayout_04;
	private LinearLayout secondLinearLayout;
	private LinearLayout secondLinearLayout_01;
	private LinearLayout secondLinearLayout_02;
	private LinearLayout secondLinearLayout_03;
	private LinearLayout secondLinearLayout_04;

    /**
     * Receives every finished send; it must be set before any result arrives, because it is called
     * without a null check.
     */
    private SendFunCallback callback;  
    
    private String conversationId;
    private boolean isTribe;
    /**
     * Used only as the peopleCount parameter of the group red-packet URL.
     */
    private int tribeMemberCount;
    
	public void setTribeMemberCount(int tribeMemberCount) {
		this.tribeMemberCount = tribeMemberCount;
	}

	public void setTribe(boolean isTribe) {
		this.isTribe = isTribe;
	}

	/**
	 * Inflating must come first so that initViews can find the tiles, and listeners can only be
	 * attached once those lookups have run.
	 */
	public SendFunView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.wave_talking_send_fun_layout, this);
		initViews();
		initListeners();
		initSendView();
	}
	
	private void initViews() {
		firstLinearLayout = (LinearLayout) this.findViewById(R.id.wave_send_first_layout);
		secondLinearLayout = (LinearLayout) this.findViewById(R.id.wave_send_second_layout);
		this.firstLinearLayout_01 = (LinearLayout) this.findViewById(R.id.wave_send_first_layout_01);
		this.firstLinearLayout_02 = (LinearLayout) this.findViewById(R.id.wave_send_first_layout_02);
		this.firstLinearLayout_03 = (LinearLayout) this.findViewById(R.id.wave_send_first_layout_03);
		this.firstLinearLayout_04 = (LinearLayout) this.findViewById(R.id.wave_send_first_layout_04);
		this.secondLinearLayout_01 = (LinearLayout) this.findViewById(R.id.wave_send_second_layout_01);
		this.secondLinearLayout_02 = (LinearLayout) this.findViewById(R.id.wave_send_second_layout_02);
		this.secondLinearLayout_03 = (LinearLayout) this.findViewById(R.id.wave_send_second_layout_03);
		this.secondLinearLayout_04 = (LinearLayout) this.findViewById(R.id.wave_send_second_layout_04);
	}
	
	private void initListeners(){
		this.firstLinearLayout_01.setOnClickListener(this);
		this.firstLinearLayout_02.setOnClickListener(this);
		this.firstLinearLayout_03.setOnClickListener(this);
		this.firstLinearLayout_04.setOnClickListener(this);
		this.secondLinearLayout_01.setOnClickListener(this);
		this.secondLinearLayout_02.setOnClickListener(this);
		this.secondLinearLayout_03.setOnClickListener(this);
		this.secondLinearLayout_04.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.wave_send_first_layout_03){
			Intent intent = new Intent("com.alibaba.android.wing.webview");
			intent.putExtra("URL", "http://pages.shop.example/page/coupon/list.html?limit=1");
			((Activity)this.getContext()).startActivityForResult(intent, REQUEST_CODE_COUPON);
		}
		else if(v.getId() == R.id.wave_send_first_layout_04){
			Intent intent = new Intent("com.alibaba.android.wing.webview");
			// The logged-in member id is placed inside the params value without URL encoding.
			intent.putExtra("URL", "http://pages.shop.example/page/offerpicker.html?params={\"memberId\":\""+ LoginStorage.getInstance().getMemberId() +"\"}");
			((Activity)this.getContext()).startActivityForResult(intent, REQUEST_CODE_GOODS);
		}
		else if(v.getId() == R.id.wave_send_first_layout_02){
			Intent intent = new Intent(this.getContext(), EventsActivity.class);
			((Activity)this.getContext()).startActivityForResult(intent, REQUEST_CODE_POSITION); 
		}
		else if(v.getId() == R.id.wave_send_first_layout_01){
			// The photo chooser opens only when external storage reports MEDIA_MOUNTED; otherwise
			// a toast asks for an SD card.
			String status = Environment.getExternalStorageState();
			if(Environment.MEDIA_MOUNTED.equals(status)){
				WWNavUtil.goPhotoChooseActivity((Activity)this.getContext());
			}else{
				ToastUtil.showToast("请插入SD卡");
			}
		}
		else if(v.getId() == R.id.wave_send_second_layout_01){
			Intent intent = new Intent("com.alibaba.android.wing.webview");
			String url;
			// The group page adds isSingleCoupon=false and the member count, for example
			// peopleCount=12. Both pages URI-encode the non-ASCII title and append the
			// conversation id as buyerId.
			if(isTribe){
				url = "http://ops.shop.example/page/couponCreator.html?isSingleCoupon=false&peopleCount=" + tribeMemberCount + "&fromWangWang=true&title=" + Uri.encode("手气红包") + "&buyerId=" + conversationId;
			}else {
				url = "http://ops.shop.example/page/couponCreator.html?fromWangWang=true&title=" + Uri.encode("单人红包") + "&buyerId=" + conversationId;
			}
			intent.putExtra("URL", url);
			((Activity)this.getContext()).startActivityForResult(intent, REQUEST_CODE_RED_PACKAGE);
		}
	}
	
	/**
	 * Only View.GONE hides the second row; any other value, INVISIBLE included, shows it. That
	 * branch also forces first-row tiles 03 and 04 and second-row tile 01 visible, and resets the
	 * icons and labels of all five handled tiles.
	 */
	public void setCouponAndNewOfferVisibility(int visibility){
		if(View.GONE == visibility){
			this.secondLinearLayout.setVisibility(View.GONE);
		}else{
			this.secondLinearLayout.setVisibility(View.VISIBLE);
			this.firstLinearLayout_03.setVisibility(View.VISIBLE);
			this.firstLinearLayout_04.setVisibility(View.VISIBLE);
			this.secondLinearLayout_01.setVisibility(View.VISIBLE);
			
			ImageView ivImage = (ImageView)this.firstLinearLayout.findViewById(R.id.wave_send_first_layout_01_iv);
			TextView tvText = (TextView)this.firstLinearLayout.findViewById(R.id.wave_send_first_layout_01_tv);
			ivImage.setBackgroundResource(R.drawable.wave_talking_more_picture_button_selector);
			tvText.setText("图片");
			ivImage = (ImageView)this.firstLinearLayout.findViewById(R.id.wave_send_first_layout_02_iv);
			tvText = (TextView)this.firstLinearLayout.findViewById(R.id.wave_send_first_layout_02_tv);
			ivImage.setBackgroundResource(R.drawable.wave_talking_more_position_button_selector);
			tvText.setText("位置");
			ivImage = (ImageView)this.firstLinearLayout.findViewById(R.id.wave_send_first_layout_03_iv);
			tvText = (TextView)this.firstLinearLayout.findViewById(R.id.wave_send_first_layout_03_tv);
			ivImage.setBackgroundResource(R.drawable.wave_talking_more_coupons_button_selector);
			tvText.setText("优惠券");
			ivImage = (ImageView)this.firstLinearLayout.findViewById(R.id.wave_send_first_layout_04_iv);
			tvText = (TextView)this.firstLinearLayout.findViewById(R.id.wave_send_first_layout_04_tv);
			ivImage.setBackgroundResource(R.drawable.wave_talking_more_goods_button_selector);
			tvText.setText("商品");
			
			ivImage = (ImageView)this.secondLinearLayout.findViewById(R.id.wave_send_second_layout_01_iv);
			tvText = (TextView)this.secondLinearLayout.findViewById(R.id.wave_send_second_layout_01_tv);
			ivImage.setBackgroundResource(R.drawable.wave_talking_more_hongbao_button_selector);
			tvText.setText("红包");
		}
	}
	
	/**
	 * At construction only the picture and position tiles get an icon and label; the other tiles
	 * get theirs only through setCouponAndNewOfferVisibility.
	 */
	private void initSendView() {
		ImageView ivImage = (ImageView)this.firstLinearLayout.findViewById(R.id.wave_send_first_layout_01_iv);
		TextView tvText = (TextView)this.firstLinearLayout.findViewById(R.id.wave_send_first_layout_01_tv);
		ivImage.setBackgroundResource(R.drawable.wave_talking_more_picture_button_selector);
		tvText.setText("图片");
		ivImage = (ImageView)this.firstLinearLayout.findViewById(R.id.wave_send_first_layout_02_iv);
		tvText = (TextView)this.firstLinearLayout.findViewById(R.id.wave_send_first_layout_02_tv);
		ivImage.setBackgroundResource(R.drawable.wave_talking_more_position_button_selector);
		tvText.setText("位置");
	}
	
	/**
	 * Request codes this view does not know fall through without effect, so results meant for
	 * other screens can be passed here safely.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		switch (requestCode) {
		case REQUEST_CODE_COUPON:
			if(RESPOND_CODE_SUCCESS == resultCode){
				String ids = intent.getStringExtra("FINISH_DATA");
				// Drops the first and last character of FINISH_DATA, for example "[12,34]" becomes
				// "12,34", and sends the result as the ids parameter. A missing extra or one
				// shorter than two characters throws.
				ids = ids.substring(1, ids.length()-1);
				WWRequestApi.requestCoupon("coupon", ids, new V5RequestListener<Mtop1688KaleServiceCouponResponseData>(){
					@Override
					public void onUIDataArrive(Object apicontext, Mtop1688KaleServiceCouponResponseData res) {
						// Only the first returned coupon is used. Type 8 becomes a free-shipping
						// model, type 0 a coupon model with type 1, and type 1 a coupon model with
						// type 2; any other type sends nothing.
						Mtop1688KaleServiceResponseCoupon couponData = res.getData().get(0);
						String url = res.getUrl();
						if(8 == couponData.getType()){
							H5FreeShipModel h5FreeShipModel = new H5FreeShipModel();
							h5FreeShipModel.setStartTime(couponData.getStartTime());
							h5FreeShipModel.setEndTime(couponData.getEndTime());
							h5FreeShipModel.setApplyUrl(url);
							SendFunView.this.callback.onSend(SEND_FUN_TYPE_COUPON, h5FreeShipModel);
						}
						else if(couponData.getType() == 0){
							H5CouponModel h5CouponModel = new H5CouponModel();
							h5CouponModel.setTitle(couponData.getName());
							h5CouponModel.setAmount(couponData.getDiscountFee());
							h5CouponModel.setStartFee(couponData.getStartFee());
							h5CouponModel.setStartTime(couponData.getStartTime());
							h5CouponModel.setEndTime(couponData.getEndTime());
							h5CouponModel.setApplyUrl(url);
							h5CouponModel.setType(1);
							SendFunView.this.callback.onSend(SEND_FUN_TYPE_COUPON, h5CouponModel);
						}
						else if(1 == couponData.getType()){
							H5CouponModel h5CouponModel = new H5CouponModel();
							h5CouponModel.setTitle(couponData.getName());
							h5CouponModel.setAmount(couponData.getDiscountFee());
							h5CouponModel.setStartFee(couponData.getStartFee());
							h5CouponModel.setStartTime(couponData.getStartTime());
							h5CouponModel.setEndTime(couponData.getEndTime());
							h5CouponModel.setApplyUrl(url);
							h5CouponModel.setType(2);
							SendFunView.this.callback.onSend(SEND_FUN_TYPE_COUPON, h5CouponModel);
						}
					}

					@Override
					public void onUIProgress(Object apicontext, String desc, int size, int total) {
					}
				});
			}
			break;
		case REQUEST_CODE_GOODS:
			if(RESPOND_CODE_SUCCESS == resultCode){
				String ids = intent.getStringExtra("FINISH_DATA");
				ids = ids.substring(1, ids.length()-1);
				WWRequestApi.requestOffer("offer", ids, new V5RequestListener<Mtop1688KaleServiceOfferResponseData>() {
					@Override
					public void onUIDataArrive(Object apicontext, Mtop1688KaleServiceOfferResponseData res) {
						// The card shows the first offer's title, image and price but the count of
						// all returned offers, so three offers give one card showing the first
						// offer with a count of 3.
						List<Mtop1688KaleServiceResponseOffer> offerList = res.getData();
						Mtop1688KaleServiceResponseOffer offer = offerList.get(0);
						String url = res.getUrl();
						H5OffersCardModel h5OffersCardModel = new H5OffersCardModel();
						h5OffersCardModel.setTitle(offer.getTitle());
						h5OffersCardModel.setImgUrl(offer.getImg());
						h5OffersCardModel.setPrice(offer.getPrice());
						h5OffersCardModel.setOfferCount(offerList.size());
						h5OffersCardModel.setTargetUrl(url);
						SendFunView.this.callback.onSend(SEND_FUN_TYPE_GOODS, h5OffersCardModel);
					}

					@Override
					public void onUIProgress(Object apicontext, String desc, int size, int total) {
					}
				});
			}
			break;
		case REQUEST_CODE_PICTURE:
			if(RESPOND_CODE_SUCCESS == resultCode){
				intent.getData();
				// The chosen image comes back as a parcelable under the key "SendImageAction" and
				// is passed to the callback unchanged.
				SendImageAction actiondata = intent.getParcelableExtra("SendImageAction");
				callback.onSend(SEND_FUN_TYPE_PICTURE, actiondata);
			}
			break;
		case REQUEST_CODE_POSITION:
			if(RESPOND_CODE_SUCCESS == resultCode){
				// Missing coordinates default to 0, so a result without "lng" and "lat" is still
				// sent, as the point 0,0.
				double lng = intent.getDoubleExtra("lng", 0);
				double lat = intent.getDoubleExtra("lat", 0);
				String currentAddr = intent.getStringExtra("currentAddr");
				PositionModel model = new PositionModel(lng, lat);
				model.setName(currentAddr);
				callback.onSend(SEND_FUN_TYPE_POSITION, model);
			}
			break;
		case REQUEST_CODE_RED_PACKAGE:
			if(RESPOND_CODE_SUCCESS == resultCode){
				// FINISH_DATA is trimmed and parsed as a fastjson object, and its "url" and
				// "lessings" entries are read as strings. Input that is not a JSON object fails at
				// the cast.
				JSONObject jsonObject = (JSONObject) JSON.parse(intent.getStringExtra("FINISH_DATA").trim());
				String url = (String)jsonObject.get("url");
				String lessings = (String)jsonObject.get("lessings");
				H5RedPackageModel h5RedPackageModel = new H5RedPackageModel();
				h5RedPackageModel.setContent(lessings);
				// The label follows isTribe at the time the result arrives, the same flag that
				// chose the group or single URL when the tile was clicked.
				if(isTribe){
					h5RedPackageModel.setCouponType("手气红包");
				}else {
					h5RedPackageModel.setCouponType("单人红包");
				}
				h5RedPackageModel.setApplyUrl(url);
				callback.onSend(SEND_FUN_TYPE_CARD, h5RedPackageModel);
			}
			break;
		}
	}

	public void setConversationId(String conversationId) {
		this.conversationId = conversationId;
	}
	
	public void setSendFunCallback(SendFunCallback callback) {
		this.callback = callback;
	}
	
	
}
