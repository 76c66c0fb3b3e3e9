/*
 * Converts a JSON message string into a Template and then into a view tree. createTemplate reads
 * the "header" object into a Header through unpackBiz and the "template" object's id, data fields
 * and userData into a new Template, and handleDegradeType then keeps that Template or drops it as
 * null based on the degrade strategy. inflate parses the stored "template.data" text again for its
 * "body", "layout" and "style" objects and hands them to TemplateBody to build the root Box.
 * parseTemplateType reads only "template.id". Parse failures (JSONException) are printed and
 * swallowed rather than thrown.
 */
package com.taobao.wangxin.inflater.data.parse;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.wangxin.inflater.data.bean.Box;
import com.taobao.wangxin.inflater.data.bean.Header;
import com.taobao.wangxin.inflater.data.bean.Template;
import com.taobao.wangxin.inflater.data.bean.TemplateBody;

public class TemplateParser {

    public static final String BIZ = "header";
    public static final String TITLE = "title";
    public static final String SUMMARY = "summary";
    public static final String ICON = "icon";

    public static final String GROUPID = "groupid";
    public static final String GROUPTYPE = "groupType";
    public static final String DEGRADE = "degrade";
    public static final String DEGREETEXT = "alternative";
    public static final String DEGREETYPE = "strategy";
    public static final String DEGRADEDEFALUTTYPE = "default";
    public static final String EXPIRETIME = "expiretime";
    public static final String ACTION = "action";

    public static final String TMP = "template";
    public static final String TMPID = "id";
    public static final String BIZTYPE = "pipeType";
    public static final String DATA = "data";
    public static final String LAYOUT = "layout";
    public static final String BG_LEFT = "bgl";
    public static final String BG_CENTER = "bgc";
    public static final String BG_RIGHT = "bgr";
    public static final String WD = "wd";

    public static final String USERDATA = "userData";
    public static final String MSGDATA = "msgData";

    public static final int PluginNotifyTypeURL_V2 = 20001;
    public static final int PluginNotifyTypeHTML_V2 = 20002;
    public static final int PluginNotifyTypeCloudAutoReply = 20013;
    public static final int PluginNotifyTypeFlexGrid = 20014;
    /**
     * Returned by parseTemplateType when no id can be read.
     */
    public static final int PluginNotifyTypeUnkown = -1;


