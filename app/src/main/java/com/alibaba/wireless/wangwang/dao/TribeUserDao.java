/*
 * Stores tribe member rows in the wwTribeUser table behind a content provider URI, converting
 * between cursor rows, ContentValues and TribeUserModel objects for the base DAO. Callers get one
 * shared instance from getInstance and release it with destory. A tribe's member list is replaced
 * wholesale, online states are written with one grouped update per distinct status, and profile
 * changes are applied by deleting and reinserting the matched rows. Lookups pass select strings
 * whose tribe_id and user_id are bound as arguments.
 */
package com.alibaba.wireless.wangwang.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alibaba.mobileim.channel.itf.tribe.TribeMember;
import com.alibaba.wireless.wangwang.db.WXTribesConstract;
import com.alibaba.wireless.wangwang.model.TribeUserModel;
import com.alibaba.wireless.wangwang.model.UserModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TribeUserDao extends BaseDao<TribeUserModel> {
	
	/**
	 * Shared instance, read and written only under the class lock held by getInstance and destory.
	 */
	private static TribeUserDao sDAO;
	
	private static final String SELECT_BY_TRIBE_ID_SQL = "select *  from wwTribeUser where tribe_id=? ";
	
	private static final String SELECT_BY_TRIBE_ID_AND_USERID_SQL = "select *  from wwTribeUser where tribe_id=? and user_id=? ";
	
	private static final String SELECT_BY_TRIBE_ID_AND_USERID = "tribe_id=? and user_id=? ";
	
	private static final String UPDATE_ONLIEN_STATE = "update wwTribeUser set onLineStatus=? where  tribe_id=? and user_id in ";
	
	/**
	 * An existing instance is kept but rebound through initDAO, so the latest caller's resolver
	 * and tag replace earlier ones.
	 */
	public static final synchronized TribeUserDao getInstance(ContentResolver contentResolver, String tag) {
		if (sDAO == null) {
			sDAO = new TribeUserDao(contentResolver, tag);
		} else {
			sDAO.initDAO(contentResolver, tag);
		}
		
		return sDAO;
	}
	
	private TribeUserDao(ContentResolver contentResolver, String tag) {
		super(contentResolver, tag);
	}
	
	@Override
	protected Uri getBaseUri() {
		return WXTribesConstract.TribeUsers.CONTENT_URI;
	}
	
	/**
	 * Replaces every stored member of tribe tid with the given list. A null or empty list returns
	 * early, so existing members are never wiped by an empty sync. Entries that
	 * TribeUserModel.transfer turns into null are dropped.
	 */
	public void mergeTribeMembers(ArrayList<TribeMember> list, long tid) {
		if (list == null || list.size() == 0)
			return;
		
		String[] selection = new String[]{Long.toString(tid)};
		String sqlTribes = "delete from wwTribeUser where tribe_id = ? ";
		List<TribeUserModel> newTribeUser = new ArrayList<TribeUserModel>();
		for (int i = 0; i < list.size(); i++) {
			TribeMember user = list.get(i);
			TribeUserModel tribeModel = TribeUserModel.transfer(user, tid);
			if (tribeModel != null) {
				newTribeUser.add(tribeModel);
			}
		}
		
		// Deleting all rows of the tribe first removes members missing from the new list and keeps
		// reinserted members from being duplicated.
		batchDelete(sqlTribes, selection);
		if (newTribeUser != null && newTribeUser.size() > 0) {
			batchInsert(newTribeUser);
		}
	}
	
	@Override
	protected TribeUserModel createModel(Cursor cursor) {
		TribeUserModel tribeUserModel = new TribeUserModel();
		tribeUserModel.setTribeId(cursor.getLong(cursor.getColumnIndex("tribe_id")));
		tribeUserModel.setTribeNick(cursor.getString(cursor.getColumnIndex("user_tribe_nick")));
		tribeUserModel.setTribeRole(cursor.getInt(cursor.getColumnIndex("tribe_role")));
		tribeUserModel.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
		tribeUserModel.setHeadPath(cursor.getString(cursor.getColumnIndex("headPath")));
		tribeUserModel.setOnLineStatus(cursor.getInt(cursor.getColumnIndex("onLineStatus")));
		tribeUserModel.setSelfDesc(cursor.getString(cursor.getColumnIndex("selfDesc")));
		return tribeUserModel;
	}
	
	@Override
	protected ContentValues createContentValues(TribeUserModel model) {
		ContentValues cv = new ContentValues();
		cv.put("tribe_id", model.getTribeId());
		cv.put("user_tribe_nick", model.getTribeNick());
		cv.put("tribe_role", model.getTribeRole());
		cv.put("user_id", model.getUserId());
		cv.put("headPath", model.getHeadPath());
		cv.put("onLineStatus", model.getOnLineStatus());
		cv.put("selfDesc", model.getSelfDesc());
		return cv;
	}
	
	@Override
	protected ContentValues updateDataModel(TribeUserModel data) {
		ContentValues cv = new ContentValues();
		if (data.getTribeNick() != null)
			cv.put("user_tribe_nick", data.getTribeNick());
		cv.put("tribe_role", data.getTribeRole());
		cv.put("onLineStatus", data.getOnLineStatus());
		if (data.getHeadPath() != null)
			cv.put("headPath", data.getHeadPath());
		if (data.getSelfDesc() != null)
			cv.put("selfDesc", data.getSelfDesc());
		return cv;
	}
	
	public List<TribeUserModel> getTribeMemberByTid(long tid) {
		String[] selection = new String[]{Long.toString(tid)};
		return queryByArgs(SELECT_BY_TRIBE_ID_SQL, selection);
	}
	
	public void updateMemberOnlineStatus(long mTid, Map<String, Integer> status) {
		if (status == null || status.size() == 0)
			return;
		// status2 collects the distinct status values and sparseArray maps each value to its user
		// ids. For example {a:1, b:0, c:1} yields two statements: status 1 for a and c, status 0
		// for b.
		Set<Integer> status2 = new HashSet<Integer>();
		SparseArray<List<String>> sparseArray = new SparseArray<List<String>>();
		for (Map.Entry<String, Integer> entry : status.entrySet()) {
			String userId = entry.getKey();
			Integer onLine = entry.getValue();
			status2.add(onLine);
			List<String> strings = sparseArray.get(onLine);
			if (strings == null) {
				strings = new ArrayList<String>();
				sparseArray.put(onLine, strings);
			}
			strings.add(userId);
		}
		
		for (Integer s : status2) {
			List<String> strings = sparseArray.get(s);
			// Argument order is status, tribe id, then one entry per user id, matching the
			// placeholders. Two ids produce "in (?,?)" and four arguments.
			String[] args = new String[strings.size() + 2];
			args[0] = s.toString();
			args[1] = Long.toString(mTid);
			StringBuilder sql = new StringBuilder(UPDATE_ONLIEN_STATE);
			sql.append("(");
			for (int i = 0; i < strings.size(); i++) {
				args[i + 2] = strings.get(i);
				if (i != 0)
					sql.append(",");
				sql.append("?");
			}
			sql.append(")");
			getSQLiteDB().execSQL(sql.toString(), args);
		}
	}
	
	/**
	 * Copies head path and self description from the given users onto rows already stored for
	 * tribe mTid. Users with no row in that tribe are ignored, and a tid of 0 or an empty list
	 * returns at once.
	 */
	public void updateUserProfile(long mTid, List<UserModel> objects) {
		if (mTid == 0 || objects == null || objects.size() == 0)
			return;
		
		List<String> userids = new ArrayList<String>(objects.size());
		List<TribeUserModel> allTribeUser = queryByArgs(SELECT_BY_TRIBE_ID_SQL, new String[]{Long.toString(mTid)});
		List<TribeUserModel> tribeUsers = new ArrayList<TribeUserModel>(objects.size());
		for (UserModel model : objects) {
			TribeUserModel user = null;
			// Linear search of the tribe's stored members for each incoming user.
			for (TribeUserModel old : allTribeUser) {
				if (TextUtils.equals(old.getUserId(), model.getUserId())) {
					user = old;
					break;
				}
			}
			
			// Only the two profile fields change; nick, role and online status keep their stored
			// values for the reinsert.
			if (user != null) {
				user.setHeadPath(model.getHeadPath());
				user.setSelfDesc(model.getSelfDesc());
				tribeUsers.add(user);
				userids.add(user.getUserId());
			}
		}
		
		if (tribeUsers.isEmpty())
			return;
		
		// The matched rows are deleted and then reinserted with the updated models, with the tribe
		// id as the first argument.
		String sql = "delete from wwTribeUser where tribe_id=? and user_id in";
		String[] args = new String[userids.size() + 1];
		args[0] = Long.toString(mTid);
		StringBuilder sql1 = new StringBuilder(sql);
		sql1.append("(");
		for (int i = 0; i < userids.size(); i++) {
			args[i + 1] = userids.get(i);
			if (i != 0)
				sql1.append(",");
			sql1.append("?");
		}
		sql1.append(")");
		batchDelete(sql1.toString(), args);
		batchInsert(tribeUsers);
	}
	
	/**
	 * Destroys the shared instance and clears it, so the next getInstance builds a fresh one.
	 */
	public static synchronized void destory() {
		if (sDAO != null)
			sDAO.destroy();
		sDAO = null;
	}
	
	/**
	 * Returns the first stored row for this tribe and user. It returns null when the tid is 0, the
	 * id is empty, or no row matches.
	 */
	public TribeUserModel getTribeMemberInfo(long mTid, String mUserId) {
		if (mTid == 0 || TextUtils.isEmpty(mUserId))
			return null;
		String[] selection = new String[]{Long.toString(mTid), mUserId};
		List<TribeUserModel> tribeModels = queryByArgs(SELECT_BY_TRIBE_ID_AND_USERID_SQL, selection);
		if (tribeModels == null || tribeModels.size() == 0)
			return null;
		return tribeModels.get(0);
	}
	
}
