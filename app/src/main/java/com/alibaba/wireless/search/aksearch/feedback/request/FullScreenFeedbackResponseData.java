/*
 * Carries the full-screen feedback configuration: a JSON array of feedback entries, the success
 * and reply texts, the selected cause type, and a flag for whether the full-screen form is used.
 * It is a plain bean filled by setters and read by getters, with no checks, so unset strings and
 * the array stay null and the flag stays false.
 */
package com.alibaba.wireless.search.aksearch.feedback.request;

import com.alibaba.fastjson.JSONArray;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 全屏反馈获取api返回数据
 */
public class FullScreenFeedbackResponseData implements IMTOPDataObject{
    /**
     * 反馈内容配置json体
     */
    private JSONArray feedBackInfo;
    /**
     * 反馈成功提示文本
     */
    private String feedbackSuccessText;
    /**
     * 选中原因类型
     */
    private String selectedCauseType;
    /**
     * 是否使用全屏反馈
     */
    private boolean useFullScreenFeedback;

    private String feedbackReplyText;//提交反馈后，一屏内反馈都会展示的方式

    /**
     * Returns the same JSONArray instance it holds, so changes made by a caller also change this
     * object.
     */
    public JSONArray getFeedBackInfo() {
        return feedBackInfo;
    }

    public String getFeedbackReplyText() {
        return feedbackReplyText;
    }

    public String getFeedbackSuccessText() {
        return feedbackSuccessText;
    }

    public String getSelectedCauseType() {
        return selectedCauseType;
    }

    /**
     * False unless setUseFullScreenFeedback(true) has been called.
     */
    public boolean isUseFullScreenFeedback() {
        return useFullScreenFeedback;
    }

    public void setFeedBackInfo(JSONArray feedBackInfo) {
        this.feedBackInfo = feedBackInfo;
    }

    public void setFeedbackReplyText(String feedbackReplyText) {
        this.feedbackReplyText = feedbackReplyText;
    }

    public void setFeedbackSuccessText(String feedbackSuccessText) {
        this.feedbackSuccessText = feedbackSuccessText;
    }

    public void setSelectedCauseType(String selectedCauseType) {
        this.selectedCauseType = selectedCauseType;
    }

    public void setUseFullScreenFeedback(boolean useFullScreenFeedback) {
        this.useFullScreenFeedback = useFullScreenFeedback;
    }
}
