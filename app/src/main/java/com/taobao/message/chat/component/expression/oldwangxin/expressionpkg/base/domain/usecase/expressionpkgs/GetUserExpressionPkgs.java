/*
 * Loads the expression packages that belong to one account by handing the whole request object to
 * ExpressionPkgsRepository.getUserExpressionPkgs. The callback's two outcomes become onSuccess or
 * onError on the use-case callback. Both outcomes arrive with a ResponseLoadUserExpressionPkgs,
 * which is wrapped in the same ResponseValue type either way. The request carries the account and
 * a flag about whether expressions are wanted.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressionpkgs;

import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.ResponseLoadUserExpressionPkgs;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.UseCase;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.ExpressionPkgsRepository;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.IExpressionPkgsDataSource;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ActivityUtils;

public class GetUserExpressionPkgs extends UseCase<GetUserExpressionPkgs.RequestValues, GetUserExpressionPkgs.ResponseValue> {
    private final ExpressionPkgsRepository mExpressionPkgsRepository;

    public GetUserExpressionPkgs(
            ExpressionPkgsRepository tasksRepository) {
        mExpressionPkgsRepository = ActivityUtils.checkNotNull(tasksRepository, "mExpressionPkgsRepository cannot be null!");
    }

    @Override
    protected void executeUseCase(final RequestValues values) {

        // The full RequestValues object is passed rather than its individual fields. Any setting
        // on it, including needExpressions, is therefore available to the repository even though
        // this method never reads the flag itself.
        mExpressionPkgsRepository.getUserExpressionPkgs(values, new IExpressionPkgsDataSource.LoadUserExpressionPkgsCallback() {

            @Override
            public void onUserExpressionPkgsLoaded(ResponseLoadUserExpressionPkgs expressionPkgs) {
                ResponseValue responseValue = new ResponseValue(expressionPkgs);
                getUseCaseCallback().onSuccess(responseValue);
            }

            @Override
            public void onDataNotAvailable(ResponseLoadUserExpressionPkgs expressionPkgs) {
                // The unavailable case still delivers a response object, so onError gets a
                // ResponseValue that can be read like a success result.
                ResponseValue responseValue = new ResponseValue(expressionPkgs);
                getUseCaseCallback().onError(responseValue);
            }
        });
    }

    /**
     * Wraps the user-package response for both callback outcomes; the value handed in is routed
     * through ActivityUtils.checkNotNull before it is stored.
     */
    public static final class ResponseValue implements UseCase.ResponseValue {
        private ResponseLoadUserExpressionPkgs responseLoadUserExpressionPkgs;

        public ResponseValue(ResponseLoadUserExpressionPkgs loadUserExpressionPkgs) {
            responseLoadUserExpressionPkgs = ActivityUtils.checkNotNull(loadUserExpressionPkgs, "expressionPkgs cannot be null!");
        }

        public ResponseLoadUserExpressionPkgs getLoadUserExpressionPkgs() {
            return responseLoadUserExpressionPkgs;
        }
    }

    public static final class RequestValues implements UseCase.RequestValues {

        private Account account;
        /**
         * Starts as false because the constructor sets only the account. Call setNeedExpressions
         * before executing to change it.
         */
        private boolean needExpressions;

        public RequestValues(Account account) {
            this.account = account;
        }

        public Account getAccount() {
            return account;
        }

        public void setAccount(Account account) {
            this.account = account;
        }

        public boolean isNeedExpressions() {
            return needExpressions;
        }

        public void setNeedExpressions(boolean need) {
            needExpressions = need;
        }
    }
}
