/*
 * Hosts the filter tab of the video editor: the layout is inflated empty, and a
 * TPEditFilterController is built on it the first time the base class calls initFeature, using the
 * project's saved filter index and the component's filter manager. Filter-change events go to the
 * host activity when it implements the listener interface. Each later initFeature call reuses the
 * same controller and only records an exposure.
 */
package com.taobao.taopai.business.edit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.EditorComponent;
import com.taobao.taopai.business.edit.filter.TPEditFilterController;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.util.TPUTUtil;

public class FilterFeatureFragment extends TPEditFeatureBaseFragment {
    private TPEditFilterController filterController;

    private TPEditFilterController.IFilterChangedListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Left null when the host activity does not implement the interface, and that null is then
        // handed to the controller in initFeature.
        if (context instanceof TPEditFilterController.IFilterChangedListener) {
            listener = (TPEditFilterController.IFilterChangedListener) context;
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout linearLayout = (LinearLayout) inflater
            .inflate(R.layout.tp_edit_filter_fragment, container, false);


        return  linearLayout;
    }

    @Override
    void initFeature() {
        EditorComponent componentImpl = getComponent();
        // initFeature runs on every visible transition, so this guard keeps a single controller
        // per fragment instance.
        if (filterController == null){
            int lookUpIndex = ProjectCompat.getEditorFilterIndex(componentImpl.getSessionClient().getProject());
            filterController = new TPEditFilterController(getActivity(),lookUpIndex,null,(LinearLayout) getView(),componentImpl.getFilterManager());
            filterController.setIFilterChangedListener(listener);
        }

        filterController.trackExposure();

    }

    @Override
    void utTabVisible() {
        TPUTUtil.filterEntryClick();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
