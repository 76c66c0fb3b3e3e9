/*
 * Base page model that holds the page config, URL parameters, page data and converter factory. It
 * turns the root component's children into RocComponents and wires four binding managers to the
 * page. The constructor runs a fixed sequence: store fields, then init() reads the render type,
 * then initPage() creates the components and the managers, then binding() binds them. Because init
 * and createRocComponent are overridable and are called from this constructor, overrides run
 * before the subclass constructor body and before the subclass's field initializers. refreshPage
 * reruns binding on the existing components; onDestroy releases each manager.
 */
package com.alibaba.wireless.roc.component.page;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.wireless.roc.binding.DataBindingManager;
import com.alibaba.wireless.roc.binding.EventBindingManager;
import com.alibaba.wireless.roc.binding.StyleBindingManager;
import com.alibaba.wireless.roc.binding.TemplateBindingManager;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.converter.Converter;
import com.alibaba.wireless.roc.converter.DefaultConverterFactory;
import com.alibaba.wireless.roc.model.ComponentDO;
import com.alibaba.wireless.roc.model.PageConfigDO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PageComponent {
    /**
     * Set by initPage and never rebuilt afterwards, so refreshPage reuses these components.
     */
    private List<RocComponent> mRocComponents;
    protected PageContext mPageContext;

    protected Map<String, String> mPageUrlParams;

    protected Context mContext;
    protected DataBindingManager mDataBindingManager;
    protected StyleBindingManager mStyleBindingManager;
    protected TemplateBindingManager mTemplateBindingManager;
    private EventBindingManager mEventBindingManager;

    protected Converter.Factory mConverterFactory;
    protected Object mPageData;
    protected PageConfigDO mPageContainerDO;
    /**
     * Replaced by the config's render type in init().
     */
    protected String renderType = "";

    public PageComponent(Context context, PageConfigDO pageContainerDO, Map<String, String> params, Object pageData) {
        this(context, pageContainerDO, params, pageData, null);
    }

    public PageComponent(Context context, PageConfigDO pageContainerDO) {
        this(context, pageContainerDO, null);
    }

    public PageComponent(Context context, PageConfigDO pageContainerDO, Map<String, String> params) {
        this(context, pageContainerDO, params, null);
    }


    public PageComponent(Context context, PageConfigDO pageContainerDO, Map<String, String> params, Object pageData, Converter.Factory convertFactory) {
        this.mContext = context;
        if (mContext instanceof PageContext) {
            this.mPageContext = (PageContext)mContext;
        }
        this.mPageContainerDO = pageContainerDO;
        // A null or empty map is not stored, so mPageUrlParams stays null and the page context's
        // option is left untouched.
        if (params != null && params.size() > 0) {
            setPageUrlParams(params);
        }
        this.mConverterFactory = convertFactory == null ? DEFAULT_CONVERTER_FACTORY : convertFactory;
        this.mPageData = pageData;
        // The order matters: the managers are built from the components, and binding needs the
        // managers.
        init();
        initPage();
        binding();
    }

    /**
     * Instance initializers run before the constructor body, so this is already set when the
     * constructor reads it, even though it appears after the constructor in the source.
     */
    protected Converter.Factory DEFAULT_CONVERTER_FACTORY = DefaultConverterFactory.newInstance();

    public DataBindingManager createDataBindingManager() {
        return new DataBindingManager(this);
    }

    private EventBindingManager createEventBindingManager() {
        return new EventBindingManager(this);
    }

    private StyleBindingManager createStyleBindingManager() {
        return new StyleBindingManager(this);
    }

    private TemplateBindingManager createTemplateBindingManager() {
        return new TemplateBindingManager(this);
    }


    public RocComponent createRocComponent(ComponentDO childComponent) {
        return new RocComponent(mContext, childComponent);
    }

    public List<RocComponent> createRocComponents() {
        // This local shadows the field, which initPage assigns from the return value. The list is
        // empty when the config or its root component is missing.
        List<RocComponent> mRocComponents = new ArrayList<>();
        if (mPageContainerDO != null && mPageContainerDO.getRootComponent() != null) {
            for (ComponentDO childComponent : mPageContainerDO.getRootComponent().getChildren()) {
                if (childComponent == null) {
                    continue;
                }
                // Overrides may return null; null results are skipped, as are null children.
                RocComponent result = createRocComponent(childComponent);
                if (result != null) {
                    mRocComponents.add(result);
                }
            }
        }

        return mRocComponents;
    }

    @NonNull
    public Converter.Factory getConverterFactory() {
        return mConverterFactory;
    }

    public PageConfigDO getPageConfig() {
        return mPageContainerDO;
    }

    public PageContext getPageContext() {
        return mPageContext;
    }

    public Object getPageData() {
        return mPageData;
    }

    public Map<String, String> getPageUrlParams() {
        return mPageUrlParams;
    }


    public String getRenderType() {
        return this.renderType;
    }

    public List<RocComponent> getRocComponents() {
        return mRocComponents;
    }



    //push整个页面
    public void refreshPage() {
        // Reruns the bind steps in the same order as construction, without recreating components
        // or managers.
        binding();
    }


    //push区域组件;
    public void refreshComponent(RocComponent juheRocComponent) {
        mDataBindingManager.refreshComponent(juheRocComponent);
    }

    public void refreshComponent() {
        mDataBindingManager.bindComponent();
    }




    public void setConverterFactory(@NonNull Converter.Factory converterFactory) {
        this.mConverterFactory = converterFactory;
    }

    public void setPageData(Object pageData) {
        this.mPageData = pageData;
    }

    /**
     * The same map object is handed to the page context, so both see later changes to it.
     */
    public void setPageUrlParams(Map<String, String> pageUrlParams) {
        this.mPageUrlParams = pageUrlParams;
        if (this.mPageContext != null) {
            this.mPageContext.setOption(mPageUrlParams);
        }
    }

    public String getSceneName() {
        String sceneName = "";
        // Acts as a null check: with no page context the scene name is "".
        if (mPageContext instanceof PageContext) {
            sceneName = mPageContext.getSceneName();
        }
        return sceneName;
    }

    public void init() {
        // Requires a non-null page config; the constructor calls this before anything else reads
        // it.
        renderType = mPageContainerDO.getRenderType();
    }


    public void initPage() {
        mRocComponents = createRocComponents();
        this.mDataBindingManager = createDataBindingManager();
        this.mStyleBindingManager = createStyleBindingManager();
        this.mTemplateBindingManager = createTemplateBindingManager();
        this.mEventBindingManager = createEventBindingManager();
    }

    public void binding() {
        // Called before initPage has run, this would fail because the managers are still null.
        mDataBindingManager.bind();
        mStyleBindingManager.bind();
        mTemplateBindingManager.bind();
        mEventBindingManager.bind();
    }

    public void onDestroy() {
        // Each manager is checked for null because initPage may not have finished.
        if (mDataBindingManager != null) {
            mDataBindingManager.onDestroy();
        }
        if (mStyleBindingManager != null) {
            mStyleBindingManager.onDestroy();
        }
        if (mEventBindingManager != null) {
            mEventBindingManager.onDestroy();
        }
        if (mTemplateBindingManager != null) {
            mTemplateBindingManager.onDestroy();
        }
    }
}
