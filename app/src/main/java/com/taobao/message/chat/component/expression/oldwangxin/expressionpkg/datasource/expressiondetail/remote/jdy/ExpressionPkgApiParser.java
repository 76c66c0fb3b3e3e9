/*
 * Turns a JSON array of package objects from a remote API into ExpressionPkg models, each stamped
 * with the parser's userId, and attaches one Expression per entry of the package's
 * emoticonDO.previewInfo array. Packages that lack an emoticonDO object are dropped, and only the
 * first package kept is returned to the caller.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressiondetail.remote.jdy;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.Expression;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.Utils;

import java.util.ArrayList;

public class ExpressionPkgApiParser {
    /**
     * Copied onto every parsed package; it is set once at construction, so one parser instance
     * serves one user.
     */
    private String userId;


    public ExpressionPkgApiParser(String userId) {
        this.userId = userId;
    }

    public ExpressionPkg parse(JSONArray jsonArray) throws JSONException {
        if (jsonArray == null) {
            // A null array ends parsing with an unchecked RuntimeException rather than the
            // declared JSONException.
            throw new RuntimeException("parser jsonArray failed! jsonArray is null.");
        }
        ExpressionPkg expressionPkg = null;
        if (jsonArray == null) {
            return expressionPkg;
        }
        ArrayList<ExpressionPkg> pkgArrayList = new ArrayList<ExpressionPkg>();
        int count = jsonArray.size();
        for (int i = 0; i < count; i++) {
            JSONObject pkgJson = jsonArray.getJSONObject(i);
            expressionPkg =  ExpressionPkg.fromApiJson(pkgJson);
            expressionPkg.setUserId(userId);

            // A package with no emoticonDO takes the else branch and never reaches pkgArrayList,
            // while one whose emoticonDO lacks previewInfo is still kept, just with no expressions
            // attached.
            JSONObject emotionDOJson = pkgJson.getJSONObject("emoticonDO");
            if (emotionDOJson != null) {
                JSONArray previewInfoJsonArray = emotionDOJson.getJSONArray("previewInfo");
                if (previewInfoJsonArray != null) {
                    ArrayList<Expression> expressionList = new ArrayList<Expression>();
                    int expressionCount = previewInfoJsonArray.size();
                    for (int y = 0; y < expressionCount; y++) {
                        Expression expression = new Expression();
                        JSONObject expressionJson = previewInfoJsonArray.getJSONObject(y);
                        // Every expression gets the parse time as its modify time and the fixed
                        // status 2.
                        expression.setModifyTime(System.currentTimeMillis());
                        expression.setStatus(2);
                        String dynamicUrl = expressionJson.getString("dynamic_url");
                        // Checksum, mime type, height and width all come from the dynamic_url
                        // value through Utils helpers, not from separate JSON fields.
                        expression.setMd5(Utils.safeGetMd5(dynamicUrl));
                        expression.setMineType(Utils.safeGetSuffix(dynamicUrl));
                        expression.setHeight(Utils.safeGetHeight(dynamicUrl));
                        expression.setWidth(Utils.safeGetWidth(dynamicUrl));
                        expression.setName(expressionJson.getString("name"));
                        expression.setDescription(expressionJson.getString("desc"));
                        expression.setDynamicPath(dynamicUrl);
                        expression.setPreviewPath(expressionJson.getString("preview_url"));
                        expressionList.add(expression);
                    }
                    // The package id is read from the model built by fromApiJson and copied onto
                    // each expression only after the whole list has been built.
                    int expressionListCount = expressionList.size();
                    for (int k = 0; k < expressionListCount; k++) {
                        Expression expression = expressionList.get(k);
                        expression.setPid(expressionPkg.getPid());
                    }
                    expressionPkg.expressionList.addAll(expressionList);
                    // The count is the size of this previewInfo batch, set after the batch is
                    // appended to the package's list.
                    expressionPkg.setExpressionCount(expressionList.size());
                }
            } else {
                continue;
            }
            pkgArrayList.add(expressionPkg);
        }
        // Only element 0 is returned; if the array is empty or no element has emoticonDO, the list
        // is empty and get throws IndexOutOfBoundsException.
        return pkgArrayList.get(0);
    }

}
