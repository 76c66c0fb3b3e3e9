/*
 * Turns a request for expression packages into a repository call keyed by an account and a GMT
 * time string. It then relays the repository's answer to the callback held by the UseCase base.
 * executeUseCase reads the request, calls ExpressionPkgsRepository.getExpressionPkgs, and the
 * anonymous callback wraps whichever ResponseLoadExpressionPkgs arrives in a ResponseValue. A
 * loaded result goes to onSuccess and an unavailable one goes to onError. Both paths carry a
 * response object, so error handlers can read it the same way success handlers do.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressionpkgs;

import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.ResponseLoadExpressionPkgs;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.UseCase;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.ExpressionPkgsRepository;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.IExpressionPkgsDataSource;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ActivityUtils;

/**
 * Fetches the expression packages and notifies the callback.
 */
public class GetExpressionPkgs extends UseCase<GetExpressionPkgs.RequestValues, GetExpressionPkgs.ResponseValue> {

    /**
     * Repository supplied once at construction and used by every execution of this use case.
     */
    private final ExpressionPkgsRepository mExpressionPkgsRepository;

    public GetExpressionPkgs(
            ExpressionPkgsRepository tasksRepository) {
        mExpressionPkgsRepository = ActivityUtils.checkNotNull(tasksRepository, "mExpressionPkgsRepository cannot be null!");
    }

    @Override
    protected void executeUseCase(final RequestValues values) {
        values.isForceUpdate();

        // Only the account and the GMT time reach the repository, and both come straight from the
        // request. They are null unless the caller used the setters before running, because the
        // constructor does not set them.
        mExpressionPkgsRepository.getExpressionPkgs(values.getAccount(),values.getGmtTime(), new IExpressionPkgsDataSource.LoadExpressionPkgsCallback() {

            @Override
            public void onExpressionPkgsLoaded(ResponseLoadExpressionPkgs expressionPkgs) {
                ResponseValue responseValue = new ResponseValue(expressionPkgs);
                getUseCaseCallback().onSuccess(responseValue);
            }

            @Override
            public void onDataNotAvailable(ResponseLoadExpressionPkgs expressionPkgs) {
                ResponseValue responseValue = new ResponseValue(expressionPkgs);
                getUseCaseCallback().onError(responseValue);
            }
        });
    }

    public static final class ResponseValue implements UseCase.ResponseValue {
        private ResponseLoadExpressionPkgs mEventLoadExpressionPkgs;

        public ResponseValue(ResponseLoadExpressionPkgs expressionPkgs) {
            mEventLoadExpressionPkgs = ActivityUtils.checkNotNull(expressionPkgs, "expressionPkgs cannot be null!");
        }

        public ResponseLoadExpressionPkgs getEventLoadExpressionPkgs() {
            return mEventLoadExpressionPkgs;
        }
    }

    public static final class RequestValues implements UseCase.RequestValues {

        /**
         * Fixed at construction, and the only value the constructor sets.
         */
        private final boolean mForceUpdate;

        private String gmtTime;
        private Account account;

        public RequestValues(boolean forceUpdate) {
            mForceUpdate = forceUpdate;
        }

        public Account getAccount() {
            return account;
        }

        public void setAccount(Account account) {
            this.account = account;
        }

        public String getGmtTime() {
            return gmtTime;
        }

        public void setGmtTime(String gmtTime) {
            this.gmtTime = gmtTime;
        }

        public boolean isForceUpdate() {
            return mForceUpdate;
        }
    }
}
