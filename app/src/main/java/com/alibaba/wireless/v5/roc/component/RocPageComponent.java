/*
 * Builds a page from a PageContainerDO by wrapping each child of its root component in a
 * RocComponent and creating data, style and template binding managers that each receive this page.
 * The constructor runs init, initPage and sendRequest in that order, so subclass overrides of init
 * and createRocComponent run inside the superclass constructor, before the subclass's own field
 * initializers and constructor body. sendRequest calls bind on the three managers, and refreshPage
 * simply repeats it with the same components and managers.
 */
package com.alibaba.wireless.v5.roc.component;

import android.content.Context;

import com.alibaba.wireless.library.widget.crossui.component.model.ComponentDO;
import com.alibaba.wireless.library.widget.crossui.component.model.PageContainerDO;
import com.alibaba.wireless.v5.roc.binding.DataBindingManager;
import com.alibaba.wireless.v5.roc.binding.StyleBindingManager;
import com.alibaba.wireless.v5.roc.binding.TemplateBindingManager;

import java.util.ArrayList;
import java.util.List;

public class RocPageComponent {
    protected Context mContext;
    protected RocComponentListener mRocComponentListener;
    private List<RocComponent> mRocComponents; //包含的Roccomponent

    protected DataBindingManager mDataBindingManager;
    protected TemplateBindingManager mTemplateBindingManager;
    protected StyleBindingManager mStyleBindingManager;
    protected PageContainerDO mPageContainerDO;

    public RocPageComponent(Context context, PageContainerDO pageContainerDO) {
        this(context, pageContainerDO, null);
    }

    public RocPageComponent(Context context, PageContainerDO pageContainerDO, RocComponentListener datachngedListener) {
        this.mContext = context;
        mPageContainerDO = pageContainerDO;
        this.mRocComponentListener = datachngedListener;
        // Being called from the constructor, overrides of these methods cannot rely on subclass
        // fields set by field initializers or by the subclass constructor; RocPageUIComponent
        // therefore creates its list inside init.
        init();
        initPage();
        sendRequest();
    }

    protected void init() {
    }

    /**
     * 初始化页面component布局 初始化 view
     */
    public void initPage() {
        // Components are built before the managers, so getRocComponents already returns the full
        // list when each manager is constructed with this page.
        mRocComponents = createRocComponents();
        mDataBindingManager = createDataBindingManager();
        mStyleBindingManager = createStyleBindingManager();
        mTemplateBindingManager = createTemplateBindingManager();
    }

    private List<RocComponent> createRocComponents() {
        List<RocComponent> rocComponents = new ArrayList<>();
        // One RocComponent is made per child, in the children's order, whatever createRocComponent
        // returns.
        List<ComponentDO> components = mPageContainerDO.getRootComponent().getChildren();
        for (ComponentDO componentDO : components) {
            RocComponent component = createRocComponent(componentDO);
            rocComponents.add(component);
        }
        return rocComponents;
    }

    /**
     * Subclass hook; the default wraps the model with no listener, so its binds notify nothing.
     */
    protected RocComponent createRocComponent(ComponentDO componentDO) {
        return new RocComponent(mContext, componentDO);
    }

    public List<RocComponent> getRocComponents() {
        return mRocComponents;
    }

    private DataBindingManager createDataBindingManager() {
        return new DataBindingManager(this);
    }

    private StyleBindingManager createStyleBindingManager() {
        return new StyleBindingManager(this);
    }

    private TemplateBindingManager createTemplateBindingManager() {
        return new TemplateBindingManager(this);
    }

    /**
     * componentDO 中包含数据，页面外能够直接获取component/pagecomponent
     * 根据component 中数据，利用各个manager获取异步数据
     */
    public void sendRequest() {
        // Binds run in a fixed order: data, then style, then template.
        mDataBindingManager.bind();
        mStyleBindingManager.bind();
        mTemplateBindingManager.bind();
    }

    /**
     * Does nothing at page level; data reaches components through the managers and each
     * RocComponent.bindData.
     */
    public void bindData(Object data) {

    }

    /**
     * Reuses the existing components and managers; the component list is not rebuilt, so changes
     * to the PageContainerDO's children are not picked up here.
     */
    public void refreshPage() {
        sendRequest();
    }


}
