/*
 * Records and queries links between two saved user-action nodes in the dc_userBehavior_edge table.
 * saveEdge needs both nodes to carry a seqId from a successful save. It commits their ids and
 * action types and names, with args as text, and uploads the stored map when the switch allows.
 * getEdge reads edges back by equality filters. getRightNodesByLeft joins edges to nodes to return
 * the right-hand nodes linked from a given left seqId, read with UserActionNode's cursor reader.
 */
package com.taobao.android.velsaro.node;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.android.umbrella.link.export.UMUserData;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.velsaro.UserActionUtils;
import com.taobao.android.velsaro.behavixswitch.VelsaRoSwitch;
import com.taobao.android.velsaro.datacollector.adapter.DataCollectorAdapter;
import com.taobao.android.velsaro.safe.VelsaRoMonitor;
import com.taobao.statistic.TBS;
import com.taobao.tao.log.TLog;
import com.tmall.android.dai.internal.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.tensorflow.contrib.tmall.sqlite.Cursor;

public class VelsaRoEdge {

    /**
     * Row id in the edge table; -1 for an edge object not read from the database.
     */
    public long seqId = -1;
    /**
     * leftNode and rightNode hold node seqIds as text, not node objects.
     */
    public String leftNode;
    public String rightNode;
    public String leftActionType;
    public String leftActionName;
    public String rightActionType;
    public String rightActionName;
    public JSONObject args;

    /**
     * Returns the inserted id. It returns -1 when a node is null or unsaved, when the SDK is below
     * Lollipop, or when the commit yields no positive Long insertedId. The commit key is the
     * current time in milliseconds as a string.
     */
    public static long saveEdge(String scene, String actionType, String actionName, UserActionNode leftNode, UserActionNode rightNode, JSONObject args) {
        if (leftNode == null || leftNode.seqId == -1 || rightNode == null || rightNode.seqId == -1) {
            TLog.loge("velsaro_track", "VelsaRoEdge", "saveNewEdge node null");
            VelsaRoMonitor.logError(scene, "edge_track_start_error", "saveNewEdge node null", "saveNewEdge node null", UMUserData.fromArg("scene", scene).putArg("actionType", actionType).putArg("actionName", actionName));
            return -1;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return -1;
        }
        HashMap<String, Object> map = new HashMap<String, Object>();
        // A seqId of 42 is stored as "42", the value getRightNodesByLeft later matches against
        // leftNode.
        map.put("leftNode", UserActionUtils.stringNotNull(leftNode.seqId + ""));
        map.put("rightNode", UserActionUtils.stringNotNull(rightNode.seqId + ""));
        map.put("leftActionType", UserActionUtils.stringNotNull(leftNode.actionType));
        map.put("leftActionName", UserActionUtils.stringNotNull(leftNode.actionName));
        map.put("rightActionType", UserActionUtils.stringNotNull(rightNode.actionType));
        map.put("rightActionName", UserActionUtils.stringNotNull(rightNode.actionName));
        map.put("args", UserActionUtils.jsonToString(args));
        Map<String, Object> saveResult = DataCollectorAdapter.getInstance().commit("userBehavior", "edge", System.currentTimeMillis() + "", map);
        Object obj = saveResult.get("insertedId");
        if (obj instanceof Long) {
            long result = (Long) obj;
            outPutLog(map, result);
            if (result > 0) {
                // seqId is added only after a successful save, so the uploaded event carries the
                // new id.
                map.put("seqId", result);
                if (VelsaRoSwitch.isEnableUserActionUpload()) {
                    TBS.Ext.commitEvent("User_Action", 19999, "upload_edge_save", null, null, "user_action_args=" + JSON.toJSONString(map));
                }
                return result;
            }
        }
        VelsaRoMonitor.recordSaveError("edge_save", scene, actionType, actionName, saveResult, map);
        TLog.loge("velsaro_track", "VelsaRoEdge", "saveNewEdge fail");
        return -1;
    }

    private static void outPutLog(HashMap<String, Object> map, long seqId) {

    }

