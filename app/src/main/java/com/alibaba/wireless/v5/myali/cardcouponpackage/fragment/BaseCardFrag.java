/*
 * Builds a tab-pager fragment whose view comes from a controller assembled from a binder that
 * subclasses supply, then drives that controller's Mtop model through three request paths: the
 * first load, a pull-down reload and a pull-up load-more. Each path hands the model a callback
 * that posts the resulting load event through Handler_'s instance, where it toggles the inherited
 * loading, no-data, no-network and dismiss views and then calls an overridable hook. After the
 * fragment has paused once, a re-created view triggers a reload instead of waiting for a new first
 * load.
 */
package com.alibaba.wireless.v5.myali.cardcouponpackage.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

public abstract class BaseCardFrag extends TabPagerBaseFragment {

    /**
     * Created in onCreateView and used by every load method and by onDestroy, so none of them may
     * run before the view is created.
     */
    protected ROCController controller;
    protected ROCLayout mRocLayout;
    protected String mSearchKeyword;
    protected View contentView;


    /**
     * Stays true until the first onPause; onViewCreated reads it to tell the first view creation
     * from a later re-creation.
     */
    private boolean isJustCreated = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // Subclass bindings must be in the binder before the pull-to-refresh binding is added and
        // before the controller is built from it, because the controller inflates the layout and
        // applies the bindings in one step.
        ROCViewBinder binder = initBinding();
        initRocLayoutBinding(binder);
        controller = createROCController(binder);

        // The inflated, bound layout is wrapped by the inherited createCommonContentView, so the
        // roclayout view is looked up in the wrapper rather than in the raw layout.
        contentView = createCommonContentView(controller.inflateAndPerformBinding());

