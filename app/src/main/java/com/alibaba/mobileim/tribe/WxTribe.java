/*
 * Holds one tribe's profile and converts it between three forms: a server Tribe copied in by
 * setTribe(Tribe), a database row read by setTribe(userId, cursor), and the row written by
 * getContentValues. The recType column packs msgRecType into the low eight bits and atFlag from
 * bit eight up, and the cursor path splits them apart again. Extra attributes such as the bulletin
 * and check mode live in a string map stored as one JSON text. Search spellings built by
 * generateSpell are saved as SPELL_SPLIT-joined text, which the cursor path splits back into
 * arrays.
 */
package com.alibaba.mobileim.tribe;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.tribe.Tribe;
import com.alibaba.mobileim.channel.message.UnpackMsgUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.YWContactFactory;
import com.alibaba.mobileim.gingko.model.contact.ISearchable;
import com.alibaba.mobileim.gingko.model.datamodel.DataBaseModel;
import com.alibaba.mobileim.gingko.model.settings.YWTribeSettingsModel;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeCheckMode;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeRole;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeType;
import com.alibaba.mobileim.gingko.presenter.contact.IContact;
import com.alibaba.mobileim.utility.AccountInfoTools;
import com.alibaba.mobileim.utility.PinYinUtil;
import com.alibaba.mobileim.utility.YWIMPersonalSettings;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeItem;
import com.alibaba.wxlib.exception.WXRuntimeException;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群资料
 */

public class WxTribe extends DataBaseModel implements ISearchable<Long>, IXTribeItem {
	/**群id*/
	private long tribeId;
	/**群名称*/
	private String tribeName;
	/**群成员类型*/
	private String role;
	/**群类型。{@link YWTribeType}*/
	private int tribeType;
	/**群描述*/
	private String tribeDesc;
	/**群创建者id*/
	private String masterId;
	/**
	 * Held only in memory: neither getContentValues nor the cursor path reads or writes it.
	 */
	private String myTribeNick;
	/**群头像*/
	private String tribeIcon;
	/**
	 * 每整型第8个bit位置放是否被@的标识
	 */
	private int msgRecType;
	/**
	 * Starts at -1 and changes only through setPreRecType; getSaveRecSettingJson sends it as the
	 * flag value.
	 */
	private int preRecType = -1;
	private int infoLastModified;
	private int memberListLastModified;
	private int bulletinLastModified;
	/**
	 * Saved in the type column; a value of 0 is what lets getContentValues log a missing master
	 * id.
	 */
	private int cacheType;
	private int memberCount;
	/**
	 * Separate from msgRecType in memory but saved inside the same recType column, shifted left by
	 * eight bits.
	 */
	private int atFlag;
	/**
	 * SPELL_SPLIT-joined form of nameSpells, saved in the fullname column.
	 */
	private String nameSpell;
	private String validatecode;
	/**
	 * Kept as 1 or 0 so it fits an integer column; only exactly 1 reads as enabled.
	 */
	private int enableAtAll;
	/**
	 * Free-form string attributes, saved as one JSON text in the tribeProperties column.
	 */
	private Map<String, String> mTribeProperties = new HashMap<String, String>(); 

	private String formalIconUrl;
	/**
	 * Set only by generateSpell and never saved, so a tribe loaded from a cursor reports false.
	 */
	private boolean isFirstCharChinese;
	/**
	 * Rebuilt from nameSpell and shortname when loading from a cursor, since the arrays themselves
	 * are not stored.
	 */
	private transient String[] nameSpells;
	private transient String[] shortNames;
	private String shortname;
	/**
	 * Separator used to join spelling arrays into one column value and to split them back.
	 */
	public final static String SPELL_SPLIT="\r";	
	
	private final static String TAG = WxTribe.class.getSimpleName();

	static {
		ReportUtil.addClassCallTime(230672420);
		ReportUtil.addClassCallTime(301192399);
		ReportUtil.addClassCallTime(1184114478);
	}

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

	@Override
	public String getFormalIconUrl() {
		return formalIconUrl;
	}

