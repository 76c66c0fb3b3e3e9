/*
 * Fixes BaseResponse's type parameter to Object and adds no members of its own.
 */
package com.alibaba.wireless.divine.support.model;

import com.alibaba.wireless.net.support.BaseResponse;

public class DiagnoseResponse extends BaseResponse<Object> {

}
