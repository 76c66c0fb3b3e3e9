/*
 * Holds one "pref" entry of type, code and message plus a reserved slot fixed to "-". It hands the
 * four values to the inherited format helper under the "@@pref@@" prefix, and getDefault(4)
 * matches those four slots.
 */
package com.alipay.android.msp.framework.statistics.logfield;

/**
 * 定义日志写入字段对象 pref
 */
public class LogFieldPerformance extends LogField {

    private String mPrefType;
    private String mPrefCode;
    private String mPrefMsg;
    private String mReserved;

    public LogFieldPerformance() {
        super("pref");

        isSupportArray = true;
        mReserved = "-";
    }

    public LogFieldPerformance(String prefType, String prefCode, String prefMsg) {
        this();

        mPrefType = prefType;
        mPrefCode = prefCode;
        // Going through the setter rather than assigning the field puts the constructor's message
        // through the same inherited filter as later setPrefMsg calls.
        setPrefMsg(prefMsg);
    }

    @Override
    public String format() {
        return format(mPrefType, mPrefCode, mPrefMsg, mReserved);
    }

    @Override
    public String getPrefix() {

        return "@@pref@@";
    }

    @Override
    public String getDefault() {
        return getDefault(4);
    }

    public String getPrefType() {
        return mPrefType;
    }

    public void setPrefType(String prefType) {
        mPrefType = prefType;
    }

    public String getPrefCode() {
        return mPrefCode;
    }

    public void setPrefCode(String prefCode) {
        mPrefCode = prefCode;
    }

    public String getPrefMsg() {
        return mPrefMsg;
    }

    public void setPrefMsg(String prefMsg) {
        mPrefMsg = filter(prefMsg);
    }
}