	@Override
	public void setFormalIconUrl(String formalIconUrl){
		this.formalIconUrl = formalIconUrl;
	}


	@Override
	public void setMsgRecType(int msgRecType) {
		this.msgRecType = msgRecType;
	}


	@Override
	public void setAtFlag(int atFlag) {
		this.atFlag = atFlag;
	}


	@Override
	public int getMemberCount() {
		return memberCount;
	}
	
	/**
	 * The stored master id carries an eight-character app-key prefix; that prefix is resolved
	 * through AccountInfoTools and the remainder becomes the contact id. Returns null when the id
	 * is empty or has no characters after the prefix.
	 */
	@Override
	public IYWContact getTribeMaster() {
		if(TextUtils.isEmpty(masterId) || masterId.length() <= 8) return null;
		String appkey = masterId.substring(0,8);
		return YWContactFactory.createAPPContact(masterId.substring(8),AccountInfoTools.getAppKey(appkey));
	}

	@Override
	public void setMemberCount(int memberCount) {
		this.memberCount = memberCount;
	}

	/**
	 * Builds a one-element array, for example [{"tid":123,"flag":-1}] for tribe 123 with
	 * preRecType unchanged; if putting the values fails the error is logged and the array may come
	 * back empty.
	 */
	public String getSaveRecSettingJson() {
		JSONArray jsonArray = new JSONArray();
		JSONObject obj = new JSONObject();
		try {
			obj.put("tid", tribeId);
			obj.put("flag", preRecType);
			jsonArray.put(obj);
		} catch (JSONException e) {
			WxLog.w(TAG, e);
		}
		return jsonArray.toString();
	}

	
	/**
	 * Every call throws WXRuntimeException, as does setAmpTribeId below.
	 */
	@Override
	public String getAmpTribeId() {
		throw new WXRuntimeException("no impliment");
	}

	@Override
	public void setAmpTribeId(String tribeId) {
		throw new WXRuntimeException("no impliment");
	}
    
	@Override
    public ContentValues getContentValues() {
		ContentValues cv = new ContentValues();
		cv.put("tribeDesc", tribeDesc);
		cv.put("tribeIcon", tribeIcon);
		cv.put("tribeid", tribeId);
		cv.put("tribeName", tribeName);
		cv.put("recType", msgRecType);
		cv.put("tribeType", getTribeType().type);
		// Replaces the recType put above with the packed value: msgRecType 1 with atFlag 1 gives 1
		// | 256 = 257.
		cv.put("recType", msgRecType | (atFlag<<8));
		cv.put("type", cacheType);
		cv.put("tribeRole", role);
		cv.put("tribeMemberCount", memberCount);
		// An empty master id leaves the master column out of the row; the debug log with a stack
		// trace fires only for cacheType 0 and tribe types other than the three chatting types.
		if(!TextUtils.isEmpty(masterId)){
			cv.put("master", masterId);
		}else if(cacheType == 0 && tribeType!=YWTribeType.CHATTING_GROUP.type && tribeType!=YWTribeType.CHATTING_ENTERPRISE.type && tribeType!=YWTribeType.CHATTING_WORK.type){
			WxLog.d(TAG, "masterId null tid :"+tribeId, new RuntimeException());
		}
		cv.put("bulletin_last_modified", bulletinLastModified);
		cv.put("info_last_modified", infoLastModified);
		cv.put("member_last_modified", memberListLastModified);
		// Null spellings and validatecode are left out of the row instead of being written as
		// null.
		if (nameSpell != null) {
			cv.put("fullname", nameSpell);
		}
		if (shortname != null) {
			cv.put("shortname", shortname);
		}
		if(validatecode != null){
			cv.put("validatecode", validatecode);
		}
		cv.put("enableAtAll", enableAtAll);
		String tribePropertiesJson = packTribeProperties();
		cv.put("tribeProperties", tribePropertiesJson);
		return cv;
	}

