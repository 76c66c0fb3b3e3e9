/*
 * Holds one smart-guide result: the seller nick and keyword it was asked for, the list of
 * suggested questions, and an optional analysis list. The constructor fixes the first three, and
 * only the analysis list can be changed afterwards, through its setter.
 */
package com.alibaba.mobileim.lib.model.associatinginput;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

/**
 * 智能引导实体类
 */
public class AssociatingInputBean {

    private String sellerNick;
    private String keyword;

    /**
     * Kept as passed to the constructor, so the caller's later changes to that list show through
     * the getter.
     */
    private List<Question> associatingInputList;
    /**
     * Stays null until setAnalysis is called.
     */
    private List<String> analysis;

    static {
        ReportUtil.addClassCallTime(1884539591);
    }

    public AssociatingInputBean(String sellerNick, String keyword, List<Question> associatingInputList) {
        this.sellerNick = sellerNick;
        this.keyword = keyword;
        this.associatingInputList = associatingInputList;
    }

    public String getSellerNick() {
        return sellerNick;
    }

    public String getKeyword() {
        return keyword;
    }

    public List<Question> getAssociatingInputList() {
        return associatingInputList;
    }

    public List<String> getAnalysis() {
        return analysis;
    }

    public void setAnalysis(List<String> analysis) {
        this.analysis = analysis;
    }

    /**
     * One suggested question: its message id and text, both set only at construction.
     */
    public static class Question {
        int msgId;
        String content;

        static {
            ReportUtil.addClassCallTime(-1386045117);
        }

        public Question(int msgId, String content) {
            this.msgId = msgId;
            this.content = content;
        }

        public int getMsgId() {
            return msgId;
        }

        public String getContent() {
            return content;
        }
    }
}
