/*
 * Two static factories wrap their arguments in change objects: convertAction fills a DataChange
 * builder with the action, data, id and diff data, and convertInternalAction pairs an id with an
 * existing DataChange.
 */
package com.taobao.message.datasdk.calucatorcenter.utils;

import com.taobao.message.datasdk.calucatorcenter.model.DataChange;
import com.taobao.message.datasdk.calucatorcenter.model.InternalChange;

public class Convert {
    public static DataChange convertAction(int action, Object data, String id, Object diffData) {
        return new DataChange.Build<>(action)
                .data(data)
                .id(id)
                .diffData(diffData)
                .build();
    }

    public static InternalChange convertInternalAction(String id, DataChange dataChange) {
        return new InternalChange(id, dataChange);
    }
}
