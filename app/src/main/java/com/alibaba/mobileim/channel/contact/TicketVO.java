/*
 * Holds one coupon's data and turns it into display text. Dates become year.month.day strings.
 * Amounts, which are kept in cents, become yuan with two decimals. The usage condition and the
 * validity range become short phrases.
 */
package com.alibaba.mobileim.channel.contact;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TicketVO {
	/**id*/
	public Long id;
	/**活动id*/
	public Long activityId;
	/**卖家昵称*/
	public String sellerNick;
	/**折扣 目前最小单位为分*/
	public Long discount;
	/**没领卡券的剩余数量*/
	public Integer limit;
	/**使用条件 目前跟discount一样，都是最小单位为分*/
	public Long condition;
	/**开始时间*/
	public Long start;
	/**结束时间*/
	public Long end;
	/**领取者*/
	public String buyerNick;
	public int drawedNum;
	
	/**
	 * Shared by the condition and discount text, this format maps 1500 cents to "15.00". Because
	 * no integer digit is forced, 50 cents becomes ".50".
	 */
	private DecimalFormat df = new DecimalFormat("###.00");
	
	public String getStartStr(){
		String sDate;
		if(start == null){
			sDate = "";
		}else{
			Date date = new Date(start);
			SimpleDateFormat f = new SimpleDateFormat("yyyy.MM.dd");
		    sDate = f.format(date);
		}
	    return sDate;
	}
	
	public String getEndStr(){
		String sDate;
		if(end == null){
			sDate = "";
		}else{
			Date date = new Date(end);
			SimpleDateFormat f = new SimpleDateFormat("yyyy.MM.dd");
		    sDate = f.format(date);
		}
	    return sDate;
	}
	
	public String getConditionStr(){
		StringBuilder sb = new StringBuilder();
		// A missing or non-positive threshold means the coupon can be used with no minimum spend.
		if(condition == null || condition <= 0){
			sb.append("无条件使用");
		}else{
			double t = condition/100.0;
			sb.append("满").append(df.format(t)).append("元使用");
		}
		return sb.toString();
	}
	
	public String getEffectDate(){
		StringBuilder sb = new StringBuilder();
		// If either bound is missing, the result is an empty string rather than a half range.
		if(start == null || end == null){
			
		}else{
			sb.append("有效期").append(getStartStr()).append("-").append(getEndStr());
		}
		return sb.toString();
	}
	
	/**
	 * 获取卡券费用
	 */
	public String getDiscount(){
		// A discount of 1999 cents becomes 19.99 and then "19.99".
		double t = discount / 100.0;
		return df.format(t)+"";
	}
	
	
	public boolean isDrawed(){
		// The coupon counts as drawn exactly when it carries no activity id.
		return activityId == null;
	}
}
