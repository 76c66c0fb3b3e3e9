/*
 * Abstract serializable base for template messages, holding a sender string, position-name
 * constants and an action list copied from a JSON array.
 */
package com.alibaba.mobileim.gingko.model.message.template;

import java.io.Serializable;

import org.json.JSONArray;

public abstract class BaseTemplateMsg implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public static final String top = "top" ;
	public static final String right = "right" ;
	public static final String left = "left" ;
	public static final String center = "center" ;
	public static final String down = "down" ;
	protected String[] action ;
	protected String from;
	
	/**
	 * Each entry is stored as a string via optString. A null or empty array leaves any earlier
	 * actions unchanged, so actions cannot be cleared this way.
	 */
	public void setAction(JSONArray  action){
		if(action != null && action.length() > 0){
			String[] tmp = new String[ action.length() ];
			for(int i = 0;i < action.length() ; i++){
				tmp[i] = action.optString(i);
			}
			this.action = tmp;
		}
	}
	
	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

}
