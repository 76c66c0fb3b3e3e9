/*
 * Holds the observable row list that ContactsDomainModel fills; construction creates an empty
 * field, setList replaces it.
 */
package com.alibaba.wireless.v5.pick.mvvm;

import com.alibaba.wireless.mvvm.OBListField;

public class ContactsUIModel {
    private OBListField list;

    public ContactsUIModel() {
        list = new OBListField();
    }

    public OBListField getList() {
        return list;
    }

    public void setList(OBListField list) {
        this.list = list;
    }
}
