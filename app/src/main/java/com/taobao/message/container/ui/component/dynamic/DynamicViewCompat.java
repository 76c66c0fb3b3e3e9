/*
 * Converts a loosely typed parameter map into a DynamicViewVO made of visibility, view type and
 * value, style and action parts. Map values are turned into strings, the style entry is parsed as
 * JSON, and any exception during conversion is printed and becomes a null result.
 */
package com.taobao.message.container.ui.component.dynamic;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.common.model.Action;
import com.taobao.message.container.common.model.Attr;
import com.taobao.message.container.common.model.Style;

import java.util.Map;

public class DynamicViewCompat {

    /**
     * Returns null for a null map or when any step throws, for example invalid style JSON. Every
     * string field defaults to empty. A non-empty viewType takes precedence, then a non-empty text
     * type, then the image type.
     */
    public static DynamicViewVO map2VO(Map<String,Object> params) {


        try {
            if (null != params) {

                // Visibility defaults to true when the key is absent. A present value is true only
                // if its string form equals "true" ignoring case, so "1" or "yes" give false.
                Boolean show = true;

                if (null != params.get("show")) {
                    show = Boolean.valueOf(String.valueOf(params.get("show")));
                }

                // Each field uses String.valueOf, so non-string values keep their text form, e.g.
                // the number 5 becomes "5". Absent or null entries stay empty.
                String viewValue = "";
                if (null != params.get("viewValue")) {
                    viewValue = String.valueOf(params.get("viewValue"));
                }

                String viewType = "";
                if (null != params.get("viewType")) {
                    viewType = String.valueOf(params.get("viewType"));
                }

                String richtextValue = "";
                if (null != params.get("text")) {
                    richtextValue = String.valueOf(params.get("text"));
                }

                String richtextType = "";
                if (null != params.get("textType")) {
                    richtextType = String.valueOf(params.get("textType"));
                }

                String webImageValue = "";
                if (null != params.get("image")) {
                    webImageValue = String.valueOf(params.get("image"));
                }

                String webImageType = "";
                if (null != params.get("imageType")) {
                    webImageType = String.valueOf(params.get("imageType"));
                }

                String actionType = "";
                if (null != params.get("actionType")) {
                    actionType = String.valueOf(params.get("actionType"));
                }
                String actionValue = "";
                if (null != params.get("actionValue")) {
                    actionValue = String.valueOf(params.get("actionValue"));
                }

                String style = "";
                if (null != params.get("style")) {
                    style = String.valueOf(params.get("style"));
                }

                DynamicViewVO item = new DynamicViewVO();
                item.attr = new Attr();
                item.attr.show = show;


                // Only one type and value pair is kept. With viewType "label" and textType "rich",
                // the view fields win and the text fields are ignored.
                if (!viewType.isEmpty()) {
                    item.attr.viewType = viewType;
                    item.attr.viewValue = viewValue;
                }else if(!richtextType.isEmpty()) {
                    item.attr.viewType = richtextType;
                    item.attr.viewValue = richtextValue;
                }else if(null != webImageType) {
                    item.attr.viewType = webImageType;
                    item.attr.viewValue = webImageValue;
                }

                // The parse result is used without a null check, so a style that fails to parse or
                // yields no object ends in the catch below with a null result.
                JSONObject jsonObject = JSON.parseObject(style);
                item.style = new Style();
                // getIntValue returns a primitive int, so a missing numeric key reads as 0. The
                // colour and font strings are read with getString and are not defaulted.
                item.style.width = jsonObject.getIntValue("width");
                item.style.height = jsonObject.getIntValue("height");
                item.style.fontSize = jsonObject.getIntValue("fontSize");
                item.style.fontColor = jsonObject.getString("fontColor");
                item.style.fontFamily = jsonObject.getString("fontFamily");
                item.style.bgColor = jsonObject.getString("bgColor");

                item.style.bgGradientColor = new Style.BgGradientColor();
                // The gradient entry is itself parsed as a JSON array of strings, e.g.
                // ["#FF0000","#0000FF"] gives a two-element list.
                item.style.bgGradientColor.colorArr = JSONArray.parseArray(jsonObject.getString("bgGradientColor"),String.class);

                item.style.bgCornerRadius = jsonObject.getInteger("bgCornerRadius");

                // Action fields are copied as plain strings without checks, so either may be
                // empty.
                item.action = new Action();
                item.action.actionType = actionType;
                item.action.actionValue = actionValue;

                return item;
            }
        }catch (Exception e) {
            // The error is only printed, so callers see just the null return and must handle it.
            e.printStackTrace();
        }
        return null;
    }



}
