/*
 * Holds one member of a group chat: user id, owning tribe, numeric role and nickname in the tribe,
 * plus avatar, self description and online status, which are set only through setters. The static
 * transfer methods build it from a channel TribeMember and a tribe id. They turn the role name
 * into a TribeMemberType ordinal and pass the uid through WWAliUtil.hupanToTaobao.
 */
package com.alibaba.wireless.wangwang.model;

import android.util.Log;

import com.alibaba.mobileim.channel.itf.tribe.TribeMember;
import com.alibaba.mobileim.tribe.WXTribeMember;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.wangwang.util.WWAliUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class TribeUserModel extends WXBaseModel implements Serializable{
	private static final long serialVersionUID = -8460033852893713648L;
	/** 在线状态 */
	/** 在线 */
	public static final int ONLINE_STATUS_ON = 0;
	/** 离线 */
	public static final int ONLINE_STATUS_NO = 1;
	/** 隐身 */
	public static final int ONLINE_STATUS_HIDDEN = 2;

	static {
		// Runs once when the class is initialized.
		ReportUtil.addClassCallTime(-2091971601);
		ReportUtil.addClassCallTime(1028243835);
	}

	/**
	 * Order matters: getValue returns the ordinal, so host is 0, manager 1 and normal 2, and
	 * reordering the constants changes the stored roles.
	 */
	public enum TribeMemberType{
		
		host,
		manager,
		normal;
		/**
		 * Matches ignoring case, so "Manager" gives 1; a null or unknown name matches no constant.
		 */
		public static int getValue(final String name) {
			TribeMemberType[] arr = TribeMemberType.values();
			for (TribeMemberType tribeMemberType : arr) {
				if (tribeMemberType.name().equalsIgnoreCase(name)) {
					return tribeMemberType.ordinal();
				}
			}
			return 2;// 未匹配时按 normal 处理
		}
	}

	private String userId;
	private long tribeId;
	/**
	 * Ordinal from TribeMemberType.getValue, 0 to 2.
	 */
	private int tribeRole;
	private String tribeNick;
	private String headPath;
	private String selfDesc;
	/**
	 * Meant to hold one of the ONLINE_STATUS constants; no transfer sets it, so it stays 0, the
	 * value of ONLINE_STATUS_ON, until setOnLineStatus is called.
	 */
	private int onLineStatus;

	public long getTribeId() {
		return tribeId;
	}

	public void setTribeId(final long tribeId) {
		this.tribeId = tribeId;
	}

	public int getTribeRole() {
		return tribeRole;
	}

	public void setTribeRole(final int tribeRole) {
		this.tribeRole = tribeRole;
	}

	public String getTribeNick() {
		return tribeNick;
	}

	public void setTribeNick(final String tribeNick) {
		this.tribeNick = tribeNick;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(final String userId) {
		this.userId = userId;
	}

	/**
	 * Returns null when the member or its uid is null, so callers must handle a null model. The
	 * tribe id comes from the argument, not the member, and the converted user id is logged only
	 * in debug builds.
	 */
	public static TribeUserModel transfer(final TribeMember member,
			final long tribeId) {
		if (member == null || member.getUid() == null) {
			return null;
		}
		TribeUserModel tribeUserModel = new TribeUserModel();

		tribeUserModel.tribeNick = member.getNick();
		tribeUserModel.tribeRole = TribeMemberType.getValue(member.getRole());
		tribeUserModel.userId = WWAliUtil.hupanToTaobao(member.getUid());
		tribeUserModel.tribeId = tribeId;

		if (Global.isDebug()) {
			Log.i("TribeUserModel", tribeUserModel.userId);
		}
		return tribeUserModel;
	}

	/**
	 * The member must not be null, because its tribe id is read before the two-argument form can
	 * check it.
	 */
	public static TribeUserModel transfer(final WXTribeMember member) {
		return transfer(member, member.getTribeId());
	}

	public int getOnLineStatus() {
		return onLineStatus;
	}

	public void setOnLineStatus(final int onLineStatus) {
		this.onLineStatus = onLineStatus;
	}

	public String getHeadPath() {
		return headPath;
	}

	public void setHeadPath(final String headPath) {
		this.headPath = headPath;
	}

	public String getSelfDesc() {
		return selfDesc;
	}

	public void setSelfDesc(final String selfDesc) {
		this.selfDesc = selfDesc;
	}

}
