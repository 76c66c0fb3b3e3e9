/*
 * Parses template messages from JSON into an ITemplatePackerMsg, and builds NotifyPlugin objects
 * from pipe messages that wrap the same header and template structure inside msgData. Both paths
 * read the header through unpackBiz into a Business holder, copy its fields out, and then apply
 * the degrade strategy, which can decide that the item is not shown. unpackData returns 0 on
 * success and 1 on failure. When the strategy hides the message, unpackData drops the held message
 * reference, and packData returns an empty string after that. packData does no JSON work of its
 * own and returns the message's own content.
 */
package com.alibaba.mobileim.channel.message.template;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.helper.ImageMsgPacker;
import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.mobileim.channel.itf.mimsc.NotifyPlugin;
import com.alibaba.mobileim.channel.service.IImageMsgPacker;
import com.alibaba.mobileim.channel.util.WxLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TemplateMsgPacker implements JsonPacker {
    private ITemplatePackerMsg mMessage;
    private IImageMsgPacker mImageService;

    //template
    public static final String BIZ = "header";
    public static final String TMP = "template";
    public static final String BIZTYPE = "pipeType";

    public static final String MSGDATA = "msgData";

    // biz
    public static final String TITLE = "title";
    public static final String SUMMARY = "summary";
    public static final String ICON = "icon";
    public static final String GROUPID = "groupid";
    public static final String GROUPTYPE = "groupType";
    public static final String DEGRADE = "degrade";
    public static final String DEGREETYPE = "strategy";
    public static final String DEGRADEDEFALUTTYPE = "default";
    public static final String DEGREETEXT = "alternative";
    public static final String EXPIRETIME = "expiretime";
    public static final String ACTION = "action";

    // template
    public static final String TMPID = "id";
    public static final String DATA = "data";
    public static final String LAYOUT = "layout";
    public static final String BG_LEFT = "bgl";
    public static final String BG_RIGHT = "bgr";
    public static final String BG_CENTER = "bgc";
    public static final String WD = "wd";

    public static final String USERDATA = "userData";

    static {
        ReportUtil.addClassCallTime(-2062989612);
        ReportUtil.addClassCallTime(1248776662);
    }

    public TemplateMsgPacker(ITemplatePackerMsg tMessage) {
        this.mMessage = tMessage;
        // mImageService is still null in a new instance, so this constructor always creates an
        // ImageMsgPacker from the application.
        if(mImageService==null) mImageService = new ImageMsgPacker(IMChannel.getApplication());
    }

    public TemplateMsgPacker(ITemplatePackerMsg tMessage, IImageMsgPacker imageService) {
        this.mMessage = tMessage;
        this.mImageService = imageService;
    }

    /**
     * Reads pipeType and msgData from the outer JSON and returns a NotifyPlugin. When no title was
     * parsed (null input, no msgData, no header, or a header that failed to parse), the plugin
     * comes back with nothing set. Null means the input was rejected: a missing template or
     * template id, a JSON error after the title was read, or a strategy that hides the item.
     */
    public static NotifyPlugin toNotifyPlugin(String msgData, long msgId){
        String title = null,icon = null,summary = null,detailurl = null,data = null, degreeText = null,clickParam = null,groupId = null,degradeType = null;
        int expTime = 0;
        int groupType = 0, pipeType = 0, degradeDefaultType = 0;
        int notifyType = 0;
        //
        if(msgData != null){
            try {
                JSONObject content = new JSONObject(msgData);
                if(content.has(BIZTYPE)){
                    pipeType = content.getInt(BIZTYPE);
                }
                JSONObject msgDataJsonObject = content.has(MSGDATA)? content.getJSONObject(MSGDATA): null;
                //取msgData
                if(msgDataJsonObject != null){
                    //取header
                    Business business = null;
                    if(msgDataJsonObject.has(BIZ)){
                        JSONObject bizObj = msgDataJsonObject.getJSONObject(BIZ);
                        if(bizObj == null) return null;
                        business = unpackBiz(bizObj);
                    }
                    // Business defaults its title to an empty string, so the title is non-null
                    // here whenever the header parsed, and that non-null title is what marks the
                    // plugin to be filled below.
                    if(business != null){
                        title = business.mTitle;
                        icon = business.mIcon;
                        summary = business.mSummary;
                        groupId = business.mGroupid;
                        groupType = business.mGroupType;
                        degreeText = business.mDegreeText;
                        degradeType = business.mDegreeType;
                        degradeDefaultType = business.mDegradeDefaultType;
                        expTime = business.mExpTime;
                        clickParam = business.mActionJson;
                    }
                    //template
                    // pipe type 6 carries no template
                    if(pipeType != 6){
                        // For every other pipe type the template and its id are required, and
                        // without them the whole message is rejected.
                        JSONObject template = msgDataJsonObject.has(TMP)? msgDataJsonObject.getJSONObject(TMP):null;
                        if(template == null) return null;
                        if(template.has(TMPID)){
                            notifyType = template.getInt(TMPID);
                            //data
                            if(template.has(DATA)) {
                                // data is kept only when it is a JSON object; it is serialized
                                // back to a string and stored in the detail URL field, and any
                                // other value leaves that field null.
                                Object obj = template.get(DATA);
                                if(obj instanceof JSONObject){
                                    detailurl = ((JSONObject) obj).toString();
                                }
                            }
                        } else return null;
                        //USERDATA
                        data = template.has(USERDATA)? template.getString(USERDATA):null;
                    }
                }
            } catch (JSONException e) {
                WxLog.e("WxException",e.getMessage(), e);
                // Fields read before the error stay in the locals, so a title already read would
                // give a partly filled plugin; returning null rejects it instead.
                if(title != null) return null;
            }
        }
        NotifyPlugin notifyPlugin = new NotifyPlugin();
        if(title != null){
            notifyPlugin.setNotifyType(notifyType);
            notifyPlugin.setTitle(title);
            notifyPlugin.setImageurl(icon);
            notifyPlugin.setMsgbody(summary);
            notifyPlugin.setItemid(groupId);
            notifyPlugin.setGroupType(groupType);
            notifyPlugin.setDegreeText(degreeText);
            notifyPlugin.setExpireTime(expTime);
            notifyPlugin.setDetailurl(detailurl);
            notifyPlugin.setClickParam(clickParam);
            notifyPlugin.setData(data);
            notifyPlugin.setClickType(16);
            notifyPlugin.setPluginType(pipeType);
            notifyPlugin.setMsgId(String.valueOf(msgId));
            //
            try {
                // The strategy JSON maps app ids to degrade values and is looked up with the
                // current app id as a string. With strategy {"7":1} and app id 7 the degree type
                // becomes "1". With app id 8 the default type is used instead, and a value of 2
                // from either source returns null.
                if(degradeType != null) {
                    JSONObject obj = new JSONObject(degradeType);
                    String key = String.valueOf(IMChannel.getAppId());
                    if (obj.has(key)) {
                        int value = obj.getInt(key);
                        if (value == 2) {
                            //不展示
                            return null;
                        } else {
                            notifyPlugin.setDegreeType(String.valueOf(value));
                        }
                    } else {
                        if (!obj.has(key)) {
                            if (degradeDefaultType == 2) {
                                //不展示
                                return null;
                            } else {
                                //走default
                                notifyPlugin.setDegreeType(String.valueOf(degradeDefaultType));
                            }
                        }
                    }
                } else {
                    if(degradeDefaultType == 2){
                        //不展示
                        return null;
                    } else {
                        //走default
                        notifyPlugin.setDegreeType(String.valueOf(degradeDefaultType));
                    }
                }
            } catch (JSONException e) {
                // A strategy string that is not a JSON object, or a non-integer value for this app
                // id, rejects the plugin.
                return null;
            }
        }

        return notifyPlugin;
    }

    /**
     * Copies each present header key into a new Business and leaves defaults for absent keys. A
     * wrongly typed value aborts the whole header and returns null, except for action, whose
     * errors only clear mActionJson.
     */
    private static Business unpackBiz(JSONObject biz){
        Business business = new Business();
        try {
            if(biz.has(TITLE)){
                business.mTitle = biz.getString(TITLE);
            }
            if(biz.has(SUMMARY)){
                business.mSummary = biz.getString(SUMMARY);
            }
            if(biz.has(ICON)){
                business.mIcon = biz.getString(ICON);
            }
            if(biz.has(GROUPID)){
                business.mGroupid = biz.getString(GROUPID);
            }
            if(biz.has(GROUPTYPE)){
                business.mGroupType = biz.getInt(GROUPTYPE);
            }
            if(biz.has(DEGRADE)) {
                JSONObject degrade = biz.getJSONObject(DEGRADE);
                if(degrade.has(DEGREETEXT)){
                    business.mDegreeText = degrade.getString(DEGREETEXT);
                }
                if(degrade.has(DEGREETYPE)){
                    // strategy is read twice: as a raw string, kept for the per-app lookup later,
                    // and as an object, from which its default entry is taken. The second read
                    // needs an object, so a strategy in any other form throws and unpackBiz
                    // returns null.
                    business.mDegreeType = degrade.getString(DEGREETYPE);
                    JSONObject obj = degrade.getJSONObject(DEGREETYPE);
                    if(obj.has(DEGRADEDEFALUTTYPE)){
                        business.mDegradeDefaultType = obj.getInt(DEGRADEDEFALUTTYPE);
                    }
                }
            }
            if(biz.has(EXPIRETIME)){
                business.mExpTime = biz.getInt(EXPIRETIME);
            }
            if(biz.has(ACTION)){
                try {
                    String value = biz.getJSONArray(ACTION).toString();
                    // The action array is wrapped in an object under the action key, so [{"a":1}]
                    // becomes {"action":[{"a":1}]}.
                    business.mActionJson = "{\"action\":" + value + "}";
                } catch (JSONException e) {
                    // An action that is not an array is logged and dropped without failing the
                    // header.
                    business.mActionJson = null;
                    WxLog.e("WxException", e.getMessage(), e);
                }
            }
            return business;
        } catch (JSONException e) {
            WxLog.e("WxException",e.getMessage(), e);
            return null;
        }
    }

    //{"header":{"title":"test","summary":"test","icon":"xx","groupid":"164933496","userid":11,"usernick":"test",groupType:1,backupTitle:"",backupSummary:""},"template":{"id":2,"data":{"layout":"l","bgl":"#f00","bgr":"#fff","bgc":"#ff00ff","wd":321}}}
    @Override
    public int unpackData(String content) {
        // The header is parsed first but applied only after the template succeeds, so a message
        // with no template or template id returns 1 and no header fields are written.
        WxLog.v("TemplateMsgPacker", content);
        if(TextUtils.isEmpty(content))
            return 1;
        try {
            JSONObject jsonObject = new JSONObject(content);
            //biz
            Business business = null;
            if(jsonObject.has(BIZ)) {
                JSONObject jsonBiz = jsonObject.getJSONObject(BIZ);
                if(jsonBiz == null) return  1;
                business = unpackBiz(jsonBiz);
            }
            //template
            if(jsonObject.has(TMP)){
                JSONObject tmp = jsonObject.getJSONObject(TMP);
                if(tmp.has(TMPID)){
                    int tmpId = tmp.getInt(TMPID);
                    String layout=null,bgL=null, bgR=null, bgC=null, data = null, userData= null;
                    double wd = 0.0;
                    // Layout, backgrounds and width come only from a data value that is a JSON
                    // object; otherwise they stay null and wd stays 0. The whole object is also
                    // kept as a string for setTmp.
                    if(tmp.has(DATA)) {
                        Object obj = tmp.get(DATA);
                        if(obj instanceof JSONObject){
                            JSONObject dataJsonObj = (JSONObject)obj;
                            layout = dataJsonObj.has(LAYOUT)? dataJsonObj.getString(LAYOUT):null;
                            bgL = dataJsonObj.has(BG_LEFT)? dataJsonObj.getString(BG_LEFT):null;
                            bgR = dataJsonObj.has(BG_RIGHT)? dataJsonObj.getString(BG_RIGHT):null;
                            bgC = dataJsonObj.has(BG_CENTER)? dataJsonObj.getString(BG_CENTER):null;
                            wd = dataJsonObj.has(WD)? dataJsonObj.optDouble(WD):(0);
                            data = dataJsonObj.toString();
                        }
                    }
                    userData = tmp.has(USERDATA)? tmp.getString(USERDATA):null;
                    // The template data string goes to setTmp, while userData goes to setData.
                    mMessage.setTmpid(tmpId);
                    mMessage.setTmp(data);
                    mMessage.setData(userData);
                    mMessage.setLayout(layout);
                    mMessage.setBgCenter(bgC);
                    mMessage.setBgLeft(bgL);
                    mMessage.setBgRight(bgR);
                    mMessage.setWd(wd);
                } else return 1;
            } else return 1;
            //
            if(business != null){
                mMessage.setTitle(business.mTitle);
                mMessage.setIcon(business.mIcon);
                mMessage.setSummary(business.mSummary);
                mMessage.setGroupid(business.mGroupid);
                mMessage.setGroupType(business.mGroupType);
                mMessage.setDegreeText(business.mDegreeText);
                mMessage.setExpiretime(business.mExpTime);
                mMessage.setAction(business.mActionJson);
                // Degrade handling runs last; when it decides the message is hidden it clears
                // mMessage, and the check that follows turns that into a result of 1.
                handleDegradeType(business.mDegreeType, business.mDegradeDefaultType);
                if(mMessage == null) {
                    return 1;
                }
            }
            return 0;
        } catch (JSONException e) {
            WxLog.e("WxException",e.getMessage(), e);
        }
        return 1;
    }

    /**
     * Applies the same strategy rules as toNotifyPlugin, but to the held message. A value of 2 for
     * this app id, or a default of 2 when the id is absent, nulls mMessage. With strategy {"3":4}
     * and app id 3 the degree type is set to "4". A strategy that fails to parse also nulls
     * mMessage.
     */
    private void handleDegradeType(String degradeType, int defaultDegradeType) {
        try {
            if(degradeType != null) {
                JSONObject obj = new JSONObject(degradeType);
                String key = String.valueOf(IMChannel.getAppId());
                if (obj.has(key)) {
                    int value = obj.getInt(key);
                    if (value == 2) {
                        //不展示
                        mMessage = null;
                    } else {
                        mMessage.setDegreeType(String.valueOf(value));
                    }
                } else {
                    if (!obj.has(key)) {
                        if (defaultDegradeType == 2) {
                            //不展示
                            mMessage = null;
                        } else {
                            //走default
                            mMessage.setDegreeType(String.valueOf(defaultDegradeType));
                        }
                    }
                }
            } else {
                if(defaultDegradeType == 2){
                    //不展示
                    mMessage = null;
                } else {
                    //走default
                    mMessage.setDegreeType(String.valueOf(defaultDegradeType));
                }
            }
        } catch (JSONException e) {
            mMessage = null;
        }
    }

    @Override
    public String packData() {
        // Returns an empty string once the degrade step has cleared the message.
        if(mMessage==null)
            return "";
        return mMessage.getContent();
    }
}
