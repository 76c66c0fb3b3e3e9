// Stand-in for the outside class UnitCenterTemplateParams (com.taobao.unit.center.templatesync.unitcenter.model, not served): the Unit Center template SDK: the members that the app calls, with plain default answers.
package com.taobao.unit.center.templatesync.unitcenter.model;

public class UnitCenterTemplateParams {
    public UnitCenterTemplateParams() {
    }
}
