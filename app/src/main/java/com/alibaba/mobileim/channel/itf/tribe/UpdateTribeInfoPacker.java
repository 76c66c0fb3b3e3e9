/*
 * Builds a partial update body for group info. tid and atall are always sent; name, bulletin,
 * password and headUrl only when non-empty, and checkmode only when zero or more. headUrl travels
 * under the key "icon". unpackData returns 0 without reading its input.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateTribeInfoPacker implements JsonPacker {
	
	private long tid;
	private int atAll;
	private String name;
	private String bulletin;
	/**
	 * -1 means "leave check mode unchanged"; any value of 0 or more is sent.
	 */
	private int checkmode = -1;//加群验证条件
	private String password;//群加入密码
	private String headUrl;//群头像更新
	
	static {
		ReportUtil.addClassCallTime(833798960);
		ReportUtil.addClassCallTime(1248776662);
	}
	
	public void setTid(long tid) {
		this.tid = tid;
	}
	public void setAtAll(int atAll) {
		this.atAll = atAll;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setBulletin(String bulletin) {
		this.bulletin = bulletin;
	}
	public void setCheckmode(int checkmode) {
		this.checkmode = checkmode;
	}
	
	public void setPassword(String password) {
		this.password = password;
	}
	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}
	@Override
	public String packData() {
		JSONObject jo = new JSONObject();
        try {
            jo.put("tid", tid);
            // Sent even when unset, as 0.
            jo.put("atall", atAll);
            if (!TextUtils.isEmpty(name)) {
				jo.put("name", name);
			}
            if (!TextUtils.isEmpty(bulletin)) {
            	jo.put("bulletin", bulletin);
			}
            
            if(checkmode >= 0){
            	jo.put("checkmode", checkmode);
            }
            
            if(!TextUtils.isEmpty(password)){
            	jo.put("password", password);
            }
            
            if(!TextUtils.isEmpty(headUrl)){
            	jo.put("icon", headUrl);
            }
            return jo.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only after a JSONException, whose trace is printed.
        return null;
        
	}
	

	@Override
	public int unpackData(String data) {
		return 0;
	}

}