	/**
	 * Does nothing for a null cursor; each column is looked up by name, so the row must come from
	 * the table that getContentValues writes.
	 */
	public void setTribe(String userId,Cursor cursor) {
		if (cursor != null) {
			this.tribeDesc = cursor.getString(cursor
					.getColumnIndex("tribeDesc"));
			this.tribeIcon = cursor.getString(cursor
					.getColumnIndex("tribeIcon"));
			this.tribeId = cursor.getLong(cursor
					.getColumnIndex("tribeid"));
			this.tribeName = cursor.getString(cursor
					.getColumnIndex("tribeName"));
			// Undoes the packing: a stored 257 yields msgRecType 257 & 0xff = 1 and atFlag 257 >>
			// 8 = 1.
			this.msgRecType = cursor.getInt(cursor
					.getColumnIndex("recType")) & 0xff;
			this.atFlag = (cursor.getInt(cursor
					.getColumnIndex("recType")))>>8;
			this.cacheType = cursor.getInt(cursor
					.getColumnIndex("type"));
			this.tribeType = cursor.getInt(cursor
					.getColumnIndex("tribeType"));
			this.role = cursor.getString(cursor
					.getColumnIndex("tribeRole"));
			this.memberCount = cursor.getInt(cursor
					.getColumnIndex("tribeMemberCount"));
			this.masterId = cursor.getString(cursor
					.getColumnIndex("master"));
			this.infoLastModified = cursor.getInt(cursor
					.getColumnIndex("info_last_modified"));
			this.bulletinLastModified = cursor.getInt(cursor
					.getColumnIndex("bulletin_last_modified"));
			this.memberListLastModified = cursor.getInt(cursor
					.getColumnIndex("member_last_modified"));
			this.shortname = cursor.getString(cursor
					.getColumnIndex("shortname"));
			if (shortname != null) {
				shortNames = shortname.split(SPELL_SPLIT);
			}
			// The spellings are stored joined by SPELL_SPLIT, so splitting on it restores the
			// arrays, shortNames above and nameSpells below.
			this.nameSpell =  cursor.getString(cursor
					.getColumnIndex("fullname"));
			if (nameSpell != null) {
				nameSpells = nameSpell.split(SPELL_SPLIT);
			}
			this.validatecode = cursor.getString(cursor
					.getColumnIndex("validatecode"));
			this.enableAtAll = cursor.getInt(cursor
					.getColumnIndex("enableAtAll"));
			//获取TribeProperties
			String tribePropertiesJson = cursor.getString(cursor
					.getColumnIndex("tribeProperties"));
			// Empty or unparsable JSON keeps the current map instead of clearing it.
			this.mTribeProperties = unpackTribeProperties(tribePropertiesJson);
			getShowName();
			// 更新单例内存
			if (!YWIMPersonalSettings.getInstance(userId).getTribeSettingCache().containsKey(Long.valueOf(tribeId))) {
				YWTribeSettingsModel tribeModel = new YWTribeSettingsModel(msgRecType, atFlag);
				YWIMPersonalSettings.getInstance(userId).getTribeSettingCache().put(Long.valueOf(tribeId), tribeModel);
			}
		}
	}

	private String packTribeProperties() {
		JSONObject jsonObj = new JSONObject();
		UnpackMsgUtil.map2Json(mTribeProperties, jsonObj);
		return jsonObj.toString();
	}

	/**
	 * Parses into a fresh map; on empty input or a JSON error it returns the current
	 * mTribeProperties unchanged.
	 */
	private  Map<String, String>  unpackTribeProperties(String jsonStr) {
		if(TextUtils.isEmpty(jsonStr)) return mTribeProperties;
		Map<String, String> tribeProperties = mTribeProperties;
		try {
			tribeProperties = new HashMap<String, String>();
			JSONObject jsonObj = new JSONObject(jsonStr);
			UnpackMsgUtil.json2Map(jsonObj, tribeProperties);
		} catch (JSONException e) {
			WxLog.e(TAG, "exception", e);
			tribeProperties = mTribeProperties;
		}
		return tribeProperties;
	}

