/*
 * Fetches the expressions of one package for an account through the repository, bounded by a start
 * time and a maximum count, and relays the result. executeUseCase reads the account, package id,
 * start time and max count from RequestValues and passes them to getExpressions. On success the
 * ResponseGetExpressions is wrapped in a ResponseValue and sent to onSuccess. On failure the
 * repository supplies no response, so onError receives null instead of a ResponseValue. Code
 * handling onError for this use case must therefore allow a null argument.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressions;

import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.expressions.ResponseGetExpressions;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.UseCase;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.ExpressionPkgsRepository;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.IExpressionPkgsDataSource;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ActivityUtils;

public class GetExpressions extends UseCase<GetExpressions.RequestValues,GetExpressions.ResponseValue>{
    /**
     * Assigned once in the constructor.
     */
    private final ExpressionPkgsRepository mExpressionPkgsRepository;
    public GetExpressions(ExpressionPkgsRepository mExpressionPkgsRepository){
        this.mExpressionPkgsRepository = ActivityUtils.checkNotNull(mExpressionPkgsRepository,"mExpressionPkgsRepository cannot be null!");
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        // The repository takes start time before max count, while the RequestValues constructor
        // takes max count before start time. Each value is read here by its own getter, so they
        // line up despite the differing orders.
        mExpressionPkgsRepository.getExpressions(requestValues.getAccount(),requestValues.getPackageId(),requestValues.getmStartTime(),requestValues.getmMaxCount(),new IExpressionPkgsDataSource.GetExpressionsCallback() {

            @Override
            public void onExpressionsGet(ResponseGetExpressions responseExpressionPkgs) {
                GetExpressions.ResponseValue responseValue = new GetExpressions.ResponseValue(responseExpressionPkgs);
                // Pass the result to the callback
                getUseCaseCallback().onSuccess(responseValue);
            }

            @Override
            public void onFail() {
                // GetExpressionsCallback.onFail has no parameter, so there is nothing to wrap and
                // null is passed straight to onError.
                getUseCaseCallback().onError(null);
            }
        });
    }
    public static final class ResponseValue implements UseCase.ResponseValue {
        private ResponseGetExpressions getExpressions;
        public ResponseValue( ResponseGetExpressions response) {
            // Built only on the success path, so only a success response goes through checkNotNull
            // here.
            this.getExpressions = ActivityUtils.checkNotNull(response,"expressionPkgs cannot be null!");
        }
        public ResponseGetExpressions getGetExpressions(){
            return getExpressions;
        }
    }
    public static final class RequestValues implements UseCase.RequestValues {
        private Account account;
        /**
         * A long id naming the package whose expressions are fetched.
         */
        private long mPackageId;

        public Account getAccount() {
            return account;
        }

        public void setAccount(Account account) {
            this.account = account;
        }

        public void setPackageId(long packageId) {
            this.mPackageId = packageId;
        }

        public long getPackageId() {
            return mPackageId;
        }

        public long getmStartTime() {
            return mStartTime;
        }

        public void setmStartTime(long mStartTime) {
            this.mStartTime = mStartTime;
        }

        public int getmMaxCount() {
            return mMaxCount;
        }

        public void setmMaxCount(int mMaxCount) {
            this.mMaxCount = mMaxCount;
        }

        /**
         * Start time of the fetch, passed as the third argument to getExpressions.
         */
        private long mStartTime;

        /**
         * Maximum number of expressions requested, passed as the fourth argument to
         * getExpressions.
         */
        private int mMaxCount;

        /**
         * Mind the argument order: max count comes before start time. For example,
         * RequestValues(account, 7, 20, 0L) asks for at most 20 expressions of package 7, starting
         * from time 0.
         */
        public RequestValues(Account account,long packageId,int mMaxCount,long mStartTime){
            this.account = account;
            this.mPackageId = packageId;
            this.mMaxCount = mMaxCount;
            this.mStartTime = mStartTime;
        }

    }
}
