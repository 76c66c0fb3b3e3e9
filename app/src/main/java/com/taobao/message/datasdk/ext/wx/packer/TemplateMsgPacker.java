/*
 * Parses a JSON string into an ITemplatePackerMsg; packing simply returns the message's own
 * getContent text. unpackData requires a template object with an id and copies its data fields
 * onto the message. If an optional header object was present, it then copies the header values
 * that unpackBiz gathered into a Business holder. handleDegradeType uses the header's degrade
 * strategy to decide whether the message is kept. It may drop the mMessage reference, after which
 * unpackData reports failure and packData yields an empty string.
 */
package com.taobao.message.datasdk.ext.wx.packer;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.taobao.message.datasdk.ext.wx.model.base.ITemplatePackerMsg;
import com.taobao.message.kit.util.MessageLog;

/**
 * 字符串转成模板消息
 *
 */
public class TemplateMsgPacker implements JsonPacker {
    private static final String TAG = "TemplateMsgPacker";
    public static final String BIZ = "header";
    public static final String TMP = "template";
    public static final String DATA = "data";
    public static final String USERDATA = "userData";
    public static final String ICON = "icon";
    public static final String GROUPID = "groupid";
    public static final String GROUPTYPE = "groupType";
    public static final String DEGRADE = "degrade";
    public static final String DEGREETEXT = "alternative";
    public static final String DEGREETYPE = "strategy";
    public static final String DEGRADEDEFALUTTYPE = "default";
    public static final String TITLE = "title";
    public static final String SUMMARY = "summary";
    public static final String EXPIRETIME = "expiretime";
    public static final String ACTION = "action";

    //Biz and data
    public static final String LAYOUT ="layout";
    public static final String BIZTYPE ="pipeType";
    public static final String MSGDATA ="msgData";
    public static final String TMPID ="id";
    public static final String BG_LEFT = "bgl";
    public static final String BG_RIGHT = "bgr";
    public static final String BG_CENTER = "bgc";
    public static final String WD = "wd";

    private ITemplatePackerMsg mMessage = null;

    public TemplateMsgPacker(ITemplatePackerMsg message){
        mMessage = message;
    }

    /**
     * Collects optional header fields, and an absent key leaves that Business field as
     * constructed. Any exception while reading makes it return null, and unpackData then skips the
     * header values without failing.
     */
    private static Business unpackBiz(JSONObject jsonObject) {
        Business biz = new Business();
        try {
            if (jsonObject.containsKey(TITLE)) {
                biz.mTitle = jsonObject.getString(TITLE);
            }
            if (jsonObject.containsKey(SUMMARY)) {
                biz.mSummary = jsonObject.getString(SUMMARY);
            }
            if (jsonObject.containsKey(ICON)) {
                biz.mIcon = jsonObject.getString(ICON);
            }
            if (jsonObject.containsKey(GROUPID)) {
                biz.mGroupid = jsonObject.getString(GROUPID);
            }
            if (jsonObject.containsKey(GROUPTYPE)) {
                biz.mGroupType = jsonObject.getIntValue(GROUPTYPE);
            }
            if (jsonObject.containsKey(DEGRADE)) {
                JSONObject degrade = jsonObject.getJSONObject(DEGRADE);
                if (degrade.containsKey(DEGREETEXT)) {
                    biz.mDegreeText = degrade.getString(DEGREETEXT);
                }
                if (degrade.containsKey(DEGREETYPE)) {
                    // The strategy value is read twice. Its JSON text goes to mDegreeType for
                    // handleDegradeType to parse later, and its default entry becomes
                    // mDegradeDefaultType, the fallback type.
                    biz.mDegreeType = degrade.getString(DEGREETYPE);
                    JSONObject json1 = degrade.getJSONObject(DEGREETYPE);
                    if (json1.containsKey(DEGRADEDEFALUTTYPE)) {
                        biz.mDegradeDefaultType = json1.getIntValue(DEGRADEDEFALUTTYPE);
                    }
                }
            }
            if (jsonObject.containsKey(EXPIRETIME)) {
                biz.mExpTime = jsonObject.getIntValue(EXPIRETIME);
            }
            // Only an action array is accepted, and it is wrapped as {"action": [...]} text. If
            // reading it fails, mActionJson is null and the rest of the header is still returned.
            if (jsonObject.containsKey(ACTION)) {
                try {
                    String action = jsonObject.getJSONArray(ACTION).toString();
                    biz.mActionJson = "{\"action\":" + action + "}";
                } catch (Exception e) {
                    biz.mActionJson = null;
                    MessageLog.e("WxException", e.getMessage(), e);
                }
            }
            return biz;
        } catch (Exception e) {
            MessageLog.e(TAG, e.getMessage(), e);
            return null;
        }
    }

