/*
 * Abstract animated view stub that, once its child layout is inflated, gets a binder and
 * controller from the subclass, binds the content view, and starts loading the controller's model.
 * Load events are posted through Handler_'s shared instance and mapped onto a CommonAssembleView
 * overlay showing loading, no-data, no-net or nothing on success. The no-data and no-net states,
 * and the retry buttons handled in onClick, call loadModel again. The controller is released when
 * the view is dismissed.
 */
package com.alibaba.wireless.v5.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.alibaba.wireless.R;
import com.alibaba.wireless.library.ioc.mvc.binder.ROCController;
import com.alibaba.wireless.library.ioc.mvc.binder.ROCViewBinder;
import com.alibaba.wireless.library.ioc.mvc.core.IROCLoadCallback;
import com.alibaba.wireless.library.ioc.mvc.core.ROCLoadEvent;
import com.alibaba.wireless.library.ioc.mvc.model.ROCMtopModel;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.widget.view.AlibabaAnimationViewStub;
import com.alibaba.wireless.widget.view.AlibabaNoView;
import com.alibaba.wireless.widget.view.BaseCommonView;
import com.alibaba.wireless.widget.view.CommonAssembleView;
import com.alibaba.wireless.widget.view.CommonViewContexts;

public abstract class RocBaseView extends AlibabaAnimationViewStub implements View.OnClickListener {

	/**
	 * Created in onFinishChildInflate from the subclass binder, read by loadModel for its model
	 * and released in onViewDismiss.
	 */
	protected ROCController controller;
	/**
	 * State overlay found by R.id.commonview; it stays null until initView runs.
	 */
	private CommonAssembleView mCommonAssembleView;

	public RocBaseView(Activity act) {
		super(act);
	}

	public RocBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishChildInflate() {
		super.onFinishChildInflate();
		// The binder comes first because createROCController takes it, and initRootView needs the
		// inflated content view.
		ROCViewBinder binder = initBinding();
		controller = createROCController(binder);
		controller.initRootView(getContentView());
		// initView must run before loadModel so the overlay exists when the first load event
		// arrives.
		initView();
		loadModel();
	}

	@Override
	public void onViewDismiss() {
		super.onViewDismiss();
		// Relies on onFinishChildInflate having already created the controller.
		controller.release();
	}

	protected abstract ROCController createROCController(ROCViewBinder binder);

	protected abstract ROCViewBinder initBinding();

	private void initView() {
		mCommonAssembleView = (CommonAssembleView) findViewByID(R.id.commonview);
	}

	public void onLoading() {
		mCommonAssembleView.show(CommonViewContexts.LOADING);
	}

	public void onNodata() {
		BaseCommonView view = mCommonAssembleView.show(CommonViewContexts.NO_DATA);
		// Retry from the no-data view reloads the same model.
		view.handler(new AlibabaNoView.OnNoViewCallBack() {

			@Override
			public void tryAgainHandler() {
				RocBaseView.this.loadModel();
			}

		});
	}

	public void onNonet() {
		BaseCommonView view = mCommonAssembleView.show(CommonViewContexts.NO_NET);
		view.handler(new AlibabaNoView.OnNoViewCallBack() {

			@Override
			public void tryAgainHandler() {
				RocBaseView.this.loadModel();
			}

		});
	}

	public void onLoadSuccess() {
		mCommonAssembleView.dismiss();
	}

	public void loadModel() {
		// The cast requires each subclass controller to hold a ROCMtopModel.
		ROCMtopModel model = (ROCMtopModel) controller.getModel();
		model.load(new IROCLoadCallback() {

			@Override
			public void onLoadEvent(final ROCLoadEvent loadEvent) {
				// Overlay updates are posted through Handler_ instead of running inside the load
				// callback.
				Handler_.getInstance().post(new Runnable() {

					@Override
					public void run() {
						// Any event other than these four leaves the overlay unchanged.
						if (ROCLoadEvent.LOADING == loadEvent) {
							onLoading();
						} else if (ROCLoadEvent.NODATA == loadEvent) {
							onNodata();
						} else if (ROCLoadEvent.NONET == loadEvent) {
							onNonet();
						} else if (ROCLoadEvent.SUCCESS == loadEvent) {
							onLoadSuccess();
						}
					}
				});
			}

			@Override
			public void onError(final String errCode, final String errDescription, final Object data) {
				// Errors bypass the event mapping and go to the overridable onError.
				RocBaseView.this.onError(errCode, errDescription, data);
			}

		});
	}

	protected void onError(final String errCode, final String errDescription, final Object data) {
		Handler_.getInstance().post(new Runnable() {

			@Override
			public void run() {
				// Code and description are joined with no separator, so "E01" and "timeout" show
				// as "E01timeout".
				Toast.makeText(getContext(), errCode + errDescription, Toast.LENGTH_LONG).show();
			}
		});

		// Unlike the toast, this runs directly rather than posted, and it attaches no retry
		// callback as onNodata does.
		mCommonAssembleView.show(CommonViewContexts.NO_DATA);
	}

	@Override
	public void onClick(View v) {
		// The settings button opens system Settings, and either retry button reloads the model.
		switch (v.getId()) {
		case R.id.v6_no_net_set_button:
			Intent intent = new Intent(Settings.ACTION_SETTINGS);
			getContext().startActivity(intent);
			break;
		case R.id.v6_try_btn_nodata:
		case R.id.v6_try_btn_nonet:
			loadModel();
			break;
		default:
			break;
		}

	}

}
