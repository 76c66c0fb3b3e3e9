/*
 * Keeps process-wide, mutable static settings for the entry point, starting as false, true and two
 * zero pixel offsets. init has no local work and only acts when $surgeonFlag handles key "1".
 */
package com.alibaba.wireless.melvitro.entry;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class EntryManager {
    public static void init(){
        if (InstrumentAPI.support($surgeonFlag, "1")){
            $surgeonFlag.surgeon$dispatch("1",new Object[]{});
        }
    }

    private transient static ISurgeon $surgeonFlag;

    public static boolean AI_CLOSE_CONFIG = false;

    public static boolean AI_IS_ALIGN_RIGHT = true;

    /**
     * 悬浮球 y 轴方向移动x个像素，正 向下移动；负 向上移动
     */
    public static int AI_MOVED_POSITION_Y = 0;

    /**
     * 订单列表页悬浮球 y 轴方向移动x个像素，正 向下移动；负 向上移动
     */
    public static int ORDER_LIST_AI_MOVED_POSITION_Y = 0;
}
