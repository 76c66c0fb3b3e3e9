/*
 * Records one user or page event: the view, the action type and the action, plus timings and
 * messages gathered by the on... callbacks as a flow proceeds. format emits fourteen values,
 * ending with the creation time. A static counter gives each event an order, so an array container
 * lists events in creation sequence. onActionStart, onSend and onNetCoast set a single
 * elapsed-time mark, which onPreTime and onConvertTime read.
 */
package com.alipay.android.msp.framework.statistics.logfield;

import android.os.SystemClock;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LogFieldEvent extends LogField {

    public enum UnPackageState {
        net_end, decrypt, unzip, showform, cssUpdate
    };

    public enum PackageState {
        zip, encrypt, net_start
    };

    /**
     * Indexes accepted by isFieldDataInvalid; only SHOW_WIN, PARSE_TIME, CONVERT_TIME, FILL_TIME
     * and SHOW_TIME select a field there.
     */
    public static final int ACTION_START = 0;
    public static final int PRE = 1;
    public static final int SEND = 2;
    public static final int RECV = 3;
    public static final int SHOW_WIN = 5;
    public static final int PARSE_TIME = 6;
    public static final int CONVERT_TIME = 7;
    public static final int FILL_TIME = 8;
    public static final int SHOW_TIME = 9;
    public static final int NET_COAST = 10;
    public static final int SERVER_COAST = 11;
    public static final int PACKAGE = 12;
    public static final int RESULT = 14;
    public static final int ACTION_INFO = 15;
    public static final int ACTION_TYPE = 16;

    /**
     * Millisecond mark from SystemClock.elapsedRealtime. While it is -1, no mark is set and the
     * timed fields are written as "-".
     */
    private long mCurrentTime = -1;

    private String mLogInitTime = "";

    /** 排序序号 **/
    private int order = 0;

    /**
     * Shared by all instances. reset sets it back to 0, so the next event built with the
     * no-argument constructor gets order 1.
     */
    private static int count = 0;

    /** 操作类 **/
    private String mCurrView = fieldValue;
    private String mActionType = fieldValue;
    private String mAction = fieldValue;
    /** 计时操作类 **/
    private String mPreTime = fieldValue;
    private String mSendMsg = fieldValue;
    private String mRecvMsg = fieldValue;
    private String mNetCoast = fieldValue;
    private String mServerCoast = fieldValue;
    /** 打印结果详情 **/
    private String mShowWin = fieldValue;
    private String mConvertTime = fieldValue;
    private String mParseTime = fieldValue;
    private String mFillDateTime = fieldValue;
    private String mShowTime = fieldValue;

    @Override
    public int order() {
        return order;
    }

    public static void reset() {
        count = 0;
    }

    /**
     * Takes the next counter value as its order and stamps the creation time.
     */
    public LogFieldEvent() {
        super("event");
        isSupportArray = true;
        count++;
        order = count;
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss:SSS");
        mLogInitTime = format.format(date);
    }

    public LogFieldEvent(String currView, String actionTyep, String userAction) {
        this();
        this.mCurrView = currView;
        this.mActionType = actionTyep;
        this.mAction = userAction;
        // The no-argument constructor has already advanced the counter, so this one advances it a
        // second time; with the count at 0, the new event gets order 2.
        count++;
        order = count;
    }

    /**
     * 在ActionStart时候调用
     * @param currView
     * @param actionType user/phone
     * @param action
     */
    public void onActionStart(String currView, String actionType, String action) {
        this.mCurrView = currView;
        this.mActionType = actionType;
        this.mAction = action;
        mCurrentTime = SystemClock.elapsedRealtime();
    }

    /**
     * 在Send状态时调用
     * @param sendMsg
     */
    public void onSend(String sendMsg) {
        mSendMsg = sendMsg;
        mCurrentTime = SystemClock.elapsedRealtime();
    }

    /**
     * 在接收消息时调用
     * @param recvMsg
     */
    public void onRecv(String recvMsg) {
        mRecvMsg = recvMsg;
    }

    /**
     * 显示窗口名称
     */
    public void onShowWinName(String winName) {
        mShowWin = filter(winName);
    }

    /**
     * 打印耗时
     */
    public void onPreTime() {
        // Example: a mark set at 1000 ms and a call at 1250 ms store "250".
        if (mCurrentTime == -1) {
            mPreTime = fieldValue;
        } else {
            mPreTime = (SystemClock.elapsedRealtime() - mCurrentTime) + "";
        }
    }

    /**
     * 解析时间
     */
    public void onParseTime(String parseTime) {
        mParseTime = parseTime;
    }

    /**
     * 渲染时间
     */
    public void onFillDate(String time) {
        mFillDateTime = time;
    }

    /**
     * 跳转时间
     */
    public void onShowTime(String showTime) {
        mShowTime = showTime;
    }

    /**
     * 网络耗时
     *
     * @param time
     */
    public void onNetCoast(String time) {
        mNetCoast = time;
        // Restarts the mark after storing the network time, so a later onConvertTime measures from
        // this call.
        mCurrentTime = SystemClock.elapsedRealtime();
    }

    /**
     * 服务器耗时
     *
     * @param time
     */
    public void onServerCoast(String time) {
        mServerCoast = time;
    }

    /**
     * 记录从上次计时起的转换耗时
     */
    public void onConvertTime() {
        if (mCurrentTime == -1) {
            mConvertTime = fieldValue;
        } else {
            mConvertTime = (SystemClock.elapsedRealtime() - mCurrentTime) + "";
        }
    }

    public void onUpdateActionInfo(String actionInfo) {
        mAction = actionInfo;
    }

    public void onUpdateActionType(String actionType) {
        mActionType = actionType;
    }

    /**
     * Returns true when the selected field still holds "-", or when the index selects no field.
     */
    public boolean isFieldDataInvalid(int fieldIndex)
    {
        String fieldData = "";
        switch(fieldIndex)
        {
            case SHOW_WIN:
                fieldData = mShowWin;
                break;
            case PARSE_TIME:
                fieldData = mParseTime;
                break;
            case CONVERT_TIME:
                fieldData = mConvertTime;
                break;
            case FILL_TIME:
                fieldData = mFillDateTime;
                break;
            case SHOW_TIME:
                fieldData = mShowTime;
                break;
            default:
            {
                fieldData = fieldValue;
                break;
            }
        }

        return TextUtils.equals(fieldData, fieldValue);
    }

    @Override
    public String format() {

        // 去掉QUICKPAY@前缀
        if (mCurrView.startsWith("QUICKPAY@")) {
            mCurrView = mCurrView.replace("QUICKPAY@", "");
        }

        if (mShowWin.startsWith("QUICKPAY@")) {
            mShowWin = mShowWin.replace("QUICKPAY@", "");
        }

        return super.format(mCurrView, mActionType, mAction, mPreTime, mSendMsg,
                mRecvMsg, mNetCoast, mServerCoast, mShowWin, mConvertTime,
                mParseTime, mFillDateTime, mShowTime, mLogInitTime);
    }

    @Override
    public String getDefault() {
        // Fourteen, matching the fourteen values that format emits.
        return super.getDefault(14);
    }

	@Override
	public String getPrefix() {
		return "";
	}
}
