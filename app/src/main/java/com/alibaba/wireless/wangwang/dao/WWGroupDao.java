/*
 * Stores and reads contact groups, keyed by groupId, through the groups content URI. A single
 * shared instance is rebound to the given resolver and account id on each getInstance call. Single
 * inserts are skipped when a row with the same groupId exists. Batch inserts are instead
 * de-duplicated only within the incoming list. Queries can return all groups or filter by parentId
 * or groupId.
 */
package com.alibaba.wireless.wangwang.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.alibaba.wireless.wangwang.db.WXContactsConstract;
import com.alibaba.wireless.wangwang.model.GroupModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WWGroupDao extends BaseDao{
	
	protected static final String TAG = "WWGroupDao";
	
	private static WWGroupDao sDAO = null;
	
	private WWGroupDao(ContentResolver contentResolver, String wwId){
		super(contentResolver, wwId);
	}
	
	public static final synchronized WWGroupDao getInstance(ContentResolver contentResolver, String wwId){
		if(sDAO == null ){
			sDAO = new WWGroupDao(contentResolver, wwId);
		}else{
			sDAO.initDAO(contentResolver, wwId);
		}
		
		return sDAO;
	}
	
	/**
	 * Inserts only when no row has this groupId and returns the new Uri. It returns null when a
	 * row already exists or the model is null.
	 */
	public synchronized Uri insertWWGroup(GroupModel wwGroupModel){
		if(wwGroupModel != null){
			List<GroupModel> ws = queryWWGroupListByGroupId(wwGroupModel.getGroupId());
			if(ws == null || ws.size() <= 0){
				return insert(wwGroupModel);
			}
		}
		return null;
	}
	
	/**
	 * Returns -1 for a null model. Only a non-null name and a parentId above 0 are written, so an
	 * update cannot set parentId back to 0.
	 */
	public synchronized int updateWWGroup(GroupModel wwGroupModel){
		if(wwGroupModel == null){
			return -1;
		}
		
		ContentValues values = new ContentValues();
		
		if(wwGroupModel.getGroupName() != null){
			values.put("groupName", wwGroupModel.getGroupName());
		}
		if(wwGroupModel.getParentId() > 0){
			values.put("parentId", wwGroupModel.getParentId());
		}
		
		String selSql = selectionSqlGroupId;
		String[] args = {Long.toString(wwGroupModel.getGroupId())};
		
		return update(values, selSql, args);
	}
	
	public int deleteWWGroup(long groupId){
		String groupId_str = Long.toString(groupId);
		
		String selSql = selectionSqlGroupId;
		String[] args = {groupId_str};
		return delete(selSql, args);
	}
	
	/**
	 * Passes a null selection, which under ContentResolver rules matches every row.
	 */
	public int deleteAllWWGroup(){
		String selSql = null;
		return delete(selSql, null);
	}
	
	/**
	 * Duplicate groupIds within the list are collapsed before inserting. Rows already in the table
	 * are not checked here.
	 */
	public int batchInsertWWGroup(List<GroupModel> wwGroupModelList){
		List<GroupModel> wwList = groupFilter(wwGroupModelList);
		return batchInsert(wwList);
	}
	
	/**
	 * A null or empty list is returned unchanged. When groupIds repeat, the later entry replaces
	 * the earlier one in the map. The order of the result follows the HashMap, not the input.
	 */
	private synchronized List<GroupModel> groupFilter(List<GroupModel> wwGroupModelList){
		if(wwGroupModelList == null || wwGroupModelList.size() == 0){
			return wwGroupModelList;
		}
	
		HashMap<String, GroupModel> resultMap = new HashMap<String, GroupModel>();
		for(GroupModel wm : wwGroupModelList){
			resultMap.put(""+wm.getGroupId() , wm);
		}
		
		List<GroupModel> back = new ArrayList<GroupModel>();
		back.addAll(resultMap.values());
		
		return back;
	}
	
	/**
	 * Sorted by parentId descending through selectionSqlSortByParentId.
	 */
	public List<GroupModel> queryAllWWGroupList(){
		String selSql = null;
		String sortSql = selectionSqlSortByParentId;
		return queryList(null, selSql, null, sortSql);
	}
	
	public List<GroupModel> queryWWGroupListByParentId(long parentId){
		String parentId_str = Long.toString(parentId);
		
		String selSql = selectionSqlParentId;
		String sortSql = null;
		
		String[] args = {parentId_str};
		
		return queryList(null, selSql, args, sortSql);
	}
	
	public List<GroupModel> queryWWGroupListByGroupId(long groupId){
		String groupId_str = Long.toString(groupId);
		String selSql = selectionSqlGroupId;
		String sortSql = null;
		String[] args = {groupId_str};
		
		return queryList(null, selSql, args, sortSql);
	}
	
	
	private static final String selectionSqlParentId = "parentId=? ";
	private static final String selectionSqlGroupId = "groupId=? ";
	private static final String selectionSqlSortByParentId = "parentId desc ";
	
	/**
	 * Clears the static instance after destroy so the next getInstance creates a fresh one.
	 */
	public static synchronized void destory(){
		if(sDAO != null){
			sDAO.destroy();
		}
		sDAO = null;
	}
	
	@Override
	protected Uri getBaseUri() {
		return WXContactsConstract.Groups.CONTENT_URI;
	}

	@Override
	protected Object createModel(Cursor cursor) {
		GroupModel wwGroupModel = new GroupModel();
		wwGroupModel.setGroupId(cursor.getLong(cursor.getColumnIndex("groupId")));
		wwGroupModel.setGroupName(cursor.getString(cursor.getColumnIndex("groupName")));
		wwGroupModel.setParentId(cursor.getLong(cursor.getColumnIndex("parentId")));
		
		return wwGroupModel;
	}

	@Override
	protected ContentValues createContentValues(Object model) {
		GroupModel wwGroupModel = (GroupModel) model;
		ContentValues values = new ContentValues();
		
		values.put("groupId", wwGroupModel.getGroupId());
		values.put("groupName", wwGroupModel.getGroupName());
		values.put("parentId", wwGroupModel.getParentId());
		
		return values;
	}

}
