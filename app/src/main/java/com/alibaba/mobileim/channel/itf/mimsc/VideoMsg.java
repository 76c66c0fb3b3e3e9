/*
 * Holds a video message's id, preview picture with its width and height, time, size, resource,
 * service and a degrade text. It converts this to and from a JSON object whose keys are the FIELDS
 * constants. packData serialises to JSON bytes, and both unpackData overloads parse JSON and
 * overwrite only the keys that are present.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoMsg implements ItfPacker 
{
	private long id_;
	private String pic_;
	private int picW_;
	private int picH_;
	private int time_;
	private int size_;
	private String resource_;
	private String service_;
	private String degrade_text_;

	static {
		ReportUtil.addClassCallTime(-749728452);
		ReportUtil.addClassCallTime(717442489);
	}
	
	public long getId() {
		return id_;
	}
	public void setId(long id) {
		this.id_=id;
	}
	public String getPic() {
		return pic_;
	}
	public void setPic(String pic) {
		this.pic_=pic;
	}
	public int getPicW() {
		return picW_;
	}
	public void setPicW(int picW) {
		this.picW_=picW;
	}
	public int getPicH() {
		return picH_;
	}
	public void setPicH(int picH) {
		this.picH_=picH;
	}
	public int getTime() {
		return time_;
	}
	public void setTime(int time) {
		this.time_=time;
	}
	
	public int getSize() {
		return size_;
	}
	public void setSize(int size) {
		this.size_=size;
	}
	
	public String getResource() {
		return resource_;
	}
	public void setResource(String resource) {
		this.resource_=resource;
	}
	
	public String getService() {
		return service_;
	}
	public void setService(String service) {
		this.service_=service;
	}
	
	public String getDegrade_text() {
		return degrade_text_;
	}
	public void setDegrade_text(String degratext) {
		this.degrade_text_=degratext;
	}
	
	/**
	 * Key names shared by packData and unpackData; renaming one changes the JSON that both sides
	 * exchange.
	 */
	public interface FIELDS {
		String id="id";
		String pic="pic";
		String picW="picW";
		String picH="picH";
		String time="time";
		String size="size";
		String resource="resource";
		String service="service";
		String degrade_text="degrade_text";
	}
	
	@Override
	public byte[] packData() {
		String value = null;
		JSONObject json = new JSONObject();
		
		try {
			// org.json drops a key whose value is null, so unset strings such as pic_ are left out
			// of the output rather than written as null.
			json.put(FIELDS.id, id_);
			json.put(FIELDS.pic,pic_);
			json.put(FIELDS.picW,picW_);
			json.put(FIELDS.picH,picH_);
			json.put(FIELDS.time,time_);
			json.put(FIELDS.size,size_);
			json.put(FIELDS.resource,resource_);
			json.put(FIELDS.service,service_);
			json.put(FIELDS.degrade_text,degrade_text_);
			value = json.toString();
			
		} catch (JSONException e) {
			// JSONException no handle
		}
		// Encodes with the platform default charset, the same one new String(byte[]) uses in
		// unpackData. Null is returned only if building the JSON failed.
		return value !=null ? value.getBytes():null;
	}

	@Override
	public int unpackData(byte[] btArray) {
		
		// Decodes the bytes with the default charset and passes the text to the String overload.
		return unpackData(new String(btArray));

	}

	public int unpackData(String plugin_data) {
		
		// -1 means the text was not valid JSON. Once parsing succeeds the result is 0, even if no
		// known key is present.
		int ret=-1;
		JSONObject json;
		try {
			json = new JSONObject(plugin_data);
			ret=0;
			// Each key is applied only when present, so absent keys keep earlier values. For
			// example, {"id":5,"picW":"320"} sets id_ to 5 and picW_ to 320, because optInt
			// converts numeric strings, and leaves every other field unchanged.
			if (json.has(FIELDS.id)) 
				id_=json.optLong(FIELDS.id);
			
			if (json.has(FIELDS.pic)) 
				pic_=json.optString(FIELDS.pic);
			
			if (json.has(FIELDS.picW)) 
				picW_=json.optInt(FIELDS.picW);
			if (json.has(FIELDS.picH)) 
				picH_=json.optInt(FIELDS.picH);
			
			if (json.has(FIELDS.time)) 
				time_=json.optInt(FIELDS.time);
			if (json.has(FIELDS.size)) 
				size_=json.optInt(FIELDS.size);

			if (json.has(FIELDS.resource)) 
				resource_=json.optString(FIELDS.resource);
			
			if (json.has(FIELDS.service)) 
				service_=json.optString(FIELDS.service);
			
			if (json.has(FIELDS.degrade_text)) 
				degrade_text_=json.optString(FIELDS.degrade_text);
			
		} catch (JSONException e) {
			
		}
		
		
		return ret;
	}
	
	@Override
	public String toString() {
		return "VideoMsg{id=" + id_ + ", pic='" + pic_ + "', picW=" + picW_
				+ ", picH=" + picH_ + ", time=" + time_ + ", size=" + size_
				+ ", resource='" + resource_ + "', service='" + service_
				+ "', degrade_text='" + degrade_text_ + "'}";
	}	
}
