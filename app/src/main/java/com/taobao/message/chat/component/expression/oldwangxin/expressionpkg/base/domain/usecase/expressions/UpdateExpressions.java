/*
 * Updates a list of expressions for an account through the repository and relays the outcome.
 * executeUseCase reads the account and IXExpression list from RequestValues and calls
 * updateExpressions with an UpdateExpressionsCallback. On success the ResponseUpdateExpressions is
 * wrapped in a ResponseValue and sent to onSuccess. The failure callback carries no response, so
 * onError is called with null. The insert and delete use cases differ here, since they pass a
 * wrapped response on failure.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressions;

import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.expressions.ResponseUpdateExpressions;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.UseCase;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.ExpressionPkgsRepository;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.IExpressionPkgsDataSource;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.interfacex.IXExpression;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ActivityUtils;

import java.util.List;

public class UpdateExpressions extends UseCase<UpdateExpressions.RequestValues,UpdateExpressions.ResponseValue>{
    /**
     * Assigned once in the constructor.
     */
    private final ExpressionPkgsRepository mExpressionPkgsRepository;
    public UpdateExpressions(ExpressionPkgsRepository mExpressionPkgsRepository){
        this.mExpressionPkgsRepository = ActivityUtils.checkNotNull(mExpressionPkgsRepository,"mExpressionPkgsRepository cannot be null!");
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        // Nothing is returned here; the caller learns the outcome only when the repository calls
        // one of the two methods below.
        mExpressionPkgsRepository.updateExpressions(requestValues.getAccount(),requestValues.getExpressionList(), new IExpressionPkgsDataSource.UpdateExpressionsCallback() {

            @Override
            public void onExpressionsUpdate(ResponseUpdateExpressions responseExpressionPkgs) {
                UpdateExpressions.ResponseValue responseValue = new UpdateExpressions.ResponseValue(responseExpressionPkgs);
                // Pass the result to the callback
                getUseCaseCallback().onSuccess(responseValue);
            }

            @Override
            public void onFail() {
                // UpdateExpressionsCallback.onFail takes no argument, so null, not a
                // ResponseValue, reaches onError.
                getUseCaseCallback().onError(null);
            }
        });
    }
    public static final class ResponseValue implements UseCase.ResponseValue {
        private ResponseUpdateExpressions responseUpdateExpressions;
        public ResponseValue( ResponseUpdateExpressions responseUpdateExpressions) {
            // Only the success path builds this wrapper, so only success responses pass through
            // checkNotNull.
            this.responseUpdateExpressions = ActivityUtils.checkNotNull(responseUpdateExpressions,"expressionPkgs cannot be null!");
        }
        public ResponseUpdateExpressions getResponseUpdateExpressions(){
            return responseUpdateExpressions;
        }
    }
    public static final class RequestValues implements UseCase.RequestValues {
        private Account account;
        /**
         * Expressions to change, sent as one list in a single updateExpressions call.
         */
        private List<IXExpression> mExpressionList;
        public Account getAccount() {
            return account;
        }

        public void setAccount(Account account) {
            this.account = account;
        }

        public void setExpressionList(List<IXExpression> expressionList) {
            this.mExpressionList = expressionList;
        }

        public List<IXExpression> getExpressionList() {
            return mExpressionList;
        }

        public RequestValues(Account account,List<IXExpression> expressionList){
            this.account = account;
            this.mExpressionList = expressionList;
        }

    }
}
