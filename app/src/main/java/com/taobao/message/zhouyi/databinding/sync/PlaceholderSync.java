/*
 * Fills a placeholder ViewGroup with a layout chosen at bind time. onCreateView stores a
 * PlaceholderModel holding the creation event and bind context in the ViewModel under the view id.
 * The "viewData" sync reads that model back by the same id, so the sync does nothing unless
 * onCreateView ran first for that view. The sync then resolves a layout id with getViewType, swaps
 * the placeholder's child for the newly bound layout, and feeds the POJO into a fresh ViewModel.
 */
package com.taobao.message.zhouyi.databinding.sync;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.zhouyi.databinding.IObserableField;
import com.taobao.message.zhouyi.databinding.IViewModel;
import com.taobao.message.zhouyi.databinding.binding.ISyncToView;
import com.taobao.message.zhouyi.databinding.event.AttributeEvent;
import com.taobao.message.zhouyi.databinding.support.BindContext;
import com.taobao.message.zhouyi.databinding.support.BindSupport;
import com.taobao.message.zhouyi.databinding.support.ViewModel;
import com.taobao.message.zhouyi.databinding.support.ViewModelPOJO;
import com.taobao.message.zhouyi.databinding.util.POJOBuilder;
import com.taobao.message.zhouyi.databinding.view.layout.PlaceholderModel;

/**
 * 用于占位的View
 *
 */
public class PlaceholderSync extends ViewSync{

    static {
        Dog.watch(111, "com.taobao.android:tb_msg_zhouyi");
    }

    private static final String TAG = PlaceholderSync.class.getSimpleName();
    @Override
    public void onCreateView(AttributeEvent attributeEvent, BindContext bindContext) {
        // The view id is the storage key for the model, so a view with id 0 is skipped and gets no
        // placeholder.
        int id = attributeEvent.getView().getId();
        if(id == 0){
            return;
        }
        // The model is stored through the concrete ViewModel's setLifecycleModel, so any other
        // IViewModel gets none.
        if(bindContext.iViewModel == null || !(bindContext.iViewModel instanceof ViewModel)){
            return;
        }
        PlaceholderModel placeholderModel = new PlaceholderModel();
        placeholderModel.attributeEvent = attributeEvent;
        placeholderModel.bindContext = bindContext;
        ((ViewModel)bindContext.iViewModel).setLifecycleModel(id,placeholderModel);
    }

    @Override
    public void buildSyncs() {
        super.buildSyncs();
        bind("viewData", new ISyncToView() {
            @Override
            public void syncToView(View view, String whichAttribute, IViewModel iViewModel, Object value) {
                Object attrData = AttributeUtil.getAttrValue(whichAttribute,iViewModel);
                if(attrData == null){
                    return;
                }
                int id = view.getId();
                if(id == 0){
                    return;
                }
                // The data must be a ViewModelPOJO, since its POJO is what feeds the child
                // ViewModel at the end.
                if(!(attrData instanceof ViewModelPOJO) || !(iViewModel instanceof ViewModel)){
                    return;
                }
                // Whatever model is stored under this id must be a PlaceholderModel, or the cast
                // fails.
                PlaceholderModel placeholderModel = (PlaceholderModel) ((ViewModel)iViewModel).getLifecycleModel(id);
                if(placeholderModel == null){
                    return;
                }
                String viewLayout = placeholderModel.attributeEvent.getValueXPath("viewLayout");
                // The layout key is the "viewLayout" attribute text, while the value it is
                // resolved against is the "viewData" value read through the stored creation event.
                Object viewLayoutValue = AttributeUtil.getAttrValue("viewData",
                        placeholderModel.attributeEvent,iViewModel);
                if(TextUtils.isEmpty(viewLayout) || viewLayoutValue == null){
                    return;
                }
                int layoutType = getViewType(viewLayout,viewLayoutValue,placeholderModel.bindContext);
                // A new ViewModel per sync, together with clearing the old child, means the
                // placeholder ends up holding only the newly bound layout. The view must be a
                // ViewGroup for the cast below.
                ViewModel viewModel = new ViewModel();
                ViewGroup parent = (ViewGroup) view;
                if(parent.getChildCount() > 0){
                    parent.removeAllViews();
                }
                parent.addView(BindSupport.instance().bind(layoutType, parent,
                        false, placeholderModel.bindContext, viewModel));
                viewModel.updateData(((ViewModelPOJO) attrData).getPojo());
            }
        });
    }

    /**
     * Text without "$" is a layout name resolved directly. Text with "$" is used whole as a key
     * into the value's observable fields, and a plain object is wrapped with POJOBuilder first. A
     * field holding an Integer is returned as the id; otherwise its text is resolved as a layout
     * name. A non-String layout, a missing or null field, or an empty name gives 0.
     */
    public int getViewType(Object itemLayout, Object value, BindContext bindContext) {
        if(itemLayout instanceof String){
            String layout = (String) itemLayout;
            if(layout.indexOf("$") == -1) {
                return AttributeUtil.getLayoutId((String) itemLayout,
                        bindContext.context);
            }else{
                IObserableField observableField = null;
                if(!(value instanceof ViewModelPOJO)) {
                    observableField = POJOBuilder.build(value)
                            .getObFields().get(layout);
                }else{
                    observableField = ((ViewModelPOJO)value)
                            .getObFields().get(layout);
                }
                if(observableField == null || observableField.get() == null){
                    return 0;
                }
                if(!(observableField.get() instanceof Integer)) {
                    String layoutName = (String) observableField.get();
                    if(TextUtils.isEmpty(layoutName)){
                        return 0;
                    }
                    return AttributeUtil.getLayoutId(layoutName,
                            bindContext.context);
                }else{
                    return (Integer)observableField.get();
                }
            }
        }
        return 0;
    }
}
