/*
 * Shows a no-data error screen whose retry action hands control back to the caller. A try-again
 * tap returns RESULT_OK together with the same intent that started this activity, then finishes.
 * The caller can then retry with the extras it first passed in.
 */
package com.alibaba.wireless.v5.myali;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.v5.widget.V5ErrorBaseActivity;
import com.alibaba.wireless.widget.view.AlibabaNoDataView;
import com.alibaba.wireless.widget.view.AlibabaNoView;

public class MyAliLocalWebViewErrorActivity extends V5ErrorBaseActivity{
	private static final int URLLOAD_ERROR=10033;
    private AlibabaNoDataView mNodataView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v5_myaliwebview_nodata);

        mNodataView = (AlibabaNoDataView)findViewById(R.id.v5_no_data_error);
        // Set visible here, whatever visibility the layout gives it.
        mNodataView.setVisibility(View.VISIBLE);
        mNodataView.setOnNoViewCallBack(new AlibabaNoView.OnNoViewCallBack() {
			
			@Override
			public void tryAgainHandler() {
				Intent intent = MyAliLocalWebViewErrorActivity.this.getIntent();
				MyAliLocalWebViewErrorActivity.this.setResult(Activity.RESULT_OK, intent);
				MyAliLocalWebViewErrorActivity.this.finish();
			}
		});

    }

}
