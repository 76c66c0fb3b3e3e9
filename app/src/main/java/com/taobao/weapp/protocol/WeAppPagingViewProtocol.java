/*
 * Holds one page of component views, the index where the next page starts and two resource maps;
 * hasNextPage defaults to true until it is set otherwise.
 */
package com.taobao.weapp.protocol;

import com.taobao.weapp.data.dataobject.WeAppComponentDO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class WeAppPagingViewProtocol implements Serializable{
	private static final long serialVersionUID = 279476944761757928L;
	public ArrayList<WeAppComponentDO> pageViews;
	public int nextPageStartIndex;
	public boolean hasNextPage = true;
	public Map<String,String> publicRefs;
	public Map<String,String> innerRefs;
}
