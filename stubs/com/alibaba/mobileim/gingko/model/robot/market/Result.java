// Stand-in for the IM SDK class Result (com.alibaba.mobileim.gingko.model.robot.market.Result): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.alibaba.mobileim.gingko.model.robot.market;

/** One robot of the market: its nick, head picture and summary. */
public class Result {
    private String botNick;
    private String headPicUrl;
    private String summary;

    public String getBotNick() {
        return botNick;
    }

    public void setBotNick(String botNick) {
        this.botNick = botNick;
    }

    public String getHeadPicUrl() {
        return headPicUrl;
    }

    public void setHeadPicUrl(String headPicUrl) {
        this.headPicUrl = headPicUrl;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
