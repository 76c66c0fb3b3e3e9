/*
 * Payload of the red-dot reply: it only holds the list of per-tab red-dot items that the
 * repository passes to its callback.
 */
package com.alibaba.wireless.findfactory.ifactory.repository;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TabRedInfoResponseData implements IMTOPDataObject {

    private List<TabRedInfoItem> list;

    public List<TabRedInfoItem> getList() {
        return list;
    }

    public void setList(List<TabRedInfoItem> list) {
        this.list = list;
    }

}
