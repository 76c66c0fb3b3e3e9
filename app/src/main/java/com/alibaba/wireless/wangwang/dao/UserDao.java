/*
 * Stores and reads chat contacts for one account through the contacts content URI, with raw SQL
 * queries on the underlying SQLite database for a few id lookups. A single shared instance is
 * kept, and each getInstance call re-initialises it with the given resolver and account id. The
 * insert paths check existing rows first, so a known user is updated rather than added again. Only
 * when the stored row sits in group 0 does the update happen. Profile freshness is judged by
 * comparing lastUpdateProfile with the current time in whole days.
 */
package com.alibaba.wireless.wangwang.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.wangwang.db.WXContactsConstract;
import com.alibaba.wireless.wangwang.model.UserModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UserDao extends BaseDao{
	
	protected static final String TAG = "UserDao";
	private static UserDao sDAO = null;
	
	private UserDao(ContentResolver contentResolver, String wwId){
		super(contentResolver, wwId);
	}
	
	/**
	 * Every call after the first rebinds the existing instance to the passed resolver and account
	 * id, so callers share one object whose target changes with the latest call.
	 */
	public static synchronized UserDao getInstance(ContentResolver contentResolver, String wwId){
		if(sDAO == null ){
			sDAO = new UserDao(contentResolver, wwId);
		}else{
			sDAO.initDAO(contentResolver, wwId);
		}
		
		return sDAO;
	}
	
	/**
	 * Returns the new row's Uri only when no row has this userId. If a row exists, it is updated
	 * only when its stored groupId is 0 and the incoming groupId is non-zero. Otherwise nothing is
	 * written. Both of these cases return null.
	 */
	public synchronized Uri insertUser(UserModel user){
		if(user != null){
			UserModel u = queryUserByUserId(user.getUserId());
			if(u == null){
				return insert(user);
			}else{
				if(u.getGroupId() == 0 && user.getGroupId() != 0){
					updateUser(user);
				}
			}
		}
		return null;
	}
	
	/**
	 * The caller's list is modified: users already stored are removed from it before the batch
	 * insert. The returned count covers only the batch insert, not the updates that follow.
	 */
	public synchronized int batchInsertUser(List<UserModel> userList){
		if(userList != null && userList.size() != 0){
			/*
			 * users that already exist are taken out of the insert list;
			 * those stored in group 0 are collected to be updated instead
			 */
			List<UserModel> duplicateList = new ArrayList<UserModel>();
			removeDuplicateUsers(userList, duplicateList);
			
			// Runs after removeDuplicateUsers, so only users absent from the table are inserted.
			int insertCount = batchInsert(userList);
			
			// Unlike insertUser, these updates are not gated on the incoming groupId. Any match
			// whose stored group is 0 is updated, even if the incoming group is also 0.
			if(duplicateList.size() > 0){
				for(UserModel u : duplicateList){
					updateUser(u);
				}
			}
			
			return insertCount;
		}else{
			return 0;
		}
	}
	
	public synchronized int deleteUser(String userId){
		String selSql = selectionSqlUserId;
		String[] args = {userId};
		return delete(selSql, args);
	}
	
	public synchronized int deleteAllUser(){
		return delete(null, null);
	}
	
	/**
	 * Returns -1 for a null user or userId. Otherwise it returns the result of update on the rows
	 * matching that userId. Only the fields chosen by updateDataModel are written.
	 */
	public synchronized int updateUser(UserModel user){
		if(user == null || user.getUserId() == null){
			return -1;
		}
		
		ContentValues values = updateDataModel(user);
		String[] args = {user.getUserId()};
		return update(values, selectionSqlUserId, args);
	}
	
	/**
	 * Rows are ordered by onLineStatus ascending, using selectionSqlSortId as the sort clause.
	 */
	public List<UserModel> queryUserListByGroupId(long groupId){
		String groupId_str = Long.toString(groupId);
		
		String selSql = selectionSqlGroupId;
		String sortSql = selectionSqlSortId;
		
		String[] args = {groupId_str};
		
		return queryList(null, selSql, args, sortSql);
	}
	
	public List<UserModel> queryAllUserList(){
		String selSql = null;
		String sortSql = null;
		return queryList(null, selSql, null, sortSql);
	}
	
	/**
	 * Projects only userId and groupId instead of the full row.
	 */
	public List<UserModel> queryAllUserIdAndGroup(){
		String selSql = null;
		String sortSql = null;
		return queryList(projectionSqlUserIdAndGroupId, selSql, null, sortSql);
	}
	
	public UserModel queryUserByUserId(String userId){
		UserModel model = null;
		if(userId != null){
			String selSql = selectionSqlUserId;
			String[] args = {userId};
			String sortSql = null;
			model = (UserModel) query(null, selSql, args, sortSql);
		}
		return model;
	}
	
	/**
	 * A null status is stored as 0, and entries with a null key are skipped. One ContentValues
	 * object is cleared and reused for each entry. The return value is the map's size, not the
	 * number of rows changed.
	 */
	public synchronized int updateUserOnlineStatus(Map<String, Integer> disIdStatusList){
		if(disIdStatusList == null || disIdStatusList.size() <= 0){
			return 0;
		}
		
		ContentValues values = new ContentValues();
		for(Map.Entry<String, Integer> dis : disIdStatusList.entrySet()){
			values.clear();
			values.put("onLineStatus", dis.getValue() == null ? 0 : dis.getValue());
			String selSql = selectionSqlUserId;
			String[] args = {dis.getKey()};
			if(dis.getKey() != null){
				update(values, selSql, args);
			}
		}
		
		return disIdStatusList.size();
	}
	
	/**
	 * Empty or null ids are ignored. Nothing is returned, so the caller cannot tell whether a row
	 * matched.
	 */
	public synchronized void updateUserOnlineStatus(String disId, int onLineStatus){
		if(TextUtils.isEmpty(disId)){
			return;
		}
		
		ContentValues values = new ContentValues();
		values.put("onLineStatus", onLineStatus);
		
		String selSql = selectionSqlUserId;
		String[] args = {disId};
		update(values, selSql, args);
	}
	
	/**
	 * Returns -1 for a null id, otherwise the count from update.
	 */
	public synchronized int updateGroupStatus(String disId, long newGroup){
		if(disId == null){
			return -1;
		}
		
		ContentValues values = new ContentValues();
		values.put("groupId", newGroup);
		
		String selSql = selectionSqlUserId;
		String[] args = {disId};
		
		return update(values, selSql, args);
	}
	
	public synchronized void updateUsersGroupStatus(List<UserModel> userList){
		if(userList == null || userList.size() == 0){
			return;
		}
		
		for(UserModel u : userList){
			updateGroupStatus(u.getUserId(), u.getGroupId());
		}
	}
	
	/**
	 * Filters the caller's list in place and returns that same list. Ids found in the table whose
	 * profile is under a day old are removed. Ids that are missing or stale remain. Returns null
	 * if the list is empty, if there is no database, or on any error.
	 */
	public List<String> getNeedUpdateUserIds(List<String> userIdList){
		if(userIdList==null || userIdList.size() <= 0){
			return null;
		}
		
		Cursor c = null;
		SQLiteDatabase db = getSQLiteDB();
		if(db== null){
			return null;
		}
		
		try{
			int idListSize = userIdList.size();
			String[] args = new String[idListSize];
			for(int i=0;i<idListSize;i++){
				args[i] = userIdList.get(i);
			}
			
			// Adds one " or userId=?" per id after the first, so placeholders match args. With 3
			// ids the clause is "userId=? or userId=? or userId=?".
			String judgeStr="";
			for(int i=0;i<idListSize;i++){
				if(i != idListSize - 1){
					judgeStr +=" or userId=?";
				}
			}
			
			String sql = "select userId, lastUpdateProfile from user where userId=?"+judgeStr;
			c = db.rawQuery(sql, args);
			
			if(c!=null && c.moveToFirst()){
				while(!c.isAfterLast()){
					String userId = c.getString(c.getColumnIndex("userId"));
					long lastUpdateStamp = c.getLong(c.getColumnIndex("lastUpdateProfile"));
					if(!judgeIfUsedFresh(lastUpdateStamp)){
						userIdList.remove(userId);
					}
					c.moveToNext();
				}
			}
			
		}catch (Exception e) {
			Log.e(TAG, "queryUserNeedUpdate", e);
			userIdList = null;
		}finally{
			if(c != null){
				c.close();
			}
		}
		
		return userIdList;
	}

	/**
	 * Empty ids are left out. Returns null when the database is unavailable or the query fails.
	 */
	public List<String> getUserIds(){
		List<String> uidList = new ArrayList<String>();
		
		Cursor c = null;
		SQLiteDatabase db = getSQLiteDB();
		if(db== null){
			return null;
		}
		
		try{
			String sql = "select userId from user";
			c = db.rawQuery(sql, null);
			
			if(c!=null && c.moveToFirst()){
				while(!c.isAfterLast()){
					String userId = c.getString(c.getColumnIndex("userId"));
					if(!TextUtils.isEmpty(userId)){
						uidList.add(userId);
					}
					c.moveToNext();
				}
			}
			
		}catch (Exception e) {
			Log.e(TAG, "queryUserIdList", e);
			uidList = null;
		}finally{
			if(c != null){
				c.close();
			}
		}
		return uidList;
	}
	
	/**
	 * Returns ids in the group whose profile is at least a day old. A null gId fails while
	 * unboxing inside the try, so it also ends in the catch and returns null.
	 */
	public List<String> getNeedRefreshUserIdsByGroupId(Long gId){
		List<String> userIdList = new ArrayList<String>();
		
		Cursor c = null;
		SQLiteDatabase db = getSQLiteDB();
		if(db== null){
			return null;
		}
		
		try{
			
			String[] args = new String[1];
			args[0] = Long.toString(gId); 
			
			String sql = "select userId, lastUpdateProfile from user where groupId=? ";
			c = db.rawQuery(sql, args);
			
			if(c!=null && c.moveToFirst()){
				while(!c.isAfterLast()){
					String userId = c.getString(c.getColumnIndex("userId"));
					long lastUpdateStamp = c.getLong(c.getColumnIndex("lastUpdateProfile"));
					if(judgeIfUsedFresh(lastUpdateStamp)){
						userIdList.add(userId);
					}
					c.moveToNext();
				}
			}
			
		}catch (Exception e) {
			Log.e(TAG, "queryUserIdList", e);
			userIdList = null;
		}finally{
			if(c != null){
				c.close();
			}
		}
		
		return userIdList;
	}
	
	// true when the record is at least one day old
	private boolean judgeIfUsedFresh(long oldStamp){
		// A timestamp equal to or later than now counts as 0 days.
		long day = 0;
		long now = System.currentTimeMillis();
		// 86400000 is the number of milliseconds in a day. Integer division floors the result, so
		// an age of 90,000,000 ms gives 1 (true) and 80,000,000 ms gives 0 (false).
		int temp = (int) ((now - oldStamp>0)?((now - oldStamp)/86400000):(day));
		if(temp>=1){
			return true;
		}else{
			return false;
		}
	}

	private static final String[] projectionSqlUserIdAndGroupId = new String[]{
		"userId", "groupId"
	};

	private static final String selectionSqlUserId = "userId=? ";
	private static final String selectionSqlGroupId = "groupId=? ";
	private static final String selectionSqlSortId = "onLineStatus asc ";
	
	/**
	 * Releases the instance through destroy and clears the static field, so the next getInstance
	 * builds a new object.
	 */
	public static synchronized void destory(){
		if(sDAO != null){
			sDAO.destroy();
		}
		sDAO = null;
	}
	
	@Override
	protected Uri getBaseUri() {
		return WXContactsConstract.WXContacts.CONTENT_URI;
	}

	@Override
	protected Object createModel(Cursor cursor) {
		UserModel user = new UserModel();
		user.setLoginId(cursor.getString(cursor.getColumnIndex("userId")));
		user.setNickName(cursor.getString(cursor.getColumnIndex("nickName")));
		user.setHeadPath(cursor.getString(cursor.getColumnIndex("headPath")));
		user.setSelfDesc(cursor.getString(cursor.getColumnIndex("selfDesc")));
		user.setFullName(cursor.getString(cursor.getColumnIndex("fullName")));
		user.setType(cursor.getInt(cursor.getColumnIndex("type")));
		user.setGroupId(cursor.getLong(cursor.getColumnIndex("groupId")));
		user.setOnLineStatus(cursor.getInt(cursor.getColumnIndex("onLineStatus")));
		user.setLastUpdateProfile(cursor.getLong(cursor.getColumnIndex("lastUpdateProfile")));
		
		return user;
	}

	@Override
	protected ContentValues createContentValues(Object model) {
		UserModel user = (UserModel) model;
		ContentValues values = new ContentValues();
		
		values.put("userId", user.getUserId());
		values.put("nickName", user.getNickName());
		values.put("hadHead", 	user.getHadHead());
		values.put("headPath", 	user.getHeadPath());
		values.put("selfDesc", user.getSelfDesc());
		values.put("fullName", user.getFullName());
		values.put("shortName", user.getShortName());
		values.put("sex", 		user.getSex());
		values.put("provice", user.getProvice());
		values.put("region", user.getRegion());
		values.put("email", 	user.getEmail());		
		values.put("type", 	user.getType());
		values.put("groupId", user.getGroupId());
		values.put("onLineStatus", user.getOnLineStatus());
		values.put("lastUpdateProfile", user.getLastUpdateProfile());
		
		values.put("contactInfoFlag", user.getContactInfoShowFlag());
		values.put("workInfoFlag", user.getWorkInfoShowFlag());
		values.put("liveness", user.getLiveness());
		
		values.put("birthday", user.getBirthday());
		values.put("bloodType", user.getBloodType());
		values.put("animal", user.getAnimal());
		values.put("constellation", user.getConstellation());
		values.put("telephone", user.getTelephone());
		values.put("homePostCode", user.getHomePostCode());
		values.put("homeAddress", user.getHomeAddress());
		values.put("webAddress", user.getWebAddress());

		values.put("job", user.getJob());
		values.put("jobAddress", user.getJobAddress());
		values.put("jobMainBusiness", user.getJobMainBusiness());
		values.put("jobTelephone", user.getJobTelephone());
		values.put("jobFax", user.getJobFax());
		values.put("jobEmail", user.getJobEmail());
		values.put("jobPostCode", user.getJobPostCode());
		values.put("jobWebAddress", user.getJobWebAddress());
		values.put("jobDepartment", user.getJobDepartment());
		values.put("jobTitle", user.getJobTitle());	
		values.put("inetrest", user.getInetrest());
		
		return values;
	}

	@Override
	protected ContentValues updateDataModel(Object model) {
		UserModel user = (UserModel) model;
		ContentValues values = new ContentValues();
		
		if(user.getUserId() != null){
			values.put("userId", user.getUserId());
		}

		if(user.getNickName() != null){
			values.put("nickName", user.getNickName());
		}
		
		if(user.getHeadPath() != null){
			values.put("headPath", user.getHeadPath());
		}
		if(user.getSelfDesc() != null){
			values.put("selfDesc", user.getSelfDesc());
		}
		
		if(user.getEmail() != null){
			values.put("email", user.getEmail());
		}
		if(user.getFullName() != null){
			values.put("fullName", user.getFullName());
		}
		
		if(user.getShortName() != null){
			values.put("shortName", user.getShortName());
		}
		if(user.getSex() >= 0){
			values.put("sex", 		user.getSex());
		}
		
		values.put("groupId", user.getGroupId());
		
		if(user.getType() >= 0){
			values.put("type", 	user.getType());
		}
		
		if(user.getProvice() != null){
			values.put("provice", user.getProvice());
		}
		if(user.getRegion() != null){
			values.put("region", user.getRegion());
		}
		
		if(user.getOnLineStatus() >= 0){
			values.put("onLineStatus", user.getOnLineStatus());
		}
		if(user.getLastUpdateProfile() >= 0){
			values.put("lastUpdateProfile", user.getLastUpdateProfile());
		}
		
		return values;
	}

	/**
	 * Matches userIds ignoring case against every stored row. Null users and null ids stay in
	 * userList. Matches are removed from userList, and those stored with groupId 0 are also added
	 * to duplicateList.
	 */
	private synchronized void removeDuplicateUsers(List<UserModel> userList, List<UserModel> duplicateList){
		List<UserModel> registeredUserList = queryAllUserList();
		if(registeredUserList != null && registeredUserList.size() > 0){
			Iterator<UserModel> iter = userList.iterator();
			while(iter.hasNext()){
				UserModel um = iter.next();
				if(um == null || um.getUserId() == null){
					continue;
				}
				for(UserModel rum : registeredUserList){
					if(um.getUserId().equalsIgnoreCase(rum.getUserId())){
						if(rum.getGroupId() == 0){
							duplicateList.add(um);
						}
						iter.remove();
					}
				}
			}
		}
	}
	
	/**
	 * Sets groupId for the given userId. It takes an int group and is not synchronized, unlike
	 * updateGroupStatus.
	 */
	public int updateUserGroup(String userId ,int newGroup){
		ContentValues values = new ContentValues();
		values.put("groupId", newGroup);
		String selSql = selectionSqlUserId;
		String[] args = {userId};
		return update(values, selSql, args);
	}
		
	/**
	 * Returns null for an empty list. Otherwise the ids are inlined into an IN clause and the
	 * query is run with no bind args.
	 */
	public List<UserModel> queryUserByIds(List<String> userids){
		if(userids == null || userids.size() == 0){
			return null;
		}
		String inSituation = formupInSituation(userids);
		if(inSituation == null){
			return null;
		}
		String sql = QUERY_BY_USERID_LIST + inSituation;
		return queryByArgs(sql, null);
	}	
	
	
	private static final String QUERY_BY_USERID_LIST = "select * from  user where userId in ";
	/**
	 * Builds a quoted list such as ('a','b''c') from ids a and b'c. A null id becomes the text
	 * 'null' through String.valueOf.
	 */
	private String formupInSituation(List<String> userids){
		if(userids == null){
			return null;
		}
		StringBuilder sbuf = new StringBuilder();
		sbuf.append("(");
		for(String id : userids){
			// quotes are doubled so an id cannot break out of the SQL literal
			sbuf.append("'").append(String.valueOf(id).replace("'", "''")).append("'").append(",");
		}
		// Drops the comma after the last id.
		sbuf.deleteCharAt(sbuf.length()-1);
		sbuf.append(")");
		Log.v(TAG, sbuf.toString());
		return sbuf.toString();
	}
	
}
