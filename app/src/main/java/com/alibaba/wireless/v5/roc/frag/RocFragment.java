/*
 * Hands page loading to a RocPageProcessor and builds a RocPageUIComponent when a page container
 * arrives through the IPageRenderListener callbacks. The processor is created in onAttach with
 * this fragment as its listener, and loadPage, empty here, runs on every resume.
 * renderPage(PageContainerDO) builds the UI component through an overridable factory and passes it
 * to the protected renderPage overload so subclasses can attach it. refreshPage forwards to that
 * component, so it needs an earlier renderPage call.
 */
package com.alibaba.wireless.v5.roc.frag;

import android.app.Activity;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.wireless.library.widget.crossui.component.model.PageContainerDO;
import com.alibaba.wireless.v5.roc.IPageRenderListener;
import com.alibaba.wireless.v5.roc.RocPageProcessor;
import com.alibaba.wireless.v5.roc.component.RocPageUIComponent;

/**
 * LifeCycle Order:onAttach-->onCreate-->onCreateView-->onViewCreated-->onActivityCreated-->onStart-->onResume-->onPause-->onStop
 */
public class RocFragment extends Fragment implements IPageRenderListener{
    protected RocPageProcessor pageProcessor;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        pageProcessor = new RocPageProcessor(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadPage();
    }

    public void loadPage() {}

    public void refresh() {
        // Guarded because refresh can be called before onAttach has created the processor.
        if(pageProcessor != null) {
            pageProcessor.refresh();
        }
    }

    @Override
    public void onNoData() {

    }

    @Override
    public void onNoNet() {

    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onLoaded() {

    }

    protected RocPageUIComponent createRocPageUIComponent(PageContainerDO pageContainerDO) {
        // Subclasses can override this to supply their own component for the same container.
        return new RocPageUIComponent(getActivity(), pageContainerDO);
    }

    protected void renderPage(RocPageUIComponent pageUIComponent) {

    }

    public RocPageUIComponent mRocPageUIComponent;

    @Override
    public void renderPage(PageContainerDO pageContainerDO) {
        mRocPageUIComponent = createRocPageUIComponent(pageContainerDO);
        renderPage(mRocPageUIComponent);
    }

    @Override
    public void refreshPage() {
        mRocPageUIComponent.refreshPage();
    }

    @Override
    public void refreshCompleted() {

    }
}
