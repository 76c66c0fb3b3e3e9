/*
 * Stores a conversation's timeline ranges as one JSON row in a content-provider table, keyed by
 * conversation id and scoped to the current user's id. queryAllTimeInfo flattens the stored
 * {"timeline":[{"bigTime":..,"smallTime":..}]} into a list alternating big then small entries.
 * updateTimeLine folds such a list back into that JSON and replaces the row.
 */
package com.alibaba.mobileim.lib.presenter.cloudmessage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.lib.model.datamodel.DataBaseUtils;
import com.alibaba.mobileim.lib.model.provider.ContactsConstract;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TimeLineModel {
	private static final String TAG;

	static {
		ReportUtil.addClassCallTime(129916100);
		TAG = TimeLineModel.class.getSimpleName();
	}

	/**
	 * Returns null, not an empty list, when no row or no timeline array exists, and reads only the
	 * first row. A missing bigTime or smallTime reads as 0. A parse error part-way through is
	 * caught, and the entries added so far are returned.
	 */
	public List<TimeLineInfo> queryAllTimeInfo(Context context, String userId, String selfUserId) {
		Cursor cursor = null;
		List<TimeLineInfo> timeInfoList = null;
		try {
			cursor = DataBaseUtils.doContentResolverQueryWrapper(context, ContactsConstract.CloudMsgNewTimeLine.CONTENT_URI, selfUserId,
					null, "conversationid=?", new String[] { userId }, null);
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					String time = cursor.getString(cursor.getColumnIndex("messageTimeLine"));
					try {
						JSONObject timeParseJSON = new JSONObject(time);
						WxLog.i("CloudMessageLoadManager", "-----getTimeInfos--- " + timeParseJSON);
						JSONArray timeListJSONArray = timeParseJSON.optJSONArray("timeline");
						if (timeListJSONArray != null) {
							timeInfoList = new ArrayList<TimeLineInfo>();
							for (int i = 0; i < timeListJSONArray.length(); i++) {
								JSONObject timeInfo = timeListJSONArray.getJSONObject(i);
								timeInfoList.add(new TimeLineInfo(timeInfo.optLong("bigTime"), TimeLineInfo.BIG_TIME));
								timeInfoList.add(new TimeLineInfo(timeInfo.optLong("smallTime"), TimeLineInfo.SMALL_TIME));
							}
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return timeInfoList;
	}

	public void updateTimeLine(Context context, String userId, String selfId, List<TimeLineInfo> timeListInfos) {
		try {
			// The RuntimeException thrown when IMChannel.DEBUG is set is caught by the outer
			// catch. In both modes, a null or odd-sized list therefore writes nothing. An empty
			// list passes the check and stores an empty timeline array.
			if(timeListInfos == null || timeListInfos.size() % 2 != 0) {
				if(IMChannel.DEBUG) {
					throw new RuntimeException("更新时间轴数据库失败,时间list 是奇数或者为空了");
				} else {
					WxLog.e("CloudMessageLoadManager", "更新时间轴数据库失败,时间list 是奇数或者为空了");
					return;
				}
			}

			JSONObject result = new JSONObject();
			JSONArray rows = new JSONArray();
			int rowsArrayIndex = 0;
			// Walks even indexes only and writes a row when the pair is big then small; any other
			// pair is dropped. For example, [big 500, small 300, small 200, big 100] stores only
			// {500, 300}.
			for (int i = 0; i < timeListInfos.size()-1; i++) {
				//先拿到第一大小时间，拿到后下移位置
				if (i % 2 == 0) {
					JSONObject timeType = new JSONObject();
					if (timeListInfos.get(i).isBigTimeType() && !timeListInfos.get(i+1).isBigTimeType()) {
						timeType.put("bigTime",timeListInfos.get(i).getTime());
						timeType.put("smallTime",timeListInfos.get(i+1).getTime());
						rows.put(rowsArrayIndex,timeType);
						rowsArrayIndex++;
					}
				}
			}
			result.put("timeline", rows);
			WxLog.d("CloudMessageLoadManager", "---updateTimeLine------" + result.toString());
			ContentValues values = new ContentValues();
			values.put("conversationid", userId);
			values.put("messageTimeLine", result.toString());
			DataBaseUtils.replaceValue(context, ContactsConstract.CloudMsgNewTimeLine.CONTENT_URI, selfId, values,true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
