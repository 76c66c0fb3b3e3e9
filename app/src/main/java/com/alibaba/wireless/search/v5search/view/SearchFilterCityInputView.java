/*
 * Search box for the city picker. Each text change shows or hides the clear icon and passes the
 * whole text to the hosting activity's handleInput. The view's context must be a
 * SearchFilterCitySearchMainActivity, because it is cast to that type on every change.
 */
package com.alibaba.wireless.search.v5search.view;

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
import com.alibaba.wireless.v5.search.SearchFilterCitySearchMainActivity;
import com.alibaba.wireless.widget.view.AlibabaViewStub;

public class SearchFilterCityInputView extends AlibabaViewStub {
	private EditText mEditTextButton;
	private ImageView mDeleteButton;

	public SearchFilterCityInputView(Activity context) {
		super(context);
	}

	public SearchFilterCityInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int onCreateView() {
		return R.layout.v5_search_filter_city_input_view;
	}

	@Override
	protected void onCreateInflateView() {
		super.onCreateInflateView();
		mEditTextButton = (EditText) findViewByID(R.id.city_history_input_txt);
		// The watcher reads mDeleteButton, which is assigned further down; this works because
		// afterTextChanged fires only on later edits.
		mEditTextButton.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The icon is hidden when the text is empty and shown for any text, including
				// spaces.
				if (TextUtils.isEmpty(s.toString())) {
					mDeleteButton.setVisibility(View.GONE);
				} else {
					mDeleteButton.setVisibility(View.VISIBLE);
				}
				// Empty text is forwarded too, so clearing the box also reaches the activity.
				String cityName = s.toString();
				((SearchFilterCitySearchMainActivity) mContext).handleInput(cityName);
			}
		});

		mDeleteButton = (ImageView) findViewByID(R.id.city_history_input_clear);
		mDeleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Setting "" triggers afterTextChanged, which hides the icon and sends the empty
				// query on.
				mEditTextButton.setText("");
			}
		});
	}

}
