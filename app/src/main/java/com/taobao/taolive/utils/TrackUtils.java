/*
 * Holds page, click and argument names for click tracking, and one helper that reports a button
 * click via TBS.Adv.ctrlClicked. The argument constants mostly end in "=", so a value is appended
 * straight after to form a key=value string.
 */
package com.taobao.taolive.utils;

import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

public class TrackUtils {

    /**
	 *pageName
	 */
	public static String PAGE_TAOLIVE_WATCH  = "Page_TaobaoLiveWatch";
	/**
	 *clickName
	 */
	public static String CLICK_ACCOUNT_FOLLOW = "AccountFollow";
	public static String CMD_ACCOUNT_CANCEL = "AccountCancel";
	public static String CLICK_GOODS_LIST   = "Goodslist";
	public static String CLICK_GOODS_BUY    =  "GoodsBuy";
	public static String CLICK_SHARE_LIVE   = "ShareLive";
	public static String CLICK_ANCHOR_INFO_REPLAY = "Replay";
	public static String CLICK_ANCHOR_INFO_HEAD   = "AnchorPage";
	public static String CLICK_ANCHOR_INFO_SUBSCRIBE  = "Remind2";
	public static String CLICK_ANCHOR_INFO_REPLAY_ITEM  = "Replayitem";
	public static String CLICK_NOTIFY  = "Remind1";
	public static String CLICK_MORE_NOTIFY  = "MoreRemind";
	public static final String CLICK_SHOW_DIALOG = "Show_Wohaoka";


	public static final String CLICK_NOT_ALIVE = "NotAlive";
	public static final String CLICK_RETRY_FAILED = "RetryFaild";
	public static final String CLICK_LIKE = "Like";
	public static final String CLICK_COMMENT_SEND = "CommentSend";
    public static final String CLICK_CARD = "Card";

	/**
	 * arg name
	 */
	public static final String ARG_FEED_TYPE = "feedtype=";
	public static final String ARG_FEED_ID = "feed_id=";
	public static final String ARG_ACCOUNT_ID = "account_id=";
	public static final String ARG_ITEM_ID = "item_id=";
	public static final String ARG_TRACKINFO = "trackInfo=";
	public static final String ARG_SCM = "scm=";
	public static final String ARG_LIVE_STATUS = "livestatus";
	public static final String ARG_ACCOUNT_TYPE = "accounttype=";

	/**
	 * For accId "123" and accountType 2, sends CT.Button, btnName, "account_id=123" and
	 * "accounttype=2". accId is concatenated as is, so null yields "account_id=null".
	 */
	public static void trackBtnByAccountId(String btnName,String accId,int accountType){
		String feedType = "accounttype=" + accountType;
		String accountId = ARG_ACCOUNT_ID + accId;
		TBS.Adv.ctrlClicked(CT.Button, btnName,
				accountId, feedType);
	}


}
