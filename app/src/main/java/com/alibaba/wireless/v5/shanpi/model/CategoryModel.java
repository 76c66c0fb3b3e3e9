/*
 * Holds one category's id and tab label from the plan list reply.
 */
package com.alibaba.wireless.v5.shanpi.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CategoryModel implements IMTOPDataObject {
	public long categoryId;
	public String tabName;
}
