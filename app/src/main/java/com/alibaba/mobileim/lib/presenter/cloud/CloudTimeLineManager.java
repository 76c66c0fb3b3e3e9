/*
 * Keeps, for each conversation id, a timeline of recorded time ranges and works out the gaps
 * between them. A range's start is the newer, larger time and its end the older one, and the list
 * is kept newest first, so index 0 is the latest range. getSyncSucTimeLine loads a list from the
 * CloudMsgTimeLine table into a cache, and bindTime and sortList change that same list object in
 * place. getEmptyTime, getInEmptyTime and checkTimeLineEmpty read ranges or gaps from it, and
 * writeTimeLineFile stores it back as JSON. Instance methods synchronize on the instance that
 * getInstance returns for each id.
 */
package com.alibaba.mobileim.lib.presenter.cloud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.alibaba.mobileim.channel.cloud.itf.CloudSyncRequestTimeDuration;
import com.alibaba.mobileim.lib.model.datamodel.DataBaseUtils;
import com.alibaba.mobileim.lib.model.provider.ContactsConstract.CloudMsgTimeLine;
import com.alibaba.wxlib.log.LogHelper;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class  CloudTimeLineManager {
	/**
	 * Holds one instance per conversation id, created lazily under getInstance's class lock;
	 * nothing in this class removes entries.
	 */
	private static Map<String, CloudTimeLineManager> instanceMap = new HashMap<String, CloudTimeLineManager>();
	  static {
		  ReportUtil.addClassCallTime(1762466186);
	  }
	  private CloudTimeLineManager(){}  
	  /**
	   * An end time of -1 marks a gap with no older bound, running on past the oldest recorded
	   * range.
	   */
	  static final long TIME_ENDLESS = -1;
	  /**
	   * Static synchronized, so two threads asking for the same id get the same instance.
	   */
	  public static synchronized CloudTimeLineManager getInstance(String cid){
		  CloudTimeLineManager mCloudTimeLineManager =  instanceMap.get(cid);
		  if(null == mCloudTimeLineManager){
			  mCloudTimeLineManager = new CloudTimeLineManager();
			  instanceMap.put(cid, mCloudTimeLineManager);
		  }
		  return mCloudTimeLineManager;
	  }
	  /**
	   * 降序排列,并且合并掉时间线覆盖的部分
	   */
	  synchronized void sortList(List<CloudSyncRequestTimeDuration> mCloudSyncRequestTimeDurationList){
		  if(mCloudSyncRequestTimeDurationList == null || mCloudSyncRequestTimeDurationList.size() == 0){
			  return;
		  }
		  // Swaps copy field values through temp instead of swapping list entries, so the element
		  // objects stay where they are while their times move.
		  CloudSyncRequestTimeDuration temp = new CloudSyncRequestTimeDuration();
		  // Bubble sort on start time, largest first, which leaves the newest range at index 0.
		  for(int i=0;i<mCloudSyncRequestTimeDurationList.size()-1;i++){
			  for(int j=0;j<mCloudSyncRequestTimeDurationList.size()-i-1;j++){
				  if(mCloudSyncRequestTimeDurationList.get(j).getStartTime() < mCloudSyncRequestTimeDurationList.get(j+1).getStartTime()){
					  temp.setStartTime(mCloudSyncRequestTimeDurationList.get(j).getStartTime());
					  temp.setEndTime(mCloudSyncRequestTimeDurationList.get(j).getEndTime());
					  mCloudSyncRequestTimeDurationList.get(j).setStartTime(mCloudSyncRequestTimeDurationList.get(j+1).getStartTime());
					  mCloudSyncRequestTimeDurationList.get(j).setEndTime(mCloudSyncRequestTimeDurationList.get(j+1).getEndTime());
					  mCloudSyncRequestTimeDurationList.get(j+1).setStartTime(temp.getStartTime());
					  mCloudSyncRequestTimeDurationList.get(j+1).setEndTime(temp.getEndTime());
				  }
			  }
		  }
		  for(int i =0; i < mCloudSyncRequestTimeDurationList.size()-1;i++){
			  // Ranges run from start down to end, so entry i overlaps or touches the next one
			  // when its older bound is at or below the next one's newer bound.
			  if(mCloudSyncRequestTimeDurationList.get(i).getEndTime() <= mCloudSyncRequestTimeDurationList.get(i+1).getStartTime()){
			  	// If i also reaches at least as far back as i+1, then i covers it and i+1 is
			  	// dropped; for example, (100,50) followed by (90,60) keeps only (100,50).
			  	if(mCloudSyncRequestTimeDurationList.get(i).getEndTime() <= mCloudSyncRequestTimeDurationList.get(i+1).getEndTime()){
					mCloudSyncRequestTimeDurationList.remove(i+1);
                  }else{
                	  // Otherwise both are replaced by a new range from i's start to i+1's end;
                	  // for example, (100,80) and (90,60) become (100,60).
                	  CloudSyncRequestTimeDuration timeDuration = new CloudSyncRequestTimeDuration();
                	  timeDuration.setStartTime(mCloudSyncRequestTimeDurationList.get(i).getStartTime());
                	  timeDuration.setEndTime(mCloudSyncRequestTimeDurationList.get(i+1).getEndTime());
                	  mCloudSyncRequestTimeDurationList.remove(i+1) ;
                	  mCloudSyncRequestTimeDurationList.remove(i);
                	  mCloudSyncRequestTimeDurationList.add(i,timeDuration);      	  
                  }
				// Steps back so the loop's increment re-checks the same i against its new
				// neighbour; at i=0 this goes to -1 and back to 0.
				i--;
			  }
      	  }
	  }
	  /**
	   * 时间线增加,start必须大于end
	   */
	  synchronized void bindTime(List<CloudSyncRequestTimeDuration> list,long start,long end){
		  if(list == null){
			  return;
		  }
		  CloudSyncRequestTimeDuration mCloudSyncRequestTimeDuration = new CloudSyncRequestTimeDuration();
		  CloudSyncRequestTimeDuration tmp = new CloudSyncRequestTimeDuration(start, end);
		
		  if(list.size() ==0){
			  list.add(tmp);
		  }else{
			  // Both ends use the same binary search. A whole number is the index of the range
			  // containing the time. A value ending in .5 is a gap whose newer neighbour is the
			  // truncated index, and -0.5 means newer than every range.
			  double modifyIndexStart = midSearchStart(list,tmp.getStartTime());
			  double modifyIndexEnd = midSearchEnd(list,tmp.getEndTime());
			  int start_pos  = (int)modifyIndexStart;
			  int end_pos = (int)modifyIndexEnd;
			   // Keeps only the fractional part: 0 inside a range, 0.5 in the gap below start_pos,
			   // and -0.5 in front of index 0, since the int cast truncates -0.5 to 0.
			   modifyIndexStart = modifyIndexStart  - start_pos;
			   modifyIndexEnd = modifyIndexEnd -end_pos;
			   if(modifyIndexStart > 0){
				   //起点不在已有区间内,使用新的起点
				   mCloudSyncRequestTimeDuration.setStartTime(tmp.getStartTime());
				   // The range at start_pos lies wholly above the new start, so removal begins at
				   // the next range.
				   start_pos++;
			   }else if(modifyIndexStart < 0){
				   //起点不在已有区间内,使用新的起点
				   mCloudSyncRequestTimeDuration.setStartTime(tmp.getStartTime());
				   start_pos=0;
			   }else{
				   //覆盖,相当于修改原有线段的起始端
				   mCloudSyncRequestTimeDuration.setStartTime(list.get(start_pos).getStartTime());
			   }
			   if(modifyIndexEnd >0){
				   //终点不在已有区间内,使用新的终点
				   mCloudSyncRequestTimeDuration.setEndTime(tmp.getEndTime());
			   }else if(modifyIndexEnd <0){
				   //终点不在已有区间内,使用新的终点
				   mCloudSyncRequestTimeDuration.setEndTime(tmp.getEndTime());
				   // An end newer than every range means the start is too, so start_pos is 0,
				   // end_pos -1 leaves the removal loop empty, and the new range goes in front.
				   end_pos=-1;
			   }else{
				   //覆盖,相当于更改原有线段的终点
				   mCloudSyncRequestTimeDuration.setEndTime(list.get(end_pos).getEndTime());
			   }
			  
			  // Removes every range from start_pos to end_pos, all absorbed by the merged range,
			  // then inserts it in their place. Example: [(100,80),(60,40)] with start 70 and end
			  // 50 gives start_pos 1 with start 70 and end_pos 1 with end 40, so (60,40) is
			  // replaced by (70,40).
			  for(int j=end_pos;j>=start_pos;j--){
				  list.remove(j);
			  }
			  list.add(start_pos,mCloudSyncRequestTimeDuration);
		  }
	  }
	  /**
	   * 获得最新的一段时间线,返回的是一段区间
	   */
	  CloudSyncRequestTimeDuration getLatestTime(List<CloudSyncRequestTimeDuration> list){
		  // Index 0 is the newest range only while the list stays in the descending order that
		  // sortList and bindTime produce.
		  if(list == null || list.isEmpty()){
			  return null; 
		  }
		  return list.get(0);
	  }
	  /**
	   * 返回最新两段时间线之间要填充的区域
	   */
	  synchronized CloudSyncRequestTimeDuration getEmptyTime(List<CloudSyncRequestTimeDuration> list){
		  if(list == null){
			  return null;
		  }
		  // On an empty list this object is returned with whatever times the no-argument
		  // constructor gives it.
		  CloudSyncRequestTimeDuration resTime = new CloudSyncRequestTimeDuration();
		  if(list.size() !=0){
			  // The gap runs from the older bound of the newest range down to the newer bound of
			  // the second range. For example, [(100,80),(60,40)] gives (80,60), and a single
			  // range (100,80) gives (80,-1).
			  resTime.setStartTime(list.get(0).getEndTime());
			  if(list.size() ==1){
				  resTime.setEndTime(TIME_ENDLESS);
			  }else{
				  resTime.setEndTime(list.get(1).getStartTime());
			  }
		  }
		  return resTime;
	  }
	  
	  /**
	   * 通过二分法返回要填充的区域
	   */
	  synchronized CloudSyncRequestTimeDuration getInEmptyTime(List<CloudSyncRequestTimeDuration> list,long timeline,boolean isServerSearch){
		  if(list == null){
			  return null;
		  }
		  CloudSyncRequestTimeDuration inResTime = new CloudSyncRequestTimeDuration();
		  // Locates timeline as bindTime does: a whole index means it lies inside a range, and a
		  // .5 value means it lies in a gap.
		  double modifyTimeLine = midSearchStart(list,timeline);
		  int timelinePos = (int)modifyTimeLine;//对齐
		  // With isServerSearch and timeline in a gap, the result is the gap below the next older
		  // range, not the one that holds timeline. For [(100,80),(60,40)] and timeline 70, the
		  // position moves to 1 and the result is (40,-1).
		  if(modifyTimeLine - timelinePos >0&& isServerSearch){
			  timelinePos=timelinePos+1;
			  // Reached when timeline is older than every range; the gap starts at the oldest
			  // range's end and is left open.
			  if(timelinePos == list.size()){
				  inResTime.setStartTime(list.get(timelinePos-1).getEndTime());
				  inResTime.setEndTime(TIME_ENDLESS);
			  }else{
				  inResTime.setStartTime(list.get(timelinePos).getEndTime());
				  if(timelinePos == list.size()-1){
					  inResTime.setEndTime(TIME_ENDLESS);
				  }else{
					  inResTime.setEndTime(list.get(timelinePos+1).getStartTime());
				  }
			  }
		  }else{
			  // Handles three cases: a time inside a range, a time newer than every range (-0.5
			  // truncates to 0), and any gap when isServerSearch is false. The result is the gap
			  // just below range timelinePos, for example (80,60) for timeline 70 in the list
			  // above.
			  inResTime.setStartTime(list.get(timelinePos).getEndTime());
			  if(timelinePos == list.size()-1){
				  inResTime.setEndTime(TIME_ENDLESS);
			  }else{
				  inResTime.setEndTime(list.get(timelinePos+1).getStartTime());
			  }
		  }
		  return inResTime;
	  }
	  
	  /**
	   * 快速寻找在哪个采样区间上
	   * @return  所在区间的下标;不在任何区间内时返回最后比较的下标加0.5或减0.5
	   */
	  private double midSearchStart(List<CloudSyncRequestTimeDuration> list,long startTime){
		  // Binary search over a list sorted newest first: a time above range m's start moves
		  // toward lower indices, and one below its end moves toward higher indices.
		  int t = list.size()-1;
		  int s = 0;
		  int m = 0;
		  int tag =0;
		  while(s<=t){
			  m = (s+t)/2;
			  if(startTime <= list.get(m).getStartTime() && startTime >= list.get(m).getEndTime()){
				  return m;
			  }
			  if(startTime > list.get(m).getStartTime()){
				  t = m-1;
				  tag = 0;
			  }
			  if(startTime < list.get(m).getEndTime()){
				  s = m+1;
				  tag = 1;
			  }
		  }
		  // tag records the last move. A 1 means the time is older than range m, giving the gap
		  // value m+0.5, and a 0 means newer, giving m-0.5. An empty list skips the loop and
		  // returns -0.5.
		  if(tag !=0){
			  return (double)m+0.5;
		  }else{
			  return (double)m-0.5;
		  }
	  }
	  
	  /**
	   * 快速寻找在哪个采样区间上
	   * @return  所在区间的下标;不在任何区间内时返回最后比较的下标加0.5或减0.5
	   */
	  private double midSearchEnd(List<CloudSyncRequestTimeDuration> list,long endTime){
		  // Same search as midSearchStart, applied here to the end of a new range; both return the
		  // same value for the same time.
		  int t = list.size()-1;
		  int s = 0;
		  int m = 0;
		  int tag =0;
		  while(s<=t){
			  m = (s+t)/2;
			  if(endTime <= list.get(m).getStartTime() && endTime >= list.get(m).getEndTime()){
				  return m;
			  }
			  if(endTime > list.get(m).getStartTime()){
				  t = m-1;
				  tag = 0;
			  }
			  if(endTime < list.get(m).getEndTime()){
				  s = m+1;
				  tag = 1;
			  }
		  }
		  if(tag !=0){
			  return (double)m+0.5;
		  }else{
			  return (double)m-0.5;
		  }
	  }
	  /**
	   * 移除缓存的时间线
	   */
	  public synchronized void removeTimeLine(String cid){
		  // Only the cached list is dropped and the table row stays, so the next
		  // getSyncSucTimeLine call for this id reads it again.
		  if(mCloudSucTimeDurationMap != null){
			  mCloudSucTimeDurationMap.remove(cid);
		  }
	  }
	  
	  /**
	   * Maps conversation id to its timeline list and is created on first use. The lists handed
	   * out are these same objects, so callers' in-place edits change the cache.
	   */
	  private Map<String,List<CloudSyncRequestTimeDuration>> mCloudSucTimeDurationMap;
	  /**
	   * 获得时间线,如果已经存在,则获取存在的,没有的话,则在数据库中新建一条
	   */
	  synchronized List<CloudSyncRequestTimeDuration> getSyncSucTimeLine(String cid, String uid,Context applicationContext){
		  // The first call on an instance preloads the 40 rows with the highest _id, whatever
		  // their conversation, before looking at cid.
		  if(mCloudSucTimeDurationMap == null){
			  mCloudSucTimeDurationMap = new HashMap<String, List<CloudSyncRequestTimeDuration>>();
			  Cursor mCursor = null;
			  try {
				  mCursor = DataBaseUtils.doContentResolverQueryWrapper(applicationContext, CloudMsgTimeLine.CONTENT_URI, uid, null /* projection */,
							  null /* where clause */,null /* where clause arguments */,
							  " _id desc limit 40");
				  if (mCursor != null && mCursor.getCount() > 0) {
					  mCursor.moveToFirst();
					  while (!mCursor.isAfterLast()) {
						  final String conversationid = mCursor.getString(mCursor
								  .getColumnIndex("conversationid"));
						  final String messageTimeLine = mCursor
								  .getString(mCursor
										  .getColumnIndex("messageTimeLine"));
						  try {
							  // Each row's messageTimeLine holds JSON of the form
							  // {"timeline":[{"starttime":..,"endtime":..}]}. A row that fails to
							  // parse is skipped and stays out of the cache.
							  JSONObject mJSONObject = new JSONObject(messageTimeLine);
							  JSONArray mJSONArray = mJSONObject.getJSONArray("timeline");
							  List<CloudSyncRequestTimeDuration> mCloudSyncRequestTimeDurationList = new ArrayList<CloudSyncRequestTimeDuration>();
							  if(mJSONArray != null){
								  for(int i=0;i < mJSONArray.length();i++){
									  JSONObject tmpJSONObject = mJSONArray.getJSONObject(i);
									  mCloudSyncRequestTimeDurationList.add(new CloudSyncRequestTimeDuration(tmpJSONObject.getLong("starttime"), tmpJSONObject.getLong("endtime")));
								  }
							  }
							  mCloudSucTimeDurationMap.put(conversationid, mCloudSyncRequestTimeDurationList);
						  } catch (JSONException e) {
						  }
						  mCursor.moveToNext();
					  }
				  }
			  } finally {
				  if (mCursor != null) {
					  mCursor.close();
				  }
			  }
		  }
		  // A cached entry, including one from the preload, is returned as the same list object.
		  if(mCloudSucTimeDurationMap.containsKey(cid)){
			  return mCloudSucTimeDurationMap.get(cid);
		  }
		  Cursor mCursor = null;
		  try {
			  StringBuilder mStringBuilder = new StringBuilder();
			  mStringBuilder.append("conversationid").append(" = ?");
			  // The id was not in the preload, so only its own row is queried.
			  mCursor = DataBaseUtils.doContentResolverQueryWrapper(applicationContext,
					  CloudMsgTimeLine.CONTENT_URI, uid,
					  null /* projection */,mStringBuilder.toString(),new String[]{cid}, null);
			  if (mCursor != null && mCursor.getCount() > 0) {
				  mCursor.moveToFirst();
				  while (!mCursor.isAfterLast()) {
					  final String conversationid = mCursor.getString(mCursor
							  .getColumnIndex("conversationid"));
					  final String messageTimeLine = mCursor
							  .getString(mCursor
									  .getColumnIndex("messageTimeLine"));
					  try {
						  JSONObject mJSONObject = new JSONObject(messageTimeLine);
						  JSONArray mJSONArray = mJSONObject.getJSONArray("timeline");
						  List<CloudSyncRequestTimeDuration> mCloudSyncRequestTimeDurationList = new ArrayList<CloudSyncRequestTimeDuration>();
						  if(mJSONArray != null){
							  for(int i=0;i < mJSONArray.length();i++){
								  JSONObject tmpJSONObject = mJSONArray.getJSONObject(i);
								  mCloudSyncRequestTimeDurationList.add(new CloudSyncRequestTimeDuration(tmpJSONObject.getLong("starttime"), tmpJSONObject.getLong("endtime")));
							  }
						  }
						  mCloudSucTimeDurationMap.put(conversationid, mCloudSyncRequestTimeDurationList);
					  } catch (JSONException e) {
					  }
					  mCursor.moveToNext();
				  }
			  }else{
				    // With no row yet, an empty list is cached and a row holding an empty timeline
				    // array is inserted for the update in writeTimeLineFile to match.
				    mCloudSucTimeDurationMap.put(cid, new ArrayList<CloudSyncRequestTimeDuration>());
				    JSONObject tmpJSONObject = new JSONObject();
					JSONArray tmpJSONArray = new JSONArray();
					tmpJSONObject.put("timeline", tmpJSONArray);
					ContentValues values = new ContentValues();
					values.put("conversationid", cid);
					values.put("messageTimeLine", tmpJSONObject.toString());
					DataBaseUtils.insertValue(applicationContext, CloudMsgTimeLine.CONTENT_URI, uid, values);
			  }	
		  } catch (Exception e1) {
			  e1.printStackTrace();
		  } finally {
			  if (mCursor != null) {
				  mCursor.close();
			  }
		  }
		  // Returns null if the query threw or the stored JSON failed to parse, because no entry
		  // was cached for cid in those cases.
		  return mCloudSucTimeDurationMap.get(cid);
	  }
	  /**
	   * 写入时间线并更新数据库
	   */
	  synchronized List<CloudSyncRequestTimeDuration> writeTimeLineFile(String cid,List<CloudSyncRequestTimeDuration> mCloudSyncRequestTimeDurationList,String uid,Context applicationContext){
		  if(mCloudSucTimeDurationMap == null){
			  mCloudSucTimeDurationMap = new HashMap<String, List<CloudSyncRequestTimeDuration>>();
		  }
		  // The passed list becomes the cached one before serializing, so the cache changes even
		  // if the JSON step or the database update then fails.
		  mCloudSucTimeDurationMap.put(cid, mCloudSyncRequestTimeDurationList);
		  try {
			  JSONObject timelineJSON = new JSONObject();
			  JSONArray timelineJSONArray = new JSONArray();
			  // Serializes in list order into the same JSON layout that getSyncSucTimeLine parses.
			  for(int i=0;i<mCloudSyncRequestTimeDurationList.size();i++){
				  JSONObject tmpJSONObject = new JSONObject();
				  tmpJSONObject.put("starttime", mCloudSyncRequestTimeDurationList.get(i).getStartTime());
	              tmpJSONObject.put("endtime", mCloudSyncRequestTimeDurationList.get(i).getEndTime());
				  timelineJSONArray.put(i, tmpJSONObject);
			  }
			  timelineJSON.put("timeline", timelineJSONArray);
			  LogHelper.d("im@roaming","[Roaming-writeTimeLine]FilewriteTimeLineFile timeline=" + timelineJSONArray);
			  ContentValues values = new ContentValues();
			  values.put("conversationid", cid);
			  values.put("messageTimeLine", timelineJSON.toString());
			  // Updates the row matched by conversationid, which getSyncSucTimeLine inserts when
			  // none exists.
			  DataBaseUtils.updateValue(applicationContext, CloudMsgTimeLine.CONTENT_URI, uid, 
					  "conversationid=?", new String[]{cid}, values);
		  } catch (Exception e) {
			  e.printStackTrace();
		  } 
		  return mCloudSucTimeDurationMap.get(cid);
	  }
	  
	  /**
	   * Returns true when some recorded range spans all of starttime down to endtime, meaning its
	   * start is at or above starttime and its end at or below endtime. For example, (100,40)
	   * covers 90 down to 50. A null list gives false.
	   */
	  synchronized boolean checkTimeLineEmpty(List<CloudSyncRequestTimeDuration> list, long starttime, long endtime){
		  boolean res = false;
		  if(list == null){
			  return res;
		  }

		  for(CloudSyncRequestTimeDuration request:list){
			  if(request.getStartTime()>=starttime && request.getEndTime() <= endtime){
				  res = true;
				  break;
			  }
		  }
		  return res;
	  }
}
