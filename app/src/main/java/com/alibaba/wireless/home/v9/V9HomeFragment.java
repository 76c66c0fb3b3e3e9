package com.alibaba.wireless.home.v9;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.cybertron.adapter.LayoutProtocolResponse;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.home.homepage.AnimationManagerV2;
import com.alibaba.wireless.home.v9.network.CategoryConfig;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.widget.title.Config;

import java.util.List;

/**
 * The V9 home page: a navigator, a tab strip and a pager of tab pages, built from the home layout
 * protocol that its repository keeps (cache first, then the network). A variant (MroHomeFragment)
 * gives its layout, repository and how the protocol becomes tabs, navigator and theme.
 */
public abstract class V9HomeFragment extends Fragment implements ViewPager.OnPageChangeListener {

    private static final String TAG = "V9HomeFragment";

    protected HomeRepository mRepository;
    protected LayoutProtocolDO mPageData;
    protected View frameLayout;
    protected V9ViewPager viewPager;
    protected HomeTabLayout tabLayout;
    protected View mRootView;
    protected boolean isInteractive;
    protected V9HomeTabAdapter mHomeTabAdapter;
    protected AnimationManagerV2.OnStickScrollListener mOnStickScrollListener;
    protected String slideArg1;
    protected String slideSpmc;
    protected CategoryConfig tabConfig;
    protected Config config;
    protected boolean isWhiteStyle;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        initHomeRepository();
        View view = inflater.inflate(getLayoutId(), container, false);
        // The cached protocol shows first; the network's answer follows once the launch is done.
        initV9HomeFragment(view, true);
        return view;
    }

    protected abstract void initHomeRepository();

    protected abstract int getLayoutId();

    protected abstract void initV9HomeFragment(View view, boolean useCache);

    protected abstract void bindCacheData(LayoutProtocolDO pageData);

    protected abstract void bindData(LayoutProtocolDO pageData, boolean isRefresh);

    protected abstract List<V9TabItem> getTabListData(LayoutProtocolDO layoutProtocolDO);

    protected abstract void initNavigator();

    protected abstract void getNavigatorSlideData(LayoutProtocolDO layoutProtocolDO);

    protected abstract void setTabTheme();

    /** The tabs differ when their number, a title or a url changed. */
    protected boolean checkDiff(List<V9TabItem> oldItems, List<V9TabItem> newItems) {
        if (oldItems.size() != newItems.size()) {
            return true;
        }
        for (int i = 0; i < oldItems.size(); i++) {
            V9TabItem oldItem = oldItems.get(i);
            V9TabItem newItem = newItems.get(i);
            if (!String.valueOf(oldItem.title).equals(String.valueOf(newItem.title))
                    || !String.valueOf(oldItem.url).equals(String.valueOf(newItem.url))) {
                return true;
            }
        }
        return false;
    }

    /** Asks the network for the home protocol; a valid answer is bound on the main thread. */
    protected void loadData(final boolean isRefresh) {
        NetRequest request = new NetRequest(mRepository.getProtocolRequest(), LayoutProtocolResponse.class);
        NetService service = ServiceManager.get(NetService.class);
        service.asynConnect(request, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult result) {
                if (result == null || !result.isApiSuccess() || result.getData() == null) {
                    Log.e(TAG, "home protocol request failed");
                    return;
                }
                final LayoutProtocolDO data = ((LayoutProtocolResponse) result.getData()).getData();
                if (data == null || !mRepository.validateResponse(data)) {
                    Log.e(TAG, "home protocol invalid");
                    return;
                }
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded()) {
                            bindData(data, isRefresh);
                        }
                    }
                });
            }

            @Override
            public void onProgress(String seqNo, int progress, int total) {
            }
        });
    }

    public void reload(boolean manual) {
        loadData(true);
    }

    public void setOnStickScrollListener(AnimationManagerV2.OnStickScrollListener onStickScrollListener) {
        this.mOnStickScrollListener = onStickScrollListener;
        if (mHomeTabAdapter != null) {
            mHomeTabAdapter.setmOnStickScrollListener(onStickScrollListener);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