        // Every load callback skips its event while this is null, so a layout without
        // R.id.roclayout never shows any load state.
        mRocLayout = (ROCLayout) contentView.findViewById(R.id.roclayout);

        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // The first load starts only once the activity exists; createROCController is given
        // getActivity() for the controller.
        loadModel();
    }

    protected abstract ROCViewBinder initBinding();

    protected abstract ROCController createROCController(ROCViewBinder binder);

    @Override
    public void onDestroy() {
        // Releases the controller before the superclass teardown while the fragment is still fully
        // usable.
        controller.release();
        super.onDestroy();
    }

    public void setKeyWord(String keyword) {
        mSearchKeyword = keyword;
    }

    /**
     * The on* hooks below are empty here and are called after the matching state view is shown, so
     * subclasses can add behaviour without repeating the view switching.
     */
    public void onLoading() {

    }

    public void onNodata() {

    }

    public void onNonet() {

    }


    public void onLoadSuccess() {

    }


    /**
     * Returning true makes a SUCCESS event show the no-data view and call onNodata instead of
     * dismissing the state views.
     */
    public boolean onLoadSuccessButNoData() {

        return false;
    }

    /**
     * Full load used for the first display, the retry buttons and reload(); it is the only path
     * that reacts to LOADING and shows the loading view.
     */
    public void loadModel() {
        ROCMtopModel model = (ROCMtopModel) controller.getModel();
        model.load(new IROCLoadCallback() {

            @Override
            public void onLoadEvent(final ROCLoadEvent loadEvent) {
                if (mRocLayout != null) {
                    // Handling runs inside a posted Runnable, so view changes and hooks happen on
                    // whatever thread Handler_'s instance serves, not on the thread that delivered
                    // the event.
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (ROCLoadEvent.LOADING == loadEvent) {//首次加载
                                showLoading();
                                onLoading();
                            } else if (ROCLoadEvent.NODATA == loadEvent) {
                                showNoData();
                                onNodata();
                            } else if (ROCLoadEvent.NONET == loadEvent) {
                                showNoNet();
                                onNonet();
                            } else if (ROCLoadEvent.SUCCESS == loadEvent) {

                                // Example: with onLoadSuccessButNoData overridden to return true,
                                // a SUCCESS event leads to showNoData() and onNodata(), and
                                // onLoadSuccess() is not called.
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
            public void onError(String errCode, String errDescription, Object passObj) {
                // Model errors skip the posting step and go straight to the overridable onError on
                // the callback's own thread.
                BaseCardFrag.this.onError(errCode, errDescription, passObj);
            }
        });
    }

    /**
     * Reload for pull-down; LOADING is ignored here, so the pull indicator stays up until NODATA,
     * NONET or SUCCESS calls completePullToRefresh.
     */
    public void reLoadModel() {
        ROCMtopModel model = (ROCMtopModel) controller.getModel();
        model.reload(new IROCLoadCallback() {

            @Override
            public void onLoadEvent(final ROCLoadEvent loadEvent) {
                if (mRocLayout != null) {
                    Handler_.getInstance().post(new Runnable() {

                        @Override
                        public void run() {

                            if (ROCLoadEvent.NODATA == loadEvent) {
                                mRocLayout.completePullToRefresh();
                                showNoData();
                                onNodata();
                            } else if (ROCLoadEvent.NONET == loadEvent) {
                                mRocLayout.completePullToRefresh();
                                showNoNet();
                                onNonet();
                            } else if (ROCLoadEvent.SUCCESS == loadEvent) {
                                if (onLoadSuccessButNoData()) {
                                    showNoData();
                                    onNodata();
                                } else {
                                    dismissCommon();
                                    onLoadSuccess();
                                }
                                // On success the refresh indicator is completed only after the
                                // views and hooks have been updated.
                                mRocLayout.completePullToRefresh();
                            }
                        }
                    });
                }

            }

            @Override
            public void onError(String errCode, String errDescription, Object passObj) {
                BaseCardFrag.this.onError(errCode, errDescription, passObj);
            }
        });
    }

    public void loadMore() {
        loadMore(ROCXPath.ROOT);
    }

    /**
     * Asks the model for another batch using its current MtopApi and the given path; events are
     * handled like reLoadModel, including completing the pull indicator.
     */
    public void loadMore(ROCXPath xPath) {
        ROCMtopModel model = (ROCMtopModel) controller.getModel();
        MtopApi api = model.getApi();

        model.loadMore(new IROCLoadCallback() {

            @Override
            public void onLoadEvent(final ROCLoadEvent loadEvent) {
                if (mRocLayout != null) {
                    Handler_.getInstance().post(new Runnable() {

                        @Override
                        public void run() {
                            if (ROCLoadEvent.NODATA == loadEvent) {
                                mRocLayout.completePullToRefresh();
                                showNoData();
                                onNodata();
                            } else if (ROCLoadEvent.NONET == loadEvent) {
                                mRocLayout.completePullToRefresh();
                                showNoNet();
                                onNonet();
                            } else if (ROCLoadEvent.SUCCESS == loadEvent) {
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
            public void onError(String errCode, String errDescription, Object passObj) {
                BaseCardFrag.this.onError(errCode, errDescription, passObj);
            }

        }, api, xPath);
    }

    /**
     * Empty by default; called from all three load callbacks without posting.
     */
    protected void onError(String errCode, String errDescription, Object passObj) {

    }

    protected void initRocLayoutBinding(ROCViewBinder binder) {

        // Attaches a pull listener to the roclayout through the binder: pulling down calls
        // reLoadModel and pulling up calls loadMore(), which subclasses may override to change
        // paging.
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
    public void requestData(Object object) {
    }

    @Override
    public void onTabChanged(int index) {
    }

    /**
     * Both retry buttons repeat the full load, so the loading view is shown again; the
     * network-settings button opens the system settings screen.
     */
    public void onClickCommonUIButton(View v) {
        switch (v.getId()) {
            case R.id.v5_try_btn_nonet:
            case R.id.v5_try_btn_nodata:
                loadModel();
                break;
            case R.id.v5_no_net_set_button:
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The reload runs before the superclass handles the new view; on the very first creation
        // onActivityCreated loads instead.
        if (!isJustCreated) {
            reLoadModel();
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any later view creation, for example after the view was torn down and rebuilt, now
        // reloads the data.
        isJustCreated = false;

    }

    @Override
    public void reload() {
        loadModel();
    }

}
