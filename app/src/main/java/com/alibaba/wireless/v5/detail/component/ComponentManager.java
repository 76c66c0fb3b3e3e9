/*
 * Builds the detail page's component list from a page description. The constructor fills a fixed
 * map from component-type keys to classes. getComponent creates a new instance through the class's
 * Context constructor and reports lookup or reflection failures to DiagnoseMonitor under
 * "phase_parse_data" with the optional DPath. checkComponent walks the root's direct children:
 * weex children get their data from a Runnable handed to AliThreadPool, and native children are
 * filled from a data-binding string or through ComponentDataManager. Each added component takes
 * the next sequential type number, and destroy releases the last built list and resets that
 * counter to zero.
 */
package com.alibaba.wireless.v5.detail.component;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.common.util.diagnose.base.DiagnoseKey;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseMonitor;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseProperties;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.library.widget.crossui.component.model.ComponentDO;
import com.alibaba.wireless.library.widget.crossui.component.model.ComponentTemplateDO;
import com.alibaba.wireless.library.widget.crossui.component.model.PageContainerDO;
import com.alibaba.wireless.library.widget.crossui.util.ROCHelper;
import com.alibaba.wireless.v5.detail.component.DataBinding.DataBindingProcessor;
import com.alibaba.wireless.v5.detail.component.componentdata.ComponentData;
import com.alibaba.wireless.v5.detail.component.componentdata.ComponentDataManager;
import com.alibaba.wireless.v5.detail.component.componentdata.WXComponentData;
import com.alibaba.wireless.v5.detail.component.consign.ConsignComponent;
import com.alibaba.wireless.v5.detail.component.suggest.SuggestDataComponent;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * T is the page model type, which is forwarded to ComponentDataManager and to the weex component
 * data.
 */
public class ComponentManager<T> implements DiagnoseKey {

    /**
     * Counter that hands out type numbers in the order of addComponent calls; destroy resets it to
     * 0.
     */
    private int TYPE = 0;
    private Context mContext;
    /**
     * Maps a component-type key to its class; getComponent needs each class to have a public
     * constructor taking only a Context.
     */
    private HashMap<String, Class> mRegisterComponent;
    private DataBindingProcessor mDataBindingProcessor;
    /**
     * Components returned by the latest checkComponent call, kept so destroy can release them.
     */
    private List<BaseComponet> mList;
    /**
     * Filled by preInit with pre-created components whose views are already built, using the same
     * keys as mRegisterComponent.
     */
    private HashMap<String, BaseComponet> mCachedComponent;
    /**
     * Diagnostic path passed with every DiagnoseMonitor report; it stays null when the
     * one-argument constructor is used.
     */
    private DPath dPath;

    public ComponentManager(Context activity) {
        mContext = activity;
        mDataBindingProcessor = new DataBindingProcessor();
        // Registration has to happen here because getComponent and preInit read mRegisterComponent
        // without a null check.
        registerLocal();
    }

    public ComponentManager(Context activity, DPath dPath) {
        this(activity);

        this.dPath = dPath;
    }

