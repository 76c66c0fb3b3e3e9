/*
 * Stores a template chat message: display fields, bubble background settings and the raw template
 * text tmp, which is turned into a typed BaseTemplateMsg when it is set. setTmp picks its parser
 * from tmpid, so setTmpid has to run before setTmp. With any other id, or when parsing fails,
 * mTemplateMsg keeps its previous value. getHImageTextMsg and getVImageTextMsg build the
 * image-and-text objects that several ids share, including the header and entries of the list
 * template. getContentValues saves the message through TemplateMsgPacker into the "content"
 * column, and setExtraKeyValue and getExtraValue keep a JSON map in the inherited mExtraStr1.
 */
package com.alibaba.mobileim.lib.model.message;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.message.template.ITemplatePackerMsg;
import com.alibaba.mobileim.channel.message.template.TemplateMsgPacker;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.gingko.model.message.template.AudioTemplateMsg;
import com.alibaba.mobileim.gingko.model.message.template.BaseTemplateMsg;
import com.alibaba.mobileim.gingko.model.message.template.Box;
import com.alibaba.mobileim.gingko.model.message.template.CloudAutoReplyTemplateMsg;
import com.alibaba.mobileim.gingko.model.message.template.FlexGridTemplateMsg;
import com.alibaba.mobileim.gingko.model.message.template.GeoTemplateMsg;
import com.alibaba.mobileim.gingko.model.message.template.HImageTextMsg;
import com.alibaba.mobileim.gingko.model.message.template.MultiTextImageMsg;
import com.alibaba.mobileim.gingko.model.message.template.MultiTxt;
import com.alibaba.mobileim.gingko.model.message.template.SubItem;
import com.alibaba.mobileim.gingko.model.message.template.VImageTextMsg;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TemplateMessage extends Message implements ITemplatePackerMsg,Serializable{
	private static final long serialVersionUID = 4282493185879694086L;
	// 模板原始内容，setTmp时按tmpid解析到mTemplateMsg中
	private String tmp;
	private BaseTemplateMsg mTemplateMsg;//tmp解析后的模板消息对象
	/**
	 * Read only inside setTmp, so changing it afterwards does not re-parse tmp.
	 */
	private int tmpid;
	private String title;
	private String summary;
	private String icon;
    private String groupid;
    private int groupType;
    private String degreeText;
    private String degreeType;
    private int expiretime;
    private String action;
    private String usertrackArgs;
    private String data;
    private String extraTips;
    
    private String layout;//气泡背景样式，默认center
    private String bgLeft;//气泡左侧背景图片
    private String bgRight;//气泡右侧背景图片
    private String bgCenter;//center区域背景图片
    private double wd;//气泡背景宽高比

	static {
		ReportUtil.addClassCallTime(-1409675667);
		ReportUtil.addClassCallTime(1397215857);
		ReportUtil.addClassCallTime(1028243835);
	}

	public TemplateMessage(){
		
	}
	
	public TemplateMessage(Cursor cursor){
		super(cursor);
		
	}

	public TemplateMessage(Cursor cursor,EgoAccount account){
		super(cursor,account);
	}
	
	@Override
	public ContentValues getContentValues() {
		ContentValues values = super.getContentValues();
		// Starts from the parent's values and sets "content" to the packed form of this object's
		// current fields.
		TemplateMsgPacker packer = new TemplateMsgPacker(this);
		values.put("content", packer.packData());
		WxLog.v("dxh", "template data save to db:" + packer.packData());
		return values;
	}
	@Override
	public String getTmp() {
		return tmp;
	}
	@Override
	public void setTmp(String tmp) {
		// tmp is stored before any parsing, so getTmp returns the raw text even when parsing below
		// fails.
		this.tmp = tmp;
		// The audioUrl, playTime and from keys are read with opt methods, so a missing key gives
		// "" or 0 instead of failing. Only text that is not a JSON object leaves mTemplateMsg
		// unchanged.
		if (tmpid == 20006) {
			try {
				AudioTemplateMsg audio = new AudioTemplateMsg();
				JSONObject jsonAudio = new JSONObject(tmp);
				audio.setAudioUrl(jsonAudio.optString("audioUrl"));
				audio.setPlayTime(jsonAudio.optInt("playTime"));
				audio.setFrom(jsonAudio.optString("from"));
				mTemplateMsg = audio;
			} catch (JSONException e) {
				WxLog.e("WXRuntimeException", e.getMessage(), e);
			}
		} else if (tmpid == 20009) {
			try {
				GeoTemplateMsg geo = new GeoTemplateMsg();
				JSONObject jsonGeo = new JSONObject(tmp);
				geo.setAddress(jsonGeo.optString("address"));
				// location is split at its comma into longitude then latitude; e.g. "120.1,30.2"
				// sets longitude 120.1 and latitude 30.2. A value without exactly two parts leaves
				// both coordinates unset. Non-numeric parts throw NumberFormatException, which the
				// generic handler below catches, so mTemplateMsg is not replaced.
				String strGeo = jsonGeo.optString("location");
				if (!TextUtils.isEmpty(strGeo)) {
					String[] geos = strGeo.split(",");
					if (geos != null && geos.length == 2) {
						geo.setLongitude(Double.parseDouble(geos[0]));
						geo.setLatitude(Double.parseDouble(geos[1]));
					}
				}
				geo.setFrom(jsonGeo.optString("from"));
				mTemplateMsg = geo;
			} catch (JSONException e) {
				WxLog.e("WXRuntimeException", e.getMessage(), e);
			} catch (Exception e) {
				WxLog.e("WXRuntimeException", e.getMessage(), e);
			}
		} else if (tmpid == 20010) {
			try {
				// The whole object is handed to getHImageTextMsg, which also reads "from" itself.
				JSONObject jsonObj = new JSONObject(tmp);
				mTemplateMsg = getHImageTextMsg(jsonObj);
			} catch (JSONException e) {
				WxLog.e("WxException", e.getMessage(), e);
			}
		} else if (tmpid == 20011) {
			try {
				JSONObject jsonObj = new JSONObject(tmp);
				mTemplateMsg = getVImageTextMsg(jsonObj);
				mTemplateMsg.setFrom(jsonObj.optString("from"));
			} catch (JSONException e) {
				WxLog.e("WxException", e.getMessage(), e);
			}
		} else if (tmpid == 20012) {
			try {
				// List template: an optional header object is parsed in vertical form and an info
				// array in horizontal form. An empty info array leaves info unset rather than
				// setting an empty array.
				MultiTextImageMsg msg = new MultiTextImageMsg();
				JSONObject jsonObj = new JSONObject(tmp);
				if (jsonObj.has("header")) {
					JSONObject jsonHeader = jsonObj.getJSONObject("header");
					msg.setHeader(getVImageTextMsg(jsonHeader));
				}
				if (jsonObj.has("info")) {
					JSONArray jsonArray = jsonObj.getJSONArray("info");
					if (jsonArray != null && jsonArray.length() > 0) {
						// An entry in "info" that is not an object throws a JSONException, which
						// is caught below.
						HImageTextMsg[] array = new HImageTextMsg[jsonArray.length()];
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonItem = jsonArray.getJSONObject(i);
							array[i] = getHImageTextMsg(jsonItem);
						}
						msg.setInfo(array);
					}
				}
				if (jsonObj.has("from")) {
					msg.setFrom(jsonObj.getString("from"));
				}
				mTemplateMsg = msg;
			} catch (JSONException e) {
				WxLog.e("WxException", e.getMessage(), e);
			}
		} else if (tmpid == 20014) {
			try {
				FlexGridTemplateMsg styleMsg = new FlexGridTemplateMsg();
				JSONObject jsonObj = new JSONObject(tmp);
				// body, layout and style are each optional, and a missing or non-object value
				// reaches getViewFromTmp as null. The layout object goes in the second position as
				// actionJson. Every exception is caught here, not only JSON errors, so a failure
				// inside getViewFromTmp also leaves mTemplateMsg unchanged.
				JSONObject jsonBody = jsonObj.has("body") ? jsonObj.optJSONObject("body") : null;
				JSONObject actionJson = jsonObj.has("layout") ? jsonObj.optJSONObject("layout") : null;
				JSONObject styleJson = jsonObj.has("style") ? jsonObj.optJSONObject("style") : null;

				Box box=styleMsg.getViewFromTmp(styleJson,actionJson,jsonBody,true);

				if (jsonObj.has("from")) {
					styleMsg.setFrom(jsonObj.getString("from"));
				}
				styleMsg.setView(box);
				mTemplateMsg = styleMsg;
			} catch (Exception e) {
				WxLog.e("WxException", e.getMessage(), e);
			}
		} else if (tmpid == 20013) {// 云端自动回复
			CloudAutoReplyTemplateMsg cloudAutoReplyMsg = new CloudAutoReplyTemplateMsg();
			try {
				JSONObject jsonObj = new JSONObject(tmp);
				if (jsonObj.has("alist")) {
					ArrayList<SubItem> items = new ArrayList<SubItem>();
					JSONArray jsonArray = jsonObj.getJSONArray("alist");
					// Entries of alist are merged into SubItems. The labels of consecutive entries
					// are concatenated, while color, attr, size and action come only from the
					// first entry of a group. E.g.
					// [{label:"A",color:"red"},{label:"B",br:true},{label:"C"}] gives two items:
					// "AB" in red and "C".
					boolean isFirst = true;
					SubItem subItem = new SubItem();
					for (int i = 0; i < jsonArray.length(); i++) {
						// Entries that are not JSON objects are skipped and do not change isFirst.
						JSONObject jsonItem = jsonArray.optJSONObject(i);
						if (null != jsonItem) {
							// label
							if (jsonItem.has("label")) {
								if (isFirst) {
									subItem.setLabel(jsonItem.optString("label"));
								} else if (!TextUtils.isEmpty(subItem.getLabel())) {
									subItem.setLabel(subItem.getLabel() + jsonItem.optString("label"));
								} else {
									subItem.setLabel(jsonItem.optString("label"));
								}
							}
							// color
							if (jsonItem.has("color") && isFirst) {
								subItem.setColor(jsonItem.optString("color"));
							}
							// attr
							if (jsonItem.has("attr") && isFirst) {
								subItem.setAttr(jsonItem.optString("attr"));
							}
							// size
							if (jsonItem.has("size") && isFirst) {
								subItem.setSize(jsonItem.optString("size"));
							}
							// action
							if (jsonItem.has("action") && isFirst) {
								// getJSONArray throws when action is not an array, which aborts
								// this whole template through the catch below.
								subItem.setAction(jsonItem.getJSONArray("action"));
							}
							// br
							if (jsonItem.has("br")) {
								if (jsonItem.optBoolean("br", false)) {
									items.add(subItem);
									subItem = new SubItem();
									isFirst = true;
								} else {
									if (i == jsonArray.length() - 1) {
										items.add(subItem);
									}
									// A false or missing br marks the following entries as
									// continuations, so they only extend the label.
									isFirst = false;
								}
							} else {
								if (i == jsonArray.length() - 1) {
									items.add(subItem);
								}
								isFirst = false;
							}
						}
					}
					cloudAutoReplyMsg.setItems(items);
				}
				if (jsonObj.has("from")) {
					cloudAutoReplyMsg.setFrom(jsonObj.getString("from"));
				}
				mTemplateMsg = cloudAutoReplyMsg;
			} catch (JSONException e) {
				WxLog.e("WxException", e.getMessage(), e);
			}

		}
	}
	/**
	 * Builds a horizontal image-text message from one JSON object using only opt lookups, so
	 * missing or mistyped keys do not throw. An absent image or multiTxt object is simply not set,
	 * and absent strings become "". The title and description inside multiTxt each become a
	 * SubItem with label, action, color and attr.
	 */
	private HImageTextMsg getHImageTextMsg(JSONObject jsonObj){
		HImageTextMsg msg = new HImageTextMsg();
		msg.setImageAlign(jsonObj.optString("imageAlign"));
		msg.setAction(jsonObj.optJSONArray("action"));
		JSONObject jsonImage = jsonObj.optJSONObject("image");
		if (jsonImage != null) {
			SubItem imageItem = new SubItem();
			imageItem.setUrl(jsonImage.optString("url"));
			imageItem.setAction(jsonImage.optJSONArray("action"));
			msg.setImage(imageItem);
		}
		msg.setFrom(jsonObj.optString("from"));
		JSONObject jsonMultiTxt = jsonObj.optJSONObject("multiTxt");
		if (jsonMultiTxt != null) {
			MultiTxt multiTxt = new MultiTxt();
			JSONObject jsonTxt = jsonMultiTxt.optJSONObject("title");
			if (jsonTxt != null) {
				SubItem titleItem = new SubItem();
				titleItem.setLabel(jsonTxt.optString("label"));
				titleItem.setAction(jsonTxt.optJSONArray("action"));
				titleItem.setColor(jsonTxt.optString("color"));
				titleItem.setAttr(jsonTxt.optString("attr"));
				multiTxt.setTitle(titleItem);
			}
			jsonTxt = jsonMultiTxt.optJSONObject("description");
			if (jsonTxt != null) {
				SubItem descItem = new SubItem();
				descItem.setLabel(jsonTxt.optString("label"));
				descItem.setAction(jsonTxt.optJSONArray("action"));
				descItem.setColor(jsonTxt.optString("color"));
				descItem.setAttr(jsonTxt.optString("attr"));
				multiTxt.setDescription(descItem);
			}
			// The action of multiTxt is set only when present, while the other actions here are
			// passed on even when null.
			JSONArray jsonTxtArray = jsonMultiTxt.optJSONArray("action");
			if (jsonTxtArray != null)
				multiTxt.setAction(jsonTxtArray);
			msg.setMultitxt(multiTxt);
		}
		return msg;
	}
	/**
	 * Uses the same image handling as getHImageTextMsg, plus title, imageDescription (label only),
	 * description and buttons, again with opt lookups only.
	 */
	private VImageTextMsg getVImageTextMsg(JSONObject jsonObj){
		VImageTextMsg msg = new VImageTextMsg();
		msg.setImageAlign(jsonObj.optString("imageAlign"));
		msg.setAction(jsonObj.optJSONArray("action"));
		JSONObject jsonImage = jsonObj.optJSONObject("image");
		if (jsonImage != null) {
			SubItem imageItem = new SubItem();
			imageItem.setUrl(jsonImage.optString("url"));
			imageItem.setAction(jsonImage.optJSONArray("action"));
			msg.setImage(imageItem);
		}
		msg.setFrom(jsonObj.optString("from"));
		JSONObject jsonTitle = jsonObj.optJSONObject("title");
		if (jsonTitle != null) {
			SubItem imageItem = new SubItem();
			imageItem.setLabel(jsonTitle.optString("label"));
			imageItem.setAction(jsonTitle.optJSONArray("action"));
			imageItem.setColor(jsonTitle.optString("color"));
			imageItem.setAttr(jsonTitle.optString("attr"));
			msg.setTitle(imageItem);
		}
		JSONObject jsonImageDesc = jsonObj.optJSONObject("imageDescription");
		if (jsonImageDesc != null) {
			SubItem imageItem = new SubItem();
			imageItem.setLabel(jsonImageDesc.optString("label"));
			msg.setImageDescription(imageItem);
		}
		JSONObject jsonDesc = jsonObj.optJSONObject("description");
		if (jsonDesc != null) {
			SubItem imageItem = new SubItem();
			imageItem.setLabel(jsonDesc.optString("label"));
			imageItem.setAction(jsonDesc.optJSONArray("action"));
			imageItem.setColor(jsonDesc.optString("color"));
			imageItem.setAttr(jsonDesc.optString("attr"));
			msg.setDescription(imageItem);
		}
		JSONArray jsonButtons = jsonObj.optJSONArray("buttons");
		if (jsonButtons != null && jsonButtons.length() > 0) {
			// The array keeps the JSON length, so an entry that is not an object leaves a null
			// slot at its index; e.g. [{...}, 5, {...}] yields three slots with index 1 null.
			SubItem[] buttons = new SubItem[jsonButtons.length()];
			for (int i = 0; i < jsonButtons.length(); i++) {
				JSONObject jsonButton = jsonButtons.optJSONObject(i);
				if (jsonButton != null) {
					SubItem buttonItem = new SubItem();
					buttonItem.setLabel(jsonButton.optString("label"));
					buttonItem.setType(jsonButton.optInt("type"));
					buttonItem.setAction(jsonButton.optJSONArray("action"));
					buttons[i] = buttonItem;
				}
			}
			msg.setButtons(buttons);
		}
		return msg;
	}
	@Override
	public int getTmpid() {
		return tmpid;
	}

	@Override
	public void setTmpid(int id) {
		tmpid = id;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public String getSummary() {
		return summary;
	}

	@Override
	public void setSummary(String summary) {
		this.summary = summary;
	}

	@Override
	public String getIcon() {
		return icon;
	}

	@Override
	public void setIcon(String icon) {
		this.icon = icon;
	}

	@Override
	public String getGroupid() {
		return groupid;
	}

	@Override
	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}

	@Override
	public int getGroupType() {
		return groupType;
	}

	@Override
	public void setGroupType(int groupType) {
		this.groupType = groupType;
	}

	@Override
	public String getDegreeText() {
		return degreeText;
	}

	@Override
	public void setDegreeText(String degreeText) {
		this.degreeText = degreeText;
	}

	@Override
	public String getDegreeType() {
		return degreeType;
	}

	@Override
	public void setDegreeType(String degreeType) {
		this.degreeType = degreeType;
	}

	@Override
	public int getExpiretime() {
		return expiretime;
	}

	@Override
	public void setExpiretime(int expiretime) {
		this.expiretime = expiretime;
	}

	@Override
	public String getAction() {
		return action;
	}

	@Override
	public void setAction(String action) {
		this.action = action;
	}

	@Override
	public String getUsertrackArgs() {
		return usertrackArgs;
	}

	@Override
	public void setUsertrackArgs(String usertrackArgs) {
		this.usertrackArgs = usertrackArgs;
	}

	@Override
	public String getData() {
		return data;
	}

	@Override
	public void setData(String data) {
		this.data = data;
	}

	@Override
	public String getLayout() {
		// A null or empty layout is replaced by "center" and written back to the field, so later
		// reads also see the default.
		if (TextUtils.isEmpty(layout))
			layout = "center";
		return layout;
	}

	@Override
	public String getBgLeft() {
		return bgLeft;
	}

	@Override
	public String getBgRight() {
		return bgRight;
	}

	@Override
	public String getBgCenter() {
		return bgCenter;
	}

	@Override
	public double getWd() {
		return wd;
	}

	@Override
	public void setLayout(String layout) {
		this.layout = layout;
	}

	@Override
	public void setBgLeft(String left) {
		this.bgLeft = left;

	}

	@Override
	public void setBgRight(String right) {
		this.bgRight = right;

	}

	@Override
	public void setBgCenter(String center) {
		this.bgCenter = center;

	}

	@Override
	public void setWd(double wd) {
		this.wd = wd;

	}

	/**
	 * Normally filled by setTmp. Setting it directly does not touch tmp, so the raw text and the
	 * parsed object can then differ.
	 */
	public BaseTemplateMsg getTemplateMsg() {
		return mTemplateMsg;
	}

	public void setTemplateMsg(BaseTemplateMsg mTemplateMsg) {
		this.mTemplateMsg = mTemplateMsg;
	}
	
	public String getExtraTips() {
		return extraTips;
	}

	public void setExtraTips(String extraTips) {
		this.extraTips = extraTips;
	}

	/**
	 * Adds or overwrites one key in the JSON object kept in mExtraStr1 and keeps the other keys:
	 * with {"a":"1"}, setExtraKeyValue("b","2") leaves {"a":"1","b":"2"}. Existing text that is
	 * not valid JSON is discarded and replaced by an object holding only the new pair.
	 */
	public void setExtraKeyValue(String key, String value){
		JSONObject jsonObject = null;
		if (!TextUtils.isEmpty(mExtraStr1)) {
			try {
				jsonObject = new JSONObject(mExtraStr1);
			} catch (JSONException e) {
				e.printStackTrace();
				jsonObject = new JSONObject();
			}
		}else {
			jsonObject = new JSONObject();
		}
		try {
			jsonObject.put(key,value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mExtraStr1 = jsonObject.toString();
	}


	/**
	 * Returns null when mExtraStr1 is empty or not valid JSON, but "" when the JSON parses and the
	 * key is absent, so callers have to handle both results.
	 */
	public String getExtraValue(String key){
		if (!TextUtils.isEmpty(mExtraStr1)) {
			try {
				JSONObject jsonObject = new JSONObject(mExtraStr1);
				return jsonObject.optString(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	public boolean isSelfHelpMenuH5Card() {
		return false;
	}
}
