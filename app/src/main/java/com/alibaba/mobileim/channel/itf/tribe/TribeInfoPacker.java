/*
 * Requests and parses one group's info. packData sends the tid and info lastModified of the Tribe
 * set beforehand. unpackData writes the reply into that same Tribe, or a new one when none was
 * set, and callers read it back through getTribe. Besides plain fields, it refines the tribe type
 * from "sub_type" and stores the bulletin, check mode and selected properties in the Tribe's
 * property map.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.mobileim.channel.util.WxLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群属性的上行下行包
 *
 */
public class TribeInfoPacker implements JsonPacker {

	private Tribe tribe;

	static {
		ReportUtil.addClassCallTime(-776500103);
		ReportUtil.addClassCallTime(1248776662);
	}

	public Tribe getTribe() {
		return tribe;
	}

	public void setTribe(Tribe tribe) {
		this.tribe = tribe;
	}



	@Override
	public String packData() {
	    JSONObject jo = new JSONObject();
		try {
			// Needs setTribe first. A null tribe throws NullPointerException, which this catch
			// does not handle.
			jo.put("tid", tribe.getTid());
			jo.put("lastModified", tribe.getInfolastModified());
			return jo.toString();
		} catch (JSONException e) {
			WxLog.e("WxException", e.getMessage(), e);
		}
		return null;
	}

    @Override
    public int unpackData(String data) {
        try {
            JSONObject jo = new JSONObject(data);
            Map<String, String> exProperties = new HashMap<>();

            // An existing Tribe is updated in place, so fields the reply does not touch keep their
            // earlier values.
            if(null == tribe){
                tribe = new Tribe();
            }
            tribe.setTid(jo.getLong("tid"));
			tribe.setIcon(jo.getString("icon"));
			tribe.setName(jo.getString("name"));

            exProperties.put("bulletin",jo.getString("bulletin"));
            // Check mode is kept as decimal text and parsed back by Tribe.getCheckMode.
            exProperties.put("checkmode",jo.getInt("checkMode")+"");

            tribe.setMemberCount(jo.getInt("memberCount"));
            tribe.setInfolastModified(jo.getInt("lastModified"));

            int tribeType = jo.getInt("tribeType");
			tribe.setTribeType(tribeType);

            if (jo.has("properties")) {
				JSONObject properties = jo.getJSONObject("properties");
				if(properties.has("sub_type")){
					String sub_type = properties.optString("sub_type");
					// With tribeType 1, sub_type "1" gives 11 and "4" gives 14. "5" gives 5
					// whatever tribeType was. Any other value keeps the reply's tribeType.
					if(!sub_type.isEmpty() && sub_type.equals("1") && tribeType == 1){
						tribe.setTribeType(11);
					}else if(!sub_type.isEmpty() && sub_type.equals("4")
							&& tribeType == 1){
						tribe.setTribeType(14);
					}else if (!sub_type.isEmpty() && sub_type.equals("5")){
						tribe.setTribeType(5);
					}
				}
				if (properties.has("QN_OUTER_ID")) {
					exProperties.put("QN_OUTER_ID", properties.optString("QN_OUTER_ID"));
				}
				
				if (properties.has("__tribe_allow_before_join_chat_record_")) {
					exProperties.put("__tribe_allow_before_join_chat_record_", properties.optString("__tribe_allow_before_join_chat_record_"));
				}
            }
            //一切属性后面附加处理时手动更新exProperties
            if(exProperties.size() > 0) {
				tribe.setTribeProperties(exProperties);
            }

			// Read last, so a missing "masterId" returns -1 after the other fields and properties
			// have already been written to the tribe.
			tribe.setMasterId(jo.getString("masterId"));
            return 0;
        } catch (JSONException e) {
            WxLog.e("WxException", e.getMessage(), e);
        }
        return -1;
    }


}
