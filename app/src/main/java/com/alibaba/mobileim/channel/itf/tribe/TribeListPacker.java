/*
 * Requests the group list changed since a sync timestamp, optionally filtered by tribe types, and
 * parses the reply into Tribe objects. unpackData replaces lastModified with the reply's timestamp
 * and refills the tribes list. A later packData on the same instance therefore sends the newer
 * timestamp.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求参数:
 * lastModified: 客户端已有群的列表最近的同步时间戳
 * 返回参数:
 * 群列表的tribe数组
 * 最新的同步时间戳
 */
public class TribeListPacker extends TribePackerBase{

    private int[] tribeTypes;
    private int lastModified;
    private ArrayList<Tribe> tribes;

    static {
        ReportUtil.addClassCallTime(405546089);
    }

	public int[] getTribeType() {
		return tribeTypes;
	}

	public void setTribeType(int[] tribeType) {
		this.tribeTypes = tribeType;
	}

	public int getLastModified() {
        return lastModified;
    }

    public void setLastModified(int lastModified) {
        this.lastModified = lastModified;
    }

    public ArrayList<Tribe> getTribes() {
        return tribes;
    }

    public void setTribes(ArrayList<Tribe> tribes) {
        this.tribes = tribes;
    }

    @Override
    public String packData() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("lastModified", lastModified);
			// The filter is added only for a non-null, non-empty array. For example, {1, 11}
			// becomes "tribeTypes":[1,11].
			if(null != this.tribeTypes && tribeTypes.length > 0){
				JSONArray jsonArray = new JSONArray();
				for(int tribeType : this.tribeTypes){
					jsonArray.put(tribeType);
				}
				jo.put("tribeTypes", jsonArray);
			}
            return jo.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int unpackData(String data) {
        try {
            JSONObject jo = new JSONObject(data);
            JSONArray array = jo.getJSONArray("tribes");
            // The timestamp is stored before any tribe is parsed, so a later failure still leaves
            // it updated.
            lastModified = jo.getInt("lastModified");
            Tribe tribe;
            // The existing list is cleared in place, so a list handed in through setTribes, or
            // taken earlier from getTribes, is emptied and refilled.
            if (tribes == null) {
                tribes = new ArrayList<Tribe>();
            } else {
                tribes.clear();
            }
            int count = array.length();
            for (int i = 0; i < count; i++) {
                // An element that is not an object throws ClassCastException, which this catch
                // does not handle.
                JSONObject json = (JSONObject) array.get(i);
                Map<String, String> exProperties = new HashMap<>();
                tribe = new Tribe();
                tribe.setIcon(json.getString("icon"));
                tribe.setName(json.getString("name"));
                tribe.setRecvFlag(json.getInt("recvFlag"));
                if (json.has("atFlag")) {
                    tribe.setAtFlag(json.getInt("atFlag"));
                }
                tribe.setTid(json.getLong("tid"));
                tribe.setSign(json.getString("sign"));

                // optInt gives 0 when "tribeType" is absent.
                int tribeType = json.optInt("tribeType"); //该字段可能不存在
                tribe.setTribeType(tribeType);
                
                if (json.has("properties")) {
        			JSONObject properties = json.getJSONObject("properties");
        			if(properties.has("sub_type")){
                        String sub_type = properties.optString("sub_type");

                        // Only sub_type "1" and "4" on tribeType 1 are remapped here, to 11 and
                        // 14. Other sub_type values keep the reply's type.
                        if(!sub_type.isEmpty() && sub_type.equals("1") && tribeType == 1){
                            tribe.setTribeType(11);
                        }

						if(!sub_type.isEmpty() && sub_type.equals("4") && tribeType == 1){
							tribe.setTribeType(14);
						}
        			}
        			if (properties.has("QN_OUTER_ID")) {
        				exProperties.put("QN_OUTER_ID", properties.optString("QN_OUTER_ID"));
        			}
        		}
                // "role" is required: a missing role fails the whole reply with -1.
                tribe.setRole(json.getString("role"));

                if(exProperties.size() > 0) {
                	tribe.setTribeProperties(exProperties);
                }
                tribes.add(tribe);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // Returns -1 with the list holding the tribes parsed before the failing element.
            return -1;
        }
        return 0;
    }

}
