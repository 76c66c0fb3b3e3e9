package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Data of the subscription switch call; the callers check only that the call succeeded.
 */
public class GetSubscribeSwitchResponseData implements IMTOPDataObject {
}