	/**
	 * Copies server fields but leaves masterId, cacheType and validatecode untouched.
	 */
	public void setTribe(Tribe tribeInfo) {
		if (tribeInfo != null) {
			tribeId = tribeInfo.getTid();
			tribeName = tribeInfo.getName();
			// The bulletin timestamp is taken only when a non-empty bulletin property is present;
			// otherwise the old value stays.
			if(!TextUtils.isEmpty((CharSequence) tribeInfo.getTribeProperties().get("bulletin"))){
				bulletinLastModified = tribeInfo.getBulletinLastModified();
			}
			// Appends wxasynTag as an extra query parameter when a query exists, else starts one.
			// A null icon is stored as null.
			if (tribeInfo.getIcon() == null) {
				tribeIcon = null;
			} else if (!TextUtils.isEmpty(tribeInfo.getIcon()) && tribeInfo.getIcon().contains("?")) {
				tribeIcon = tribeInfo.getIcon() + "&wxasynTag=1";
			} else {
				tribeIcon = tribeInfo.getIcon() + "?&wxasynTag=1";
			}
			infoLastModified = tribeInfo.getInfolastModified();
			msgRecType = tribeInfo.getRecvFlag();
			tribeDesc = tribeInfo.getSign();
			tribeType = tribeInfo.getTribeType();
			atFlag = tribeInfo.getAtFlag();
			role = tribeInfo.getRole();
			memberCount = tribeInfo.getMemberCount();
			enableAtAll = tribeInfo.isEnableAtAll()?1:0;
			mTribeProperties = tribeInfo.getTribeProperties();
			// Runs last because the spellings are derived from tribeName and tribeId set above.
			generateSpell();
		}
	}

	public String getValidatecode() {
		return validatecode;
	}

	public void setValidatecode(String validatecode) {
		this.validatecode = validatecode;
	}

	@Override
	public void setTribeId(long tid) {
		this.tribeId = tid;
	}

	/**
	 * Falls back to the decimal tribe id when the name is empty, so tribe 42 without a name shows
	 * as "42"; getShowName returns the raw name instead.
	 */
	@Override
	public String getTribeName() {
		if (SysUtil.isDebug()) {
			WxLog.d(TAG + "@tribesys",
					"tribeName = " + tribeName
							+ ";" + SysUtil.getCallStack(1, "android."));
		}
		if (TextUtils.isEmpty(tribeName)) {
			return String.valueOf(tribeId);
		}
		return tribeName;
	}

	@Override
	public void setTribeName(String tribeName) {
		if (SysUtil.isDebug()) {
			WxLog.d(TAG + "@tribesys",
					"tribeName = " + this.tribeName + ">>>" + tribeName
							+ ";" + SysUtil.getCallStack(1, "android."));
		}
		this.tribeName = tribeName;
	}

	@Override
	public String getTribeIcon() {
		return tribeIcon;
	}

	@Override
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

	/**
	 * Returns the stored value with its app-key prefix, unlike getMasterId.
	 */
	public String getMasterLongId() {
		return masterId;
	}
	
	public void setMasterLongId(String masterId) {
		this.masterId = masterId;
	}

	/**
	 * Strips the eight-character prefix: "12345678u1" gives "u1"; ids of eight characters or fewer
	 * give null.
	 */
	@Override
	public String getMasterId() {
		if(TextUtils.isEmpty(masterId) || masterId.length() <= 8) return null;
		return masterId.substring(8);
	}

	public int getInfoLastModified() {
		return infoLastModified;
	}

	public void setInfoLastModified(int infoLastModified) {
		this.infoLastModified = infoLastModified;
	}

