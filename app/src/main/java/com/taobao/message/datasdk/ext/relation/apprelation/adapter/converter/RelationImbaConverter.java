/*
 * Turns a follow-service reply map into a Relation for local storage. The map must carry
 * "targetId", "originBiz" (stored as the remark name) and "followExtra" (nested into extInfo); the
 * creation and modification times come from TimeStamp, and the relation type is fixed to "2000".
 */
package com.taobao.message.datasdk.ext.relation.apprelation.adapter.converter;

import com.taobao.message.datasdk.ext.relation.Relation;
import com.taobao.message.kit.util.TimeStamp;

import java.util.HashMap;

public class RelationImbaConverter {


    public static Relation ImbaDataToRelation(HashMap message){
        // A null or empty map yields null rather than an empty Relation, so callers must check the
        // result before using it.
        if (message== null || message.isEmpty())
            return null;
        Relation relation=new Relation();
        relation.setModifyTime(System.currentTimeMillis());
        relation.setTargetRemarkName((String) message.get("originBiz"));
        relation.setTargetId((String) message.get("targetId"));
        relation.setCreateTime(TimeStamp.getCurrentTimeStamp());
        relation.setModifyTime(TimeStamp.getCurrentTimeStamp());
        relation.setRelationType("2000");
        // extInfo always holds the key "followExtra", even when the reply had no such entry, in
        // which case its value is null.
        HashMap<String,Object> extInfo=new HashMap<>();
        extInfo.put("followExtra",message.get("followExtra"));
        relation.setExtInfo(extInfo);
        return relation;
    }
}
