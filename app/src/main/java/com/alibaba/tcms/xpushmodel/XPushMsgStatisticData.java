/*
 * Holds one record of push-message statistics: app key, push version, four duration lists, message
 * counters, an upload flag and the set of message ids already seen. The cursor constructor
 * rebuilds a record from a database row by column name, and getContentValues writes every field
 * back under the same column names, so the two must be changed together. The duration lists go to
 * and from their columns as strings, through their string constructors and toString. The id set is
 * stored as HashSet.toString text and parsed back by getMsgIdSet. A new record takes the current
 * server time in seconds as both its latest time and its id.
 */
package com.alibaba.tcms.xpushmodel;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.tcms.PushVersionWrapper;
import com.alibaba.tcms.utils.PushLog;
import com.alibaba.tcms.utils.TcmsTimeUtils;
import com.alibaba.wxlib.util.TimeUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashSet;

public class XPushMsgStatisticData {

    /**
     * Log tag used when a stored message id fails to parse.
     */
    private static final String TAG = "XPushMsgStatisticData";

    //recordId
    private long id;
    
    /**
     * Stored in the "appKey" column; a new record starts with an empty string until setAppKey is
     * called.
     */
    private String appKey;       // xpush appKey
    private String xpushVersion; // xpush 版本
    
    //开关机时长数据
    private PowerOnOffDurationList powerOnOffDurationList;

    //网络开关时长数据
    private NetworkOnOffDurationList networkOnOffDurationList;

    //tcms alive信号 数据
    private TcmsAliveDurationList tcmsAliveDurationList;

    //tcms 在线状况 数据
    private TcmsConnectDurationList tcmsConnectDurationList;

    //最新操作时间
    private long latestTime;
    
    //统计消息数量
    private int msgTotalCount;         // tcms 发送到sdk侧的消息总数
    private int msgToAppCount;         // tcms 发送给app的消息数
    /**
     * These four counters are read from and written to columns of the same name; in this class
     * only their setters change them.
     */
    private int msgTotalCountIncPowerOnOff;
    private int msgToAppCountIncPowerOnOff;
    private int msgToNativeCountNetOff;
    private int msgToAppCountNetOff;
    private int msgInTimeCount;        // 及时收到的消息数
    private int msgInTimeCountNetOff;  // 在网络关闭条件下及时收到的消息数
    /**
     * 记录是否已上传监控数据，0 - 初始状态，没有上传之前的状态
     */
    private int monitorDataHasSend;  
    
    /**
     * Persisted in the "msgIds" column as the set's toString text, for example "[1, 2]", and
     * rebuilt from it by getMsgIdSet.
     */
    private HashSet<Long> msgIdSet; // 出现过的消息 id 集合

    static {
        // Runs once, when the class is loaded.
        ReportUtil.addClassCallTime(1827685260);
    }
    
    /**
     * Expects the cursor to be already positioned on a row that has every column read below.
     */
    public XPushMsgStatisticData(Cursor cursor) {
        id = cursor.getLong(cursor.getColumnIndex("recordId"));
        appKey = cursor.getString(cursor.getColumnIndex("appKey"));
        xpushVersion = cursor.getString(cursor.getColumnIndex("xpushVersion"));

        // Each duration list is built from its column's string, the same string its toString
        // produced when getContentValues saved it.
        String jsonPowerOnOffDuration = cursor.getString(cursor.getColumnIndex("powerOnOffDuration"));
        powerOnOffDurationList = new PowerOnOffDurationList(jsonPowerOnOffDuration);
        
        String jsonNetworkOnOffDuration = cursor.getString(cursor.getColumnIndex("networkOnOffDuration"));
        networkOnOffDurationList = new NetworkOnOffDurationList(jsonNetworkOnOffDuration);
        
        String jsonTcmsAliveDuration = cursor.getString(cursor.getColumnIndex("tcmsAliveOnOff"));
        tcmsAliveDurationList = new TcmsAliveDurationList(jsonTcmsAliveDuration);
        
        String jsonTcmsConnectDuration = cursor.getString(cursor.getColumnIndex("tcmsConnectOnOff"));
        tcmsConnectDurationList = new TcmsConnectDurationList(jsonTcmsConnectDuration);
        
        latestTime = cursor.getLong(cursor.getColumnIndex("latestTime"));
        
        msgTotalCount = cursor.getInt(cursor.getColumnIndex("msgTotalCount"));
        msgToAppCount = cursor.getInt(cursor.getColumnIndex("msgToAppCount"));

        msgTotalCountIncPowerOnOff = cursor.getInt(cursor.getColumnIndex("msgTotalCountIncPowerOnOff"));
        msgToAppCountIncPowerOnOff = cursor.getInt(cursor.getColumnIndex("msgToAppCountIncPowerOnOff"));

        msgToNativeCountNetOff = cursor.getInt(cursor.getColumnIndex("msgToNativeCountNetOff"));
        msgToAppCountNetOff = cursor.getInt(cursor.getColumnIndex("msgToAppCountNetOff"));
        
        msgInTimeCount = cursor.getInt(cursor.getColumnIndex("msgInTimeCount"));
        msgInTimeCountNetOff = cursor.getInt(cursor.getColumnIndex("msgInTimeCountNetOff"));
        
        // The column is named "monitorHasSend", not after the field; getContentValues writes it
        // under the same name.
        monitorDataHasSend = cursor.getInt(cursor.getColumnIndex("monitorHasSend"));
        // An empty or null column gives an empty set rather than a null field.
        String msgidStr = cursor.getString(cursor.getColumnIndex("msgIds"));
        msgIdSet = getMsgIdSet(msgidStr);
    }
        
