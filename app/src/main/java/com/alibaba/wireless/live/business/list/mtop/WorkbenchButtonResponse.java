/*
 * MTOP response for the workbench button: getData returns, as an Object, the flags for showing the
 * old and new button plus a page type and page URL.
 */
package com.alibaba.wireless.live.business.list.mtop;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class WorkbenchButtonResponse extends BaseOutDo {

    public WorkbenchButtonData data;

    @Override
    public Object getData() {
        return data;
    }

    public static class WorkbenchButtonData implements IMTOPDataObject {
        public boolean showButton;
        public boolean showButtonNew;
        public String pageType;
        public String pageUrl;
    }
}
