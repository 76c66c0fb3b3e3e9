/*
 * Supplies fixed settings to the expression package screens through IExpressionPkgCustomizer: a
 * client name, a seller flag, color and drawable resource ids for checkboxes, buttons and empty
 * states, and the Intent that opens CustomExpressionManageActivity. No getter reads any state, so
 * each call returns the same value.
 */
package com.taobao.message.chat.component.expression.oldwangxin.custom;

import android.content.Context;
import android.content.Intent;

import com.alibaba.wireless.R;
import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.customexpression.CustomExpressionManageActivity;

public class YWExpressionPkgCustomizer implements IExpressionPkgCustomizer {
    /**
     * Extra key for the package id in the Intent built below; the screen that reads the Intent
     * must use the same key.
     */
    public static final String PACKAGEID = "packageId";

    @Override
    public boolean isSeller(Account userContext) {
        // Returns false for every account, including null, because the argument is never read.
        return false;
    }

    @Override
    public String getExpressionClientName() {
        return "ShouTao";
    }

    @Override
    public int getCustomExpressionManageTextColorResId() {
        return R.color.aliwx_dark_blue;
    }

    @Override
    public int getSelectedCheckboxResId() {
        return R.drawable.aliwx_common_checkbox_pressed_20;
    }

    @Override
    public int getStoreActivityEmptyImageResId() {
        return R.drawable.aliwx_expressionpkg_cry;
    }

    @Override
    public int getManageActivityEmptyImageResId() {
        return R.drawable.aliwx_expression_empty_face;
    }

    @Override
    public int getDownloadButtonBackgroundColorResId() {
        return R.color.aliwx_dark_blue;
    }

    @Override
    public Intent getCustomExpressionManageActivityIntent(Context context, Account userContext, long packageId) {
        Intent intent = new Intent(context, CustomExpressionManageActivity.class);
        intent.putExtra("EXTRA_USER_CONTEXT_KEY", userContext);
        // The account travels under "EXTRA_USER_CONTEXT_KEY" and the id under PACKAGEID, so a
        // reader needs both keys spelled exactly alike.
        intent.putExtra(PACKAGEID, packageId);
        return intent;
    }
}
