/*
 * Integer codes that name each supported site. The values are unique and run from 0 to 11, and no
 * constant uses 9.
 */
package com.ali.user.mobile.core.constant;

public class Sites {
    public static final int TAOBAO = 0;
    public static final int ALIPAY = 1;
    public static final int YAHOO = 2;
    public static final int CBU = 3;
    public static final int ICBU = 4;
    public static final int SELROVEL = 5;
    public static final int AYUN = 6;
    public static final int YUNOS = 7;
    public static final int NETCN = 8;
    public static final int NETCN_NEW = 10;//新的 netcn
    public static final int KANBOX = 11;
}
