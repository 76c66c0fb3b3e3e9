/*
 * Records tribe id, uid and uuid three ways: in a local field, in the inherited params and in the
 * inherited jsonObject. The plain setters change only the field, so params and the JSON keep what
 * the add methods last wrote.
 */
package com.alibaba.mobileim.channel.cloud.itf;

import com.alibaba.wxlib.util.Base64Util;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONException;

public class CloudTribeAtMsgRURListRequest extends CloudBaseRequest{

    private long tribeId;
    private String uid;
    private String uuid;

    static {
        ReportUtil.addClassCallTime(145287061);
    }

    public void addTribeId(long tribeId){
        this.tribeId = tribeId;
        params.put("tribeid", String.valueOf(tribeId));
        try {
            // The id is written to the JSON as a string, so 42 becomes "42".
            jsonObject.put("tribeid", String.valueOf(tribeId));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void addUid(String uid){
        this.uid = uid;
        params.put("uid", uid);

        try {
            // Unlike params, the JSON gets the lowercased uid passed through
            // Base64Util.fetchEcodeLongUserId. A null uid throws NullPointerException at
            // toLowerCase, after the field and params are already set.
            jsonObject.put("uid", Base64Util.fetchEcodeLongUserId(uid.toLowerCase()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void addUUid(String uuid){
        this.uuid = uuid;
        params.put("uuid", uuid);

        try {
            jsonObject.put("uuid", uuid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public long getTribeId() {
        return tribeId;
    }

    public void setTribeId(long tribeId) {
        this.tribeId = tribeId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
