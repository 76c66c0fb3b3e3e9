/*
 * Returns the failure message of the first component in the DMContext whose validation fails, or
 * null when all components pass; validate() is called a second time to get that message.
 */
package com.alibaba.android.halo.base.utils;

import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.imp.DMContext;

public class ValidateUtils {
    public static String checkValidate(DMContext context) {
        for (IDMComponent component : context.getComponents()) {
            if (component.validate().getValidateState() == false){
                return component.validate().getValidateFailedMsg();
            }
        }
        return null;
    }
}
