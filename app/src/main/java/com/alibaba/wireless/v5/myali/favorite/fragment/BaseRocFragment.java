/*
 * Hosts a pull-to-refresh list page whose layout and data binding come from subclasses and whose
 * data comes from an ROCMtopModel held by the controller. onCreateView builds the binder, hooks
 * pull-down and pull-up to reLoadModel and loadMore, lets the controller inflate the bound layout
 * and finds the ROCLayout. onActivityCreated then starts the first load. Load results are posted
 * through Handler_ and mapped to subclass hooks and the shared loading, no-data and no-network
 * screens. AppMonitor timers run from view creation until the first successful load.
 */
package com.alibaba.wireless.v5.myali.favorite.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.alibaba.wireless.v5.widget.tabpager.TabPagerBaseFragment;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshBase;

/**
 * 目前我的阿里各个空间中ROC系列页面基类
 *
 */
public abstract class BaseRocFragment extends TabPagerBaseFragment {
	
	protected ROCLayout mRocLayout;
	protected ROCController controller;
	protected View contentView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// totalTime stays open until onLoadSuccess, so it spans inflation, network response and
		// render of the first successful load.
		AppMonitor.Stat.begin(this.getClass().getSimpleName(),
				"EnterTime", "totalTime");
		AppMonitor.Stat.begin(this.getClass().getSimpleName(), "EnterTime",
				"onCreateInitTime");
		
		//1.绑定
		ROCViewBinder binder = initBinding();
		
		//2.ROCLayout绑定
		initRocLayoutBinding(binder);
		
		//3.绑定到控制器中
		controller = createROCController(binder);
		
		//4.获取绑定后布局
        final View view = controller.inflateAndPerformBinding();
        
		// mRocLayout is looked up inside the view returned by createCommonContentView; every load
		// callback skips its UI work while this field is null.
		contentView = createCommonContentView(view);

