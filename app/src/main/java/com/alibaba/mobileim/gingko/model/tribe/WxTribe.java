/*
 * Holds one group's data and moves it between three forms: a server Tribe object, a database
 * cursor row, and ContentValues for writing that row. setTribe(Tribe) fills the fields from the
 * server. getContentValues packs them for storage, and setTribe(Cursor) reads them back. The
 * recType column carries both the message receive type and the at flag, so those two methods must
 * agree on how the two values are packed. The ITribe getters expose the stored fields, mapping the
 * int and string codes to enum types.
 */
package com.alibaba.mobileim.gingko.model.tribe;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.tribe.Tribe;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.gingko.model.datamodel.DataBaseModel;
import com.alibaba.mobileim.gingko.presenter.contact.IContact;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WxTribe extends DataBaseModel implements ITribe {
	private static final String TAG = WxTribe.class.getSimpleName();
	/**
	 * Separator inside the stored fullname spelling string; setTribe(Cursor) splits fullname on it
	 * to fill nameSpells.
	 */
	public static final String SPELL_SPLIT = "\r";
    /**
     * Suffix that setTribe(Tribe) appends to every non-null icon URL taken from the server.
     */
    public static final String WXTAG = "&wxasynTag=1";
	/**
	 * Transient, so plain Java serialization skips it; it is rebuilt only when a row is read
	 * through setTribe(Cursor).
	 */
	private transient String[] nameSpells;
	private transient String[] shortNames;
	private String tribeBulletin;
	private String tribeDesc;
	private String tribeIcon;
	private long tribeId;
	private String tribeName;
	private int tribeType;
	private int cacheType;
	/**
	 * Converts the stored int code to the enum on every call; getContentValues writes the enum's
	 * type back, so the database sees the value after this mapping.
	 */
	@Override
	public YWTribeType getTribeType() {
		return YWTribeType.getEnumType(tribeType);
	}

	public void setTribeType(int tribeType) {
		this.tribeType = tribeType;
	}

	@Override
	public int getCacheType() {
		return cacheType;
	}

	public void setCacheType(int cacheType) {
		this.cacheType = cacheType;
	}

	private int atFlag;// 表明是否@了自己，0表示没有@，1表示@了自己
	private int checkMode;// 表明群验证加群方式，0表示无需验证，1表示需要验证，2表示不允许任何人加入
	private String role; // 我在群里面的角色
	private String myTribeNick; // 我在群里的昵称
	private int memberCount; // 成员数目
	private String masterId; // 群主长id，包含前缀
	private int msgRecType; // 接收消息类型
	/**
	 * Starts at -1 until setPreRecType is called; getSaveRecSettingJson sends it as the flag.
	 */
	private int preRecType=-1;//相比群组接收消息类型
	private int infoLastModified;
	private int bulletinLastModified;
	private int memberListLastModified;
	private String formalIconUrl;//临时群转正后的群正式头像地址

	@Override
	public String getFormalIconUrl() {
		return formalIconUrl;
	}
	public void setFormalIconUrl(String formalIconUrl) {
		this.formalIconUrl = formalIconUrl;
	}
	public void setMsgRecType(int msgRecType) {
		this.msgRecType = msgRecType;
	}

	public void setAtFlag(int atFlag) {
		this.atFlag = atFlag;
	}

	@Override
	public int getMemberCount() {
		return memberCount;
	}

	public void setMemberCount(int memberCount) {
		this.memberCount = memberCount;
	}

	/**
	 * Builds a one-element JSON array pairing this tribe's id with preRecType, not msgRecType. If
	 * a JSONException occurs it is only logged, and the array may come back empty as "[]".
	 */
	public String getSaveRecSettingJson(){
		JSONArray objectAray = new JSONArray();
		JSONObject object = new JSONObject();
		try {
			object.put("tid", tribeId);
			object.put("flag", preRecType);
			objectAray.put(object);
		} catch (JSONException e) {
			WxLog.w(TAG, e);
		}

		return objectAray.toString();
	}

	/**
	 * 生成用于写入群数据库的contentvalues
	 * 
	 */
	public ContentValues getContentValues() {
		// Column names here must match the ones setTribe(Cursor) reads, or a saved tribe will not
		// load back the same.
		ContentValues cv = new ContentValues();
		cv.put("tribeBulletin", tribeBulletin);
		cv.put("tribeDesc", tribeDesc);
		cv.put("tribeIcon", tribeIcon);
		cv.put("tribeid", tribeId);
		cv.put("tribeName", tribeName);
		cv.put("recType", msgRecType);
		cv.put("tribeType", getTribeType().type);
		// This replaces the recType written a few lines above. The low 8 bits hold msgRecType and
		// the bits above hold atFlag. For example, msgRecType 2 with atFlag 1 gives 2 | 256 = 258.
		cv.put("recType", msgRecType |(atFlag<<8));
		cv.put("type", cacheType);
		cv.put("checkMode", checkMode);
		cv.put("tribeRole", role);
		cv.put("tribeMemberCount", memberCount);
		// The master column is left out when masterId is empty, so an update keeps whatever master
		// value the row already has.
		if (!TextUtils.isEmpty(masterId))
			cv.put("master", masterId);
		else{
			// For a cacheType 0 tribe that is not a chatting group, a missing master is
			// unexpected, so a debug log with a stack trace records where it happened.
			if(cacheType == 0 && tribeType != YWTribeType.CHATTING_GROUP.type){
				WxLog.d(TAG, "masterId null tid :" +tribeId, new RuntimeException());
			}
		}
		cv.put("bulletin_last_modified", bulletinLastModified);
		cv.put("info_last_modified", infoLastModified);
		cv.put("member_last_modified", memberListLastModified);
		// fullname, shortname and validatecode are only put when non-null, so null values never
		// clear existing columns.
		if(nameSpell !=null){
			cv.put("fullname", nameSpell);
		}
		
		if(shortname != null){
			cv.put("shortname", shortname);
		}
		
		if(validatecode != null)
			cv.put("validatecode", validatecode);
		return cv;
	}

	private String nameSpell;//群姓名的拼写 
	private String shortname;//群短名称
	private String validatecode;//校验码
	/**
	 * A null cursor leaves every field unchanged. The cursor must already be positioned on a row
	 * that has all the columns read below.
	 */
	public void setTribe(Cursor cursor) {
		if (null != cursor) {
			tribeBulletin = cursor.getString(cursor
					.getColumnIndex("tribeBulletin"));
			tribeDesc = cursor.getString(cursor
					.getColumnIndex("tribeDesc"));
			tribeIcon = cursor.getString(cursor
					.getColumnIndex("tribeIcon"));
			tribeId = cursor.getLong(cursor
					.getColumnIndex("tribeid"));
			tribeName = cursor.getString(cursor
					.getColumnIndex("tribeName"));
			// Unpacks the recType column written by getContentValues: 258 & 0xFF gives msgRecType
			// 2.
			msgRecType = cursor.getInt(cursor
					.getColumnIndex("recType"))&0xFF;
			// The same column shifted right by 8 gives the at flag: 258 >> 8 = 1.
			atFlag = cursor.getInt(cursor
					.getColumnIndex("recType"))>>8;
			cacheType = cursor.getInt(cursor
					.getColumnIndex("type"));
			tribeType = cursor.getInt(cursor
					.getColumnIndex("tribeType"));
			checkMode = cursor.getInt(cursor
					.getColumnIndex("checkMode"));
			role = cursor.getString(cursor
					.getColumnIndex("tribeRole"));
			memberCount = cursor.getInt(cursor
					.getColumnIndex("tribeMemberCount"));
			masterId = cursor.getString(cursor
					.getColumnIndex("master"));
			infoLastModified = cursor
					.getInt(cursor.getColumnIndex("info_last_modified"));
			bulletinLastModified = cursor
					.getInt(cursor.getColumnIndex("bulletin_last_modified"));
			memberListLastModified = cursor
					.getInt(cursor.getColumnIndex("member_last_modified"));
			shortname = cursor.getString(cursor
					.getColumnIndex("shortname"));
			nameSpell = cursor.getString(cursor
					.getColumnIndex("fullname"));
			// nameSpells is only rebuilt when fullname is non-null; otherwise it keeps its
			// previous value.
			if(nameSpell != null){
				nameSpells = nameSpell.split(SPELL_SPLIT);
			}
			validatecode = cursor.getString(cursor
					.getColumnIndex("validatecode"));
			getShowName();
			
			WxLog.d(TAG, "masterId :" + masterId + "tid :" +tribeId);
		}

	}

	/**
	 * A null tribe is ignored. masterId, cacheType, name spellings and validatecode are never
	 * touched here, so they keep their earlier values.
	 */
	public void setTribe(Tribe tribe) {
		if(tribe != null){
			tribeId = tribe.getTid();
			tribeName = tribe.getName();
			// An empty server bulletin keeps the current bulletin and its timestamp, so a blank
			// reply does not wipe a saved notice.
			if(!TextUtils.isEmpty(tribe.getBulletin())){
				tribeBulletin = tribe.getBulletin();
				bulletinLastModified = tribe.getBulletinLastModified();
			}
			// WXTAG is appended to every icon taken from the server; when getIcon() returns null
			// the stored icon is null as well.
			tribeIcon = tribe.getIcon() == null ? null : tribe.getIcon()+WXTAG;
			// Unlike the bulletin, these fields are always overwritten, even when the server sends
			// null or 0.
			infoLastModified = tribe.getInfolastModified();
			msgRecType = tribe.getRecvFlag();
			tribeDesc = tribe.getSign();
			tribeType = tribe.getTribeType();
			atFlag = tribe.getAtFlag();
			role = tribe.getRole();
			checkMode = tribe.getCheckMode();
			memberCount = tribe.getMemberCount();
		}
	}
	

	
	public String getValidatecode() {
		return validatecode;
	}

	public void setValidatecode(String validatecode) {
		this.validatecode = validatecode;
	}
	
	
	public void setTribeId(long tribeId) {
		this.tribeId = tribeId;
	}

	@Override
	public String getTribeName() {
		return tribeName;
	}

	public void setTribeName(String tribeName) {
		this.tribeName = tribeName;
	}

	@Override
	public String getTribeIcon() {
		return tribeIcon;
	}

	public void setTribeIcon(String tribeIcon) {
		this.tribeIcon = tribeIcon;
	}

	@Override
	public String getTribeDesc() {
		return tribeDesc;
	}

	public void setTribeDesc(String tribeDesc) {
		this.tribeDesc = tribeDesc;
	}

	public String getMasterLongId() {
		return masterId;
	}

	public void setMasterLongId(String masterId) {
		this.masterId = masterId;
	}

	@Override
	public String getMasterId() {
		// The long id carries an 8-character prefix, and the short id is what follows it. A
		// 12-character id returns its last 4 characters; an id of 8 characters or fewer, or an
		// empty one, returns null.
		if (!TextUtils.isEmpty(masterId) && masterId.length()>8){
			return masterId.substring(8);//去掉长id的8位前缀，得到短id
		}
		return null;
	}

	public int getInfoLastModified() {
		return infoLastModified;
	}

	public void setInfoLastModified(int infoLastModified) {
		this.infoLastModified = infoLastModified;
	}

	@Override
	public String getTribeBulletin() {
		return tribeBulletin;
	}

	public void setTribeBulletin(String tribeBulletin) {
		this.tribeBulletin = tribeBulletin;
	}

	public int getBulletinLastModified() {
		return bulletinLastModified;
	}

	public void setBulletinLastModified(int bulletinLastModified) {
		this.bulletinLastModified = bulletinLastModified;
	}

	public int getPreRecType() {
		return preRecType;
	}

	public void setPreRecType(int preRecType) {
		this.preRecType = preRecType;
	}

	public int getMemberListLastModified() {
		return memberListLastModified;
	}

	public void setMemberListLastModified(int memberListLastModified) {
		this.memberListLastModified = memberListLastModified;
	}

	@Override
	public long getTribeId() {
		return tribeId;
	}

	@Override
	public String getShowName() {
		return tribeName;
	}

	public void setCheckMode(int mode) {
		checkMode = mode;
	}

	@Override
	@Deprecated
	public int getCheckMode() {
		return checkMode;
	}
    @Override
	public YWTribeCheckMode getTribeCheckMode() {
		// Maps the same int that getCheckMode returns to an enum: 0 means no verification, 1 means
		// verification is required, and 2 means no one may join.
		return YWTribeCheckMode.getEnumType(checkMode);
	}
	@Override
	public YWTribeRole getTribeRole() {
		// The enum is looked up from the role string stored in the tribeRole column.
		return YWTribeRole.getEnumDescription(role);
	}

	public void setRole(String role) {
		this.role = role;
	}

	@Override
	public String getRole() {
		return role;
	}

	public void setMyTribeNick(String nick) {
		this.myTribeNick = nick;

	}

	@Override
	public String getMyTribeNick() {
		return myTribeNick;
	}

	@Override
	public int getAtFlag() {
		return atFlag;
	}

	@Override
	public ITribe getTribeIntroduction(IWxCallback callback) {
		return null;
	}

	@Override
	public List<IContact> getTribeContacts(IWxCallback callback) {
		return null;
	}

	@Override
	public String getTribeNotice() {
		// Notice and bulletin are the same stored field.
		return getTribeBulletin();
	}

	@Override
	public int getMsgRecType() {
		// This holds only the low 8 bits when the value was loaded from the database; atFlag is
		// kept separately.
		return msgRecType;
	}

}
