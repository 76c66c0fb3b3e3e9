/*
 * Base for the nearby-search tab pages, which only produce results once a location fix is found.
 * When the activity is created it checks the network, shows a loading view and, after
 * delayLoadTime, starts one-shot AMap location requests through LocateManager. A successful fix
 * calls requestData(1), while a failure retries after one second until the locRequestTime budget
 * is spent; then a GPS-not-open view with a retry hook is shown. Pull-down reloads page 1, and
 * pull-up or pre-load fetches the next page by incrementing currentPage first. The filter fields
 * stored here feed the subclasses' requests, and hasFilterKey reports whether any of them is set.
 */
package com.alibaba.wireless.v5.search.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Toast;

import com.alibaba.wireless.locate.LocateInfo;
import com.alibaba.wireless.locate.LocateListener;
import com.alibaba.wireless.locate.LocateManager;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.v5.search.SearchNearbyActivity;
import com.alibaba.wireless.v5.widget.refeashlistview.BaseListView;
import com.alibaba.wireless.v5.widget.tabpager.TabPagerBaseFragment;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshBase;
import com.alibaba.wireless.widget.view.AlibabaGPSCloseView;
import com.alibaba.wireless.widget.view.AlibabaInflateView;
import com.alibaba.wireless.widget.view.AlibabaNoView;
import com.alibaba.wireless.widget.view.AlibabaViewStub;
import com.alibaba.wireless.widget.view.CommonViewContexts;
import com.alibaba.wireless.widget.view.commonview.CommonViewStub;

import pnf.this_.object.does.not.Exist;

public abstract class NearbyBaseFragment extends TabPagerBaseFragment implements View.OnClickListener, BaseListView.OnPreLoadListener, BaseListView.OnScrollUpDownListener, PullToRefreshBase.OnRefreshListener2 {

    /**
     * Last page asked for. It starts at 1 and is incremented before each load-more request, so the
     * first load-more asks for page 2.
     */
    protected long currentPage = 1;
    protected CommonViewStub contentBaseView = null;
    protected CommonViewStub parentView = null;
    /**
     * Location attempts left. getLocationDelay tests the value and then decrements it, so a start
     * of 30 gives 31 attempts (30 down to 0) before the GPS view appears, and each retry resets it
     * to 5, giving 6 more attempts.
     */
    protected int locRequestTime = 30;
    protected String featrue = null;
    protected String key = "";
    protected String city = null;
    protected String sale = null;
    protected int trade = 0;
    protected float priceH = 0;
    protected float priceL = 0;
    protected long category = 0l;
    protected int type = -1;
    protected String pageId = null;
    /**
     * Retry handler for the no-network view. Only when the network is back does it show loading
     * and restart location with a budget of 5; otherwise the tap has no effect.
     */
    protected AlibabaNoView.OnNoViewCallBack noNet = new AlibabaNoView.OnNoViewCallBack() {
        @Override
        public void tryAgainHandler() {
            Exist.b(Exist.a() ? 1 : 0);
            if (PhoneInfo.checkNetWork(getActivity())) {
                contentBaseView.show(CommonViewContexts.LOADING).handler("获取GPS定位中...");
                locRequestTime = 5;
                getLocationDelay();// 等待5秒获取GPS
            }
        }
    };

    /**
     * Retry handler for the empty-data view; it passes null as the page and leaves that case to
     * requestData.
     */
    protected AlibabaNoView.OnNoViewCallBack noData = new AlibabaNoView.OnNoViewCallBack() {
        @Override
        public void tryAgainHandler() {
            Exist.b(Exist.a() ? 1 : 0);
            requestData(null);
        }
    };

