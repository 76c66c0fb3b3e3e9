/*
 * Builds the page state from a writePageParam action's map, but only on the first write.
 */
package com.taobao.message.lab.comfrm.support.page;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.lab.comfrm.core.Action;
import com.taobao.message.lab.comfrm.core.Transformer;

import java.util.Map;

public class WritePageParamTransformer implements Transformer<PageState> {

    static {
        Dog.watch(32, "com.taobao.android:message_comfrm");
    }

    @Override
    public PageState transform(Action input, PageState curState) {
        // A non-empty reqParam blocks later writes, but an earlier empty map does not. This needs
        // curState and its reqParam to be non-null.
        if (!curState.getReqParam().isEmpty()) {
            //目前只处理只有一次写入的场景
            return curState;
        }
        Map data = (Map) input.getData();
        return new PageState(data);
    }
}
