/*
 * Response wrapper whose getData returns the nested BuoyData, which carries a button-visibility
 * flag plus a page URL and page type.
 */
package com.alibaba.wireless.live.business.slice.mtop;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class BuoyResponse extends BaseOutDo {

    public BuoyData data;

    @Override
    public Object getData() {
        return data;
    }

    public static class BuoyData implements IMTOPDataObject {

        public boolean showButton;

        public String pageUrl;

        public String pageType;
    }


}
