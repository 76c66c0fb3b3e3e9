/*
 * Page-level model for the article feed. update copies a fresh response's paging, content, banner
 * and live data into this instance, and buildList then asks each PickBaseOrder to append its rows
 * to the observable itemlist. The first page either builds the list or rebuilds it in place, later
 * pages append, and addBottoms adds the end-of-list row.
 */
package com.alibaba.wireless.v5.pick.model;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.util.POJOBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PickBodyModel implements IMTOPDataObject {

    public int pageNo;

    public int pageSize;

    public List<PickBodyListModel> contentList;

    public List<PickBannerModel> bannerList;

    public List<TimeShaf> timeShaftList;

    public OBListField itemlist = new OBListField();

    public ZhiBoDataModel zhiBoData;

    public int getPageNo() {
        // Page numbers below 1, including the default 0, are treated as page 1.
        return pageNo >= 1 ? pageNo : 1;
    }

    public boolean hasData() {
        // True once a list object exists, even if it is empty.
        return itemlist.get() != null;
    }

    public void update(PickBodyModel newData) {
        pageNo = newData.pageNo;
        pageSize = newData.pageSize;
        contentList = newData.contentList;
        bannerList = newData.bannerList;
        zhiBoData = newData.zhiBoData;
    }

    public void buildList(List<PickBaseOrder> pojos_order) {
        if (!hasData() && getPageNo() == 1) {

            List itList = new ArrayList();
            for (PickBaseOrder order : pojos_order) {
                order.buildList(itList);
            }
            itemlist.set(itList);
        } else if (getPageNo() == 1) {
            // Refreshing page 1 removes every row but keeps the time-shaft row (the last one met)
            // aside, so that same object goes back where its order sits instead of being rebuilt.
            ViewModelPOJO timeModel = null;
            List<ViewModelPOJO> list = (List<ViewModelPOJO>) itemlist.get();
            Iterator<ViewModelPOJO> iterable = list.iterator();
            while (iterable.hasNext()) {
                ViewModelPOJO pojo = iterable.next();
                if (!(pojo.getPojo() instanceof PickTimeShaftOrder)) {
                    iterable.remove();
                } else {
                    timeModel = pojo;
                    iterable.remove();
                }
            }
            for (PickBaseOrder order : pojos_order) {
                if (!(order instanceof PickTimeShaftOrder)) {
                    order.buildList(list);
                } else {
                    if (timeModel != null) {
                        list.add(timeModel);
                    }
                }
            }
            // Needed because the list was changed in place rather than replaced through set.
            itemlist.notifyDataSetChanged();
        } else {
            List itList = new ArrayList();
            for (PickBaseOrder order : pojos_order) {
                order.buildList(itList);
            }
            itemlist.addAll(itList);
        }
    }

    public void addBottoms() {
        if (itemlist != null) {
            itemlist.add(POJOBuilder.build().addField("listitemLayout", R.layout.pic_list_endword));
        }
    }


    public int getPageSize() {
        // A page size of 0 falls back to 10.
        return pageSize == 0 ? 10 : pageSize;
    }


    public Object getViewModelPOJO(int pos) {
        List list = itemlist.get();
        if (list != null && pos < list.size()) {
            return (list.get(pos));
        }
        return null;
    }

}
