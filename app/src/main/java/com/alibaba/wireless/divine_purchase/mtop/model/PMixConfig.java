/*
 * Holds a mix scene and its rule list. getCommonMixRule and getPromotionMixRule each return the
 * first valid rule in list order whose type is "common" or "dc" respectively, or null when the
 * list is null or empty or nothing matches.
 */
package com.alibaba.wireless.divine_purchase.mtop.model;

import com.alibaba.wireless.util.ListUtil;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PMixConfig implements IMTOPDataObject {

    public String mixScene;

    /**
     * Rules of both kinds share this list and are told apart by PMixRule2.type.
     */
    public List<PMixRule2> mixConfigItemList;


    public PMixRule2 getCommonMixRule() {
        if (!ListUtil.isEmpty(mixConfigItemList)) {
            for (PMixRule2 rule : mixConfigItemList) {
                if (rule.isValid() && rule.isCommonType()) {
                    return rule;
                }
            }
        }
        return null;
    }

    public PMixRule2 getPromotionMixRule() {
        if (!ListUtil.isEmpty(mixConfigItemList)) {
            for (PMixRule2 rule : mixConfigItemList) {
                if (rule.isValid() && rule.isPromotionType()) {
                    return rule;
                }
            }
        }
        return null;
    }

}
