/*
 * Turns card template JSON into a BaseTemplateMsg. pasreTemplateMsg first reads the optional
 * "header" object into a Business through unpackBiz. It then needs a "template" object with an
 * "id" and takes the layout, the data JSON text and userData from it. Header fields are copied
 * only after the template is found, and handleDegradeType then chooses the degrade strategy for
 * the current app id. A JSON error in the template part gives null for the whole message, while
 * one inside the header only drops the header fields.
 */
package com.alibaba.mobileim.extra.template;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.gingko.model.message.dynamic.Business;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TemplateMsgParser {

	private static final String BIZTYPE = "pipeType";
	private static final String BIZ = "header";
	private static final String TMP = "template";
	private static final String TMPID = "id";
	private static final String TITLE = "title";
	private static final String SUMMARY = "summary";
	private static final String ICON = "icon";
	private static final String GROUPID = "groupid";
	private static final String GROUPTYPE = "groupType";
	private static final String DEGRADE = "degrade";
	private static final String DEGREETEXT = "alternative";
	private static final String DEGREETYPE = "strategy";
	private static final String DEGRADEDEFALUTTYPE = "default";
	private static final String EXPIRETIME = "expiretime";
	private static final String ACTION = "action";
	private static final String LAYOUT = "layout";
	private static final String DATA = "data";
	private static final String MSGDATA = "msgData";
	private static final String USERDATA = "userData";

	/**
	 * Every key is optional and an absent one leaves the Business default. Any JSONException
	 * outside the action block returns null, so fields read before it are lost too.
	 */
	private static Business unpackBiz(JSONObject bizJsonObj) {

		Business business = new Business();

		try {

			if (bizJsonObj.has(TITLE)) {
				business.mTitle = bizJsonObj.getString(TITLE);
			}

			if (bizJsonObj.has(SUMMARY)) {
				business.mSummary = bizJsonObj.getString(SUMMARY);
			}

			if (bizJsonObj.has(ICON)) {
				business.mIcon = bizJsonObj.getString(ICON);
			}

			if (bizJsonObj.has(GROUPID)) {
				business.mGroupid = bizJsonObj.getString(GROUPID);
			}

			if (bizJsonObj.has(GROUPTYPE)) {
				business.mGroupType = bizJsonObj.getInt(GROUPTYPE);
			}

			if (bizJsonObj.has(DEGRADE)) {
				JSONObject degradeJsonObj = bizJsonObj.getJSONObject(DEGRADE);

				if (degradeJsonObj.has(DEGREETEXT)) {
					business.mDegreeText = degradeJsonObj.getString(DEGREETEXT);
				}

				if (degradeJsonObj.has(DEGREETYPE)) {
					// getString keeps the strategy object as JSON text so handleDegradeType can
					// parse it again. The getJSONObject call below then requires strategy to be an
					// object, for example {"123":1,"default":0}; any other type throws and voids
					// the whole header.
					business.mDegreeType = degradeJsonObj.getString(DEGREETYPE);

					JSONObject degradeObj = degradeJsonObj
							.getJSONObject(DEGREETYPE);

					if (degradeObj.has(DEGRADEDEFALUTTYPE)) {
						business.mDegradeDefaultType = degradeObj
								.getInt(DEGRADEDEFALUTTYPE);
					}
				}
			}

			if (bizJsonObj.has(EXPIRETIME)) {
				business.mExpTime = bizJsonObj.getInt(EXPIRETIME);
			}

			if (bizJsonObj.has(ACTION)) {
				// Caught here so that a non-array action clears only mActionJson and keeps the
				// other header fields.
				try {
					JSONArray actionArray = bizJsonObj.getJSONArray(ACTION);
					// For example, [{"a":1}] becomes {"action":[{"a":1}]}.
					business.mActionJson = "{\"" + ACTION + "\":"
							+ actionArray.toString() + "}";
				} catch (JSONException e) {
					business.mActionJson = null;
					WxLog.e("WxException", e.getMessage(), e);
				}
			}

		} catch (JSONException e) {
			business = null;

			WxLog.e("WxException", e.getMessage(), e);
		}
		return business;

	}

	public static BaseTemplateMsg pasreTemplateMsg(String jsonString) {

		BaseTemplateMsg mMessage;
		if (TextUtils.isEmpty(jsonString)) {
			mMessage = null;
		} else {
			mMessage = new BaseTemplateMsg();
            String tmp = null;
            String userData = null;
			Business biz = null;
            String layout = null;
			if (!TextUtils.isEmpty(jsonString)) {
				try {
					JSONObject jsonObject = new JSONObject(jsonString);

					if (jsonObject.has(BIZ)) {
						JSONObject bizJsonObject = jsonObject
								.getJSONObject(BIZ);
						if (bizJsonObject == null)
							return null;
						biz = unpackBiz(bizJsonObject);
					}

					// With no template, or a template without an id, the result is null even when
					// the header parsed.
					if (jsonObject.has(TMP)) {
						JSONObject tmpJsonObject = jsonObject.getJSONObject(TMP);
						if(tmpJsonObject.has(TMPID)) {
							int tmpId = tmpJsonObject.getInt(TMPID);
                            if(tmpJsonObject.has(DATA)) {
                                Object data = tmpJsonObject.get(DATA);
                                // A data value that is not an object is ignored, so tmp and layout
                                // stay null.
                                if(data instanceof JSONObject) {
                                    JSONObject dtObj = (JSONObject)data;
                                    if(dtObj.has(LAYOUT)) {
                                        layout = dtObj.getString(LAYOUT);
                                    }


                                    tmp = dtObj.toString();
                                }
                            }

                            if(tmpJsonObject.has(USERDATA)){
                                // getString turns a non-string userData into its text form.
                                userData = tmpJsonObject.getString(USERDATA);
                            }

                            mMessage.setTmpid(tmpId);
                            mMessage.setTmp(tmp);
                            mMessage.setData(userData);
                            mMessage.setLayout(layout);

                            // biz is null when the header was missing or failed to parse; the
                            // message then carries only the template fields.
                            if (biz != null) {
                                mMessage.setTitle(biz.mTitle);
                                mMessage.setIcon(biz.mIcon);
                                mMessage.setSummary(biz.mSummary);
                                mMessage.setGroupid(biz.mGroupid);
                                mMessage.setGroupType(biz.mGroupType);
                                mMessage.setDegreeText(biz.mDegreeText);
                                mMessage.setExpiretime(biz.mExpTime);
                                mMessage.setAction(biz.mActionJson);

                                // The degrade type is not copied directly: handleDegradeType
                                // reduces the per-app strategy to one value.
                                String dtype =  biz.mDegreeType;
                                int defaultType = biz.mDegradeDefaultType;
                                handleDegradeType(dtype,defaultType, mMessage);
                            }

                        }else {
                            return null;
                        }
					}else {
						return null;
					}
				} catch (JSONException e) {
					WxLog.e("WxException", e.getMessage(), e);
					mMessage = null;
				}
			}

		}
		return mMessage;
	}

    /**
     * Example with strategy {"123":1,"default":0}: app id 123 gives degradeType "1", and app id
     * 456 has no entry, so it falls back to the default and gives "0". A chosen value of 2 leaves
     * degradeType unset. A JSONException, such as a non-integer entry, is swallowed and also
     * leaves it unset.
     */
    private static void handleDegradeType(String dtype, int defaultType, BaseTemplateMsg mMessage){
        try {
            if (dtype != null) {
                JSONObject dobj = new JSONObject(dtype);
                // JSON keys are strings, so the numeric app id is turned to text before the
                // lookup.
                String appId = String.valueOf(IMChannel.getAppId());

                if (dobj != null && dobj.has(appId)) {
                    int value = dobj.getInt(appId);
                    if(value != 2) {
                        mMessage.setDegreeType(String.valueOf(value));
                    }
                }else if((dobj != null && !dobj.has(appId)) || dobj == null){// 如果找不到appId对应的type值，则使用平台默认值
                    if(defaultType != 2)
                        mMessage.setDegreeType(String.valueOf(defaultType));
                }
            }else {
                if(defaultType != 2)
                     mMessage.setDegreeType(String.valueOf(defaultType));
            }
        }catch (JSONException e){

        }


    }
}