		//5.获取ROCLayout容器
		mRocLayout = (ROCLayout) contentView.findViewById(R.id.roclayout);
		return contentView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Loading starts here rather than in onCreateView, so mRocLayout and contentView already
		// exist when callbacks arrive.
		super.onActivityCreated(savedInstanceState);
		AppMonitor.Stat.end(this.getClass().getSimpleName(), "EnterTime",
				"onCreateInitTime");
		loadModel();
	}

	@Override
	public void onDestroy() {
		// The controller is released before the superclass teardown; it is only created in
		// onCreateView, so this needs that method to have run.
		controller.release();
		super.onDestroy();
	}
	
	/**
	 * 正在加载
	 */
	public void onLoading() {
		
	}

	/**
	 * 请求成功但是没有数据
	 */
	public void onNodata() {
		
	}

	/**
	 * 无网络情况
	 */
	public void onNonet() {
		
	}

	/**
	 * 请求成功并且有数据
	 */
	public void onLoadSuccess() {
		AppMonitor.Stat.end(this.getClass().getSimpleName(), "EnterTime",
				"onDataRenderTime");
		AppMonitor.Stat.end(this.getClass().getSimpleName(), "EnterTime",
				"totalTime");
	}

	/**
	 * 请求成功但是没有数据
	 */
	public boolean onLoadSuccessButNoData() {
		// Subclasses return true to treat a SUCCESS event as empty; loadModel then shows the
		// no-data screen instead of dismissing the common UI.
		return false;
	}
	
	/**
	 * 加载数据
	 */
	public void loadModel() {
		AppMonitor.Stat.begin(this.getClass().getSimpleName(), "EnterTime",
				"onDataResponseTime");
		// The cast requires createROCController to return a controller whose model is an
		// ROCMtopModel; the same holds for every loader below.
		final ROCMtopModel model = (ROCMtopModel) controller.getModel();
		model.setActivityName(this.getClass().getSimpleName());
		model.load(new IROCLoadCallback() {

			@Override
			public void onLoadEvent(final ROCLoadEvent loadEvent) {
				if (null != mRocLayout) {
					// Events are queued as Runnables on Handler_, so the hooks and show methods
					// run from that handler and not inside the model callback.
					Handler_.getInstance().post(new Runnable() {

						@Override
						public void run() {
							if (ROCLoadEvent.LOADING == loadEvent) {
								onLoading();
								showLoading();
							} else if (ROCLoadEvent.NODATA == loadEvent) {
								onNodata();
								showNoData();
							} else if (ROCLoadEvent.NONET == loadEvent) {
								onNonet();
								showNoNet();
							} else if (ROCLoadEvent.SUCCESS == loadEvent) {
								if (onLoadSuccessButNoData()) {
									onNodata();
									showNoData();
								} else {
									onLoadSuccess();
									dismissCommon();
								}
							}
						}
					});
				}
		 
			}

			// Errors from the first load are dropped here; only the onLoadEvent states change the
			// screen.
			@Override
			public void onError(String errCode, String errDescription, Object data) {
				
			}
		});
	}
	
	/**
	 * 刷新数据
	 */
	public void reLoadModel() {
		ROCMtopModel model = (ROCMtopModel) controller.getModel();
		model.reload(new IROCLoadCallback() {

			@Override
			public void onLoadEvent(final ROCLoadEvent loadEvent) {
				if (null != mRocLayout) {
					Handler_.getInstance().post(new Runnable() {
						@Override
						public void run() {
							// LOADING is ignored on refresh, so the pull-to-refresh header stays
							// visible instead of the full loading screen; the other three states
							// end the refresh.
							if (ROCLoadEvent.NODATA == loadEvent) {
								mRocLayout.completePullToRefresh();
								showNoData();
							} else if (ROCLoadEvent.NONET == loadEvent) {
								mRocLayout.completePullToRefresh();
								showNoNet();
							} else if (ROCLoadEvent.SUCCESS == loadEvent) {
								mRocLayout.completePullToRefresh();
							}
						}
					});
				}
			}

			@Override
			public void onError(String errCode, String errDescription, Object data) {
				
			}
		});
	}

	/**
	 * 加载更多数据
	 **/
	public void loadMore() {
		ROCMtopModel model = (ROCMtopModel) controller.getModel();
		final MtopApi mtopApi = model.getApi();
		// Example: page 3 is sent as 4; on NONET, NODATA or an error it is put back to 3, so the
		// next pull-up asks for 4 again. With no page key nothing is changed.
		final Integer page = (Integer) mtopApi.get("page");
		if (null != page) {
			mtopApi.put("page", page + 1);
		}
		ROCXPath path = new ROCXPath("model.cards");
		model.loadMore(new IROCLoadCallback() {
			@Override
			public void onLoadEvent(final ROCLoadEvent loadEvent) {
				// The page is restored before posting to Handler_, so a pull-up queued right after
				// a failure reads the old value.
				if ((ROCLoadEvent.NONET == loadEvent || ROCLoadEvent.NODATA == loadEvent) && null != page) {
					mtopApi.put("page", page);
				}
				if (null != mRocLayout) {
					Handler_.getInstance().post(new Runnable() {

						@Override
						public void run() {
							if (ROCLoadEvent.NODATA == loadEvent) {
								mRocLayout.completePullToRefresh();
								showNoData();
							} else if (ROCLoadEvent.NONET == loadEvent) {
								mRocLayout.completePullToRefresh();
								showNoNet();
							} else if (ROCLoadEvent.SUCCESS == loadEvent) {
								mRocLayout.completePullToRefresh();
							}
						}
					});
				}
				
			}

			@Override
			public void onError(String errCode, String errDescription, Object data) {
				if (null != page) {
					mtopApi.put("page", page);
				}
				// Load-more paths pass errors to the overridable onError; the other loaders do
				// not.
				BaseRocFragment.this.onError(errCode,
						errDescription, data);
				
			}
		}, mtopApi, path);
		
	}

	/**
	 * Unlike the no-argument version, this one never changes a page key; callers advance paging
	 * themselves before calling it.
	 */
	public void loadMore(final ROCXPath path) {
		ROCMtopModel model = (ROCMtopModel) controller.getModel();
		MtopApi mtopApi = model.getApi();
		model.loadMore(new IROCLoadCallback() {
			@Override
			public void onLoadEvent(final ROCLoadEvent loadEvent) {
				if (null != mRocLayout) {
					Handler_.getInstance().post(new Runnable() {

						@Override
						public void run() {
							if (ROCLoadEvent.NODATA == loadEvent) {
								mRocLayout.completePullToRefresh();
								showNoData();
							} else if (ROCLoadEvent.NONET == loadEvent) {
								mRocLayout.completePullToRefresh();
								showNoNet();
							} else if (ROCLoadEvent.SUCCESS == loadEvent) {
								mRocLayout.completePullToRefresh();
							}
						}
					});
				}
			}

			@Override
			public void onError(String errCode, String errDescription, Object data) {
				BaseRocFragment.this.onError(errCode,
						errDescription, data);
			}
		}, mtopApi, path);
		
	}

	/**
	 * Empty hook; only the two loadMore paths call it.
	 */
	protected void onError(String errCode, String errDescription, Object data) {
		
	}

	protected abstract ROCViewBinder initBinding();
	protected abstract ROCController createROCController(ROCViewBinder binder) ;
	
	/**
	 * 实现上下拉的监听
	 * */
	protected void initRocLayoutBinding(ROCViewBinder binder) {
		// Pull-down maps to reLoadModel and pull-up to loadMore, so subclass overrides of either
		// method are what the gestures reach.
		binder.getEventBinder().bindCustomerEvent(R.id.roclayout,
				"bindOnRefreshListener", PullToRefreshBase.OnRefreshListener2.class,
				new PullToRefreshBase.OnRefreshListener2() {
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
	public void requestData(Object para) {

	}

	@Override
	public void onTabChanged(int index) {

	}
	
	public void onClickCommonUIButton(View v) {
		switch (v.getId()) {
		case R.id.v5_no_net_set_button:
			// The no-network settings button opens the system Settings screen; both retry buttons
			// restart the full first load.
			Intent intent = new Intent(Settings.ACTION_SETTINGS);
			startActivity(intent);
			break;
		case R.id.v5_try_btn_nonet:
		case R.id.v5_try_btn_nodata:
			loadModel();
			break;
		}
	}

	@Override
	public void reload() {
		loadModel();
	}
	
}
