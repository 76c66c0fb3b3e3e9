/*
 * Search box for logistics companies that switches the hosting SearchLogisticsCompanyActivity
 * between its history and result views as the text changes. After every edit, the clear button is
 * shown only when text is present. Empty text hides the seek view and shows history, while
 * non-empty text runs the seek view's filter and swaps the two views. The clear button just
 * empties the field, which triggers the same watcher and so brings history back.
 */
package com.alibaba.wireless.v5.deliver.view;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.v5.deliver.activity.SearchLogisticsCompanyActivity;
import com.alibaba.wireless.widget.view.AlibabaViewStub;
import com.pnf.dex2jar4;

public class SearchLogisticsCompanyInputView extends AlibabaViewStub {
	
	private EditText mEditTextButton;
	private ImageView mDeleteButton;
	
	public SearchLogisticsCompanyInputView(Activity context) {
		super(context);
	}
	
	public SearchLogisticsCompanyInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int onCreateView() {
		return R.layout.v5_search_filter_city_input_view;
	}

	@Override
	public void onCreateInflateView() {
		dex2jar4.b(dex2jar4.a() ? 1 : 0);
		super.onCreateInflateView();
		mEditTextButton = (EditText)findViewByID(R.id.city_history_input_txt);
		mEditTextButton.setHint("请输入物流公司");
		mEditTextButton.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				dex2jar4.b(dex2jar4.a() ? 1 : 0);
				// mDeleteButton is looked up after the watcher is added. The watcher only runs on
				// later edits, by which time the field has been assigned.
				if(TextUtils.isEmpty(s.toString())){
					mDeleteButton.setVisibility(View.GONE);
				}else{
					mDeleteButton.setVisibility(View.VISIBLE);
				}
				
				String str = s.toString();
				// mContext must be a SearchLogisticsCompanyActivity. The filter is requested
				// before the seek view is made visible, so its list updates for the new text.
				if (TextUtils.isEmpty(str)) {
					((SearchLogisticsCompanyActivity)mContext).getSeekView().setVisibility(View.INVISIBLE);
					((SearchLogisticsCompanyActivity)mContext).getHistoryView().setVisibility(View.VISIBLE);
				} else {
					((SearchLogisticsCompanyActivity)mContext).getSeekView().filter(str);
					((SearchLogisticsCompanyActivity)mContext).getSeekView().setVisibility(View.VISIBLE);
					((SearchLogisticsCompanyActivity)mContext).getHistoryView().setVisibility(View.INVISIBLE);
				}
			}
		});
		mDeleteButton = (ImageView)findViewByID(R.id.city_history_input_clear);
		mDeleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dex2jar4.b(dex2jar4.a() ? 1 : 0);
				mEditTextButton.setText("");
			}
		});
	}
}