    public XPushMsgStatisticData() {
        
        //General inforamtion
        appKey = "";
        // The version comes from PushVersionWrapper when the record is created; a record loaded
        // from a cursor keeps the version it was saved with.
        xpushVersion = PushVersionWrapper.getXpushVersion();

        //开关机时长数据
        powerOnOffDurationList = new PowerOnOffDurationList("");

        //网络开关时长统计
        networkOnOffDurationList = new NetworkOnOffDurationList("");

        //tcms alive信号
        tcmsAliveDurationList = new TcmsAliveDurationList("");

        //tcms 在线状态
        tcmsConnectDurationList = new TcmsConnectDurationList("");

        //统计消息数量
        msgToAppCount = 0;
        // Only these three counters are set here; the other counters keep Java's default of zero,
        // which gives the same starting state.
        msgTotalCount = 0;
        msgInTimeCount = 0;

        //监控数据上传标志
        monitorDataHasSend = 0;

        //消息出现过的msgid集合
        msgIdSet = new HashSet<Long>();    
        
        // XPushMsgStatisticData 的标识
        latestTime = TcmsTimeUtils.getServerTimeInSec();
        // The id is fixed at creation; later calls to setLatestTime move latestTime but leave id
        // unchanged, and id has no setter.
        id = latestTime;
    }
    
    // 解析 HashSet.toString() 形式的字符串，如 "[1, 2]"
    private HashSet<Long> getMsgIdSet(String msgIds) {
        HashSet<Long> result = new HashSet<Long>();
        // A null or empty string, or one of two characters or fewer such as "[]", yields an empty
        // set.
        if(!TextUtils.isEmpty(msgIds) && msgIds.length() > 2)
        {
            // Strips the surrounding brackets: "[1, 2]" becomes "1, 2", splits into "1" and " 2",
            // and each piece is trimmed before parsing, giving 1 and 2.
            msgIds = msgIds.substring(1, msgIds.length() - 1);
            String msgidStrAry[] = msgIds.split(",");
            for(String msgidStr : msgidStrAry)
            {
                long msgId = 0;
                try
                {
                    msgId = Long.parseLong(msgidStr.trim());
                    result.add(msgId);
                }
                catch(Exception e)
                {
                    // A piece that does not parse is logged and skipped; the other ids are still
                    // added.
                    PushLog.e(TAG, "Long.parseLong Exception:" + msgidStr);
                }
                
            }
        }
        return result;
    }
    
    /**
     * Maps each field to the column its cursor constructor reads, so a saved record loads back
     * with the same values.
     */
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        
        values.put("recordId", id);
        values.put("appKey", appKey);
        values.put("xpushVersion", xpushVersion);
        values.put("powerOnOffDuration", powerOnOffDurationList.toString());
        values.put("networkOnOffDuration", networkOnOffDurationList.toString());
        values.put("tcmsAliveOnOff", tcmsAliveDurationList.toString());
        values.put("tcmsConnectOnOff", tcmsConnectDurationList.toString());
        values.put("latestTime", latestTime);
        
        values.put("msgTotalCount", msgTotalCount);
        values.put("msgToAppCount", msgToAppCount);

        values.put("msgTotalCountIncPowerOnOff", msgTotalCountIncPowerOnOff);
        values.put("msgToAppCountIncPowerOnOff", msgToAppCountIncPowerOnOff);
        
        values.put("msgToNativeCountNetOff", msgToNativeCountNetOff);
        values.put("msgToAppCountNetOff", msgToAppCountNetOff);
        
        values.put("msgInTimeCount", msgInTimeCount);
        values.put("msgInTimeCountNetOff", msgInTimeCountNetOff);
        
