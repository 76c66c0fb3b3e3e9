/*
 * Turns each item of a close-screen response into a bindable object via POJOBuilder. It then
 * publishes the whole batch with one set() on the observable list, replacing what was there.
 */
package com.alibaba.wireless.live.business.player.pop;

import com.alibaba.wireless.live.business.player.mtop.close.AliLiveCloseData;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.util.POJOBuilder;

import java.util.ArrayList;
import java.util.List;

public class LiveClosePOJO {
    public static final String TAG = "LiveListPOJO";

    public OBListField list = new OBListField();

    public void build(AliLiveCloseData data) {
        List list = new ArrayList();
        // A null result still publishes an empty list.
        if (data.result != null) {
            for (int i = 0; i < data.result.size(); i++) {
                list.add(POJOBuilder.build(data.result.get(i)));
            }
        }
        this.list.set(list);
    }
}
