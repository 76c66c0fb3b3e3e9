/*
 * Holds the main-data and sub-data injects as lists and indexes them in maps: main injects by
 * getKey and sub injects by getUniqueGroupDataId. isPair finds the sub inject for a key and lets
 * it decide whether a piece of main data and a piece of sub data belong together. destroy calls
 * onUnit on each sub inject that is an IMessageMergeSubDataOpenPoint and then empties all four
 * collections. The getters return these live collections, not copies.
 */
package com.taobao.message.datasdk.calucatorcenter;

import com.taobao.message.datasdk.calucatorcenter.inject.IMainDataInject;
import com.taobao.message.datasdk.calucatorcenter.inject.IPairInject;
import com.taobao.message.datasdk.calucatorcenter.inject.ISubDataInject;
import com.taobao.message.datasdk.openpoint.IMessageMergeSubDataOpenPoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InjectControl<DATA> implements IPairInject<DATA> {

    private Map<String, ISubDataInject> subDataInjectMap = new HashMap<>();

    private Map<String, IMainDataInject> mainDataInjectMap = new HashMap<>();

    private List<IMainDataInject> mainDataInjectList = new ArrayList<>();

    private List<ISubDataInject> subDataInjectList = new ArrayList<>();

    /**
     * A null or empty argument leaves the matching list empty. The entries are added into this
     * object's own lists, so later changes to the caller's lists do not reach them. If two injects
     * share a key, the later one in list order wins in the map, but both stay in the list.
     */
    public InjectControl(List<IMainDataInject> mainDataInjectList, List<ISubDataInject> subDataInjectList) {
        if(mainDataInjectList != null && mainDataInjectList.size() > 0) {
            this.mainDataInjectList.addAll(mainDataInjectList);
        }
        if(subDataInjectList != null && subDataInjectList.size() > 0) {
            this.subDataInjectList.addAll(subDataInjectList);
        }
        for (IMainDataInject mainDataInject : this.mainDataInjectList) {
            mainDataInjectMap.put(mainDataInject.getKey(), mainDataInject);
        }

        for (ISubDataInject subDataInject : this.subDataInjectList) {
            subDataInjectMap.put(subDataInject.getUniqueGroupDataId(), subDataInject);
        }
    }


    /**
     * Returns false when no sub inject is registered under subKey. Otherwise the result is
     * whatever that inject's pair method returns.
     */
    @Override
    public boolean isPair(String subKey, DATA mainData, Object subData) {
        ISubDataInject ISubDataInject = subDataInjectMap.get(subKey);
        if (ISubDataInject == null) {
            return false;
        }
        return ISubDataInject.pair(mainData, subData);
    }

    public Map<String, ISubDataInject> getSubDataInjectMap() {
        return subDataInjectMap;
    }

    public Map<String, IMainDataInject> getMainDataInjectMap() {
        return mainDataInjectMap;
    }

    public List<IMainDataInject> getMainDataInjectList() {
        return mainDataInjectList;
    }

    public List<ISubDataInject> getSubDataInjectList() {
        return subDataInjectList;
    }

    /**
     * After this call the maps are empty, so isPair returns false for every key.
     */
    public void destroy() {
        for (IMainDataInject mainDataInject : mainDataInjectList) {
        }
        for (ISubDataInject subDataInject : subDataInjectList) {
            if(subDataInject instanceof IMessageMergeSubDataOpenPoint) {
                ((IMessageMergeSubDataOpenPoint)subDataInject).onUnit();
            }
        }
        subDataInjectMap.clear();
        mainDataInjectMap.clear();
        mainDataInjectList.clear();
        subDataInjectList.clear();
    }
}
