/*
 * Holds a list of SingleUserBsrIndexModel entries and a numeric return code, from which isSuccess
 * derives success.
 */
package com.alibaba.wireless.search.request.search;

import com.alibaba.wireless.search.v6search.model.SingleUserBsrIndexModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Mtop1688BsrindexsreadServiceQuerybyloginidResponseData  implements IMTOPDataObject{
	static {
		ReportUtil.addClassCallTime(396850442);
		ReportUtil.addClassCallTime(-350052935);
	}

	/**
	 * Succeeds only when retCode is exactly 200. Because retCode defaults to 0, an unset code
	 * reads as failure; 0 and 404 both give false.
	 */
	public boolean isSuccess(){
		return retCode == 200;
	}
	/**
	 * The list has no default, so it is null unless it is set.
	 */
	private List<SingleUserBsrIndexModel> singleUserBsrIndexs;

	public void setSingleUserBsrIndexs(List<SingleUserBsrIndexModel> _singleUserBsrIndexs){
		this.singleUserBsrIndexs = _singleUserBsrIndexs;
	}

	public List<SingleUserBsrIndexModel> getSingleUserBsrIndexs(){
		return singleUserBsrIndexs;
	}

	private int retCode;
	
	public int getRetCode() {
		return retCode;
	}

	public void setRetCode(int retCode) {
		this.retCode = retCode;
	}
}
