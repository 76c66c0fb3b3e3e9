/*
 * Carries one employee's directory details and converts them to and from a JSON string. pack
 * writes ten of the eleven fields under keys named after them, and unpack reads those same ten
 * keys back into this object.
 */
package com.alibaba.mobileim.lib.model.contact;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class Clerk{
	public String empId;//员工号
	public String depDesc;//部门
	public String firstName;
	public String lastName;//姓名
	public String email;//邮箱
	public String extensionPhone;//分机号
	public String cellphone;//手机号
	public String location;//地址
	public String jobDesc;//岗位
	public String supervisorName;//上级
	public String nickNameCn;//昵称

	static {
		ReportUtil.addClassCallTime(-638495250);
	}
	
	public String pack(){
		// If a JSONException is thrown, it is printed and the method returns null instead of a
		// string.
		try {
			JSONObject jsonObject=new JSONObject();
			// In org.json, putting a null value removes the key, so any field left null is absent
			// from the output.
			jsonObject.put("empId", empId);
			jsonObject.put("depDesc", depDesc);
			jsonObject.put("lastName", lastName);
			jsonObject.put("email", email);
			jsonObject.put("extensionPhone", extensionPhone);
			jsonObject.put("cellphone", cellphone);
			jsonObject.put("location", location);
			jsonObject.put("jobDesc", jobDesc);
			jsonObject.put("supervisorName", supervisorName);
			jsonObject.put("nickNameCn", nickNameCn);
			return jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	/**
	 * 解析员工数据
	 */
	public void unpack(String dataStr){
		if(dataStr==null){
			return;
		}
		// If the text is not valid JSON, the constructor throws before any assignment, so every
		// field keeps its previous value. Otherwise optString gives an empty string for each
		// missing key.
		try {
			JSONObject jsonObject=new JSONObject(dataStr);
			this.empId=jsonObject.optString("empId");
			this.depDesc=jsonObject.optString("depDesc");
			this.lastName=jsonObject.optString("lastName");
			this.email=jsonObject.optString("email");
			this.extensionPhone=jsonObject.optString("extensionPhone");
			this.cellphone=jsonObject.optString("cellphone");
			this.location=jsonObject.optString("location");
			this.jobDesc=jsonObject.optString("jobDesc");
			this.supervisorName=jsonObject.optString("supervisorName");
			this.nickNameCn=jsonObject.optString("nickNameCn");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
