/*
 * Renders a page's weex-type components in one weex SDK instance, fed by the base class's hook
 * sequence. loadTemplate resolves each wrapper's template and collects its bundle, cell type and
 * component type into three parallel lists. render merges these lists into one JS bundle and
 * renders it at a size derived from the screen and the first container. The engine is created in
 * onAttach, follows the fragment's resume, pause, stop and destroy, and calls back into this
 * fragment as its render, JS and top-bar listener. onViewCreated places the rendered view in the
 * first container, and onTopBarViewCreated fills the title container.
 */
package com.alibaba.wireless.v5.roc.frag;

import android.app.Activity;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.R;
import com.alibaba.wireless.library.widget.crossui.component.model.ComponentTemplateDO;
import com.alibaba.wireless.library.widget.crossui.component.model.PageContainerDO;
import com.alibaba.wireless.library.widget.crossui.util.ROCHelper;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.v5.roc.modal.BaseRocComponentDO;
import com.alibaba.wireless.v5.roc.modal.IWXTemplateBindListener;
import com.alibaba.wireless.v5.roc.modal.WXComponentDO;
import com.alibaba.wireless.weex.WXJsCallback;
import com.alibaba.wireless.weex.adpter.AliWXSDKInstance;
import com.alibaba.wireless.weex.compiler.JsAnalyzeEngine;
import com.alibaba.wireless.weex.ui.component.list.OffsetListener;
import com.alibaba.wireless.weex.ui.view.WXTopBarView;
import com.alibaba.wireless.weex.utils.ScreenUtils;
import com.alibaba.wireless.weex.utils.TopBarListener;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.component.WXComponent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * create root weit instance.
 * weex adapter layer.
 *
 */
