/*
 * Holds one seller party from an MTOP response: seller identity, tags, promotion names and
 * mixed-batch settings. getMixConfigByMixType finds the mixed-batch config for a scene, and the
 * remaining helpers test for tags and promotions and join promotion names into display text.
 */
package com.alibaba.wireless.divine_purchase.mtop.model;

import android.text.TextUtils;

import com.alibaba.wireless.divine_purchase.repid.PurchMemberTxtTag;
import com.alibaba.wireless.util.ListUtil;

import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

//一个party数据对象
public class PCompany implements IMTOPDataObject {

    public String companyName;                   //party 名称
    public String loginId;                       //party 卖家loginID
    public String userId;                        //party 卖家userID
    public String memberId;                      //party 卖家memberID
    public List<PTag> tagList;                   //party 下追加标签
    public boolean isShowVolume = false;         //是否展示滚动营销信息
    public String volumeText;                    //滚动营销信息
    public List<String> promotionTemplates;      //促销模板活动名称
    public long mixNumber;                       //混批起批种类数
    public long mixAmount;                       //混批起批金额
    public Map<String, PMixRule> mixConfig;      //混批配置
    public boolean isPriceAuth;                  //价格认证
    public boolean isPicAuth;                    //图片认证
    public String memberLevel;                   //诚信通等级
    public List<PMixConfig> memberMixList;       //party混批配置
    public List<PurchMemberTxtTag> memberTxtTagList; // party下的标签

    public PMixConfig getMixConfigByMixType(String mixType) {
        // Returns null when there are no configs or the type is empty.
        if (ListUtil.isEmpty(memberMixList) || TextUtils.isEmpty(mixType)) {
            return null;
        }
        for (PMixConfig mixConfig : memberMixList) {
            // Entries with an empty scene are skipped; the first config whose scene equals mixType
            // wins, so later duplicates are never returned.
            if (TextUtils.isEmpty(mixConfig.mixScene) || !mixType.equals(mixConfig.mixScene)) {
                continue;
            }
            return mixConfig;
        }
        return null;
    }

    public boolean hasTag() {
        return (tagList != null && tagList.size() > 0);
    }

    public PTag getTag(int i) {
        // tagList must be non-null and i within 0 to size-1; check hasTag first.
        return tagList.get(i);
    }

    public boolean hasPromotion() {
        return (promotionTemplates != null && promotionTemplates.size() > 0);
    }

    public String getPromotionInfo() {
        // Joins names with newlines, e.g. ["A","B"] gives "A\nB", and an empty list gives "".
        // promotionTemplates must be non-null, so check hasPromotion first.
        StringBuilder builder = new StringBuilder();
        for (String template : promotionTemplates) {
            // The separator depends on builder length, so a leading empty name adds none: ["",
            // "B"] gives "B".
            if (builder.length() > 0) {
                builder.append("\n");
            }
            builder.append(template);
        }
        return builder.toString();
    }
}
