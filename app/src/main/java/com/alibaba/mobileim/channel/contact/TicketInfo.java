/*
 * Holds two ticket counts and a TicketVO list that starts empty and grows only through the
 * package-private addTicket.
 */
package com.alibaba.mobileim.channel.contact;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class TicketInfo {
	public int drawedNum;
	public int ticketNum;// 当前用户对当前群的未领红包奖券张数 
	private List<TicketVO> ticketList;// 当前用户对当前群的未领红包奖券列表

	static {
		ReportUtil.addClassCallTime(1590762877);
	}
	
	public TicketInfo(){
		ticketList = new ArrayList<TicketVO>();
	}
	
	void addTicket(TicketVO ticket){
		ticketList.add(ticket);
	}
	
	/**
	 * This returns the same list object, so changes a caller makes show up here.
	 */
	public List<TicketVO> getTicketList(){
		return ticketList;
	}
}