public class WeexRocFragment extends BaseRocFragment implements
                                                    IWXTemplateBindListener,
                                                    WXJsCallback,
                                                    OffsetListener,
                                                    TopBarListener, IWXRenderListener{

    /**
     * jsBundles, jsCellTypes and jsComponentTypes always grow together, so index i describes the
     * same component in all three.
     */
    private List<String> jsBundles = new ArrayList<>();
    private List<String> jsCellTypes = new ArrayList<>();
    private List<String> jsComponentTypes = new ArrayList<>();
    protected AliWXSDKInstance mWXEngine;
    private ViewGroup mContainer1;
    private ViewGroup mContainer2;
    private ViewGroup mTitleContainer;
    private String mCategory = "";

    @Override
    public void renderPage(PageContainerDO pageContainerDO) {
        super.renderPage(pageContainerDO);
    }

    public void onAttach(Activity activity) {
        // The engine and its listeners are set up before super.onAttach; every later lifecycle
        // method dereferences mWXEngine, so onAttach must run first.
        mWXEngine = new AliWXSDKInstance(getActivity());
        mWXEngine.registerRenderListener(this);
        mWXEngine.registerJsCallback(this);
        mWXEngine.setTopBarListener(this);
        mWXEngine.onActivityCreate();
        super.onAttach(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each lifecycle step is forwarded to the engine after the fragment's own handling.
        mWXEngine.onActivityResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mWXEngine.onActivityPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        mWXEngine.onActivityStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mWXEngine.onActivityDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup parentView =
            (ViewGroup)inflater.inflate(R.layout.weapp_plus_layout, container, false);
        initViews(parentView);
        // ON_DATA_LOAD is posted only if setEventBus was called before the view was created.
        if (mBus != null) {
            mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
        }
        return parentView;
    }

    private void initViews(ViewGroup parentView) {
        // render, onViewCreated and initCross all use these containers, so onCreateView must run
        // before a page is rendered.
        mContainer1 = (ViewGroup)parentView.findViewById(R.id.container1);
        mContainer2 = (ViewGroup)parentView.findViewById(R.id.container2);
        mTitleContainer = (ViewGroup)parentView.findViewById(R.id.title_container);
    }

    @Override
    protected void processComponentDO() {
        super.processComponentDO();
        for(BaseRocComponentDO brcdo : componetDOs){
        }
    }
    /**
     * 加载模板
     */
    protected void loadTemplate(List<String> templateIds) {
        super.loadTemplate(templateIds);
        // clear all data then reset.
        jsBundles.clear();
        jsCellTypes.clear();
        jsComponentTypes.clear();
        // The category is copied into the engine before templates are bound.
        mWXEngine.mCategory = mCategory;

        // All templates are fetched in one call and keyed by template id.
        Map<String, ComponentTemplateDO> templateResult = ROCHelper.getComponentTemplates(templateIds);

        // put all weex container to one list
        for (BaseRocComponentDO componentDO : componetDOs) {
            if (componentDO instanceof WXComponentDO) {
                WXComponentDO wxComponentDO = (WXComponentDO)componentDO;
                String componentTemplateId = wxComponentDO.getComponentDO().getComponentTemplateId();
                ComponentTemplateDO result = templateResult.get(componentTemplateId);
                // A weex wrapper whose template is not found, or whose weex component type is
                // empty, is skipped and contributes nothing to the bundle.
                if (result != null) {
                    if(!TextUtils.isEmpty(wxComponentDO.getWeexComponentType())) {
                        // Registering this fragment as bind listener routes template binding
                        // through onWXTemplateBind.
                        wxComponentDO.setTemplateBindListener(this);
                        wxComponentDO.setTemplate(result);
                        jsBundles.add(wxComponentDO.getTemplate());
                        jsCellTypes.add(wxComponentDO.getCellType());
                        jsComponentTypes.add(wxComponentDO.getWeexComponentType());
                    }
                }
            }
        }
    }

    protected void render() {
        super.render();
        // Times the merge step under weex/EnterTime/onJsMergeTime.
        AppMonitor.Stat.begin("weex", "EnterTime", "onJsMergeTime");
        // 合并后的JS模板
        String jsBundle = "";
        // A single bundle is used unchanged; zero or several go through mergeJsBundle, which
        // returns "" for an empty list, so rendering is then skipped.
        if (jsBundles.size() == 1) {
            jsBundle = jsBundles.get(0);
        } else {
            jsBundle = mergeJsBundle(jsBundles, jsCellTypes, jsComponentTypes);
        }
        AppMonitor.Stat.end("weex", "EnterTime", "onJsMergeTime");
        // The parameter map is passed to the engine even when nothing gets rendered.
        mWXEngine.setParamMap(mParamMap);
        if (!TextUtils.isEmpty(jsBundle)) {
            AppMonitor.Stat.begin("weex", "EnterTime", "onRenderTime");
            // 进行渲染
            int statusHeight = ScreenUtils.getStatusBarHeight(AppUtil.getApplication());
            int screenWidth = DisplayUtil.getScreenWidth();
            // Screen height minus the status bar and 47dp; for example, 1920 - 72 - 141 (47dp at
            // density 3) gives 1707.
            int screenHeight = DisplayUtil.getScreenHeight() - statusHeight - DisplayUtil.dipToPixel(47);

            // A measured height of 0 means the container has not been laid out yet, so the
            // computed value is kept; otherwise a smaller container wins, e.g. 1500 replaces 1707.
            if(mContainer1.getMeasuredHeight()!=0 && screenHeight>mContainer1.getMeasuredHeight()){
                screenHeight = mContainer1.getMeasuredHeight();
            }

            mWXEngine.render(jsBundle, screenWidth, screenHeight);
        }
    }

    /**
     * merge weex js bundle list
     *
     * @param bundleList
     * @return
     */
    private String mergeJsBundle(List<String> bundleList, List<String> dataList, List<String> tmpList) {
        String result = "";
        // The analyzer is only created when there is something to merge.
        if (bundleList.size() > 0) {
            JsAnalyzeEngine jsAnalyzeEngine = new JsAnalyzeEngine(getActivity());
            result = jsAnalyzeEngine.mergeJsBundle(bundleList,dataList,tmpList);
        }
        return result;
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        // The rendered weex root is made to fill container1.
        mContainer1.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));
        mContainer1.requestLayout();
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {

    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        // Ends the render timer started in render, after the view has been rendered successfully.
        AppMonitor.Stat.end("weex", "EnterTime", "onRenderTime");
        // make a mtop request
        ((AliWXSDKInstance) instance).mMtopRequestManager.sendMtopRequest(instance);
        AppMonitor.Stat.end("weex", "EnterTime", "totalTime");
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {


    }

    @Override
    public void offsetChildrenVertical(int offset) {
    }

    @Override
    public String onWXTemplateBind(String template) {
        // Replaces every literal "replace_category" with the current category;
        // "a/replace_category/b" with "shoes" becomes "a/shoes/b".
        return template.replace("replace_category",mCategory);
    }

    @Override
    public void onTopBarViewCreated() {
        initCross();
    }

    @Override
    public String getJsCallback(String event) {
        return "";
    }

    @Override
    public String loadData(String event) {
        return "";
    }

    @Override
    public void onJsEvent(String event) {

    }

    /**
     * init WXComponent to topbar view.
     */
    private void initCross() {
        // When the engine holds a header component, its host view is moved into the title
        // container, because a view can have only one parent.
        if(mWXEngine.mCrossHeader!=null) {
            WXComponent component = mWXEngine.mCrossHeader;
            View hostView = component.getHostView();
            // If the view is already in the title container, nothing is re-added.
            if (hostView.getParent() != mTitleContainer) {
                if (hostView.getParent() != null) {
                    ((ViewGroup)hostView.getParent()).removeView(hostView);
                }
                mTitleContainer.removeAllViews();
                mTitleContainer.addView(hostView);
                mTitleContainer.requestLayout();
            }
        }else{
            // Without a header component, a default top bar view is added instead.
            WXTopBarView v6TopBarView = new WXTopBarView(getActivity(),null);
            mTitleContainer.addView(v6TopBarView);
        }
    }

    public void setCategory(String category){
        // A null category is ignored and the previous value, initially "", is kept; call this
        // before render so loadTemplate copies it into the engine.
        if(category!=null){
            this.mCategory = category;
        }
    }
}