    /**
     * 根据data数据获取id
     *
     * @param dataJson
     */
    public int parseTemplateType(String  dataJson){
        // Stays -1 when the text has no "template" object, when that object has no "id" key, or
        // when parsing throws a JSONException.
        int id = PluginNotifyTypeUnkown;
        try {
            JSONObject data = JSON.parseObject(dataJson);
            if (data != null && data.containsKey(TMP)) {
                JSONObject tmp = data.getJSONObject(TMP);
                if(tmp.containsKey(TMPID)){
                    // getIntValue turns a present but null "id" into 0, so a key holding null
                    // yields 0 rather than -1.
                    id = tmp.getIntValue(TMPID);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * 将json数据转化为Template
     */
    public Template inflate(String dataJson) {
        // Null here means empty input, no "template.id", or a message dropped by the degrade
        // strategy; it is passed straight back.
        Template template = createTemplate(dataJson);

        if (template == null)
            return template;
        try {
            TemplateBody templateBody = new TemplateBody();

            // getTmp holds the serialized "template.data" object that createTemplate stored, so
            // this parse yields that object again.
            JSONObject tmpJo = JSON.parseObject(template.getTmp());
            // Without a "template.data" object there is no body to build; null lets callers fall
            // back as for any other parse failure.
            if (tmpJo == null)
                return null;

            // layout信息
            JSONObject layoutJson = null;
            // 公共节点信息
            JSONObject bodyJson = null;
            // 无法确定的style信息
            JSONObject styleJson = null;

            // Each of body, layout and style is kept only when it is a JSON object; a missing key
            // or any other value type leaves it null for getViewFromTmp.
            if (tmpJo.containsKey("body") && tmpJo.get("body") instanceof JSONObject) {
                bodyJson = (JSONObject) tmpJo.get("body");
            }
            if (tmpJo.containsKey("layout") && tmpJo.get("layout") instanceof JSONObject) {
                layoutJson = (JSONObject) tmpJo.get("layout");
            }
            if (tmpJo.containsKey("style") && tmpJo.get("style") instanceof JSONObject) {
                styleJson = (JSONObject) tmpJo.get("style");
            }

            Box box = templateBody.getViewFromTmp(styleJson, layoutJson, bodyJson, true);
            // 记录模板来源
            if (tmpJo.containsKey("from")) {
                templateBody.setFrom(tmpJo.getString("from"));
            }

            templateBody.setView(box);
            template.setTemplateBody(templateBody);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // After a caught JSONException the Template from createTemplate is still returned, only
        // without the TemplateBody this method would have set.
        return template;
    }

    /**
     * 转化为可处理的Template对象
     *
     * @param dataJson 线上数据
     */
    private Template createTemplate(String dataJson) {
        // Created before any check but returned only when "template.id" is present; every other
        // exit returns null.
        Template template = new Template();

        try {
            // Null or empty input is rejected before any parsing.
            if (TextUtils.isEmpty(dataJson))
                return null;
            Header header = null;
            JSONObject data = JSON.parseObject(dataJson);
            // A "header" key whose value is null rejects the whole message; with no "header" key
            // at all, header stays null and the degrade check below is skipped.
            if (data.containsKey(BIZ)) {
                JSONObject bizJson = data.getJSONObject(BIZ);
                if (bizJson == null)
                    return null;
                header = unpackBiz(bizJson);
            }
            if (data.containsKey(TMP)) {
                JSONObject tmp = data.getJSONObject(TMP);

                // These keep their null or 0.0 defaults when "template.data" is missing or is not
                // an object; the Template is still built with its id and userData.
                String for_data = null;
                String layout = null;
                String bgLeft = null;
                String bgRight = null;
                String bgCenter = null;
                double wd = 0.0;

                if (tmp.containsKey(TMPID)) {
                    int tmpId = tmp.getIntValue(TMPID);

                    if (tmp.containsKey(DATA)) {
                        Object dataObj = tmp.get(DATA);
                        // Only an object value is read; a string or array under "data" leaves
                        // for_data null, so a later inflate returns null for this Template.
                        if (dataObj instanceof JSONObject) {
                            JSONObject dataJo = (JSONObject) dataObj;
                            if (dataJo.containsKey(LAYOUT)) {
                                layout = dataJo.getString(LAYOUT);
                            }
                            if (dataJo.containsKey(BG_LEFT)) {
                                bgLeft = dataJo.getString(BG_LEFT);
                            }
                            if (dataJo.containsKey(BG_RIGHT)) {
                                bgRight = dataJo.getString(BG_RIGHT);
                            }
                            if (dataJo.containsKey(BG_CENTER)) {
                                bgCenter = dataJo.getString(BG_CENTER);
                            }
                            if (dataJo.containsKey(WD)) {
                                wd = dataJo.getDouble(WD);
                            }

                            // 查看封装之前的原始数据
                            for_data = dataJo.toString();
                        }
                    }


                    String userData = null;
                    if (tmp.containsKey(USERDATA)) {
                        userData = tmp.getString(USERDATA);
                    }

                    template.setTmpid(tmpId);
                    template.setTmp(for_data);                   // tmp --> tmp
                    template.setData(userData);                 //data-->userData
                    template.setLayout(layout);
                    template.setBgCenter(bgCenter);
                    template.setBgLeft(bgLeft);
                    template.setBgRight(bgRight);
                    template.setWd(wd);

                    // 直接将biz中的数据加到Template中吧
                    if(header == null){
                        return template;
                    }
                    template.setTitle(header.mTitle);
                    template.setIcon(header.mIcon);
                    template.setSummary(header.mSummary);
                    template.setGroupid(header.mGroupid);
                    template.setGroupType(header.mGroupType);
                    template.setDegreeText(header.mDegreeText);
                    template.setExpiretime(header.mExpTime);
                    template.setAction(header.mActionJson);

                    // The degrade strategy gets the final say and may turn the whole result into
                    // null.
                    return handleDegradeType(template, header.mDegreeType, header.mDegradeDefaultType);
                }
            }
            // Reached when there is no "template" key or it has no "id" key.
            return null;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This is reached only after a JSONException. It returns null.
        return null;
    }


    /**
     * Copies each present key of the header object into a new Header; absent keys leave the
     * Header's own field values untouched.
     */
    private Header unpackBiz(JSONObject bizJson) {
        Header header = new Header();

        if (bizJson.containsKey(TITLE)) {
            header.mTitle = bizJson.getString(TITLE);
        }
        if (bizJson.containsKey(SUMMARY)) {
            header.mSummary = bizJson.getString(SUMMARY);
        }
        if (bizJson.containsKey(ICON)) {
            header.mIcon = bizJson.getString(ICON);
        }
        if (bizJson.containsKey(GROUPID)) {
            header.mGroupid = bizJson.getString(GROUPID);
        }
        if (bizJson.containsKey(GROUPTYPE)) {
            header.mGroupType = bizJson.getIntValue(GROUPTYPE);
        }
        if (bizJson.containsKey(DEGRADE)) {
            JSONObject degradeObj = bizJson.getJSONObject(DEGRADE);
            if (degradeObj.containsKey(DEGREETEXT)) {
                header.mDegreeText = degradeObj.getString(DEGREETEXT);
            }
            if (degradeObj.containsKey(DEGREETYPE)) {
                // The strategy value is kept twice: as raw text for handleDegradeType, and read as
                // an object for its "default" key. For {"0":1,"default":2} the text is that
                // object's JSON and mDegradeDefaultType is 2.
                header.mDegreeType = degradeObj.getString(DEGREETYPE);
                JSONObject degradeTypeObj = degradeObj.getJSONObject(DEGREETYPE);
                if (degradeTypeObj.containsKey(DEGRADEDEFALUTTYPE)) {
                    header.mDegradeDefaultType = degradeTypeObj.getIntValue(DEGRADEDEFALUTTYPE);
                }
            }
        }
        if (bizJson.containsKey(EXPIRETIME)) {
            header.mExpTime = bizJson.getIntValue(EXPIRETIME);
        }
        if (bizJson.containsKey(ACTION)) {
            String substring = bizJson.getJSONArray(ACTION).toString();
            // The action array is wrapped in an object, so [{"k":1}] becomes {"action":[{"k":1}]}.
            header.mActionJson = "{\"action\":" + substring + "}";
        }

        return header;
    }

    /**
     * 处理降级类型
     * 如果不是降级类型，返回template
     * 如果是降级，返回是否继续处理 可不做处理返回null
     */
    private Template handleDegradeType(Template template, String degradeType, int degradeDefaultType) {

        // A strategy value of 2 means the Template is dropped; with no strategy text the default
        // type decides straight away.
        if (degradeType == null && degradeDefaultType == 2) {
            return null;
        }

        try {
            // With no strategy text and a default other than 2, the default is stored as text, so
            // 1 becomes "1".
            if (degradeType == null) {
                template.setDegreeType(String.valueOf(degradeDefaultType));
                return template;
            }

            JSONObject degradeTypeJsonObject = JSON.parseObject(degradeType);

            // A "0" key in the strategy takes precedence over the default: {"0":2,"default":1}
            // drops the Template, while {"0":1,"default":2} keeps it with degree type "1".
            if (degradeTypeJsonObject != null && degradeTypeJsonObject.containsKey(String.valueOf(0))) {
                int degradeTypeFrom = degradeTypeJsonObject.getIntValue(String.valueOf(0));
                if (degradeTypeFrom == 2) {
                    return null;
                }
                template.setDegreeType(String.valueOf(degradeTypeFrom));
            } else if (degradeTypeJsonObject != null && !degradeTypeJsonObject.containsKey(String.valueOf(0)) || degradeTypeJsonObject == null) {
                if (degradeDefaultType == 2) {
                    return null;
                }
                template.setDegreeType(String.valueOf(degradeDefaultType));
            }
        } catch (JSONException e) {
            // Strategy text that fails to parse ends here, and the Template is returned without
            // setDegreeType having been called.
            e.printStackTrace();
        }
        return template;
    }

}
