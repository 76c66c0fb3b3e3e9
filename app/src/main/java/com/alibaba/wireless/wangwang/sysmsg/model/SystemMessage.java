package com.alibaba.wireless.wangwang.sysmsg.model;

import com.alibaba.wireless.notify.NotifyData;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

public class SystemMessage extends NotifyData implements Serializable{
	private static final long	serialVersionUID	= 1L;
	public static final int DEF_M_PAGESIZE = 10;
	
	private String channelId;
	private String channelName;
	private long messageId;
	/**
	 * New messages start unread, the same text as MessageDB.STATUS_UNREAD.
	 */
	private String status = "unread";
	private String title;
	private String content;
	private String detailUrl;
	private long expired;
	private String notifyIconUrl;
	private String appVersionRegion;
	private long timeModified;
	private Map<String, String> extra;
	private long clientShowTime;

	public String getChannelId() {
		return channelId;
	}
	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}
	public String getChannelName() {
		return channelName;
	}
	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}
	public long getMessageId() {
		return messageId;
	}
	public void setMessageId(long messageId) {
		this.messageId = messageId;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}

	@Override
	public String getTitle() {
		return title;
	}
	@Override
	public void setTitle(String title) {
		this.title = title;
	}
	@Override
	public String getContent() {
		return content;
	}
	@Override
	public void setContent(String content) {
		this.content = content;
	}
	public String getDetailUrl() {
		return detailUrl;
	}
	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}
	public long getExpired() {
		return expired;
	}
	public void setExpired(long expired) {
		this.expired = expired;
	}
	public String getNotifyIconUrl() {
		return notifyIconUrl;
	}
	public void setNotifyIconUrl(String notifyIconUrl) {
		this.notifyIconUrl = notifyIconUrl;
	}
	public String getAppVersionRegion() {
		return appVersionRegion;
	}
	public void setAppVersionRegion(String appVersionRegion) {
		this.appVersionRegion = appVersionRegion;
	}
	public long getTimeModified() {
		return timeModified;
	}
	public void setTimeModified(long timeModified) {
		this.timeModified = timeModified;
	}

	public Map<String, String> getExtra() {
		return extra;
	}
	public void setExtra(Map<String, String> extra) {
		this.extra = extra;
	}
	public long getClientShowTime() {
		return clientShowTime;
	}
	public void setClientShowTime(long clientShowTime) {
		this.clientShowTime = clientShowTime;
	}
	
	/**
	 * Treats timeModified as seconds and multiplies it by 1000, like getMessageTimeTag, so the
	 * two tags agree for the same message.
	 */
	public String getMessageDateTag() {
		Calendar now = Calendar.getInstance();
		Calendar yesterday = Calendar.getInstance();
		// Calendar.add rolls across month and year edges, so on Jan 1 "yesterday" is Dec 31 of the
		// previous year.
		yesterday.add(Calendar.DATE, -1);
		
		int nowYear = now.get(Calendar.YEAR);
		int nowMonth = now.get(Calendar.MONTH);
		int nowDay = now.get(Calendar.DAY_OF_YEAR);
		
		int yesterdayYear = yesterday.get(Calendar.YEAR);
		int yesterdayMonth = yesterday.get(Calendar.MONTH);
		int yesterdayDay = yesterday.get(Calendar.DAY_OF_YEAR);
		
		Calendar message = Calendar.getInstance();
		message.setTimeInMillis(timeModified * 1000);
		
		int messageYear = message.get(Calendar.YEAR);
		int messageMonth = message.get(Calendar.MONTH);
		int messageDay = message.get(Calendar.DAY_OF_YEAR);
		
		String dateTag;
		// The key combines year, month and day-of-year. Two dates give the same key when year,
		// month and day-of-year all match, for example 2024*10000 + 2*100 + 60 for Mar 1.
		if (nowYear*10000 + nowMonth*100 + nowDay == messageYear*10000 + messageMonth*100 + messageDay) {
			dateTag = "今天";//today
		} else if (yesterdayYear*10000 + yesterdayMonth*100 + yesterdayDay == messageYear*10000 + messageMonth*100 + messageDay) {
			dateTag = "昨天";//yesterday
		} else if (nowYear == messageYear) {
			// Same year but not today or yesterday shows month and day only; other years add the
			// year.
			dateTag = new SimpleDateFormat("M月d日", Locale.getDefault()).format(message.getTime());
		} else {
			dateTag = new SimpleDateFormat("yyyy年M月d日", Locale.getDefault()).format(message.getTime());
		}
		return dateTag;
	}
	
	
	/**
	 * 根据规则得到消息时间tag: 当天：XX:XX；不同天：XX月XX日 XX:XX
	 * 
	 * @return
	 * 
	 */
	public String getMessageTimeTag() {
		Calendar now = Calendar.getInstance();
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DATE, -1);

		int nowYear = now.get(Calendar.YEAR);
		int nowMonth = now.get(Calendar.MONTH);
		int nowDay = now.get(Calendar.DAY_OF_YEAR);

		Calendar message = Calendar.getInstance();
		// Seconds to milliseconds: a timeModified of 1700000000 becomes 1700000000000 ms.
		message.setTimeInMillis(this.timeModified * 1000);

		int messageYear = message.get(Calendar.YEAR);
		int messageMonth = message.get(Calendar.MONTH);
		int messageDay = message.get(Calendar.DAY_OF_YEAR);

		String timeTag;
		// Only a message from today shows just the time. Yesterday falls into the month-day form,
		// so the yesterday calendar above is never read.
		if (nowYear * 10000 + nowMonth * 100 + nowDay == messageYear * 10000
				+ messageMonth * 100 + messageDay) {
			timeTag = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(message.getTime());
		} else {
			timeTag = new SimpleDateFormat("MM月dd日 HH:mm", Locale.getDefault()).format(message.getTime());
		}
		return timeTag;
	}
}
