// Stand-in for the outside class IUnitCenterOrangeConfig (com.taobao.unit.center.templatesync.unitcenter, not served): the Unit Center template SDK: the members that the app calls, with plain default answers.
package com.taobao.unit.center.templatesync.unitcenter;

public interface IUnitCenterOrangeConfig {
    String getBusinessConfig(String component, String businessKey);
}
