package com.alibaba.wireless.wangwang.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Data of the clear-all-messages response: whether the server cleared them.
 */
public class GetClearAllMessageResponseData implements IMTOPDataObject {
    public boolean isSuccess;
}
