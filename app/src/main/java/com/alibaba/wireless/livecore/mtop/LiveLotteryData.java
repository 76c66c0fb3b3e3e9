/*
 * Lottery response payload whose one field records whether the result was a win.
 */
package com.alibaba.wireless.livecore.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LiveLotteryData implements IMTOPDataObject{
    public boolean isWin;

}
