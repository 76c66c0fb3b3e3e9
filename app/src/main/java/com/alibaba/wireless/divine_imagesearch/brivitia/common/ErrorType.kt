/*
 * Compile-time string constants naming network, network-system, API and data error categories.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.common

object ErrorType{
     const val NET_ERROR: String = "net_error";
     const val NET_SYS_ERROR: String = "net_sys_error";
     const val API_ERROR: String = "api_error";
     const val DATA_ERROR: String = "data_error";
}
