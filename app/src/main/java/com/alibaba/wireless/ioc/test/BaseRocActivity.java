/*
 * Abstract activity base for screens built on a ROC controller. onCreate gets a view binder from
 * the subclass, attaches pull-to-refresh handling, lets the subclass build the controller,
 * inflates the content view and then starts loading the controller's model. loadModel, reLoadModel
 * and both loadMore methods pass callbacks that post each load event through Handler_. The posted
 * code switches the common loading, no-data and no-network views and calls overridable hooks.
 * Errors reach onError, which commits a failure alarm and shows a toast.
 */
package com.alibaba.wireless.ioc.test;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.R;
import com.alibaba.wireless.library.ioc.mvc.binder.ROCController;
import com.alibaba.wireless.library.ioc.mvc.binder.ROCViewBinder;
import com.alibaba.wireless.library.ioc.mvc.core.IROCLoadCallback;
import com.alibaba.wireless.library.ioc.mvc.core.ROCLoadEvent;
import com.alibaba.wireless.library.ioc.mvc.core.ROCXPath;
import com.alibaba.wireless.library.ioc.mvc.model.ROCMtopModel;
import com.alibaba.wireless.library.widget.ROCLayout;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.v5.V5BaseActivity;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshBase;

public abstract class BaseRocActivity extends V5BaseActivity {

	protected ROCLayout mRocLayout;
	