    /**
     * All six filters go through getWhereAndString, which decides how null or empty values are
     * handled. Results come newest first by id and are capped at limitCount; with limitCount 5 the
     * query ends "order by id DESC limit 0,5". Returns null for no rows, a missing database or any
     * exception.
     */
    public static ArrayList<VelsaRoEdge> getEdge(String leftNode, String rightNode, String leftActionType, String leftActionName, String rightActionType, String rightActionName, int limitCount) {
        Cursor c = null;
        try {
            HashMap<String, String> maps = new HashMap<>();
            maps.put("leftNode", leftNode);
            maps.put("rightNode", rightNode);
            maps.put("leftActionType", leftActionType);
            maps.put("leftActionName", leftActionName);
            maps.put("rightActionType", rightActionType);
            maps.put("rightActionName", rightActionName);
            String sql = "select * from dc_userBehavior_edge " + UserActionUtils.getWhereAndString(maps, true) + " order by id DESC limit 0," + limitCount;

            SQLiteDatabase sqLiteDatabase = NodeStoreHelper.getSqLiteDatabase();
            if (sqLiteDatabase == null) {
                TLog.loge("velsaro_track", "VelsaRoEdge", "getEdge sqLiteDatabase null");
                return null;
            }

            c = sqLiteDatabase.rawQuery(sql, null);
            if (c.getCount() <= 0) {
                c.close();
                return null;
            }
            ArrayList<VelsaRoEdge> result = new ArrayList<>();
            while (c.moveToNext()) {
                VelsaRoEdge edge = new VelsaRoEdge();
                // Columns are read by position: the id at 0, the six text fields at 1 to 6, and
                // the args JSON at 7.
                edge.seqId = c.getLong(0);
                edge.leftNode = c.getString(1);
                edge.rightNode = c.getString(2);
                edge.leftActionType = c.getString(3);
                edge.leftActionName = c.getString(4);
                edge.rightActionType = c.getString(5);
                edge.rightActionName = c.getString(6);
                edge.args = JSON.parseObject(c.getString(7));
                result.add(edge);
            }
            c.close();
            return result;
        } catch (Exception e) {
            TLog.loge("velsaro_track", "VelsaRoEdge", "getEdge Exception " + e.getMessage());
            if (c != null) {
                c.close();
            }
            VelsaRoMonitor.recordThrowable("getEdgeException", null, null, e);
        }
        return null;
    }

    /**
     * leftSeqId is placed into the SQL as it is, while type and name values are quoted. The left
     * join selects b.*, so each row has the node column layout that getUserActionNodeWithCursor
     * reads.
     */
    public static List<UserActionNode> getRightNodesByLeft(String leftSeqId, String[] atArr, String[] asnArr, long startDate, long endDate, int limitCount) {
        StringBuilder builder = new StringBuilder();
        builder.append("select b.* from dc_userBehavior_edge a left join dc_userBehavior_node b on (a.rightNode=b.seqId) where leftNode=");
        builder.append(leftSeqId);
        // Each array becomes a quoted, comma-separated in list; for example {"pv", "it's"} yields
        // ('pv','it''s'). An empty array adds no clause, the same as null.
        if (atArr != null || asnArr != null) {
            StringBuilder atArrBuilder = new StringBuilder();
            if (atArr != null && atArr.length > 0) {
                int i = 0;
                for (String at : atArr) {
                    atArrBuilder.append("'");
                    // escape quotes so the value stays inside the SQL string literal
                    atArrBuilder.append(at == null ? null : at.replace("'", "''"));
                    atArrBuilder.append("'");
                    i++;
                    if (i < atArr.length) {
                        atArrBuilder.append(",");
                    }
                }
            }

            StringBuilder asnArrBuilder = new StringBuilder();
            if (asnArr != null && asnArr.length > 0) {
                int j = 0;
                for (String asn : asnArr) {
                    asnArrBuilder.append("'");
                    // escape quotes so the value stays inside the SQL string literal
                    asnArrBuilder.append(asn == null ? null : asn.replace("'", "''"));
                    asnArrBuilder.append("'");
                    j++;
                    if (j < asnArr.length) {
                        asnArrBuilder.append(",");
                    }
                }
            }

            String at = atArrBuilder.toString();
            if (!TextUtils.isEmpty(at)) {
                builder.append(" and ");
                builder.append("rightActionType");
                builder.append(" in ");
                builder.append("(");
                builder.append(at);
                builder.append(")");
            }

            String asn = asnArrBuilder.toString();
            if (!TextUtils.isEmpty(asn)) {
                builder.append(" and ");
                builder.append("rightActionName");
                builder.append(" in ");
                builder.append("(");
                builder.append(asn);
                builder.append(")");
            }

        }

        // The createTime range applies only when both bounds are positive, and both ends are
        // inclusive; a bound of 0 or less drops the whole range.
        if (startDate > 0 && endDate > 0) {
            builder.append(" and createTime>=");
            builder.append(startDate);
            builder.append(" and createTime<=");
            builder.append(endDate);
        }
        // Results come newest first in both branches; a limitCount of 0 or less returns all
        // matches.
        if (limitCount > 0) {
            builder.append(" order by id DESC");
            builder.append(" limit 0,");
            builder.append(limitCount);
        } else {
            builder.append(" order by id DESC");
        }
        String sql = builder.toString();
        SQLiteDatabase sqLiteDatabase = NodeStoreHelper.getSqLiteDatabase();
        if (sqLiteDatabase == null) {
            TLog.loge("velsaro_track", "VelsaRoEdge", "getRightNodesByLeft sqLiteDatabase null");
            return null;
        }
        // Unlike getEdge, this query has no try block, so a database exception reaches the caller.
        Cursor c = sqLiteDatabase.rawQuery(sql, null);
        if (c.getCount() <= 0) {
            c.close();
            return null;
        }
        ArrayList<UserActionNode> result = new ArrayList<>();
        while (c.moveToNext()) {
            UserActionNode userActionNode = UserActionNode.getUserActionNodeWithCursor(c);
            result.add(userActionNode);
        }
        c.close();
        return result;
    }

}
