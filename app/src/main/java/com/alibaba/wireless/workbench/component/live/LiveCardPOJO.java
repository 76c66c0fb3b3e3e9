/*
 * Holds one live banner card's data: raw style, result, header and feed list, a visibility flag,
 * and two card slots plus a style object, each marked with @POJOField.
 */
package com.alibaba.wireless.workbench.component.live;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.POJOField;
import com.alibaba.wireless.roc.data.ComponentData;
import com.alibaba.wireless.workbench.component.WorkbenchCommonStyle;

import java.util.List;
import java.util.Map;

/**
 * 微直播banner POJO
 */
public class LiveCardPOJO implements ComponentData {

    public Map<String, Object> componentStyle;
    public JSONObject resultModel;
    public Map<String, Object> header;
    public List<LiveCardData> feedList;
    /**
     * Created with the object, so show is never null, unlike the plain fields above.
     */
    public OBField<Boolean> show = new OBField<>();
    @POJOField
    public LiveCardData cardData1;

    @POJOField
    public LiveCardData cardData2;

    /**
     * Built at construction, so style is non-null by default, while cardData1 and cardData2 stay
     * null until assigned.
     */
    @POJOField
    public WorkbenchCommonStyle style = new WorkbenchCommonStyle();
}
