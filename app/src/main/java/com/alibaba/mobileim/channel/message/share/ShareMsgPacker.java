/*
 * Converts between an ISharePackerMsg and the JSON wire form of a share message, reading from and
 * writing into the message given at construction. packData builds an outer object with link, an
 * optional from, type and an appExt object. The per-subtype fields go into a second JSON object,
 * which is stored as a string under content. unpackData parses that form and fills the same
 * message through its setters, returning 0 on success and 1 on failure. Only subtypes 9, 10 and 11
 * are handled in either direction, and 11 also carries a flow list of sub-items.
 */
package com.alibaba.mobileim.channel.message.share;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.mobileim.channel.util.WxLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareMsgPacker implements JsonPacker{
	private static final String IMGHEIGHT = "img_height";
	private static final String IMGWIDTH = "img_width";
	private ISharePackerMsg mSharePackerMsg;

	private static final String TYPE = "type";//消息类型
	private static final String APPEXT ="appExt";
	private static final String SNSID ="snsId";
	private static final String FEEDID ="feedId";
	private static final String ORIGINALTYPE = "originalType";

	private static final String FROM = "from";
	// content
	private static final String TEXT = "text";
	private static final String LINKURL="link";
	private static final String CONTENT = "content";
	private static final String PICURL = "img_url";
	private static final String TITLE = "title";
	private static final String FLOW = "flow";
	private static final String DESC = "desc";

	static {
		ReportUtil.addClassCallTime(1626710228);
		ReportUtil.addClassCallTime(1248776662);
	}

	public ShareMsgPacker(ISharePackerMsg sharePackerMsg) {
		this.mSharePackerMsg = sharePackerMsg;
	}

	@Override
	public String packData() {
		// Without a message the result is an empty string, unlike the null returned for an unknown
		// subtype or a JSON error.
		if(mSharePackerMsg ==null) return "";
		String result =null;
		try {
			JSONObject jo = new JSONObject();
			jo.put(LINKURL, mSharePackerMsg.getLink());
			if (!TextUtils.isEmpty(mSharePackerMsg.getFrom())) {
				jo.put(FROM, mSharePackerMsg.getFrom());
			}
			JSONObject cjo = new JSONObject();
			int type = mSharePackerMsg.getShareMsgSubtype();
			jo.put(TYPE, type);
			JSONObject appExt=new JSONObject();
			// The ids are written only as a pair and only when both are nonzero, while
			// originalType is always written; snsId 5 with feedId 0 gives an appExt holding only
			// originalType.
			if(mSharePackerMsg.getSnsId()!=0&&mSharePackerMsg.getFeedId()!=0){
				appExt.put(SNSID, mSharePackerMsg.getSnsId());
				appExt.put(FEEDID, mSharePackerMsg.getFeedId());
			}
			appExt.put(ORIGINALTYPE,mSharePackerMsg.getOriginalType());
			jo.put(APPEXT, appExt);
			// Subtype 9 carries image, text, link and size but no title; 10 adds the title; 11
			// adds the title and the flow list.
			if (type == 9) {
				cjo.put(PICURL, mSharePackerMsg.getImage());
				cjo.put(TEXT, mSharePackerMsg.getText());
				cjo.put(LINKURL, mSharePackerMsg.getLink());
				cjo.put(IMGWIDTH, mSharePackerMsg.getImgWidth());
				cjo.put(IMGHEIGHT, mSharePackerMsg.getImgHeight());
			}else{
				if (type == 10) {
					cjo.put(PICURL, mSharePackerMsg.getImage());
					cjo.put(TEXT, mSharePackerMsg.getText());
					cjo.put(LINKURL, mSharePackerMsg.getLink());
					cjo.put(TITLE, mSharePackerMsg.getTitle());
					cjo.put(IMGWIDTH, mSharePackerMsg.getImgWidth());
					cjo.put(IMGHEIGHT, mSharePackerMsg.getImgHeight());
				} else {
					if (type == 11) {
						cjo.put(PICURL, mSharePackerMsg.getImage());
						cjo.put(TEXT, mSharePackerMsg.getText());
						cjo.put(LINKURL, mSharePackerMsg.getLink());
						cjo.put(TITLE, mSharePackerMsg.getTitle());
						cjo.put(IMGWIDTH, mSharePackerMsg.getImgWidth());
						cjo.put(IMGHEIGHT, mSharePackerMsg.getImgHeight());

						List<IShareMsgItem> flowMsgItems = mSharePackerMsg.getShareMsgItems();
						// A null or empty item list leaves out the flow key, and unpackData then
						// sets no item list.
						if (flowMsgItems != null && flowMsgItems.size() > 0) {
							JSONArray flow = new JSONArray();
							JSONObject sub;
							for (IShareMsgItem smi : flowMsgItems) {
								sub = new JSONObject();
								sub.put(PICURL, smi.getImage());
								sub.put(LINKURL, smi.getLink());
								sub.put(TITLE, smi.getTitle());
								sub.put(DESC, smi.getDesc());
								flow.put(sub);
							}
							cjo.put(FLOW, flow);
						}
					}else{
						// Any other subtype yields null, before content is written.
						return null;
					}
				}
			}
			// content is stored as a string, so a receiver must parse it a second time, as
			// unpackData does.
			jo.put(CONTENT, cjo.toString());
			result = jo.toString();
		} catch (JSONException e) {

		}
		return result;
	}


	@Override
	public int unpackData(String content) {
		// Returns 1 for an empty payload or when there is no message to fill.
		if(TextUtils.isEmpty(content)||mSharePackerMsg==null)
			return 1;

		try {
			JSONObject jsonObject = new JSONObject(content);
			// getInt and getString throw when type or content is missing, which reaches the outer
			// catch and returns 1.
			int shareMsgSubtype  = jsonObject.getInt(TYPE);
			mSharePackerMsg.setShareMsgType(shareMsgSubtype);
			String value = jsonObject.getString(CONTENT);
			JSONObject conJo = new JSONObject(value);
			mSharePackerMsg.setShareMsgSubtype(shareMsgSubtype);
			// Errors inside appExt are caught here, so a malformed appExt is logged and the rest
			// is still parsed; missing ids become 0 through optLong.
			if(jsonObject.has(APPEXT)){
				try {
					JSONObject appExt = jsonObject.getJSONObject(APPEXT);
					long snsid = appExt.optLong(SNSID);
					long feedid = appExt.optLong(FEEDID);
					int orginalType= appExt.optInt(ORIGINALTYPE);
					mSharePackerMsg.setFeedId(feedid);
					mSharePackerMsg.setSnsId(snsid);
					mSharePackerMsg.setOriginalType(orginalType);
				} catch (JSONException e) {
					WxLog.e("WxException" ,e.getMessage(), e);
				}
			}
			// The cast limits this to ShareMsg targets; other ISharePackerMsg implementations get
			// no from value.
			if(jsonObject.has(FROM)&&mSharePackerMsg instanceof ShareMsg){
				((ShareMsg)mSharePackerMsg).setFrom(jsonObject.optString(FROM));
			}
			// optString and optInt turn missing keys into an empty string and 0, so absent content
			// fields never fail the parse.
			if (shareMsgSubtype == 9) {
				//for content
				mSharePackerMsg.setImage(conJo.optString(PICURL));
				mSharePackerMsg.setLink(conJo.optString(LINKURL));
				mSharePackerMsg.setText(conJo.optString(TEXT));
				mSharePackerMsg.setImgWidth(conJo.optInt(IMGWIDTH));
				mSharePackerMsg.setImgHeight(conJo.optInt(IMGHEIGHT));
			}else{
				if(shareMsgSubtype == 10) {
					//for content
					mSharePackerMsg.setImage(conJo.optString(PICURL));
					mSharePackerMsg.setLink(conJo.optString(LINKURL));
					mSharePackerMsg.setText(conJo.optString(TEXT));;
					mSharePackerMsg.setTitle(conJo.optString(TITLE));
					mSharePackerMsg.setImgWidth(conJo.optInt(IMGWIDTH));
					mSharePackerMsg.setImgHeight(conJo.optInt(IMGHEIGHT));
				}else{
					if(shareMsgSubtype == 11) {
						//for content
						mSharePackerMsg.setImage(conJo.optString(PICURL));
						mSharePackerMsg.setLink(conJo.optString(LINKURL));
						mSharePackerMsg.setText(conJo.optString(TEXT));

						mSharePackerMsg.setTitle(conJo.optString(TITLE));
						mSharePackerMsg.setImgWidth(conJo.optInt(IMGWIDTH));
						mSharePackerMsg.setImgHeight(conJo.optInt(IMGHEIGHT));
						// Without a flow key the message's item list is left as it was; each array
						// entry must be an object, or getJSONObject throws and the call returns 1.
						if(conJo.has(FLOW)){
							JSONArray jsonArray = conJo.getJSONArray(FLOW);
							int len = jsonArray.length();
							List<IShareMsgItem> shareMsgItems = new ArrayList<IShareMsgItem>();
							JSONObject elementJo;
							ShareMsgItem msgItem;
							for (int i = 0; i < len; i++) {
								msgItem = new ShareMsgItem();
								elementJo = jsonArray.getJSONObject(i);
								msgItem.setImage(elementJo.optString(PICURL));
								msgItem.setLink(elementJo.optString(LINKURL));
								msgItem.setTitle(elementJo.optString(TITLE));
								msgItem.setDesc(elementJo.optString(DESC));
								shareMsgItems.add(msgItem);
							}
							mSharePackerMsg.setShareMsgItems(shareMsgItems);
						}
					}else{
						// An unknown subtype returns 1 after type, appExt and from have already
						// been written into the message.
						return 1;
					}
				}
			}
			return 0;
		} catch (JSONException e) {
			WxLog.e("WxException", e.getMessage(), e);
		}
		return 1;
	}

}
