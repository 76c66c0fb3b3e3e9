package com.alibaba.wireless.divine_repid.mtop.model;

import android.text.TextUtils;

import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.util.UIField;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Member data for one list, plus helpers that format values for UI binding.
 */
public class RepidMemberMode implements IMTOPDataObject {
    public boolean isPriceAuth;
    public boolean isPicAuth;
    public String userId;
    public String memberLevel;
    public List<MemberTxtTag> memberTxtTagList;
    public String companyName;
    public String memberId;
    public String loginId;
    public List<String> tagList;
    /**营销标签**/
    public List<String> promotionTemplates;
    public OBListField nestlist = new OBListField();
    public OBField<Object> wwimagevisibility = new OBField<>();

    /**
     * 拿购买时间
     */
    public String lastBuyTimeStrForSeller;


    /**
     * 显示会员公司名称
     */
    @UIField(bindKey = "companyName")
    public String getCompanyName()
    {
        return getName(64);
    }

    /**
     * 查询公司名称字段
     *
     * @return 名称
     */
    @UIField(bindKey = "companySupName")
    public String getSupCompanyName()
    {
        return getName(48);
    }

    /**
     * 查询上次购买时间
     *
     * @return 上次购买时间
     */
    @UIField(bindKey = "companyDate")
    public String getLastBuyTime()
    {
        if (!TextUtils.isEmpty(lastBuyTimeStrForSeller)){
            return lastBuyTimeStrForSeller;
        }
        else{
            return "";
        }

    }


    /**
     * Widths are weighted: digits and ASCII letters count 2, a space counts 1, and anything else
     * counts 4. Once the running width reaches maxLen, the text is cut before the current
     * character and "..." is added. For example, with maxLen 48, twelve Chinese characters reach
     * 48 at the twelfth, so only eleven are kept. companyName itself stays whole.
     */
    public String getName(int maxLen)
    {
        if (!TextUtils.isEmpty(companyName))
        {
            // 计算字符长度
            int maxLength = 0;
            for (int i = 0; i < companyName.length(); i++)
            {
                char c = companyName.charAt(i);
                if ((c >= '0') && (c <= '9') || (c >= 'a') && (c <= 'z') || (c >= 'A') && (c <= 'Z'))
                {
                    maxLength += 2;
                }
                else if (c == ' ')
                {
                    maxLength += 1;
                }
                else
                {
                    maxLength += 4;
                }

                if (maxLength >= maxLen)
                {
                    return companyName.substring(0, i)+"...";
                }
            }
            return companyName;
        }
        else
        {
            return "";
        }
    }

}
