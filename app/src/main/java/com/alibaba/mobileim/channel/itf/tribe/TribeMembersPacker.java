/*
 * Requests the members of group tid changed since lastModified. unpackData parses the reply's
 * "members" array into TribeMember objects with nick, uid and role. It also stores the reply's
 * timestamp, so a later packData sends the newer one.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.mobileim.channel.util.WxLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TribeMembersPacker implements JsonPacker {
	private long tid;
	private int lastModified;
	private ArrayList<TribeMember> members;

	static {
		ReportUtil.addClassCallTime(1304150842);
		ReportUtil.addClassCallTime(1248776662);
	}

	public ArrayList<TribeMember> getMembers() {
		return members;
	}

	public void setMembers(ArrayList<TribeMember> members) {
		this.members = members;
	}

	public int getLastModified() {
		return lastModified;
	}

	public void setLastModified(int lastModified) {
		this.lastModified = lastModified;
	}

	public long getTid() {
		return tid;
	}

	public void setTid(long tid) {
		this.tid = tid;
	}

	@Override
	public String packData() {
	    JSONObject jo = new JSONObject();
		try {
			jo.put("tid", tid);
			jo.put("lastModified", lastModified);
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
            JSONArray array = jo.getJSONArray("members");
            // The timestamp is set before the members are parsed, so a later failure still leaves
            // it updated.
            lastModified = jo.getInt("lastModified");

            TribeMember member;
            // Clears in place, so a list handed in through setMembers is emptied and refilled.
            if(null == members){
                members = new ArrayList<TribeMember>();
            }else{
                members.clear();
            }
            int count = array.length();
            for(int i =0; i < count;i++){
                JSONObject json = (JSONObject)array.get(i);
                member = new TribeMember();
                // All three strings are required. A missing one returns -1, with members holding
                // the entries parsed so far.
                member.setNick(json.getString("nick"));
                member.setUid(json.getString("uid"));
                member.setRole(json.getString("role"));

                members.add(member);
            }
        } catch (JSONException e) {
            WxLog.e("WxException", e.getMessage(), e);
            return -1;
        }
        return 0;
    }
}
