/*
 * Flattens grouped country-code results into the RegionInfo rows of a region list and fills the
 * caller's index structures. fillData also stores, in a static field of AliUserRegisterActivity,
 * the number pattern of the entry whose domain is CN. setPucLink makes a checkbox's link text open
 * a web page.
 */
package com.ali.user.mobile.register;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ali.user.mobile.register.adapter.RegionInfo;
import com.ali.user.mobile.register.ui.AliUserRegisterActivity;
import com.ali.user.mobile.ui.widget.AUCheckboxWithLinkText;
import com.ali.user.mobile.webview.HtmlActivity;
import com.alipay.aliusergw.biz.shared.processer.register.vo.CountryCodeInfo;
import com.alipay.aliusergw.biz.shared.processer.register.vo.CountryCodeRes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RegisterUtil {
    /**
     * Appends one row per country. For each non-empty group it maps the group index to the list
     * position of that group's first row and adds the index to strList; none of the arguments may
     * be null. Example: group "#" with two entries and group "A" with three give five rows, map
     * {"★"=0, "A"=2} and strList ["★", "A"].
     */
    public static ArrayList<RegionInfo> fillData(List<CountryCodeRes> neCountryCodeInfo, HashMap<String, Integer> map, List<String> strList) {
        ArrayList<RegionInfo> mList = new ArrayList<RegionInfo>();
        int position = 0;
        for (int i = 0; i < neCountryCodeInfo.size(); i++) {
            CountryCodeRes res = neCountryCodeInfo.get(i);
            List<CountryCodeInfo> tCountryCodeList = res.countryCodeList;
            // Computed once before the inner loop, because the first iteration rewrites res.index
            // to "★" and a later check would no longer see "#".
            boolean isCommonGroup = res.index.equals("#");
            for (int j = 0; j < tCountryCodeList.size(); j++) {
                CountryCodeInfo tInfo = tCountryCodeList.get(j);
                RegionInfo temp = new RegionInfo();

                //"#"分组显示为常用
                if (isCommonGroup) {
                    temp.mCharacter = "常用";
                    // Rewrites the response object itself, so this group's map key and strList
                    // entry are "★" while its rows show "常用".
                    res.index = "★";
                } else {
                    temp.mCharacter = res.index;
                }
                //状态设置
                if (j == 0) {
                    temp.isDisplayLetter = true;
                    map.put(res.index, position);
                    strList.add(res.index);
                } else {
                    temp.isDisplayLetter = false;
                }
                temp.mRegionName = tInfo.country;
                temp.mRegionNumber = tInfo.countryCode + "";
                temp.mDomain = tInfo.domain;

                temp.mRegularExpression = tInfo.regular;
                if (!TextUtils.isEmpty(temp.mDomain)) {
                    if ("CN".equals(temp.mDomain.toUpperCase())) {
                        // The domain is compared case-insensitively; if several entries carry CN,
                        // the last one processed sets the pattern.
                        AliUserRegisterActivity.mPattern = temp.mRegularExpression;
                    }
                }

                position ++;
                mList.add(temp);
            }
        }
        return mList;
    }

    static public void setPucLink(final Activity app, final AUCheckboxWithLinkText reRegisterCheckboxWithLinkText, final String linkUri) {
        reRegisterCheckboxWithLinkText.getLinkTextView().setClickable(true);
        reRegisterCheckboxWithLinkText.getLinkTextView().setFocusable(true);
        reRegisterCheckboxWithLinkText.getLinkTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentHtmlActivity = new Intent();
                intentHtmlActivity.setClass(v.getContext(), HtmlActivity.class);
                intentHtmlActivity.putExtra(HtmlActivity.URL, linkUri);
                app.startActivity(intentHtmlActivity);
            }
        });
    }
}
