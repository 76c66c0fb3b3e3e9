/*
 * Loading view whose content is inflated from a layout resource. Showing and dismissing set its
 * own visibility after the base class step runs. Progress, title and activity calls have no
 * effect.
 */
package com.alibaba.wireless.widget.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.alibaba.wireless.R;

public class AlibabaLoadingViewNew extends AlibabaInflateView implements IAlibabaLoadingView{

    public AlibabaLoadingViewNew(Context context) {
        super(context);
    }

    @Override
    public int onCreateView() {
        return R.layout.loading_1688_new;
    }

    @Override
    public void setProgress(int progress) {
    }

    @Override
    public void showTitle(boolean isShow) {
    }

    @Override
    public void onFinishChildInflate() {
        super.onFinishChildInflate();
    }

	@Override
	public void showView() {
		super.showView();
		setVisibility(View.VISIBLE);
	}

	@Override
	public void dismissView() {
		super.dismissView();
		setVisibility(View.GONE);
	}

    @Override
    public void setActivity(Activity context) {
    }
}