    /**
     * Keys are native componentType values plus "weex", which checkComponent looks up by render
     * type; a repeated key would replace the earlier class because HashMap.put overwrites.
     */
    private void registerLocal() {
        mRegisterComponent = new HashMap<>();
        mRegisterComponent.put("offerImage", ImageBannerComponent.class);
        mRegisterComponent.put("offerSkuPrice", CommonSectionPriceComponent.class);

        mRegisterComponent.put("offerRangePrice", CommonRangePriceComponent.class);

        mRegisterComponent.put("offerBrandActivity", BrandPracticeComponent.class);
        mRegisterComponent.put("offerCommonActivity", CommonPracticeComponent.class);
        mRegisterComponent.put("offerService", XinBaoComponent.class);
        mRegisterComponent.put("offerSubject", HeaderComponent.class);
        mRegisterComponent.put("offerAttributes", FeatureComponent.class);
        mRegisterComponent.put("offerMellerel", CompanyInfoComponent.class);
        mRegisterComponent.put("offerSameShop", ShopOffersComponent.class);
        mRegisterComponent.put("offerSku", SkuComponent.class);

        mRegisterComponent.put("acImgBanner", AcImageBanner.class);
        mRegisterComponent.put("bigPromBanner", PromImgBanner.class);

        mRegisterComponent.put("offerComment", CommentComponent.class);

        mRegisterComponent.put("weex", WXComponet.class);

        mRegisterComponent.put("bigPromotion", ActivityPromotionComponent.class);

        mRegisterComponent.put("offerLogistics", FareComponent.class);
        mRegisterComponent.put("dxOfferInfo", DxOfferInfoComponent.class);

        mRegisterComponent.put("offerPromotion", CouponComponent.class);
        mRegisterComponent.put("bigPromCoupon", BpCouponComponent.class);

        mRegisterComponent.put("dxPriceSwitch", DxPriceSwitch.class);

        mRegisterComponent.put("offerSample", FreeOrderComponent.class);

        mRegisterComponent.put("consignApply", ApplyConsignComponent.class);

        mRegisterComponent.put("taoSample", TaoSampleComponent.class);

        mRegisterComponent.put("offerAllData", SuggestDataComponent.class);

        mRegisterComponent.put("offerConsignOpe", ConsignComponent.class);

        //底通
        mRegisterComponent.put("fb-addCart", AddCartBannerComponent.class);
        mRegisterComponent.put("fb-order", OrderBannerComponent.class);
        mRegisterComponent.put("fb-remind", RemindBannerComponent.class);
        mRegisterComponent.put("fb-noOperate", NoOperationBannerComponent.class);
        mRegisterComponent.put("fb-dxOrder", DxOrderComponent.class);
        mRegisterComponent.put("fb-consign", DxConsignComponent.class);


    }

    /**
     * Returns a new instance on every call and never a cached one. An empty or null key gives null
     * silently, and an unregistered key gives null with a "clazz == null" diagnose entry.
     */
    public BaseComponet getComponent(String key) {
        synchronized (this) {
            if (TextUtils.isEmpty(key)) {
                return null;
            }
            Class clazz = mRegisterComponent.get(key);
            BaseComponet compomet = null;
            if (clazz == null) {
                Properties p = new DiagnoseProperties();
                p.put("getComponent", "clazz == null key=" + key);
                DiagnoseMonitor.instance().diagnose(dPath, "phase_parse_data", p);


                return null;
            }
            Properties p = null;
            try {
                // getConstructor finds only a public constructor whose single parameter is exactly
                // Context; a component without one ends in NoSuchMethodException.
                Constructor contructor = clazz.getConstructor(Context.class);
                compomet = (BaseComponet) contructor.newInstance(mContext);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                p = DiagnoseMonitor.getErrorPro("getComponent", e);
            } catch (InstantiationException e) {
                e.printStackTrace();
                p = DiagnoseMonitor.getErrorPro("getComponent", e);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                p = DiagnoseMonitor.getErrorPro("getComponent", e);
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                p = DiagnoseMonitor.getErrorPro("getComponent", e);
            }
            // p is set only when a reflection step failed, so successful builds send no report;
            // the failing key is added so the entry can be traced.
            if (p != null) {
                p.put("key", key);
                DiagnoseMonitor.instance().diagnose(dPath, "phase_parse_data", p);
            }
            return compomet;
        }
    }

