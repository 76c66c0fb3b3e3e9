/*
 * Carries a count record of type, code, message and a reserved value, formatted in that order. It
 * marks itself as array-capable and uses the "@@count@@" prefix, so an array container can label a
 * list of counts.
 */
package com.alipay.android.msp.framework.statistics.logfield;

public class LogFieldCount extends LogField {

    /**
     * 计数分类
     */
    private String mCountType;

    /**
     * 计数代码
     */
    private String mCountCode;

    /**
     * 计数消息
     */
    private String mCountMsg;

    /**
     * 保留字段
     */
    private String mReserved;

    /**
     * Reserved starts as "-", so the fourth value is a placeholder unless set.
     */
    public LogFieldCount() {
        super("count");
        isSupportArray = true;
        this.setReserved(fieldValue);
    }

    public LogFieldCount(String countType, String countCode, String countMsg) {
        this();
        this.mCountType = countType;
        this.mCountCode = countCode;
        this.setCountMsg(countMsg);
    }

    @Override
    public String format() {
        return super.format(mCountType, mCountCode, mCountMsg, mReserved);
    }

    @Override
    public String getDefault() {
        // Four values, matching the four fields that format emits.
        return super.getDefault(4);
    }

    public String getCountType() {
        return mCountType;
    }

    public void setCountType(String CountType) {
        this.mCountType = CountType;
    }

    public String getCountCode() {
        return mCountCode;
    }

    public void setCountCode(String countCode) {
        this.mCountCode = countCode;
    }

    public String getCountMsg() {
        return mCountMsg;
    }

    public void setCountMsg(String countMsg) {
        this.mCountMsg = countMsg;
    }

    public String getReserved() {
        return mReserved;
    }

    public void setReserved(String reserved) {
        this.mReserved = reserved;
    }

	@Override
	public String getPrefix() {
		return "@@count@@";
	}

}
