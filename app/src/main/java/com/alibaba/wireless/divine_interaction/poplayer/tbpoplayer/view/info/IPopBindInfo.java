/*
 * Declares string-only operations for storing, reading, binding and clearing native-app data on
 * behalf of a pop-up layer.
 */
package com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.view.info;

public interface IPopBindInfo {
    /**
     * PopLayer向原生app存储数据
     */
    public boolean putInfo(String tags, String businessId, String info);

    /**
     * PopLayer获取存数数据接口
     */
    public String getInfo(String containerTarget, String tags, String info);


    public String readValueFromNative(String containerTarget,String key);


    public boolean bindValueToNative(String containerTarget,String callBooleanJsonString);


    /**
     * Takes only a container target, with no tag or key argument.
     */
    public void cleanInfo(String containerTarget);
}