    /**
     * Creates one component per registered key and calls getView on each, so view creation runs
     * ahead of checkComponent; keys that fail to instantiate are left out. Calling getComponent
     * while holding this lock works because Java monitors are reentrant.
     */
    public void preInit() {
        synchronized (this) {
            mCachedComponent = new HashMap<>();
            Iterator<Map.Entry<String, Class>> iter = mRegisterComponent.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, Class> entry = iter.next();
                String key = entry.getKey();
                BaseComponet componet = getComponent(key);
                if (componet != null) {
                    componet.getView();
                    mCachedComponent.put(key, componet);
                }
            }
        }
    }


    /**
     * Returns null for a null page or for a root with no children. Otherwise it returns a list in
     * child order that holds only components that were created and, for native ones, given data.
     * That list also becomes mList.
     */
    public ArrayList<BaseComponet> checkComponent(PageContainerDO page, String originaldata, T model) {
        synchronized (this) {
            if (page == null) {
                return null;
            }
            ComponentDO root = page.getRootComponent();
            if (root == null || root.getChildren() == null || root.getChildren().size() == 0) {
                return null;
            }

            ArrayList<BaseComponet> result = new ArrayList<BaseComponet>();

            for (int i = 0; i < root.getChildren().size(); i++) {
                ComponentDO child = root.getChildren().get(i);
                // Children with any other render type, or with none, are skipped and get no type
                // number.
                if ("weex".equals(child.getRenderType())) {
                    BaseComponet componet = getComponent("weex");
                    if (componet != null) {
                        // The weex component is added before it has data; processWeex supplies the
                        // data later from a Runnable handed to AliThreadPool.
                        addComponent(componet, child, result);
                        ((WXComponet) componet).setComponentManager(this);
                        processWeex(componet, originaldata, child, model);
                    }

                } else if ("native".equals(child.getRenderType())) {
                    BaseComponet componet = getComponent(child.getComponentType());
                    if (componet != null) {
                        // A non-empty dataBinding string takes precedence: the component is added
                        // first, then DataBindingProcessor fills it from that string, with no
                        // ComponentDataManager lookup.
                        if (!TextUtils.isEmpty(child.getDataBinding())) {
                            addComponent(componet, child, result);
                            mDataBindingProcessor.process(child.getDataBinding(), componet);
                        } else {
                            // Without a binding, a component whose ComponentDataManager lookup
                            // returns null is dropped and never takes a type number.
                            ComponentDataManager dataManager = new ComponentDataManager<T>();
                            ComponentData uidata = dataManager.getComponentData(child.getComponentType(), model);
                            if (uidata != null) {
                                componet.setData(uidata);
                                addComponent(componet, child, result);
                            }
                        }
                    }


                }
            }
            // Only this latest list is kept for destroy.
            mList = result;

            return result;
        }
    }


    /**
     * Looks up the single template for the child's componentTemplateId through ROCHelper and wraps
     * it, together with the raw data string and the model, in a WXComponentData. If the id has no
     * entry in the returned map, the data carries a null template.
     */
    private void processWeex(final BaseComponet componet, final String data, final ComponentDO child, final T componentdata) {
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                List<String> template = new ArrayList<String>();
                template.add(child.getComponentTemplateId());
                Map<String, ComponentTemplateDO> templateresult = ROCHelper.getComponentTemplates(template);
                WXComponentData templatedo = new WXComponentData();
                templatedo.setOriginal(data);
                templatedo.setOriginalModel(componentdata);
                templatedo.setComponentTemplateDO(templateresult.get(child.getComponentTemplateId()));
                componet.setData(templatedo);
            }
        });
    }

    /**
     * A null argument makes this a no-op, so no type number is used. After destroy, or on the
     * first build, type numbers match list positions, because TYPE and the list grow together.
     */
    private void addComponent(BaseComponet componet, ComponentDO child, ArrayList<BaseComponet> result) {
        if (componet == null || child == null || result == null) {
            return;
        }
        componet.setComponentData(child);
        componet.setType(createType());
        result.add(componet);
    }

    /**
     * Calls onDestroy on each component from the last build and empties the list; mCachedComponent
     * is left as it is.
     */
    public void destroy() {
        if (mList != null) {
            for (int i = 0; i < mList.size(); i++) {
                mList.get(i).onDestroy();
            }
            mList.clear();
        }
        TYPE = 0;
    }


    /**
     * Post-increment: when TYPE is 2, this returns 2 and leaves TYPE at 3.
     */
    private int createType() {
        int current = TYPE;
        TYPE++;
        return current;
    }

    /**
     * Count of type numbers handed out, with a minimum of 1: none created gives 1, and three
     * created (types 0 to 2) gives 3.
     */
    public int getTypeNum() {
        return TYPE == 0 ? TYPE + 1 : TYPE;
    }
}