    /**
     * Returns 0 on success and 1 on failure. Template fields are set on the message before the
     * header and degrade steps, so a later rejection still leaves those setters applied to the
     * passed-in object.
     */
    @Override
    public int unpackData(String content) {
        if (TextUtils.isEmpty(content)) {
            return 1;
        }

        try {
            JSONObject jsonObject = JSON.parseObject(content);
            Business biz = null;
            // The header is optional, but a header key whose value is null rejects the whole
            // content.
            if (jsonObject.containsKey(BIZ)) {
                JSONObject bizJsonObject = jsonObject.getJSONObject(BIZ);
                if(bizJsonObject == null){
                    return 1;
                }
                biz = unpackBiz(bizJsonObject);
            }

            if (jsonObject.containsKey(TMP)) {
                JSONObject tmpJsonObject = jsonObject.getJSONObject(TMP);
                int tmpid = 0;
                String tmp = null;
                String layout = null;
                String bgLeft = null;
                String bgRight = null;
                String bgCenter = null;
                double wd = 0;
                String userData = null;
                // The template id is mandatory; without it nothing is written to the message.
                if (tmpJsonObject.containsKey(TMPID)) {
                    tmpid = tmpJsonObject.getIntValue(TMPID);
                }else {
                    return 1;
                }

                if (tmpJsonObject.containsKey(DATA)) {
                    // Data is used only when it is a JSON object. tmp then holds its full JSON
                    // text alongside the extracted layout, background and wd values. Any other
                    // data value leaves them null and wd at 0.
                    Object dataJsonObj = tmpJsonObject.get(DATA);
                    if(dataJsonObj instanceof JSONObject){
                        JSONObject dataJson = (JSONObject)dataJsonObj;
                        if (dataJson.containsKey(LAYOUT)) {
                            layout = dataJson.getString(LAYOUT);
                        }
                        if (dataJson.containsKey(BG_LEFT)) {
                            bgLeft = dataJson.getString(BG_LEFT);
                        }
                        if (dataJson.containsKey(BG_RIGHT)) {
                            bgRight = dataJson.getString(BG_RIGHT);
                        }
                        if (dataJson.containsKey(BG_CENTER)) {
                            bgCenter = dataJson.getString(BG_CENTER);
                        }
                        if (dataJson.containsKey(WD)) {
                            wd = dataJson.getDoubleValue(WD);
                        }
                        tmp = dataJson.toString();
                    }
                }

                if (tmpJsonObject.containsKey(USERDATA)) {
                    userData = tmpJsonObject.getString(USERDATA);
                }

                mMessage.setTmpid(tmpid);
                mMessage.setTmp(tmp);
                mMessage.setData(userData);
                mMessage.setLayout(layout);
                mMessage.setBgCenter(bgCenter);
                mMessage.setBgLeft(bgLeft);
                mMessage.setBgRight(bgRight);
                mMessage.setWd(wd);
            } else {
                return 1;
            }
            // biz is null when there was no header or unpackBiz failed; the message then keeps
            // only the template fields and gets no degrade type.
            if (biz != null) {
                mMessage.setTitle(biz.mTitle);
                mMessage.setIcon(biz.mIcon);
                mMessage.setSummary(biz.mSummary);
                mMessage.setGroupid(biz.mGroupid);
                mMessage.setGroupType(biz.mGroupType);
                mMessage.setDegradeText(biz.mDegreeText);
                mMessage.setExpireTime(biz.mExpTime);
                mMessage.setAction(biz.mActionJson);

                handleDegradeType(biz.mDegreeType, biz.mDegradeDefaultType);
                // handleDegradeType clears mMessage when the strategy is 2 or cannot be parsed, so
                // the content is reported as not unpackable.
                if (mMessage == null) {
                    return 1;
                }
            }


            return 0;
        } catch (Exception e) {
            MessageLog.e("WxException", e.getMessage(), e);
            return 1;
        }
    }

    /**
     * Looks up the key "null" in the strategy JSON; that is the text String.valueOf returns for a
     * null reference. If the key is present, its int value is the degrade type. Otherwise, or when
     * there is no strategy, degradeDefaultType is used. Type 2 drops mMessage, as does any parse
     * error, and other values are stored as text, e.g. 1 becomes "1".
     */
    private void handleDegradeType(String degreeType, int degradeDefaultType) {
        String versionDegrade = String.valueOf((Object) null);
        try {
            if (degreeType != null) {
                JSONObject degradeTypeObject = JSON.parseObject(degreeType);
                if (degradeTypeObject.containsKey(versionDegrade)) {
                    int type = degradeTypeObject.getIntValue(versionDegrade);
                    if (type == 2) {
                        mMessage = null;
                    } else {
                        mMessage.setDegradeType(String.valueOf(type));
                    }
                } else if (!degradeTypeObject.containsKey(versionDegrade)) {
                    if (degradeDefaultType == 2) {
                        mMessage = null;
                    } else {
                        mMessage.setDegradeType(String.valueOf(degradeDefaultType));
                    }
                }
            } else {
                if (degradeDefaultType == 2) {
                    mMessage = null;
                } else {
                    mMessage.setDegradeType(String.valueOf(degradeDefaultType));
                }
            }
        } catch (Exception e) {
            mMessage = null;
        }

    }

    @Override
    public String packData() {
        // mMessage is null when no message was given or degrade handling dropped it.
        if(mMessage==null){
            return "";
        }
        return mMessage.getContent();
    }

}
