/*
 * Names the activity-type lookup call through public fields only. It takes no query parameters,
 * and both flags default to false.
 */
package com.alibaba.wireless.v5.request.search;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Mtop1688ActivityTypeServiceGetActivityTypesRequest implements IMTOPDataObject {

    public String API_NAME = "mtop.1688.activityTypeService.getActivityTypes";

    public String VERSION = "1.0";

    public boolean NEED_ECODE = false;

    public boolean NEED_SESSION = false;
    
}
