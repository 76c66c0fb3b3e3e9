package com.taobao.taopai.container.backup;

/**
 * 此接口用于拍视频这边和组件之间(Customizer/Module/View)
 * 组件如果要调用视频页面的方法则可以使用
 * 目前是用于Module和拍摄页面的交互
 *
 */
public interface IActionControl {
    /**
     * 组件可调用视频拍摄页面的方法/接口
     *
     * @param action 动作名称
     * @return 处理过返回true,失败返回false
     */
    boolean doAction(String action, Object params);
}
