/*
 * Carries the resource-info response as one raw string result.
 */
package com.alibaba.wireless.v5.request.search;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 资源信息结果
 * 
 */
public class MtopAliMediaGetResourceInfoResponseData implements IMTOPDataObject{
    /**
     * Has no initializer, so result is null until setResult is called.
     */
    private String result;
	public String getResult() {
        return result;
    }
	public void setResult(String result) {
        this.result = result;
    }
}