        values.put("monitorHasSend", monitorDataHasSend);
        // Written in the bracketed, comma-separated form that getMsgIdSet parses; the order of ids
        // follows the set's iteration order.
        values.put("msgIds", msgIdSet.toString());

        return values;
    }
        
    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getXpushVersion() {
        return xpushVersion;
    }

    public void setXpushVersion(String xpushVersion) {
        this.xpushVersion = xpushVersion;
    }

    public PowerOnOffDurationList getPowerOnOffDurationList() {
        return powerOnOffDurationList;
    }

    public void setPowerOnOffDurationList(PowerOnOffDurationList powerOnOffDurationList) {
        this.powerOnOffDurationList = powerOnOffDurationList;
    }

    public NetworkOnOffDurationList getNetworkOnOffDurationList() {
        return networkOnOffDurationList;
    }

    public void setNetworkOnOffDurationList(NetworkOnOffDurationList networkOnOffDurationList) {
        this.networkOnOffDurationList = networkOnOffDurationList;
    }
    public TcmsAliveDurationList getTcmsAliveDurationList() {
        return tcmsAliveDurationList;
    }

    public void setTcmsAliveDurationList(TcmsAliveDurationList tcmsAliveDurationList) {
        this.tcmsAliveDurationList = tcmsAliveDurationList;
    }

    public TcmsConnectDurationList getTcmsConnectDurationList() {
        return tcmsConnectDurationList;
    }

    public void setTcmsConnectDurationList(TcmsConnectDurationList tcmsConnectDurationList) {
        this.tcmsConnectDurationList = tcmsConnectDurationList;
    }
    
    public long getLatestTime() {
        return latestTime;
    }

    /**
     * Changing latestTime also changes what isInCurDay returns.
     */
    public void setLatestTime(long latestTime) {
        this.latestTime = latestTime;
    }

    public int getMsgTotalCount() {
        return msgTotalCount;
    }

    public void setMsgTotalCount(int msgTotalCount) {
        this.msgTotalCount = msgTotalCount;
    }

    public int getMsgToAppCount() {
        return msgToAppCount;
    }

    public void setMsgToAppCount(int msgToAppCount) {
        this.msgToAppCount = msgToAppCount;
    }

    public int getMsgInTimeCount() {
        return msgInTimeCount;
    }

    public int getMsgTotalCountIncPowerOnOff() {
        return msgTotalCountIncPowerOnOff;
    }

    public void setMsgTotalCountIncPowerOnOff(int msgTotalCountIncPowerOnOff) {
        this.msgTotalCountIncPowerOnOff = msgTotalCountIncPowerOnOff;
    }

    public int getMsgToAppCountIncPowerOnOff() {
        return msgToAppCountIncPowerOnOff;
    }

    public void setMsgToAppCountIncPowerOnOff(int msgToAppCountIncPowerOnOff) {
        this.msgToAppCountIncPowerOnOff = msgToAppCountIncPowerOnOff;
    }

    public int getMsgToNativeCountNetOff() {
        return msgToNativeCountNetOff;
    }

    public void setMsgToNativeCountNetOff(int msgToNativeCountNetOff) {
        this.msgToNativeCountNetOff = msgToNativeCountNetOff;
    }

    public int getMsgToAppCountNetOff() {
        return msgToAppCountNetOff;
    }

    public void setMsgToAppCountNetOff(int msgToAppCountNetOff) {
        this.msgToAppCountNetOff = msgToAppCountNetOff;
    }

    public void setMsgInTimeCount(int msgInTimeCount) {
        this.msgInTimeCount = msgInTimeCount;
    }

    public int getMsgInTimeCountNetOff() {
        return msgInTimeCountNetOff;
    }

    public void setMsgInTimeCountNetOff(int msgInTimeCountNetOff) {
        this.msgInTimeCountNetOff = msgInTimeCountNetOff;
    }

    public long getId() {
        return id;
    }

    public int getMonitorDataHasSend() {
        return monitorDataHasSend;
    }

    /**
     * 0 is the state before the monitor data has been uploaded.
     */
    public void setMonitorDataHasSend(int monitorDataHasSend) {
        this.monitorDataHasSend = monitorDataHasSend;
    }
    
    // 是否是当天的记录
    public boolean isInCurDay() {
        long curInSec = TimeUtils.getCurDay0ClockInSec();
        long nextDayInSec = TimeUtils.getCurDay24ClockInSec();
        // Both bounds are inclusive, so a latestTime equal to today's 0:00 or to the next 0:00
        // counts as today; the times must be in seconds, as latestTime is when set by the default
        // constructor.
        if(latestTime >= curInSec && latestTime <= nextDayInSec)
            return true;
        return false;
    }
}
