/*
 * Constant toast texts reporting whether adding to the purchase cart succeeded or failed.
 */
package com.alibaba.wireless.detail_dx.util;

public interface ToastMsg {
    String MSG_ADD_CART_SUCCESS = "加采购车成功";
    String MSG_ADD_CART_FAILED = "加入采购车失败";
}
