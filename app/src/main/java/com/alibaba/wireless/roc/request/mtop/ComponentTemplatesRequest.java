/*
 * MTOP request data object naming the component-templates API, version 1.0, with both flags off.
 */
package com.alibaba.wireless.roc.request.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ComponentTemplatesRequest implements IMTOPDataObject {

    public String API_NAME = "mtop.ali.smartui.getComponentTemplates";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;

    /**
     * Template ids are one string, not a list; null until set.
     */
    public String templateIds = null;


}
