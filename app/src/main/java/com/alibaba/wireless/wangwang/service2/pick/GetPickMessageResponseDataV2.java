/*
 * Response payload carrying a list of PickMessage entries in its public result field.
 */
package com.alibaba.wireless.wangwang.service2.pick;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetPickMessageResponseDataV2 implements IMTOPDataObject {

    public List<PickMessage> result;
}
