/*
 * Declares an empty class with no fields or methods.
 */
package com.alipay.mobile.common.lbs;

public class AU_LBSLocationManagerProxy {

}
