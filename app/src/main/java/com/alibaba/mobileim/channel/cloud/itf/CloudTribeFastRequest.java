/*
 * Request that pulls group chat messages over a time window. Several options (order, autoflag,
 * mode and the deprecated string optype) reach only the string map, while the int addOptype
 * reaches only the JSON body, so callers that need a value in both forms must set each one.
 */
package com.alibaba.mobileim.channel.cloud.itf;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONException;

/**
 * 拉取群聊消息的请求
 */
public class CloudTribeFastRequest extends CloudBaseRequest{

	static {
		ReportUtil.addClassCallTime(1513722680);
	}

	/**
	 * Sets the JSON out value again, to the value the base initializer already set.
	 */
	public CloudTribeFastRequest() {
		try{
			jsonObject.put("out","mobile");
		}catch (JSONException  je) {
			je.printStackTrace();
		}

	}

	/**
	 * Writes only the string map, so the JSON body carries no pwd.
	 */
	@Override
	public void addPwd(String pwd) {
		params.put("pwd", pwd);
	}

	/**
	 * 群id
	 * 
	 */
	public void addTribeid(long tribeid) {
		params.put("tribeid", String.valueOf(tribeid));
		try {
			// The group id goes into the JSON as text, so 42 becomes "42".
			jsonObject.put("tribeid",""+tribeid);
		} catch (JSONException  je) {
			je.printStackTrace();
		}
	}

	/**
	 * 开始的时间
	 * 
	 */
	public void addBtime(long btime) {
		params.put("btime", String.valueOf(btime));
		try {
			jsonObject.put("btime",btime);
		} catch (JSONException  je) {
			je.printStackTrace();
		}
	}

	/**
	 * 结束的时间
	 * 
	 */
	public void addEtime(long etime) {
		params.put("etime", String.valueOf(etime));
		try {
			jsonObject.put("etime",etime);
		} catch (JSONException  je) {
			je.printStackTrace();
		}
	}

	/**
	 * 一次拉取最大数量
	 * 
	 */
	public void addCount(int count) {
		params.put("count", String.valueOf(count));
		try {
			jsonObject.put("count",count);
		} catch (JSONException  je) {
			je.printStackTrace();
		}
	}

	/**
	 * 范围标示位:0双向1正向2反向
	 * 
	 */
	public void addOrder(String order) {
		// The order is only a string map field.
		params.put("order", order);
	}
	
	/**
	 * 手动 自动 模式 0:手动  1:自动
	 * 
	 */
	public void addAutoflag(String autoflag) {
		params.put("autoflag", autoflag);
	}
	
	public void addMode(String mode) {
		params.put("mode", mode);
	}

	/**
	 * 手动 自动 模式 0:手动  1:自动
	 *
	 */
	@Deprecated
	public void addOptype(String optype) {
		params.put("optype", optype);
	}

	/**
	 * 手动 自动 模式 0:手动  1:自动
	 *
	 */
	public void addOptype(int optype) {
		try {
			jsonObject.put("optype", optype);
		} catch (JSONException  je) {
			je.printStackTrace();
		}
	}
}
