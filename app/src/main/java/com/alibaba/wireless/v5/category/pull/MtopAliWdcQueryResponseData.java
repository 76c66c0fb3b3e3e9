/*
 * Payload of the data query reply; content holds the returned categories and may be null.
 */
package com.alibaba.wireless.v5.category.pull;

import com.alibaba.wireless.common.modules.category.model.Category;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public  class MtopAliWdcQueryResponseData implements IMTOPDataObject {
    public List<Category> content;
}
