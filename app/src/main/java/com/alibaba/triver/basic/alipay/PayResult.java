/*
 * Holds string reason codes for payment outcomes, grouped as success, failure and error, plus
 * three int result types. Only the members declared public static final can be read without an
 * instance.
 */
package com.alibaba.triver.basic.alipay;

import com.alibaba.wireless.belrevia.Dog;

public class PayResult {

    public static final String RESULT_OK = "success";


    /**
     * failed result reason
     *
     */
    public static final String FAIL_UNSUCCESS = "fail_unsuccess";
    String FAIL_WAP_NEXT_URL = "fail_wap_h5_url";
    String FAIL_BROADCAST_ALIPAY_RESULT = "fail_broadcast_alipay_result";
    public static final String FAIL_JUMP_OTHER_URL = "fail_jump_other_url";
    public static final String FAIL_PAY_PASSWORD_VALIDATE = "fail_pay_passwrd_validate";


    /**
     * error result reason
     */
    String ERROR_NO_PARAMS = "error_no_params";
    String ERROR_UNKNOWN = "error_unknown";
    String ERROR_WAP_NOT_BROADCAST = "error_wap_not_broadcast";


    public static final String ERROR_UNKNOWN_CALLBACK_ACTION = "error_alipay_callback_unknown_action";
    public static final String ERROR_ALIPAY_CALLBACK_RESULT = "error_alipay_callback_result";


    
    /**
     * Result kinds are success 1, failure 2 and error -1, so only the error code is negative.
     */
    public static final int RESULT_TYPE_SUCCESS = 1;
    /**
     * 结果失败
     */
    public static final int RESULT_TYPE_FAIL = 2;
    /**
     * 结果错误
     */
    public static final int RESULT_TYPE_ERROR = -1;

    static {
        Dog.watch(464, "com.taobao.android:triver_api_basic");
    }
}
