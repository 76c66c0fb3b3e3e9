/*
 * Empty payload type used as the data of the token-update response.
 */
package com.taobao.android.membercenter.auth.model;

public class LoginConfirmModel {

}
