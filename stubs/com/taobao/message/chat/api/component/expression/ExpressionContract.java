// Stand-in for the message SDK interface com.taobao.message.chat.api.component.expression.ExpressionContract (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.api.component.expression;

import android.view.View;
import com.taobao.message.chat.component.expression.base.ExpressionPackageVO;
import java.util.List;

public interface ExpressionContract {
    public interface IExpression {
        void enableBar(boolean p0);
        int getExpressioPackageVOSize();
        View getUIView();
        void notifyUpdate();
        void setCurrentBarItem(int p0);
        void setDispatchParent(Object p0);
        void setGifSearchBtnVisibility(boolean p0);
    }
    public static class State extends com.taobao.message.container.common.mvp.BaseState {
        public List<ExpressionPackageVO> expressionPackageVOList;
    }
}
