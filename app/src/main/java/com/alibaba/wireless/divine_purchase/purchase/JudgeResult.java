package com.alibaba.wireless.divine_purchase.purchase;

/**
 * Outcome of a purchase judgement: it passes until a check sets success to false, and the notice
 * holds the message to show, such as a purchase-limit text. A new result passes with no notice.
 */
public class JudgeResult {
    private boolean success = true;
    private String notice;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }
}
