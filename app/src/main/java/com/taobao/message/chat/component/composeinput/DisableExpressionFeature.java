/*
 * Chat feature that, once its component group mounts, waits for the component with id
 * "DefaultExpressionComponent" and turns its bar off through enableBar(false), logging any error
 * from that lookup.
 */
package com.taobao.message.chat.component.composeinput;

import androidx.annotation.NonNull;

import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.component.expression.ExpressionComponent;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.kit.util.MessageLog;

@ExportExtension
public class DisableExpressionFeature extends ChatBizFeature {
    public static final String NAME = "extension.message.chat.disableExpression";
    private static final String TAG = "DisableExpressionFeature";

    public DisableExpressionFeature() {
    }

    @Override
    public void componentWillMount(@NonNull AbsComponentGroup CG) {
        super.componentWillMount(CG);
        // The subscription is kept in mDisposables alongside the feature's other subscriptions.
        mDisposables.add(observeComponentById("DefaultExpressionComponent", ExpressionComponent.class).subscribe(componentType ->
                componentType.enableBar(false), throwable -> MessageLog.e(TAG, throwable.toString())));

    }

    @Override
    @NonNull
    public String getName() {
        return NAME;
    }
}
