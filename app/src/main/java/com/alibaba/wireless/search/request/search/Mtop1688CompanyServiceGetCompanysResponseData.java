/*
 * Holds a list of company entries and a found count for the company search response.
 */
package com.alibaba.wireless.search.request.search;

import com.alibaba.wireless.v5.request.search.Mtop1688CompanyServiceGetCompanysResponseDataWapCompanyResultCompanys;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Mtop1688CompanyServiceGetCompanysResponseData  implements IMTOPDataObject{
	/**
	 * Starts empty, so getCompanys is non-null by default. setCompanys stores the given list
	 * itself rather than a copy of its entries.
	 */
	private  List<Mtop1688CompanyServiceGetCompanysResponseDataWapCompanyResultCompanys> companys = new ArrayList<Mtop1688CompanyServiceGetCompanysResponseDataWapCompanyResultCompanys>();
	/**
	 * found is kept apart from the list and is never derived from companys.size(); it stays 0
	 * unless it is set.
	 */
	private  long	found = 0;

	static {
		ReportUtil.addClassCallTime(-1327596958);
		ReportUtil.addClassCallTime(-350052935);
	}

	public List<Mtop1688CompanyServiceGetCompanysResponseDataWapCompanyResultCompanys> getCompanys() {
		return companys;
	}

	public void setCompanys(
			List<Mtop1688CompanyServiceGetCompanysResponseDataWapCompanyResultCompanys> companys) {
		this.companys = companys;
	}

	public long getFound() {
		return found;
	}

	public void setFound(long found) {
		this.found = found;
	}

 
}
