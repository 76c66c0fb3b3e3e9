/*
 * Holds one group chat's data, built by the static transfer overloads from three different source
 * tribe types, each of which fills a different subset of fields. Only the YWTribe form keeps its
 * source object, which getYWtribe returns; the other two leave it null. The overridden getName,
 * getHeadPath, getRemarkName, getID and getDataType expose the tribe through the same accessors
 * UserModel overrides for people. Fields that no transfer sets, such as the unread count, tribe
 * type and member last-modified time, stay at their defaults until a setter is called.
 */
package com.alibaba.wireless.wangwang.model;

import com.alibaba.mobileim.channel.itf.tribe.Tribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.tribe.WxTribe;
import com.alibaba.wireless.wangwang.ui2.share.IBaseData;
import com.alibaba.wireless.wangwang.ui2.widget.contacts.BaseContactsModel;
import com.alibaba.wireless.wangwang.util.CollectionUtil;
import com.alibaba.wireless.widget.recyclerview.indexrecylerview.IIndexSectionData;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class TribeModel extends BaseContactsModel implements IBaseData, IIndexSectionData {
	/**
	 * 群聊天消息接收模式：接收,1
	 */
	public static final int TRIBE_REC_TYPE_RECEIVE = 1;
	/**
	 * 群聊天消息接收模式：不接收,0
	 */
	public static final int TRIBE_REC_TYPE_UNRECEIVE = 0;

	static {
		// Runs once when the class is initialized.
		ReportUtil.addClassCallTime(1034670458);
		ReportUtil.addClassCallTime(-1639967062);
		ReportUtil.addClassCallTime(-1936960886);
	}

	public int getTribeRecType() {
		return tribeRecType;
	}

	/**
	 * True only when the receive mode is 0, the value of TRIBE_REC_TYPE_UNRECEIVE.
	 */
	public boolean isBlockTribeRecType() {
		return tribeRecType == 0;
	}

	/**
	 * True only when the mode is exactly 1; any other value, 0 included, gives false.
	 */
	public boolean isNotAlertTribeRecType() {
		return tribeRecType == 1;
	}

	public void setTribeRecType(final int tribeRecType) {
		this.tribeRecType = tribeRecType;
	}

	/**
	 * Message receive mode, copied by every transfer overload from its source; 0 until set.
	 */
	private int tribeRecType;

	private static final long serialVersionUID = 5065339527050278925L;

	private long tribeId;
	private String tribeName;
	private int unReadCount;

	/** 群公告 */
	private String tribeBulletin;
	/** 群公告最后修改时间 */
	private int tribeBulletinLastModified;
	/** 群成员信息最后修改时间 */
	private int tribeMemberLastModified;
	/** 群信息最后修改时间 */
	private int tribeInfoLastModified;
	/** 群宣言 */
	private String tribeDesc;
	/** 群头像 */
	private String tribeIcon;
	/** 群类型 */
	private int tribeType = 0;

	private String tribeMaster;// 群主ID

	public long getTribeId() {
		return tribeId;
	}

	public void setTribeId(final long tribeId) {
		this.tribeId = tribeId;
	}

	public String getTribeName() {
		return tribeName;
	}

	public void setTribeName(final String tribeName) {
		this.tribeName = tribeName;
	}

	public String getTribeBulletin() {
		return tribeBulletin;
	}

	public void setTribeBulletin(final String tribeBulletin) {
		this.tribeBulletin = tribeBulletin;
	}

	public String getTribeDesc() {
		return tribeDesc;
	}

	public void setTribeDesc(final String tribeDesc) {
		this.tribeDesc = tribeDesc;
	}

	public String getTribeIcon() {
		return tribeIcon;
	}

	public void setTribeIcon(final String tribeIcon) {
		this.tribeIcon = tribeIcon;
	}

	public int getTribeType() {
		return tribeType;
	}

	public void setTribeType(final int tribeType) {
		this.tribeType = tribeType;
	}

	public String getTribeMaster() {
		return tribeMaster;
	}

	public void setTribeMaster(final String tribeMaster) {
		this.tribeMaster = tribeMaster;
	}

	public int getUnReadCount() {
		return unReadCount;
	}

	public void setUnReadCount(final int unReadCount) {
		this.unReadCount = unReadCount;
	}

	public int getTribeBulletinLastModified() {
		return tribeBulletinLastModified;
	}

	public void setTribeBulletinLastModified(
			final int tribeBulletinLastModified) {
		this.tribeBulletinLastModified = tribeBulletinLastModified;
	}

	public int getTribeMemberLastModified() {
		return tribeMemberLastModified;
	}

	public void setTribeMemberLastModified(final int tribeMemberLastModified) {
		this.tribeMemberLastModified = tribeMemberLastModified;
	}

	public int getTribeInfoLastModified() {
		return tribeInfoLastModified;
	}

	public void setTribeInfoLastModified(final int tribeInfoLastModified) {
		this.tribeInfoLastModified = tribeInfoLastModified;
	}

	/**
	 * Source tribe, set only by the YWTribe transfer or by setYWtribe; null for models built from
	 * Tribe or WxTribe.
	 */
	private YWTribe ywtribe;

	/**
	 * Maps the tribe notice to tribeBulletin and the message receive type to tribeRecType.
	 * Description and last-modified times are not copied and stay at their defaults. A null tribe
	 * gives null.
	 */
	public static TribeModel transfer(final YWTribe tribe) {
		if (tribe == null) {
			return null;
		}
		TribeModel tribeModel = new TribeModel();
		tribeModel.ywtribe = tribe;
		tribeModel.tribeId = tribe.getTribeId();
		tribeModel.tribeBulletin = tribe.getTribeNotice();
		tribeModel.tribeIcon = tribe.getTribeIcon();
		tribeModel.tribeMaster = tribe.getMasterId();
		tribeModel.tribeName = tribe.getTribeName();
		tribeModel.tribeRecType = tribe.getMsgRecType();
		return tribeModel;
	}

	public YWTribe getYWtribe() {
		return ywtribe;
	}

	public void setYWtribe(final YWTribe tribe) {
		this.ywtribe = tribe;
	}

	/**
	 * Returns null, not an empty list, when CollectionUtil.isEmpty reports the input empty.
	 * Otherwise it returns one entry per element in the same order, with a null entry for each
	 * null tribe, because the single-tribe transfer returns null for it.
	 */
	public static List<TribeModel> transfer(final List<YWTribe> tribes) {
		if (CollectionUtil.isEmpty(tribes)) {
			return null;
		}
		List<TribeModel> tribeModels = new ArrayList<>();
		for (int i = 0; i < tribes.size(); i++) {
			tribeModels.add(transfer(tribes.get(i)));
		}
		return tribeModels;
	}

	/**
	 * Copies the signature into tribeDesc and the receive flag into tribeRecType. No bulletin text
	 * is copied, and ywtribe stays null.
	 */
	public static TribeModel transfer(final Tribe tribe) {
		if (tribe == null) {
			return null;
		}
		TribeModel tribeModel = new TribeModel();

		tribeModel.tribeId = tribe.getTid();
		tribeModel.tribeBulletinLastModified = tribe.getBulletinLastModified();
		tribeModel.tribeIcon = tribe.getIcon();
		tribeModel.tribeInfoLastModified = tribe.getInfolastModified();
		tribeModel.tribeMaster = tribe.getMasterId();
		tribeModel.tribeDesc = tribe.getSign();
		tribeModel.tribeName = tribe.getName();
		tribeModel.tribeRecType = tribe.getRecvFlag();

		return tribeModel;
	}

	/**
	 * Fills the widest set of fields of the three overloads: bulletin text and its time, info
	 * time, description and receive type.
	 */
	public static TribeModel transfer(final WxTribe tribe) {
		if (tribe == null) {
			return null;
		}
		TribeModel tribeModel = new TribeModel();
		tribeModel.tribeId = tribe.getTribeId();
		tribeModel.tribeBulletin = tribe.getTribeBulletin();
		tribeModel.tribeBulletinLastModified = tribe.getBulletinLastModified();
		tribeModel.tribeIcon = tribe.getTribeIcon();
		tribeModel.tribeInfoLastModified = tribe.getInfoLastModified();
		tribeModel.tribeMaster = tribe.getMasterId();
		tribeModel.tribeDesc = tribe.getTribeDesc();
		tribeModel.tribeName = tribe.getTribeName();
		tribeModel.tribeRecType = tribe.getMsgRecType();

		return tribeModel;
	}

	@Override
	public String getName() {
		return tribeName;
	}

	@Override
	public String getHeadPath() {
		return tribeIcon;
	}

	/**
	 * A tribe has no remark name, so this returns null, whereas UserModel returns an empty string
	 * when there is none.
	 */
	@Override
	public String getRemarkName() {
		return null;
	}

	/**
	 * Decimal text of the numeric id; for example, tribeId 12345 gives "12345".
	 */
	@Override
	public String getID() {
		return String.valueOf(tribeId);
	}

	/**
	 * Fixed at 2 for tribes, while UserModel returns 1, so the two kinds can be told apart by this
	 * value.
	 */
	@Override
	public int getDataType() {
		return 2;
	}
}
