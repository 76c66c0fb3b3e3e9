/*
 * Empty-state view for promotion lists, registered by class name with a supplier so it can be
 * built on demand with the application context. After inflation, handler() fills it in: an
 * Object[] supplies the content text, the advice text and a Handler, and any other object becomes
 * the content text. The retry button posts MSG_REFRESH to that Handler, so retry does nothing
 * until an array carrying one has been passed. showView and dismissView do nothing.
 */
package com.alibaba.wireless.v5.promotion.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.widget.view.BaseCommonView;
import com.alibaba.wireless.widget.view.ViewSupplierRegistry;
import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.widget.view.mergeview.LinearLayoutMergeView;

/**
 * 找不到数据时显示该View
 */
public class V5PromotionNoDataView extends LinearLayoutMergeView implements BaseCommonView {
	private TextView mTvContent;
	private TextView mTvAdvice;
	private Button mRetryBtn;

	/**
	 * The message id the owner of the passed Handler receives on retry.
	 */
	private static final int MSG_REFRESH = 10086;
	private Handler mHandler;

	static {
		// Registers a factory so the common view stub can build this view by class name with the
		// application context.
		ViewSupplierRegistry.register(V5PromotionNoDataView.class.getName(), new Supplier() {
			@Override
			public Object get() {
				return create();
			}
			public V5PromotionNoDataView create() {
				// Built with the application context rather than an activity context.
				return new V5PromotionNoDataView(AppUtil.getApplication().getApplicationContext());
			}
		});
	}

	public V5PromotionNoDataView(Context context) {
		super(context);
	}

	public V5PromotionNoDataView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public int onCreateView() {
		return R.layout.v5_promotion_no_data_layout;
	}

	@Override
	public void onFinishChildInflate() {
		super.onFinishChildInflate();
		mTvContent = (TextView)findViewById(R.id.v5_no_data_content_txt);
		mTvAdvice = (TextView)findViewById(R.id.v5_no_data_advice_txt);
		mRetryBtn = (Button)findViewById(R.id.v5_no_data_retry_btn);
		// Set in code, overriding any label from the layout.
		mRetryBtn.setText("刷新试一试");
		mRetryBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry is ignored while no Handler has been supplied.
				if(mHandler != null) {
					mHandler.sendEmptyMessage(MSG_REFRESH);
				}
			}
		});
	}

	@Override
	public void showView() {
	}

	@Override
	public void dismissView() {
	}

	@Override
	public BaseCommonView handler(Object obj) {
		// A short array, a third element that is not a Handler, or a call before inflation throws.
		// The exception is logged and swallowed, and any text already set stays.
		try{
			if(obj instanceof Object[]){
				Object[] objects = (Object[])obj;
				mTvContent.setText(String.valueOf(objects[0]));
				mTvAdvice.setText(String.valueOf(objects[1]));
				mHandler = (Handler)objects[2];
			}else{
				mTvContent.setText(String.valueOf(obj));
			}
		}catch(Exception e){
			Log.e(getClass(), "", e);
		}
		// Always returns this, even after a failure.
		return this;
	}
	
	/**
	 * Matches the key used for the registry entry in the static block.
	 */
	public static String getClassName() {
		return V5PromotionNoDataView.class.getName();
	}

}
