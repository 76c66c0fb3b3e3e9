/*
 * Keeps a process-wide list of container registrations, each an id, an order value and a class.
 * The holder class builds the shared instance on the first call to instance(), and the constructor
 * registers two containers with the default order.
 */
package com.taobao.taopai.container.base;

import com.taobao.taopai.business.unipublish.goodselect.GoodSelectContainer4Record;
import com.taobao.taopai.business.unipublish.guide.FreshGuideContainer4Record;

import java.util.ArrayList;
import java.util.List;

public class ContainerManager {
    public static final String GOODS_WEEX = "goods_weex";
    public static final String ONION_GUIDE_WEEX = "onion_guide_weex";



    private static class SingletonHolder {
        public static ContainerManager sInstance = new ContainerManager();
    }



    private List<ContainerInfo> containerList = new ArrayList<>();



    public static ContainerManager instance(){
        return SingletonHolder.sInstance;
    }



    public ContainerManager(){
        addContainer(GOODS_WEEX, GoodSelectContainer4Record.class);
        addContainer(ONION_GUIDE_WEEX, FreshGuideContainer4Record.class);
    }


    public void addContainer(String id, int order, Class container){
        containerList.add(new ContainerInfo(id, order, container));
    }



    public void addContainer(String id, Class container){
        // Order 100 is the default when none is given; the list is only appended to, never sorted
        // or checked for duplicate ids.
        addContainer(id, 100, container);

    }



    public List<ContainerInfo> getContainers(){
        // Returns the backing list itself, so changes made through it show up in later reads.
        return containerList;
    }



}
