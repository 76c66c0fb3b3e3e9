/*
 * Builds a data-bound view for a fragment. The constructor fetches BindService and then, through
 * initView and onCreateView, inflates the layout from getLayoutId bound to the view model of a
 * lazily created BaseModelSupport. Each later setData call passes its data through transferData,
 * which by default defers to the subclass's buildList, and hands the result to that same model
 * support. The ISearchMvvmRecucle lifecycle callbacks are all empty here, so subclasses can
 * override only the ones they need.
 */
package com.alibaba.wireless.search.searchmvvm.view;

import android.graphics.Rect;
import androidx.fragment.app.Fragment;
import android.view.View;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.mvvm.BindService;
import com.alibaba.wireless.mvvm.support.model.BaseModelSupport;
import com.alibaba.wireless.search.searchmvvm.interfaces.ISearchMvvmRecucle;
import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.IMTOPDataObject;

public abstract class SearchBaseMvvmView<T extends IMTOPDataObject> implements ISearchMvvmRecucle {
    private final BindService bindService;
    protected Fragment mContext;

    protected BaseModelSupport modelSupport;

    static {
        ReportUtil.addClassCallTime(-886277480);
        ReportUtil.addClassCallTime(1808478923);
    }

    /**
     * Because initView runs inside this constructor, subclass overrides of getLayoutId,
     * createModelSupport and onViewCreate execute before any subclass field has been assigned.
     */
    public SearchBaseMvvmView(Fragment fragment) {
        this.bindService = ServiceManager.get(BindService.class);
        this.mContext = fragment;
        initView();
    }

    protected void initView() {
        onCreateView();
    }

    protected BaseModelSupport createModelSupport() {
        return new BaseModelSupport();
    }

    public void setData(T data) {
        modelSupport.setData(transferData(data));
    }

    protected Object transferData(T data) {
        return buildList(data);
    }

    public BaseModelSupport getModelSupport() {
        return modelSupport;
    }

    public abstract Object buildList(T data);

    protected void onViewCreate(View view) {}

    @Override
    public View onCreateView() {
        // The null check keeps a support created earlier, so a second onCreateView rebinds to the
        // same view model instead of a fresh one.
        if (modelSupport == null) {
            modelSupport = createModelSupport();
        }
        View contentView = bindService.bind(mContext, getLayoutId(), modelSupport.getViewModel());
        onViewCreate(contentView);
        return contentView;
    }

    public abstract int getLayoutId();

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onFocusChanged(boolean focus, int direction, Rect previouslyFocusedRect) {

    }

    @Override
    public void onWindowFocusChanged(boolean focus) {

    }

}
