/*
 * Integer type codes for engine business callbacks, matched in RaceBizCallbackHandler's switch.
 */
package com.taobao.taopai.stage.racebiz;

interface RaceBizType {

    int PROGRESS = 0;

    /**
     * 文字提示
     */
    int TIPS = 1;

    /**
     * 触摸事件
     */
    int TOUCH_EVENT = 2;

}