	/**
	 * 获取群公告
	 */
	@Override
	public String getTribeBulletin() {
		return mTribeProperties.get("bulletin");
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
	
	/**
	 * 这个方法应该移除，只能通过YWTribeCheckMode来获取
	 */
	@Override
	@Deprecated
	public int getCheckMode() {
		// Returns 0 when no checkmode property exists; a non-numeric value makes Integer.parseInt
		// throw NumberFormatException.
		int checkMode = 0;
		if(mTribeProperties.containsKey("checkmode")){
			checkMode = Integer.parseInt(mTribeProperties.get("checkmode"));
		}
		return checkMode;
	}
	
	/**
	 * 获取群验证模式
	 */
	@Override
	public YWTribeCheckMode getTribeCheckMode() {
		// A missing checkmode property means NO_VERIFICATION.
		if(mTribeProperties.containsKey("checkmode")) {
			return YWTribeCheckMode.getEnumType(Integer.parseInt(mTribeProperties.get("checkmode")));
		}
		
		return YWTribeCheckMode.NO_VERIFICATION;
	}

	@Override
	public YWTribeRole getTribeRole() {
		return YWTribeRole.getEnumDescription(role);
	}

	@Override
	public void setRole(String role) {
		this.role = role;
	}

	@Override
	public String getRole() {
		return role;
	}

	@Override
	public void setMyTribeNick(String tribeNick) {
		this.myTribeNick = tribeNick;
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
	public String getTribeNotice(){
		return getTribeBulletin();
	}
	
	@Override
	public int getMsgRecType() {
		return msgRecType;
	}

	@Override
	public boolean isEnableAtAll() {
		return enableAtAll == 1;
	}
	
	public void setEnableAtAll(boolean enable) {
		if(enable)
			enableAtAll = 1;
		else
			enableAtAll = 0;
	}
	
	@Override
	public Long getId() {
		return tribeId;
	}

	@Override
	public String[] getShortPinyins() {
		return shortNames;
	}

	@Override
	public String[] getPinyins() {
		return nameSpells;
	}

	@Override
	public boolean isFirstCharChinese() {
		return isFirstCharChinese;
	}

	@Override
	public String getIcon() {
		return tribeIcon;
	}

	/**
	 * Spells the name followed by a space and the id, so name "Team" with id 7 gives "Team 7",
	 * letting searches match the id as well.
	 */
	public void generateSpell() {
		String destStr = getShowName() + " "  + getId();
		if (!TextUtils.isEmpty(destStr)) {
			PinYinUtil.PinYinResult result = PinYinUtil.generateSpell(destStr);
			List<String> shortNameList = result.shortNamesList;
			nameSpells = result.nameSpellsList.toArray(new String[0]);
			// If joining runs out of memory the error is swallowed and the previous nameSpell is
			// kept.
			try{
				nameSpell = TextUtils.join(SPELL_SPLIT, nameSpells);
			}catch(OutOfMemoryError e){
				
			}
			shortNames = shortNameList.toArray(new String[0]);
			try {
				shortname = TextUtils.join(SPELL_SPLIT, shortNames);
			} catch (OutOfMemoryError oom) {
				WxLog.w(TAG,oom);
			}
			
			if (TextUtils.isEmpty(destStr) || destStr.length() <= 0) {
				isFirstCharChinese = false;
			} else {
				// Only the first character of the combined string is tested against
				// chinesePattern.
				isFirstCharChinese = chinesePattern.matcher(String.valueOf(destStr.charAt(0))).matches();
			}
		}

	}

	@Override
	public boolean isBlocked() {
		// A message receive type of 0 counts as blocked.
		return msgRecType == 0 ? true : false;
	}

	@Override
	public List<IContact> getTribeContacts(IWxCallback callback) {
		return null;
	}
	
	@Override
	public IXTribeItem getTribeIntroduction(IWxCallback callback) {
		return null;
	}
	
	public String getQnOuterId() {
		return mTribeProperties.get("QN_OUTER_ID");
	}
	
	@Override
	public boolean getCloudRecentMsgsFlag() {
		// True only when the property is exactly "1"; a missing entry reads as false.
		return "1".equals(mTribeProperties.get("__tribe_allow_before_join_chat_record_"));
	}
	
	/**
	 * Merges into the existing map, so keys absent from the input survive, and a null or empty
	 * input changes nothing.
	 */
	@Override
	public void setTribeProperties(Map<String, String> tribeProperties) {
		if(tribeProperties != null && tribeProperties.size() > 0) {
			mTribeProperties.putAll(tribeProperties);
		}
	}
	
	/**
	 * Returns the live map, so changes made by a caller are included the next time the row is
	 * saved.
	 */
	@Override
	public Map<String, String> getTribeProperties(){
		return mTribeProperties;
	}

	@Override
	public String getAmpBizSubType() {
		return "";
	}

}
