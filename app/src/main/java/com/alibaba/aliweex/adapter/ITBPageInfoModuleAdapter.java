/*
 * Extends the page-info contract with a setter for an instance ID.
 */
package com.alibaba.aliweex.adapter;

public interface ITBPageInfoModuleAdapter extends IPageInfoModuleAdapter{
    public void setInstanceId(String instanceId);

}
