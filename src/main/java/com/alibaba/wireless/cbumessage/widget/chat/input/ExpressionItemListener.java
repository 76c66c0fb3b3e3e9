package com.alibaba.wireless.cbumessage.widget.chat.input;

import androidx.databinding.ObservableList;

import com.taobao.message.chat.component.expression.base.ExpressionVO;
import com.taobao.message.chat.component.expression.view.ExpressionPageAdapter;
import com.taobao.message.container.common.custom.appfrm.RxObservable;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * One object serves two roles. Which method gets called decides how target is cast, so target's
 * type has to fit the role in use.
 */
public final class ExpressionItemListener implements ExpressionPageAdapter.OnExpressionItemClickListener, ObservableOnSubscribe {

    public final Object target;

    public ExpressionItemListener(Object target) {
        this.target = target;
    }

    @Override
    public final void onExpressionItemClick(ExpressionVO expressionVO, int i, int i1) {
        // Needs target to be an ExpressionView.
        ExpressionView.handleExpressionItemClick((ExpressionView) target, expressionVO, i, i1);
    }

    @Override
    public final void subscribe(ObservableEmitter observableEmitter) {
        // Needs target to be an ObservableList. The emitter is handed on as it is.
        RxObservable.subscribeToList((ObservableList) this.target, observableEmitter);
    }
}
