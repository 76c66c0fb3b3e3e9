/*
 * Price switch bar showing a price label and a button whose click toggles the offer's display
 * mode. It posts a ChangeOfferTypeEvent on the default EventBus with the business key: type
 * consign when the current price type is oriPrice, and no type when it is dxPrice. Any other price
 * type makes the click do nothing.
 */
package com.alibaba.wireless.detail.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.detail.R;
import com.alibaba.wireless.detail.component.componentdata.DxPriceSwitchData;
import com.alibaba.wireless.detail.core.component.BaseComponet;
import com.alibaba.wireless.ut.UTLog;

import de.greenrobot.event.EventBus;

public class DxPriceSwitch extends BaseComponet<DxPriceSwitchData> implements View.OnClickListener{

	private TextView mPriceLabel;
	private TextView mPriceButton;

	public DxPriceSwitch(Context context) {
		super(context);
	}

	@Override
	protected View createView() {
		View v = LayoutInflater.from(mContext).inflate(R.layout.cbu_detail_price_switch, null);
		mPriceLabel = (TextView)v.findViewById(R.id.price_label);
		mPriceButton = (TextView)v.findViewById(R.id.price_button);
		// The component itself handles the button click in onClick.
		mPriceButton.setOnClickListener(this);
		return v;
	}
	
	@Override
	public void refreshUI(){
		super.refreshUI();
		mPriceLabel.setText(mData.getPriceLabel());
		mPriceButton.setText(mData.getButtonLabel());
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if("oriPrice".equals(mData.getPriceType())){
			// 切换为传淘模式
			UTLog.pageButtonClick("price_dx");
			EventBus.getDefault().post(new ChangeOfferTypeEvent(mData.getBusinessKey(), "consign"));
		}else if("dxPrice".equals(mData.getPriceType())){
			// 切换回正常模式
			UTLog.pageButtonClick("price_ws");
			// The null type comes back as an empty string from getOfferType, which subscribers
			// receive for the normal mode.
			EventBus.getDefault().post(new ChangeOfferTypeEvent(mData.getBusinessKey(), null));
		}
	}
	
    /**
     * Event posted on the EventBus; both getters turn null into an empty string, so subscribers
     * never get null.
     */
    public static class ChangeOfferTypeEvent{
    	private String mBusinessKey;
    	private String mType;
    	public ChangeOfferTypeEvent(String businessKey,String type){
    		this.mBusinessKey = businessKey;
    		this.mType = type;
    	}
    	public String getBusinessKey(){
    		return mBusinessKey==null?"":mBusinessKey;
    	}
    	
    	public String getOfferType(){
    		return mType==null?"":mType;
    	}
    }
}
