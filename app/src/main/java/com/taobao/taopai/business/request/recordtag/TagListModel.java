/*
 * Payload returned by TagListResponse.getData, a list of TagInfo entries that is null if the
 * response held none.
 */
package com.taobao.taopai.business.request.recordtag;

import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;
import java.util.ArrayList;

public class TagListModel implements Serializable {
    public ArrayList<TagInfo> result;

    static {
        Dog.watch(144, "com.taobao.android:taopai_lab");
    }
}
