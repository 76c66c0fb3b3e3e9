/*
 * Turns each upstream JSON object into a stream of ComponentInfo beans, one per element of its
 * "component" array, in array order. Objects with no such array or an empty one contribute
 * nothing, and each element is converted with fastjson's TypeUtils.castToJavaBean.
 */
package com.taobao.message.container.dynamic.transform;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;
import com.taobao.message.container.common.component.ComponentInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

//流水线处理
public class ParseComponentInfoTransformer implements ObservableTransformer<JSONObject, ComponentInfo> {

    @Override
    public ObservableSource<ComponentInfo> apply(Observable<JSONObject> upstream) {
        return upstream.map((Function<JSONObject, JSONArray>) ParseComponentInfoTransformer::getComponentArray)  //取出 component 数组
                .filter(ParseComponentInfoTransformer::hasItems) //过滤空数组
                .flatMapIterable((Function<JSONArray, Iterable<?>>) jsonArray -> jsonArray)
                .map(o -> TypeUtils.
                        castToJavaBean(o, ComponentInfo.class));
    }

    private static boolean hasItems(JSONArray jsonArray) {
        if (jsonArray != null && jsonArray.size() > 0) {
            return true;
        }
        return false;
    }

    private static JSONArray getComponentArray(JSONObject jsonObject) {
        // Returns an empty array instead of null because an RxJava 2 map function may not return
        // null; the next filter then drops it.
        JSONArray componentArray = jsonObject.getJSONArray("component");
        return componentArray != null ? componentArray : new JSONArray();
    }

}
