/*
 * Observable fields for one weex placeholder page. ZyModel replaces the whole instance when the
 * bundle URL changes, and sets the event name and update map to push events.
 */
package com.taobao.message.zhouyi.container.model;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.zhouyi.databinding.OBField;

import java.util.Map;

public class ZyWeexModel {

    public OBField<String>                weexBundleUrl      = new OBField<>();

    public OBField<String>                weexData           = new OBField<>();

    public OBField<String>                weexPage           = new OBField<>();

    public OBField<Map<String, Object>>   weexUpdata         = new OBField<>();

    public OBField<String>                weexGlobalEventName = new OBField<>();

    static {
        Dog.watch(111, "com.taobao.android:tb_msg_zhouyi");
    }

}
