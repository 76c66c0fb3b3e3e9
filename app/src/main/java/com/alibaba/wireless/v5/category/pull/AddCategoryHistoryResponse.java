/*
 * Reply type for adding history; setData throws the reply away.
 */
package com.alibaba.wireless.v5.category.pull;

import com.alibaba.wireless.net.support.BaseResponse;

public class AddCategoryHistoryResponse extends BaseResponse<String> {

	//返回数据不保存
	public void setData(String data) {
	}
}
