/*
 * Copies app relation data between the domain model and the database row type, one object or a
 * whole list at a time; only app id, group type and status are carried across in either direction.
 */
package com.taobao.message.datasdk.ext.relation.apprelation;

import com.taobao.message.db.model.AppRelationPO;

import java.util.ArrayList;
import java.util.List;

public class AppRelationConvertUtil {
    public static AppRelationPO modelToPO(AppRelation model){
        AppRelationPO po = new AppRelationPO();
        po.setAppId(model.getAppId());
        po.setGroupType(model.getGroupType());
        po.setStatus(model.getStatus());
        return po;
    }
    public static AppRelation poToModel(AppRelationPO po){
        AppRelation model = new AppRelation();
        model.setAppId(po.getAppId());
        model.setGroupType(po.getGroupType());
        model.setStatus(po.getStatus());
        return model;
    }
    /**
     * Builds a new list in the input order; an empty input gives an empty list.
     */
    public static List<AppRelationPO> modelToPOList(List<AppRelation> modelList){
        List<AppRelationPO> poList = new ArrayList<>();
        for (AppRelation model:modelList){
            poList.add(modelToPO(model));
        }
        return poList;
    }
    public static List<AppRelation> poToModelList(List<AppRelationPO> poList){
        List<AppRelation> modelList = new ArrayList<>();
        for (AppRelationPO po:poList){
            modelList.add(poToModel(po));
        }
        return modelList;
    }
}
