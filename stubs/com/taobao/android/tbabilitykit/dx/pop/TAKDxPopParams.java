// Stand-in for the ability kit SDK (tbabilitykit) class TAKDxPopParams: the parameters of a
// DinamicX pop layer, read as any pop layer's (AKPopParams).
package com.taobao.android.tbabilitykit.dx.pop;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.abilitykit.ability.pop.model.AKPopParams;

public class TAKDxPopParams extends AKPopParams {
    public TAKDxPopParams(JSONObject params) {
        super(params);
    }
}
