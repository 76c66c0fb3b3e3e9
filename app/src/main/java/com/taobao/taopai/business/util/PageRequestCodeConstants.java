/*
 * Integer request codes shared across pages: 5 and 110.
 */
package com.taobao.taopai.business.util;

public interface PageRequestCodeConstants {

    int ACTION_REQUEST_CODE_SELECT_MUSIC = 5 ;
    
    int ACTIVITY_RESUT_FORWRAD_RQ_CODE = 110;
}
