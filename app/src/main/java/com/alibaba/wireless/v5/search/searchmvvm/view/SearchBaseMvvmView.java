/*
 * Base for search views that bind a layout to a BaseModelSupport view model and then feed it
 * converted data. The constructor calls initView, which calls onCreateView. That creates the model
 * support once through createModelSupport, has BindService inflate getLayoutId against its view
 * model, and passes the view to onViewCreate. setData then sends each data object through
 * transferData (buildList by default) into the model support. The lifecycle callbacks do nothing
 * here.
 */
package com.alibaba.wireless.v5.search.searchmvvm.view;

import android.graphics.Rect;
import androidx.fragment.app.Fragment;
import android.view.View;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.mvvm.BindService;
import com.alibaba.wireless.mvvm.support.model.BaseModelSupport;
import com.alibaba.wireless.v5.search.searchmvvm.interfaces.ISearchMvvmRecucle;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 描述：
 * data->model，model到view的bind由基础model层去完成
 */
public abstract class SearchBaseMvvmView<T extends IMTOPDataObject> implements ISearchMvvmRecucle {
    protected BaseModelSupport modelSupport;
    protected Fragment mContext;
    /**
     * A field initializer runs before the constructor body, so the service is ready when the
     * constructor starts binding.
     */
    private final BindService bindService = (BindService) ServiceManager.get(BindService.class);

    public SearchBaseMvvmView(Fragment context) {
        this.mContext = context;
        // Binding happens during construction, so subclass overrides of these hooks run before the
        // subclass's own fields are initialized.
        initView();
    }

    protected void initView() {
        onCreateView();
    }

    @Override
    public void onCreate() {

    }

    protected BaseModelSupport createModelSupport() {
        return new BaseModelSupport();
    }

    public void setData(T dataObject) {
        // Needs modelSupport, which onCreateView set during construction.
        modelSupport.setData(transferData(dataObject));
    }

    protected Object transferData(T data) {
        return buildList(data);
    }

    public BaseModelSupport getModelSupport() {
        return modelSupport;
    }

    @Override
    public View onCreateView() {
        if (modelSupport == null) {
            modelSupport = createModelSupport();
        }
        View contentView =  bindService.bind(mContext, getLayoutId(), modelSupport.getViewModel());
        onViewCreate(contentView);
        return contentView;
    }

    protected void onViewCreate(View view) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public void onFocusChanged(boolean hasFocus, int direction, Rect previouslyFocusedRect) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }


    public abstract Object buildList(T data);

    public abstract int getLayoutId();
}
