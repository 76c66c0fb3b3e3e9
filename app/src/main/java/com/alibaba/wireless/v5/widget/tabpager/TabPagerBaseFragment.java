/*
 * Holds shared settings for a fragment used as a tab of a paged view: sort order, display mode,
 * current-tab and Wi-Fi flags, load timing and loading progress, plus a callback for results.
 * Subclasses supply requestData, and onDoubleClick calls it with 1L. onCreate sets the Wi-Fi flag
 * from the network type. Other code changes the remaining state through the setters.
 */
package com.alibaba.wireless.v5.widget.tabpager;

import android.os.Bundle;
import android.view.View;

import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.v5.personal.fragment.CommonAssembleViewFragment;
import com.alibaba.wireless.v5.widget.tabpager.listener.OnResultReturnCallback;

public abstract class TabPagerBaseFragment extends CommonAssembleViewFragment implements TabPagerFragmentView.TabChangeListener, TabPagerFragmentView.OnDoubleClickListener {
    // 是否升序
    protected boolean sortOrder = true;
    // 显示方式
    protected String viewShowTypeStr = "img";
    // 是否是当前页面
    protected boolean isCurrent = false;
    // 是否wifi下
    protected boolean isWIFI = false;
    // 排序类型
    protected String sortType = "";
    // 延迟加载时间
    protected long delayLoadTime = 0;
    // 是否加载分页
    protected boolean isGetMore = false;
    // 是否show toast
    protected boolean isShowToast = false;
    // 是否onCreate提前加载
    protected boolean isLoadOnCreate = false;
    // 是否在加载
    protected boolean isLoading = false;
    // 是否加载完毕
    protected boolean isLoadOver = false;
    protected OnResultReturnCallback onResultReturnCallback;

    /**
     * Each subclass defines the fetch, and the argument is untyped, so its meaning depends on the
     * implementation.
     */
    public abstract void requestData(Object object);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Compares the reported network type with the exact string "WIFI". Any other value,
        // including null, leaves the flag false, and setWIFI can override it later.
        isWIFI = "WIFI".equals(PhoneInfo.getNetworkType2(getActivity()));
    }


    @Override
    public void onDoubleClick(View view) {
        // The value is boxed as a Long, so an implementation that casts the argument must expect
        // Long.
        requestData(1L);
    }


    public void setSortOrder(boolean sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setCurrent(boolean current) {
        isCurrent = current;
    }

    public boolean isCurrent() {
        return isCurrent;
    }

    public String getViewShowTypeStr() {
        return viewShowTypeStr;
    }

    public void setViewShowTypeStr(String viewShowTypeStr) {
        this.viewShowTypeStr = viewShowTypeStr;
    }

    public boolean isSortOrder() {
        return sortOrder;
    }

    public void setWIFI(boolean WIFI) {
        isWIFI = WIFI;
    }

    public void setLoadOnCreate(boolean preLoad) {
        isLoadOnCreate = preLoad;
    }

    public void setDelayLoadTime(long delayLoadTime) {
        this.delayLoadTime = delayLoadTime;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public boolean isLoading() {
        return isLoading;
    }

    /**
     * This flag has no setter here, so it changes only through direct field writes, such as from
     * subclasses.
     */
    public boolean isLoadOver() {
        return isLoadOver;
    }

    public void setOnResultReturnCallback(OnResultReturnCallback onResultReturnCallback) {
        this.onResultReturnCallback = onResultReturnCallback;
    }

}
