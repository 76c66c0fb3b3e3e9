package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Data of the dispatch groups query: the groups as a JSON text.
 */
public class DispatchgroupsGetResponseData implements IMTOPDataObject {
    public String result;
}
