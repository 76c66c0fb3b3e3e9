/*
 * Static helpers that read or remove one element of a JSON array stored in a controller's model at
 * a given path. Deletion changes the model's array in place and then tells the model that this
 * path changed.
 */
package com.alibaba.wireless.library.ioc.mvc.util;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.library.ioc.mvc.binder.ROCController;
import com.alibaba.wireless.library.ioc.mvc.core.ROCXPath;
import com.alibaba.wireless.library.ioc.mvc.model.AbsROCModel;

public class RocDao {

    /**
     * 从专列数组中选中一项删除
     *
     * @param controller
     * @param xPath      数组
     * @param position   要删除的位置
     */
    public static void deleteObjectFromJsonArray(ROCController controller, ROCXPath xPath, int position) {
        AbsROCModel model = (AbsROCModel) controller.getModel();
        Object objects = model.getValue(xPath);
        if (objects != null && objects instanceof JSONArray) {
            JSONArray array = (JSONArray) objects;
            // A position at or past the end returns before notifyChanged, so no change is
            // reported; for example, with size 3 and position 3.
            if (array.size() <= position) {
                return;
            }
            array.remove(position);
        }

        // Runs even when the path holds nothing or a non-array value.
        model.notifyChanged(xPath);
    }

    /**
     * Returns null when the path holds no JSONArray; otherwise the element at position is cast to
     * JSONObject.
     */
    public static JSONObject getObjectFromJsonArray(ROCController controller, ROCXPath xPath, int position) {
        Object objects = controller.getModel().getValue(xPath);
        JSONObject object = null;
        if (objects != null && objects instanceof JSONArray) {
            JSONArray array = (JSONArray) objects;
            object = (JSONObject) array.get(position);
        }


        return object;
    }


}
