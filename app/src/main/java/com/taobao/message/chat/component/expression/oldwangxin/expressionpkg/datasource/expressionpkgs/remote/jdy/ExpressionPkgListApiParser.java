/*
 * Turns a JSON array from the package-list API into ExpressionPkg objects, each stamped with the
 * user id given to the constructor.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.remote.jdy;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;

import java.util.ArrayList;
import java.util.List;

public class ExpressionPkgListApiParser {
    private String userId;

    public ExpressionPkgListApiParser(String userId) {
        this.userId = userId;
    }

    /**
     * A null array gives null, while an empty array gives an empty list.
     */
    public List<ExpressionPkg> parse(JSONArray json) {
        if (json == null) {
            return null;
        }
        int size = json.size();
        List<ExpressionPkg> list = new ArrayList<>(size);
        int i = 0;
        for (i = 0; i < size; i++) {
            try {
                // Each element is read back as a string and parsed again. An element that throws
                // JSONException is skipped, so the list can be shorter than the array.
                ExpressionPkg pkg = ExpressionPkg.fromApiJson(JSON.parseObject(json.getString(i)));
                pkg.setUserId(userId);
                list.add(pkg);
            } catch (JSONException e) {
            }
        }
        return list;
    }
}