	protected ROCController controller;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Each timer is keyed by the concrete subclass's simple name, so every screen is measured
		// separately; totalTime runs until onLoadSuccess.
		AppMonitor.Stat.begin(getClass().getSimpleName(), "EnterTime", "totalTime");
		AppMonitor.Stat.begin(getClass().getSimpleName(), "EnterTime", "onCreateInitTime");
		super.onCreate(savedInstanceState);
		ROCViewBinder netBinding = initBinding();
		// Runs before the controller is built from the same binder, so the refresh listener is
		// already on it when inflation happens.
		initRocLayoutBinding(netBinding);
		controller = createROCController(netBinding);
		setContentView(createCommonContentView(controller.inflateAndPerformBinding()));
		// Load callbacks ignore every event while this is null, for example in a layout without
		// the roclayout id.
		mRocLayout = (ROCLayout) findViewById(R.id.roclayout);
		AppMonitor.Stat.end(getClass().getSimpleName(), "EnterTime", "onCreateInitTime");
		// Loading starts last, after mRocLayout is set, because the load callbacks check it.
		loadModel();	
	}

	protected abstract ROCViewBinder initBinding();
	protected abstract ROCController createROCController(
			ROCViewBinder netBinding);

	@Override
	protected void onDestroy() {
		controller.release();
		super.onDestroy();
	}

	public void onLoading(){
	};
	
	public void onNodata(){
	};
	
	public void onNonet(){
	};

	/**
	 * Subclasses overriding this without calling super leave both timers unended.
	 */
	public void onLoadSuccess(){
		AppMonitor.Stat.end(getClass().getSimpleName(), "EnterTime", "onDataRenderTime");
		AppMonitor.Stat.end(getClass().getSimpleName(), "EnterTime", "totalTime");
	};
	
	/**
	 * 
	 * <p>
	 *  Description: subclass can override this methods to show nodata ui
	 * </p>
	 * @return
	 * true : subclass hide or show the ui, so avoid to show the content ui
	 * false: to show the content ui
	 */
	public boolean onLoadSuccessButNoData() {
		// With the default false, every successful load dismisses the common views and calls
		// onLoadSuccess.
		return false;
	}
	
	public void loadModel() {
		AppMonitor.Stat.begin(getClass().getSimpleName(), "EnterTime", "onDataResponseTime");
		ROCMtopModel model = (ROCMtopModel) controller.getModel();
		// With no model nothing is requested and the common views stay as they are.
		if(model != null){
			model.setActivityName(getClass().getSimpleName());
			model.load(new IROCLoadCallback() {
				@Override
				public void onLoadEvent(final ROCLoadEvent loadEvent) {
					if (mRocLayout != null) {
						
						// The handling is posted through Handler_ instead of running inside the
						// model's callback.
						Handler_.getInstance().post(new Runnable() {
							
							@Override
							public void run() {
								if(ROCLoadEvent.LOADING == loadEvent){
									showLoading();
									onLoading();
								}
								else if(ROCLoadEvent.NODATA == loadEvent){
									showNoData();
									onNodata();
								}
								else if(ROCLoadEvent.NONET == loadEvent){
									// For no-network the hook runs before the view switch, the
									// reverse of the other branches.
									onNonet();
									showNoNet();
								}
								else if(ROCLoadEvent.SUCCESS == loadEvent){
									// A true result turns an empty success into the no-data view,
									// and onLoadSuccess is then skipped, so its timers are not
									// ended.
									if (onLoadSuccessButNoData()) {
										showNoData();
										onNodata();
									} else {
										dismissCommon();
										onLoadSuccess();
									}
								}
							}
						});
						
					}
				}
				
				@Override
				public void onError(String errCode, String errDescription, Object data) {
					BaseRocActivity.this.onError(errCode, errDescription, data);
				}
			});
		}
	}

	public void reLoadModel() {
		ROCMtopModel model = (ROCMtopModel) controller.getModel();
		// As in loadModel, nothing is loaded when the controller has no model.
		if (model == null) {
			if (mRocLayout != null) {
				// Ends the pull gesture even though nothing is reloaded.
				mRocLayout.completePullToRefresh();
			}
			return;
		}
		model.reload(new IROCLoadCallback() {
			@Override
			public void onLoadEvent(final ROCLoadEvent loadEvent) {
				if (mRocLayout != null) {
					
					Handler_.getInstance().post(new Runnable() {
						
						@Override
						public void run() {
							// LOADING is ignored here, and each handled event ends the
							// pull-to-refresh state.
							if(ROCLoadEvent.NODATA == loadEvent){
								mRocLayout.completePullToRefresh();
								showNoData();
								onNodata();
							}
							else if(ROCLoadEvent.NONET == loadEvent){
								mRocLayout.completePullToRefresh();
								showNoNet();
								onNonet();
							}
							else if(ROCLoadEvent.SUCCESS == loadEvent){
								if (onLoadSuccessButNoData()) {
									showNoData();
									onNodata();
								} else {
									dismissCommon();
									onLoadSuccess();
								}
								mRocLayout.completePullToRefresh();
							}
						}
					});
					
				}
			}
			
			@Override
			public void onError(String errCode, String errDescription, Object data) {
				BaseRocActivity.this.onError(errCode, errDescription, data);
			}
		});
	}

	public void loadMore() {
		ROCMtopModel model = (ROCMtopModel) controller.getModel();
		if (model == null) {
			if (mRocLayout != null) {
				mRocLayout.completePullToRefresh();
			}
			return;
		}
		MtopApi mtopApi = model.getApi();
		// The request's page entry is advanced before loading, for example 2 becomes 3; without a
		// page entry the request goes out unchanged.
		Integer page = (Integer)mtopApi.get("page");
		if(page != null){
			mtopApi.put("page", page+1);
		}
		// Loaded items are directed at the model.cards path.
		ROCXPath path = new ROCXPath("model.cards");
		model.loadMore(new IROCLoadCallback() {
			@Override
			public void onLoadEvent(final ROCLoadEvent loadEvent) {
				if (mRocLayout != null) {
					Handler_.getInstance().post(new Runnable() {
						
						@Override
						public void run() {
							if(ROCLoadEvent.NODATA == loadEvent){
								mRocLayout.completePullToRefresh();
								showNoData();
								onNodata();
							}
							else if(ROCLoadEvent.NONET == loadEvent){
								mRocLayout.completePullToRefresh();
								showNoNet();
								onNonet();
							}
							else if(ROCLoadEvent.SUCCESS == loadEvent){
								// Unlike the other load paths, success here does not consult
								// onLoadSuccessButNoData.
								mRocLayout.completePullToRefresh();
								dismissCommon();
								onLoadSuccess();
							}
						}
					});
				}
			}
			
			@Override
			public void onError(String errCode, String errDescription, Object data) {
				BaseRocActivity.this.onError(errCode, errDescription, data);
				
			}
		}, mtopApi, path);
	}
	
	/**
	 * Unlike loadMore(), this leaves the page entry unchanged, lets the caller pick the target
	 * path and has no branch for a missing model.
	 */
	public void loadMore(ROCXPath path) {
		ROCMtopModel model = (ROCMtopModel) controller.getModel();
		MtopApi mtopApi = model.getApi();
		model.loadMore(new IROCLoadCallback() {
			@Override
			public void onLoadEvent(final ROCLoadEvent loadEvent) {
				if (mRocLayout != null) {
					Handler_.getInstance().post(new Runnable() {
						
						@Override
						public void run() {
							if(ROCLoadEvent.NODATA == loadEvent){
								mRocLayout.completePullToRefresh();
								showNoData();
								onNodata();
							}
							else if(ROCLoadEvent.NONET == loadEvent){
								mRocLayout.completePullToRefresh();
								showNoNet();
								onNonet();
							}
							else if(ROCLoadEvent.SUCCESS == loadEvent){
								if (onLoadSuccessButNoData()) {
									showNoData();
									onNodata();
								} else {
									dismissCommon();
									onLoadSuccess();
								}
								mRocLayout.completePullToRefresh();
							}
						}
					});
				}
			}
			
			@Override
			public void onError(String errCode, String errDescription, Object data) {
				BaseRocActivity.this.onError(errCode, errDescription, data);
				
			}
		}, mtopApi, path);
	}
	
	protected void onError(String errCode, String errDescription, Object data) {
		// The alarm is committed on the calling thread, and only the toast is posted.
		AppMonitor.Alarm.commitFail(getClass().getSimpleName(), "EnterTime", errCode, errDescription);
		Handler_.getInstance().post(new Runnable() {
			
			@Override
			public void run() {
				// The message is the error code followed directly by the description, with no
				// separator.
				Toast.makeText(BaseRocActivity.this, errCode + errDescription, Toast.LENGTH_LONG).show();
			}
		});
	}
	
	/**
	 * <p>
	 *  Description: subClass can rewrite this method, override the binding functions 
	 * </p>
	 * @param binder
	 */
	protected void initRocLayoutBinding(ROCViewBinder binder){
		// Pull-down reloads the model and pull-up loads the next page; an override that skips this
		// loses both unless it binds them again.
		binder.getEventBinder().bindCustomerEvent(R.id.roclayout, "bindOnRefreshListener", PullToRefreshBase.OnRefreshListener2.class, new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh() {
				reLoadModel();
			}

			@Override
			public void onPullUpToRefresh() {
				loadMore();
				
			}
		
		});
	}
	
	@Override
	public void onClickCommonUIButton(View v) {
		switch (v.getId()) {
		case R.id.v5_no_net_set_button: {
			// Opens the system settings screen from the no-network view.
			Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
			startActivity(intent);
			break;
		}
		case R.id.v5_try_btn_nodata:
		case R.id.v5_try_btn_nonet:
			// Both retry buttons restart the full load, including its response timer.
			loadModel();
			break;
		}
	}
	
	/**
	 * 重新加载数据
	 */
	@Override
	protected void reload() {
		super.reload();
		// The parent's reload runs first, then the model is requested again.
		loadModel();
	}
	
}
