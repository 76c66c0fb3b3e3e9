package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Data of the distribution switch call; the callers check only that the call succeeded.
 */
public class GetDistributeSwitchResponseData implements IMTOPDataObject {
}
