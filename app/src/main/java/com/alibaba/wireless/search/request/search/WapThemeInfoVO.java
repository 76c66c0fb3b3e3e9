/*
 * Plain mtop data object for one search theme entry: public fields for keywords, description,
 * subject, link and link title, an extra spm string and an offer flag.
 */
package com.alibaba.wireless.search.request.search;

import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class WapThemeInfoVO implements IMTOPDataObject {
    public String keywords;

    public String themeDesc;

    public String themeExtraSpm;

    public boolean themeOffer;

    public String themeSubject;

    public String themeUrl;

    public String themeUrlTitle;

    static {
        ReportUtil.addClassCallTime(992503386);
        ReportUtil.addClassCallTime(-350052935);
    }
}
