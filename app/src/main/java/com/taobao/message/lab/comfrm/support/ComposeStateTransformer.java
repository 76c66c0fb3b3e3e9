/*
 * Chains transformers so that each one receives the state returned by the previous one, and the
 * last result is returned.
 */
package com.taobao.message.lab.comfrm.support;

import androidx.annotation.NonNull;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.lab.comfrm.core.Action;
import com.taobao.message.lab.comfrm.core.State;
import com.taobao.message.lab.comfrm.core.Transformer;

public class ComposeStateTransformer<STATE extends State> implements Transformer<STATE> {
    private Transformer<STATE>[] list;

    static {
        Dog.watch(32, "com.taobao.android:message_comfrm");
    }

    public ComposeStateTransformer(@NonNull Transformer<STATE>... list) {
        this.list = list;
    }

    @Override
    public STATE transform(Action action, STATE state) {
        STATE changingState = state;
        for(Transformer<STATE> transformer : list) {
            // Before each step, the flag records whether an earlier transformer already replaced
            // the input. It is false while the object is still the caller's state and true once it
            // differs. For example, if the first of two transformers returns a new object, the
            // second sees changedFlag true. With an empty list, state is returned untouched.
            if(changingState == state) {
                changingState.setChangedFlag(false);
            }else {
                changingState.setChangedFlag(true);
            }
            changingState = transformer.transform(action, changingState);
        }
        return changingState;
    }
}
