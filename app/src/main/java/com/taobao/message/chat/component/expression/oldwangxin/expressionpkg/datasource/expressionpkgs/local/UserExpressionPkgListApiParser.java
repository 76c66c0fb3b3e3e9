/*
 * Converts a JSON array of expression package records into ExpressionPkg objects, stamping each
 * one with the current time and the user ID given at construction; an entry whose parsing throws
 * JSONException is skipped.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.local;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;

import java.util.ArrayList;
import java.util.List;

public class UserExpressionPkgListApiParser {

    private String userId;

    public UserExpressionPkgListApiParser(String userId) {
        this.userId = userId;
    }

    public List<ExpressionPkg> parse(JSONArray jsonArray) {
        // A null array gives null rather than an empty list, while an empty array gives an empty
        // list.
        if (jsonArray == null) {
            return null;
        }

        List<ExpressionPkg> list = new ArrayList<>(jsonArray.size());
        for (int i = 0, end = jsonArray.size(); i < end; i++) {
            try {
                // Each element is read back as a string and then parsed, so a nested object is
                // reparsed from its text.
                JSONObject jsonObject = JSON.parseObject(jsonArray.getString(i));
                ExpressionPkg expressionPkg = new ExpressionPkg();
                ExpressionPkg.fromDBJSONObj(expressionPkg, jsonObject);
                // The modify time is the moment of parsing, not a value taken from the record.
                expressionPkg.setModifyTime(System.currentTimeMillis());
                expressionPkg.setUserId(userId);
                list.add(expressionPkg);
            } catch (JSONException e) {
                // skip malformed entries
                continue;
            }
        }
        return list;
    }
}
