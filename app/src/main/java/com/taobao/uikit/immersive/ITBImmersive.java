package com.taobao.uikit.immersive;

/**
 * 系统UI嵌入式模式接口
 *
 */
public interface ITBImmersive {

    /**
     * 是否是嵌入式模式。调用该接口可以判断view是否处于嵌入式模式中。
     *
     * @return 返回true表示该view是嵌入式模式中，否则false。
     */
    public boolean isImmersiveStatus();

}
