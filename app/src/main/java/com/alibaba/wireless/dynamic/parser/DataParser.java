/*
 * Resolves data bindings on each template node against the component's data pool. DataDOConsumer
 * is handed to the template walk and runs per node. For every style or attribute binding, it looks
 * up the bound data key and writes the value into the node's style or attr. It records each
 * binding key with its data key in the component model under the node's ref. The static parser
 * method has an empty body.
 */
package com.alibaba.wireless.dynamic.parser;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.dynamic.data.NDDataParser;
import com.alibaba.wireless.dynamic.protocol.AttrModel;
import com.alibaba.wireless.dynamic.protocol.ComponentModel;
import com.alibaba.wireless.dynamic.protocol.DataModel;
import com.alibaba.wireless.dynamic.protocol.StyleModel;
import com.alibaba.wireless.dynamic.protocol.TemplateModel;

import java.util.List;
import java.util.Map;

/**
 * 属性数据与样式数据获取器
 */
public class DataParser {

    public static void parser(ComponentModel componentDO) {
    }

    public static class DataDOConsumer implements TemplateModel.Consumer {

        private ComponentModel mComponentDO;

        public DataDOConsumer(ComponentModel theComponentDO) {
            mComponentDO = theComponentDO;
        }

        @Override
        public void accept(TemplateModel templateDO) {
            // Reads the data model from the component model on each call rather than caching it.
            applyClassList(templateDO, mComponentDO.data);
        }

        /**
         * When the data model, its pool or the pool's contents are missing or empty, the node is
         * left untouched: no binding is resolved and no observer is recorded.
         */
        public void applyClassList(TemplateModel templateDO, DataModel dataDO) {
            if (dataDO == null
                    || dataDO.getDataPool() == null
                    || dataDO.getDataPool().size() == 0) {
                return;
            }
            // Style解析
            StyleModel style = templateDO.style;
            if (style != null) {
                if (style.mBindingMap != null) {
                    JSONObject observer = new JSONObject();
                    for (Map.Entry<String, String> entry : style.mBindingMap.entrySet()) {
                        String dataKey = entry.getValue();
                        // Entries with an empty data key are skipped entirely, so they get neither
                        // a written value nor an observer entry.
                        if (!TextUtils.isEmpty(dataKey)) {
                            observer.put(entry.getKey(), entry.getValue());
                            Object o = NDDataParser.getData(dataDO.getDataPool(), dataKey);
                            // The test passes when the style key is a suffix of "visibility",
                            // which the key "visibility" itself satisfies. The value is then
                            // normalized: null becomes "hidden", a string is kept, and an empty
                            // list or map becomes "hidden" while a non-empty one is kept. Any
                            // other type becomes "visible"; for example, an empty list yields
                            // "hidden" and the number 3 yields "visible".
                            if ("visibility".endsWith(entry.getKey())) {
                                if (o == null) {
                                    o = "hidden";
                                }
                                if (o instanceof String) {
                                    o = o.toString();
                                } else if (o instanceof List) {
                                    List list = (List)o;
                                    if (list.size() == 0) {
                                        o = "hidden";
                                    }
                                } else if (o instanceof Map) {
                                    Map map = (Map)o;
                                    if (map.size() == 0) {
                                        o = "hidden";
                                    }
                                } else {
                                    o = "visible";
                                }
                            }
                            // Keys other than the visibility match get the raw value returned by
                            // getData, null included.
                            style.put(entry.getKey(), o);
                        }
                    }
                    // An observer is stored only when at least one binding on this node had a
                    // non-empty data key.
                    if (observer.size() > 0) {
                        mComponentDO.addStyleObservable(templateDO.ref, observer);
                    }
                }
            }
            // Attr解析
            AttrModel attrDO = templateDO.attr;
            if (attrDO != null) {
                if (attrDO.mBindingMap != null) {
                    JSONObject observer = new JSONObject();
                    for (Map.Entry<String, String> entry : attrDO.mBindingMap.entrySet()) {
                        String dataKey = entry.getValue();
                        String htmlAttrKey = entry.getKey();
                        if (!TextUtils.isEmpty(dataKey)) {
                            observer.put(htmlAttrKey, dataKey);
                            Object o = NDDataParser.getData(dataDO.getDataPool(), dataKey);
                            // Attribute values are stored exactly as getData returns them, with no
                            // normalization like the visibility handling above.
                            attrDO.put(htmlAttrKey,o);
                        }
                    }
                    if (observer.size() > 0) {
                        mComponentDO.addAttrObservable(templateDO.ref, observer);
                    }
                }
            }
        }

    }
}
