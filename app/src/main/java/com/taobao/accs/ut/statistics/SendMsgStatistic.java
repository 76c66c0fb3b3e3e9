/*
 * Tracks one outgoing message through its stages and reports them as a single analytics event.
 * Setters store the ids, data type, result and failure reason. Each on* method stamps the current
 * wall-clock milliseconds for one stage: caller send, queue entry, queue take, wire send, server
 * ack and hand-back to the business side. commitUT turns every field into a string in a map and
 * submits it once through UTMini under event id 66001 and page "accs.sendMsg". Because of that
 * single submission, all fields must be filled before the first commit.
 */
package com.taobao.accs.ut.statistics;

import com.taobao.accs.ut.UTAdapterUtil;
import com.taobao.accs.utl.ALog;
import com.taobao.accs.utl.UTMini;

import java.util.HashMap;
import java.util.Map;

/**
 * 发送消息监控UT统计
 *
 */
public class SendMsgStatistic implements UTInterface {
    private static final String TAG = "accs.SendMsgStatistic";
    private static final String SEND_MSG_PAGE_NAME = "accs.sendMsg";//主事件，记录发送数据的结果
    /**
     * Set to true by the first commitUT and never cleared, so each instance reports at most once
     * and later calls do nothing.
     */
    private boolean isCommitted;
    
    /**
     * 公共数据
     */
    private String device_id;             //设备id
    private String service_id;            //服务id
    private String data_id;               //数据id
    private long   date;                  //发送数据时间

    /**
     * 发送阶段数据区域
     */
    private long   enter_queue_date;      //进入队列时间
    private long   take_date;             //取出队列时间
    private long   send_date;             //发送时间
    private boolean ret;                  //是否发送成功
    private String fail_reasons;          //发送失败原因
    
    /**
     * 发送确认阶段数据区域
     */
    private long   receive_ack_date;      //收到服务器确认时间
    private long   to_bz_date;            //返回给用户的时间
    private String data_type;             //代表发送或者发送确认（send or ack）

    public void setDeviceId(String deviceId) {
        this.device_id = deviceId;
    }

    public void setServiceId(String ServiceId) {
        this.service_id = ServiceId;
    }

    public void setDataId(String dataId) {
        this.data_id = dataId;
    }


    public void onSend() {
        date = System.currentTimeMillis();
    }

    public void onEnterQueueData() {
        enter_queue_date = System.currentTimeMillis();
    }

    public void onTakeFromQueue() {
        take_date = System.currentTimeMillis();
    }

    public void onSendData() {
        send_date = System.currentTimeMillis();
    }

    public void setRet(boolean ret) {
        this.ret = ret;
    }

    public void setFailReason(String failReason) {
        this.fail_reasons = failReason;
    }

    /**
     * Maps an error code to readable text, e.g. -4 becomes "msg too large" and 500 becomes "500".
     */
    public void setFailReason(int errorCode) {
        switch (errorCode) {
            case 200:
                // For 200 nothing is written, so fail_reasons keeps any earlier value or stays
                // null.
                break;
            case 300:
                setFailReason("app not bind");
                break;
            case -1:
                setFailReason("network fail");
                break;
            case -2:
                setFailReason("param error");
                break;
            case -3:
                setFailReason("service not available");
                break;
            case -4:
                setFailReason("msg too large");
                break;
            default:
                // Any code not listed above is stored as its decimal text.
                setFailReason(String.valueOf(errorCode));
                break;
        }
    }

    public void onRecAck() {
        receive_ack_date = System.currentTimeMillis();
    }

    public void onToBizDate() {
        to_bz_date = System.currentTimeMillis();
    }

    public void setDataType(String dataType) {
        this.data_type = dataType;
    }
    @Override
    public void commitUT() {
        // The flag is raised before the map is built, so a failure below does not allow a second
        // attempt.
        if (!isCommitted) {
            isCommitted = true;
            // arg2 is never assigned and goes out as null; arg1 carries the device id and arg3 the
            // constant "138".
            String arg1 = null, arg2 = null, arg3 = null;
            Map<String, String> args = new HashMap<String, String>();
            try {
                arg1 = device_id;
                arg3 = String.valueOf(138);
                args.put("device_id", device_id);
                args.put("service_id", service_id);
                args.put("data_id", data_id);
                // A stage that was never stamped is still sent, as "0".
                args.put("date", String.valueOf(date));
                args.put("enter_queue_date", String.valueOf(enter_queue_date));
                args.put("take_date", String.valueOf(take_date));
                args.put("send_date", String.valueOf(send_date));
                // The boolean result is encoded as "y" or "n".
                args.put("ret",  ret ? "y" : "n");
                // A null reason is sent as an empty string rather than a null map value.
                args.put("fail_reasons", (fail_reasons != null ? fail_reasons : ""));
                args.put("receive_ack_date", String.valueOf(receive_ack_date));
                args.put("to_bz_date", String.valueOf(to_bz_date));
                args.put("data_type",data_type);

                // The commit text is built only when debug logging is enabled, which avoids
                // formatting the whole map on every commit.
                if (ALog.isPrintLog(ALog.Level.D)) {
                    ALog.d(TAG, UTAdapterUtil.getCommitInfo(66001, arg1, arg2, arg3, args));
                }

                UTMini.getInstance().commitEvent(66001, SEND_MSG_PAGE_NAME, arg1, arg2, arg3, args);
            } catch (Throwable e) {
                // Any throwable from building or submitting is only logged at debug level with the
                // map as filled so far, and is not rethrown.
                ALog.d(TAG, UTAdapterUtil.getCommitInfo(66001, arg1, arg2, arg3, args) + " " + e.toString());
            }
        }
    }
}
