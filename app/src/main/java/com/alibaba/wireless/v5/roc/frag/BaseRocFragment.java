/*
 * Turns a page container's root component into per-child wrapper objects and template ids, then
 * drives subclasses through a fixed series of hooks. renderPage stores the container and rebuilds
 * componetDOs and templates as parallel lists, where the same index means the same child. It then
 * calls processComponentDO, loadTemplate, bindData and render in that order. Every hook is empty
 * here, so subclasses supply the behavior, and refreshData is never called from this class. The
 * event bus and parameter map are injected through setters for subclasses to read.
 */
package com.alibaba.wireless.v5.roc.frag;

import android.app.Activity;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.View;

import com.alibaba.wireless.library.widget.crossui.component.model.ComponentDO;
import com.alibaba.wireless.library.widget.crossui.component.model.PageContainerDO;
import com.alibaba.wireless.v5.roc.modal.BaseRocComponentDO;
import com.alibaba.wireless.v5.roc.modal.WXComponentDO;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BaseRocFragment extends Fragment{
    private String pageName = "";
    protected PageContainerDO pageContainerDO;
    protected EventBus mBus;
    /**
     * Rebuilt on each render; entry i wraps the same child as templates entry i.
     */
    protected ArrayList<BaseRocComponentDO> componetDOs = new ArrayList<>();
    protected List<String> templates = new ArrayList<>();
    protected Map<String, String> mParamMap;

    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * 外界回调渲染
     * @param pageContainerDO
     */
    public void renderPage(final PageContainerDO pageContainerDO) {


        // The container must be non-null, since renderInner dereferences it without a check.
        this.pageContainerDO = pageContainerDO;
        renderInner();
    }

    private void renderInner() {
        ComponentDO componentRoot = pageContainerDO.getRootComponent();
        // A missing or childless root returns early, which keeps the lists from the previous
        // render and skips every hook.
        if (componentRoot == null || componentRoot.getChildren() == null || componentRoot.getChildren().size() == 0) {
            return;
        }
        // Cleared so that a repeated renderPage replaces the lists instead of appending to them.
        componetDOs.clear();
        templates.clear();
        for (int i = 0; i < componentRoot.getChildren().size(); i++) {
            BaseRocComponentDO componentTypeDO = null;
            ComponentDO cd = componentRoot.getChildren().get(i);
            // Only "weex" children get a WXComponentDO, which subclasses can detect with
            // instanceof; "weapp" and any other render type get the plain base wrapper.
            if ("weex".equals(cd.getRenderType())) {
                componentTypeDO = new WXComponentDO();
            } else if ("weapp".equals(cd.getRenderType())) {
                componentTypeDO = new BaseRocComponentDO();
            } else {
                componentTypeDO = new BaseRocComponentDO();
            }
            componentTypeDO.setComponentDO(cd);
            componentTypeDO.setComponentId(cd.getComponentId());
            componentTypeDO.setComponentType(cd.getComponentType());
            componetDOs.add(componentTypeDO);
            // The template id is added even when it is null, so the two lists stay index-aligned.
            templates.add(cd.getComponentTemplateId());
        }

        // Templates are loaded before data binding and rendering, so a subclass's render can use
        // state collected in loadTemplate.
        processComponentDO();
        loadTemplate(templates);
        bindData();
        render();
    }

    /**
     * 子类重写，对ComponentDO进行校验
     */
    protected void processComponentDO() {

    }

    /**
     * 子类重写，加载模板
     */
    protected void loadTemplate(List<String> templateIds) {

    }


    /**
     * 子类重写，拼装数据
     */
    protected void bindData() {

    }

    /**
     * 子类重写，刷新数据
     */
    protected void refreshData() {

    }

    /**
     * 子类重写，渲染页面
     */
    protected void render() {

    }

    public void setEventBus(EventBus bus) {
        this.mBus = bus;
    }

    public void setParamMap(Map<String,String> paramMap){
        mParamMap=paramMap;
    }

}
