package com.ali.user.mobile.ui.widget;

/**
 * 校验器
 * @Filename AUValidator
 *
 * @Description 校验输入框内容
 */

public interface AUValidator {
    /**
     * The return value says whether content passes; the rule is left to the implementation.
     */
    boolean validate(String content);
}
