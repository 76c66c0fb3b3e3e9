/*
 * Extends the custom page name contract with a setter that receives an spm string.
 */
package com.alibaba.wireless.ut.extra.api;

public interface ISPMSetter extends IPageNameCustom {

    void setSpm(String spm);

}
