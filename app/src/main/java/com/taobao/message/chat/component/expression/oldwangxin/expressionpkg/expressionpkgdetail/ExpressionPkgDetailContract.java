package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.expressionpkgdetail;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;

/**
 * 表情包详情页的视图与presenter之间的约定
 */
public interface ExpressionPkgDetailContract {

    interface View {

        void setPresenter(Presenter presenter);

        Fragment getFragment();

        RecyclerView.Adapter getAdapter();

        void showNoNetWork();

        void showLoadingExpressionPkgDetailError();

        void showRecycleView();

        void hideHintRelaView();

        void refreshBanner(ExpressionPkg expressionPkg);

        void dismissProgressBar();
    }

    interface Presenter {

        void start();

        int getEmptyImageResId();

        Account getAccount();

        void result(int requestCode, int resultCode);

        void getExpressionPkgDetail(Account account, long expressionPkgId);
    }
}
