/*
 * Builds the request body for a group invitation: tid, manager, recommender, validatecode and
 * result. The manager and recommender ids are encoded through getEncodeUserId before being put.
 * unpackData returns 0 without reading its input.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求参数:
 * tid: 群或讨论组的id
 * manager: 该群或讨论组的管理员.
 * recommender: 该邀请的推荐人
 * validatecode: 验证码
 * result: 该邀请的结果
 */
public class TribeInvitePacker extends TribePackerBase {
    private String managerId;
    private String recommender;
    private int result;
    /**
     * Boxed, so it stays null until set, and putting null leaves "tid" out of the body.
     */
    private Long tid;
    private String validtecode;

    static {
        ReportUtil.addClassCallTime(1531711828);
    }

    public String getManagerId() {
        return managerId;
    }

    public void setManagerId(String managerId) {
        this.managerId = managerId;
    }

    public String getRecommender() {
        return recommender;
    }

    public void setRecommender(String recommender) {
        this.recommender = recommender;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public Long getTid() {
        return tid;
    }

    public void setTid(Long tid) {
        this.tid = tid;
    }

    public String getValidtecode() {
        return validtecode;
    }

    public void setValidtecode(String validtecode) {
        this.validtecode = validtecode;
    }

    @Override
    public String packData() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("tid", tid);
            // Ids go through Base64Util.fetchEcodeLongUserId, the same encoding getUidJsonArray
            // applies.
            jo.put("manager", getEncodeUserId(managerId));
            jo.put("recommender", getEncodeUserId(recommender));
            jo.put("validatecode", this.validtecode);
            jo.put("result", result);
            return jo.toString();
        } catch (JSONException e) {
            // Prints the trace and falls through to return null.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int unpackData(String data) {
        return 0;
    }
}
