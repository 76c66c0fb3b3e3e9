/*
 * Holds the ship-service query result: result is the list of options, each with a code and a name;
 * the adapter shows the name and compares both fields to restore a saved choice.
 */
package com.alibaba.wireless.anchor.view.pulishoffer.shipservice;

import com.alibaba.wireless.belrevia.Dog;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ShipServiceData implements IMTOPDataObject {
    public List<Result> result;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        Dog.watch(40, "com.taobao.android:mtopsdk_allinone");
    }

    public static class Result implements IMTOPDataObject {
        public String serviceCode;
        public String serviceName;

        static {
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
            Dog.watch(40, "com.taobao.android:mtopsdk_allinone");
        }
    }
}
