/*
 * Shared string keys for registration intent extras and parameters, plus registration source
 * values. PayPasswordImplementActivity reads REGISTER_TOKEN and REGISTER_MOBILENO as extras from
 * its launching intent.
 */
package com.ali.user.mobile.register;

/**
 * 账户注册常量
 *
 */
public class RegisterConstants {
    /**
     * Keys are matched exactly, so the sender and the receiver must both use these constants.
     */
    public static final String REGISTER_TOKEN = "token";
    public static final String REGISTER_OPENDIALOG = "opendialog";
    public static final String REGISTER_FROM = "regFrom";
    public static final String REGISTER_MOBILENO = "mobileno";
    public static final String REGISTER_NICK = "nick";
    public static final String REGISTER_1688COMPANY = "CBU_ENTERPRISE";
    public static final String REGISTER_CBU_PERSON = "CBU_PERSON";

    public static final String FROM_REGIST_KEY = "from_register";

    public static final String REGISTPARAM = "registParam";
    public static final String REGION_INFO = "region";
    public static final String LETTER= "letter";
    public static final String LETTER_STR= "letter_str";

}