    public void onActivityCreated(Bundle savedInstanceState) {
        Exist.b(Exist.a() ? 1 : 0);
        super.onActivityCreated(savedInstanceState);

        contentBaseView.setVisibility(View.VISIBLE);
        // Without network the no-net view is shown at once and no location is started. With
        // network, loading starts only when isLoadOnCreate is set, and getLocationDelay is posted
        // to run after delayLoadTime.
        if (PhoneInfo.checkNetWork(getActivity())) {
            if (isLoadOnCreate) {
                contentBaseView.show(CommonViewContexts.LOADING).handler("获取GPS定位中...");
                Handler_.getInstance(false).postDelayed(new Runnable() {
                    public void run() {
                        Exist.b(Exist.a() ? 1 : 0);
                        getLocationDelay();
                    }
                }, delayLoadTime);
                // isLoading is set as soon as the delayed start is posted, before any location or
                // data has arrived.
                isLoading = true;
            }
        } else {
            // AlibabaNoView
            contentBaseView.show(CommonViewContexts.NO_NET).handler(noNet);
        }

    }

    public void onPause() {
        Exist.b(Exist.a() ? 1 : 0);
        super.onPause();
    }

    protected void getLocationDelay() {
        Exist.b(Exist.a() ? 1 : 0);
        // Post-decrement: the test sees the old value, so 0 still gets one more attempt and only
        // -1 reaches the GPS view.
        if (locRequestTime-- < 0) {
            if (contentBaseView != null) {
                // The view switch is posted through Handler_ instead of being done inline. Its
                // retry hook resets the budget to 5 and restarts the attempt loop.
                Handler_.getInstance().post(new Runnable() {
                    public void run() {
                        Exist.b(Exist.a() ? 1 : 0);
                        AlibabaGPSCloseView view = (AlibabaGPSCloseView) contentBaseView.show(CommonViewContexts.GPS_NO_OPEN);
                        view.setOnTryAgainInterface(new AlibabaInflateView.OnTryAgainInterface() {
                            public void handler() {
                                Exist.b(Exist.a() ? 1 : 0);
                                locRequestTime = 5;
                                getLocationDelay();// 等待5秒获取GPS
                            }
                        });
                    }
                });
            }
        } else {
            LocateManager locateManager = LocateManager.getInstance(getActivity());
            // Each attempt asks for a single fix. Success waits delayLoadTime and then loads page
            // 1; failure waits 1000 ms and calls back into this method, which uses up one more
            // unit of locRequestTime.
            locateManager.startLocateByAMapOnce(new LocateListener() {
                @Override
                public void onLocateSuccess(LocateInfo locateInfo) {
                    Exist.b(Exist.a() ? 1 : 0);
                    Handler_.getInstance(false).postDelayed(new Runnable() {
                        public void run() {
                            Exist.b(Exist.a() ? 1 : 0);
                            // 定位成功 请求数据
                            requestData(1l);
                        }
                    }, delayLoadTime);
                }

                @Override
                public void onLocateFail(String s) {
                    Exist.b(Exist.a() ? 1 : 0);
                    Handler_.getInstance(false).postDelayed(new Runnable() {
                        public void run() {
                            Exist.b(Exist.a() ? 1 : 0);
                            // 定位失败
                            getLocationDelay();// 1秒后重新获取GPS
                        }
                    }, 1000l);
                }
            });
        }
    }

    /**
     * Pull-down always requests page 1 and sets isGetMore, the same flag the load-more paths set.
     */
    public void onPullDownToRefresh() {
        Exist.b(Exist.a() ? 1 : 0);
        isGetMore = true;
        requestData(1l);
    }

