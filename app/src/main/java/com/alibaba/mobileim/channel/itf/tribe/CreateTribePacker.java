/*
 * Builds the create-tribe request and reads back the created tribe's id, name and bulletin. The
 * caller sets type, name, members and a property map before calling packData. packData rewrites
 * the enterprise and work types as the chatting-group type plus a sub type, converts members
 * through the base class's getUidJsonArray, and merges in the property map. unpackData then fills
 * tid, tribeName and notice from the server's reply.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import com.alibaba.mobileim.channel.message.UnpackMsgUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建群请求打包参数
 * 
 */
public class CreateTribePacker extends TribePackerBase {

    /**
     * Codes sent as "tribeType"; packData replaces the enterprise and work values before sending.
     */
    public static class TribeType {

        //普通群
        public static final int Chatting_Group = 1;
        public static final int Chatting_Tribe = 0;
        //旅行群
        public static final int Trip_Tripe = 5;
        //工作群
        public static final int Work_Tribe = 14;
        public static final int HJ_TRIBE = 4;
        //企业群
        public static final int Enterprise_Tribe = 11;

        static {
            ReportUtil.addClassCallTime(-709516845);
        }

    }

    /**
     * Strings sent as "sub_type"; packData uses only the internal and workgroup values.
     */
    public static class TribeSubType {
        public static final String ERP_INTERNAL = "1";

        public static final String ERP_ORDINARY = "2";

        public static final String ERP_DEPARTMENT = "3";

        public static final String ERP_WORKGROUP = "4";

        public static final String ERP_TRIP = "5";

        static {
            ReportUtil.addClassCallTime(1597365345);
        }

    }

    /**
     * Filled from the reply by unpackData, while name is the value sent in the request.
     */
    private String tribeName;
    private List<String> members;
    private int tribeType;
    private String name;
    private long tid;
    private String notice;

    /**
     * packData reads this map and calls containsKey on it, so it has to be set before packing.
     */
    private Map<String, String> mTribeProperties;

    static {
        ReportUtil.addClassCallTime(1235174607);
    }

    public String getTribeName() {
        return tribeName;
    }

    public void setTribeName(String tribeName) {
        this.tribeName = tribeName;
    }

    public List<String> getMembers() {
        return members;
    }

    public void setMembers(List<String> members) {
        this.members = members;
    }

    public int getTribeType() {
        return tribeType;
    }

    public void setTribeType(int tribeType) {
        this.tribeType = tribeType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getTid() {
        return tid;
    }

    public void setTribeProperties(Map<String, String> properties) {
        mTribeProperties = properties;
    }

    public void setTid(long tid) {

        this.tid = tid;
    }

    @Override
    public int unpackData(String data) {
        try {
            WxLog.i(CreateTribePacker.class.getSimpleName(), "CreateTribePacker unpackData =" + data);
            JSONObject obj = new JSONObject(data);
            // optLong gives 0 when "tid" is missing or not numeric, and that case is reported as
            // -1. optString gives "" for a missing name.
            tid = obj.optLong("tid");
            tribeName = obj.optString("tribeName");
            // notice is only overwritten when the reply has a bulletin, so an earlier value is
            // kept otherwise.
            if (obj.has("bulletin")) {
                notice = obj.optString("bulletin");
            }
            if (tid == 0) {
                return -1;
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;

    }

    @Override
    public String packData() {
        JSONObject json = new JSONObject();
        try {
            // Example: type 11 is sent as tribeType 1 with sub_type "1", and 14 as tribeType 1
            // with sub_type "4". Other values, such as 5, pass unchanged.
            if (tribeType == TribeType.Enterprise_Tribe) {
                json.put("tribeType", TribeType.Chatting_Group);
                json.put("sub_type", TribeSubType.ERP_INTERNAL);// 1表示内部群
            } else if (tribeType == TribeType.Work_Tribe) {
                json.put("tribeType", TribeType.Chatting_Group);
                json.put("sub_type", TribeSubType.ERP_WORKGROUP);
            } else {
                json.put("tribeType", tribeType);
            }
            json.put("name", name);
            json.put("members", getUidJsonArray(members));
            // Map entries are copied as strings, then checkmode is replaced by its int value, e.g.
            // "2" becomes 2. A non-numeric checkmode throws NumberFormatException out of packData,
            // since only JSONException is caught.
            UnpackMsgUtil.map2Json(mTribeProperties, json);
            if (mTribeProperties.containsKey("checkmode")) {
                json.put("checkmode", Integer.parseInt(mTribeProperties.get("checkmode")));
            }
            return json.toString();
        }
        catch (JSONException e) {
            WxLog.e("WxException", e.getMessage(), e);
        }
        // The empty string is what a caught JSONException produces.
        return "";
    }

}
