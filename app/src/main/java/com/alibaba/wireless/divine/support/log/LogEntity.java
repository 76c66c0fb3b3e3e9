/*
 * Holds one log line with a level, tag, text and epoch-millisecond timestamp. setContent caps the
 * text, and toString renders the line as MM-dd HH:mm:ss:SSS level/tag: content.
 */
package com.alibaba.wireless.divine.support.log;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.text.SimpleDateFormat;

public class LogEntity {

	private static transient ISurgeon $surgeonFlag;
	private static final int MAX_SINGLE_LOG_LENGTH = 3000;
	private static SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm:ss:SSS");
	public String logLevel;
	public String tag;
	public String content;
	public long timestamp;
	/**
	 * Updated only by setContent for non-empty text, so null or empty input leaves the previous
	 * value in place.
	 */
	public int length = 0;

	public void setContent(String string) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "1")) {
			surgeon.surgeon$dispatch("1", new Object[]{this, string});
			return;
		}
		if(!TextUtils.isEmpty(string)){
			length = string.length();
			// For example, a 5000-character string is cut to its first 3000 characters and length
			// becomes 3000.
			if(length>MAX_SINGLE_LOG_LENGTH){
				string = string.substring(0, MAX_SINGLE_LOG_LENGTH);
				length = MAX_SINGLE_LOG_LENGTH;
			}
		}
		this.content = string;
	}

	public int size(){
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "2")) {
			return (Integer) surgeon.surgeon$dispatch("2", new Object[]{this});
		}
		// Counted from content itself, so direct writes to the public field are reflected; null or
		// empty content gives 0.
		if(!TextUtils.isEmpty(content)){
			return content.length();
		}
		return 0;
	}
	
	@Override
	public String toString() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "3")) {
			return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
		}
		return format.format(timestamp)+" "+logLevel+"/"+tag + ": " + content;
	}

}
