/*
 * Builds a page's UI components and sorts them by the "layoutType" entry of each component's style
 * binding. Top, bottom and float components go into lists of their own, and pin and fold
 * components are wrapped with their arrangement into header tuples. Everything else stays in the
 * regular list kept by the parent page class. The lists are created in init, so
 * createRocUIComponent, the getters and onDestroy rely on init having run, and getAllComponents
 * merges the lists for the PageDataBindingManager this class installs.
 */
package com.alibaba.wireless.cybertron.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.cybertron.protocol.multilayer.HeaderComponentTuple;
import com.alibaba.wireless.roc.binding.DataBindingManager;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.component.page.NativePageComponent;
import com.alibaba.wireless.roc.converter.Converter;
import com.alibaba.wireless.roc.model.ComponentDO;

import java.util.ArrayList;
import java.util.Map;

public class CTPageComponentV2 extends NativePageComponent implements ICTPageComponent {
    /**
     * Components pulled out of the regular list by createRocUIComponent; each list is created
     * empty in init and its getter returns the list itself.
     */
    protected ArrayList<RocUIComponent> mTopComponents;
    protected ArrayList<RocUIComponent> mFloatComponents;
    protected ArrayList<RocUIComponent> mBottomComponents;
    /**
     * Pin and fold components with their layout type and arrangement, left out of getAllComponents
     * and reachable only through getAllHeaderComponentTuples.
     */
    private ArrayList<HeaderComponentTuple> mHeaderComponentTuples;

    public CTPageComponentV2(Context context, CTPageProtocol pageConfigDO) {
        super(context, pageConfigDO);
    }

    public CTPageComponentV2(Context context, CTPageProtocol pageConfigDO, Map<String, String> data) {
        super(context, pageConfigDO, data);
    }

    public CTPageComponentV2(Context context, CTPageProtocol pageConfigDO, Map<String, String> data,
                             Object pageContainer) {
        super(context, pageConfigDO, data, pageContainer);
    }

    public CTPageComponentV2(Context context, CTPageProtocol pageConfigDO, Map<String, String> data,
                             Object pageContainer, Converter.Factory factory) {
        super(context, pageConfigDO, data, pageContainer, factory);
    }

    @Override
    public DataBindingManager createDataBindingManager() {
        // PageDataBindingManager casts its page to ICTPageComponent, which this class implements.
        return new PageDataBindingManager(this);
    }

    @Override
    public ArrayList<RocUIComponent> getFloatComponents() {
        return mFloatComponents;
    }

    @Override
    public ArrayList<RocUIComponent> getBottomComponents() {
        return mBottomComponents;
    }

    @Override
    public ArrayList<RocUIComponent> getTopComponents() {
        return mTopComponents;
    }

    @Override
    public RocUIComponent createRocUIComponent(RocComponent component) {
        // A component with no style binding, an empty layout type or a type not matched below,
        // such as "slot", is returned unchanged; a matched one is still held here for the getters
        // and onDestroy.
        RocUIComponent result = super.createRocUIComponent(component);
        if (result != null) {
            ComponentDO componentDO = component.getComponentDO();
            if (componentDO != null) {
                Map<String, Object> styleBind = componentDO.getStyleBinding();
                if (null != styleBind) {
                    String layoutType = (String)styleBind.get("layoutType");
                    if (!TextUtils.isEmpty(layoutType)) {
                        // Components with a special layout type are kept in their own lists
                        // and not returned to the regular component list.
                        switch (layoutType) {
                            case LayoutType.LAYOUT_FLOAT:
                                mFloatComponents.add(result);
                                return null;
                            case LayoutType.LAYOUT_BOTTOM:
                                mBottomComponents.add(result);
                                return null;
                            case LayoutType.LAYOUT_TOP:
                                mTopComponents.add(result);
                                return null;
                            case LayoutType.LAYOUT_PIN:
                            case LayoutType.LAYOUT_FOLD:

                                // The arrangement is read from the same ComponentDO that was
                                // null-checked above.
                                HeaderComponentTuple tuple = new HeaderComponentTuple(result, layoutType,
                                    component.getComponentDO().getArrangement());
                                mHeaderComponentTuples.add(tuple);
                                return null;
                        }
                    }
                }
            }
        }
        return result;
    }

    @Override
    public void init() {
        super.init();
        mTopComponents = new ArrayList<>();
        mBottomComponents = new ArrayList<>();
        mFloatComponents = new ArrayList<>();
        mHeaderComponentTuples = new ArrayList<>();
    }

    @Override
    public CTPageProtocol getPageProtocol() {
        // The cast relies on the page container object being a CTPageProtocol, the type every
        // constructor here accepts.
        return (CTPageProtocol) mPageContainerDO;
    }

    @Override
    public ArrayList<RocUIComponent> getAllComponents() {
        // Returns a new list in the order top, regular, bottom, float, without header tuples; 1
        // top, 3 regular, no bottom and 2 float components give 6 entries, top first and the two
        // float ones last, and removing from it changes only this copy.
        ArrayList<RocUIComponent> components = new ArrayList<>();
        if (mTopComponents != null && mTopComponents.size() > 0) {
            components.addAll(mTopComponents);
        }
        if (mUIComponents != null && mUIComponents.size() > 0) {
            components.addAll(mUIComponents);
        }
        if (mBottomComponents != null && mBottomComponents.size() > 0) {
            components.addAll(mBottomComponents);
        }
        if (mFloatComponents != null && mFloatComponents.size() > 0) {
            components.addAll(mFloatComponents);
        }
        return components;
    }

    public ArrayList<HeaderComponentTuple> getAllHeaderComponentTuples() {
        return mHeaderComponentTuples;
    }

    @Override
    public void onDestroy() {
        // The parent is torn down first, then each component held only by this class; header
        // tuples are checked for a missing component.
        super.onDestroy();
        for (RocUIComponent component : mTopComponents) {
            component.onDestroy();
        }
        for (RocUIComponent component : mFloatComponents) {
            component.onDestroy();
        }
        for (RocUIComponent component : mBottomComponents) {
            component.onDestroy();
        }
        for (HeaderComponentTuple tuple : mHeaderComponentTuples){
            if(tuple.getRocUIComponent() != null){
                tuple.getRocUIComponent().onDestroy();
            }
        }
    }
}
