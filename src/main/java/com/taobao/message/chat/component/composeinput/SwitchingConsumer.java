/*
 * Rx consumer that dispatches on lambdaId: id 0 casts the value to Throwable and passes it to
 * ExpressionFeature.handleError, and any other id casts it to ChatIntentContext for
 * CompatTransformer.applyCompat.
 */
package com.taobao.message.chat.component.composeinput;

import com.taobao.message.chat.page.chat.chatparser.ChatIntentContext;
import com.taobao.message.chat.page.chat.chatparser.CompatTransformer;

import io.reactivex.functions.Consumer;

public final class SwitchingConsumer implements Consumer {
    public final int lambdaId;

    public SwitchingConsumer(int i) {
        this.lambdaId = i;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.lambdaId) {
            case 0:
                ExpressionFeature.handleError((Throwable) obj);
                return;
            // Every nonzero id, negative ones included, takes this branch.
            default:
                CompatTransformer.applyCompat((ChatIntentContext) obj);
                return;
        }
    }
}