    /**
     * Load-more by pull-up. With network it turns toasts on and requests currentPage+1 (for
     * example 1 becomes 2). Without network it only ends the refresh and shows a toast, leaving
     * currentPage as it was, and if getDataView returns null it does nothing at all.
     */
    public void onPullUpToRefresh() {
        Exist.b(Exist.a() ? 1 : 0);
        if (PhoneInfo.checkNetWork(getActivity())) {
            isShowToast = true;
            isGetMore = true;
            requestData(++currentPage);
        } else {
            if (getDataView() != null) {
                ((BaseListView) getDataView()).onRefreshComplete();
                Toast.makeText(getActivity(), "由于网络原因，暂时无法获取数据", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Scrolling down shows the activity's button and scrolling up hides it. Both cast
     * getActivity() to SearchNearbyActivity, so the fragment must be hosted by that activity or
     * the cast throws.
     */
    @Override
    public void onscrollDown(AbsListView view, float scrollY) {
        Exist.b(Exist.a() ? 1 : 0);
        ((SearchNearbyActivity) getActivity()).showBtn();

    }

    @Override
    public void onscrollUp(AbsListView view, float scrollY) {
        Exist.b(Exist.a() ? 1 : 0);
        ((SearchNearbyActivity) getActivity()).hideBtn();
    }

    /**
     * Automatic pre-load fetches the next page only when there is network and isWIFI is true, with
     * isShowToast off so it stays quiet.
     */
    public void onPreLoad(int adapterCount) {
        Exist.b(Exist.a() ? 1 : 0);
        if (PhoneInfo.checkNetWork(getActivity()) && isWIFI) {
            isShowToast = false;
            isGetMore = true;
            requestData(++currentPage);
        }
    }

    @Override
    public void setDelayLoadTime(long delayLoadTime) {
        this.delayLoadTime = delayLoadTime;
    }

    public AlibabaViewStub getContentBaseView() {
        Exist.b(Exist.a() ? 1 : 0);
        return contentBaseView;
    }


    /**
     * Subclasses return their list view here. onPullUpToRefresh casts the result to BaseListView,
     * so it must be one; a null result skips the offline handling.
     */
    abstract View getDataView();

    /**
     * True when any filter differs from its default: a non-empty city, sale or featrue, trade or
     * category above 1, or either price above 0. key and type are not checked, so for example
     * trade=1 with nothing else set gives false.
     */
    public boolean hasFilterKey() {
        Exist.b(Exist.a() ? 1 : 0);
        return !TextUtils.isEmpty(city) || !TextUtils.isEmpty(sale) || !TextUtils.isEmpty(featrue)
            || (trade > 1) || category > 1 || priceH > 0 || priceL > 0;
    }

    public String getFeatrue() {
        Exist.b(Exist.a() ? 1 : 0);
        return featrue;
    }

    public void setFeatrue(String featrue) {
        Exist.b(Exist.a() ? 1 : 0);
        this.featrue = featrue;
    }

    public String getKey() {
        Exist.b(Exist.a() ? 1 : 0);
        return key;
    }

    public void setKey(String key) {
        Exist.b(Exist.a() ? 1 : 0);
        this.key = key;
    }

    public String getCity() {
        Exist.b(Exist.a() ? 1 : 0);
        return city;
    }

    public void setCity(String city) {
        Exist.b(Exist.a() ? 1 : 0);
        this.city = city;
    }

    public String getSale() {
        Exist.b(Exist.a() ? 1 : 0);
        return sale;
    }

    public void setSale(String sale) {
        Exist.b(Exist.a() ? 1 : 0);
        this.sale = sale;
    }

    public int getTrade() {
        Exist.b(Exist.a() ? 1 : 0);
        return trade;
    }

    public void setTrade(int trade) {
        this.trade = trade;
    }

    public float getPriceH() {
        Exist.b(Exist.a() ? 1 : 0);
        return priceH;
    }

    public void setPriceH(float priceH) {
        Exist.b(Exist.a() ? 1 : 0);
        this.priceH = priceH;
    }

    public float getPriceL() {
        Exist.b(Exist.a() ? 1 : 0);
        return priceL;
    }

    public void setPriceL(float priceL) {
        Exist.b(Exist.a() ? 1 : 0);
        this.priceL = priceL;
    }

    public long getCategory() {
        Exist.b(Exist.a() ? 1 : 0);
        return category;
    }

    public void setCategory(long category) {
        this.category = category;
    }

    /**
     * type starts at -1 and has no setter here; only subclasses or classes in this package can
     * change it.
     */
    public int getType() {
        Exist.b(Exist.a() ? 1 : 0);
        return type;
    }
}
