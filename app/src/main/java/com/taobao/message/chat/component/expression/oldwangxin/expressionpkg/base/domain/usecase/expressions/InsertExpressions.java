/*
 * Inserts a list of expressions for an account through the repository and relays the outcome to
 * the use-case callback. executeUseCase reads the account and IXExpression list from RequestValues
 * and calls insertExpressions with an InsertExpressionsCallback. Both outcomes wrap the
 * repository's ResponseInsertExpressions in a ResponseValue; success goes to onSuccess and failure
 * to onError. The repository is fixed when the use case is built.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressions;

import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.expressions.ResponseInsertExpressions;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.UseCase;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.ExpressionPkgsRepository;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.IExpressionPkgsDataSource;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.interfacex.IXExpression;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ActivityUtils;

import java.util.List;

public class InsertExpressions extends UseCase<InsertExpressions.RequestValues,InsertExpressions.ResponseValue> {
    /**
     * Set once in the constructor and reused for every insert.
     */
    private final ExpressionPkgsRepository mExpressionPkgsRepository;

    public static final int MAX_CUSTOM_EXPRESSION_COUNT = 1000;
    public InsertExpressions(ExpressionPkgsRepository mExpressionPkgsRepository){
        this.mExpressionPkgsRepository = ActivityUtils.checkNotNull(mExpressionPkgsRepository,"mExpressionPkgsRepository cannot be null!");
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        // The whole list goes to the repository in one insertExpressions call, read from
        // RequestValues at execution time. The outcome arrives only through the callback methods
        // below.
        mExpressionPkgsRepository.insertExpressions(requestValues.getAccount(),requestValues.getExpressionList(), new IExpressionPkgsDataSource.InsertExpressionsCallback() {

            @Override
            public void onExpressionsInsert(ResponseInsertExpressions responseExpressionPkgs) {
                InsertExpressions.ResponseValue responseValue = new InsertExpressions.ResponseValue(responseExpressionPkgs);
                // Pass the result to the callback
                getUseCaseCallback().onSuccess(responseValue);
            }

            @Override
            public void onFail(ResponseInsertExpressions response) {
                // The failure response is wrapped exactly like a success response, so onError
                // receivers can still read it through getResponseInsertExpressions.
                InsertExpressions.ResponseValue responseValue = new InsertExpressions.ResponseValue(response);
                getUseCaseCallback().onError(responseValue);
            }
        });
    }
    public static final class ResponseValue implements UseCase.ResponseValue {
        private ResponseInsertExpressions responseInsertExpressions;
        public ResponseValue( ResponseInsertExpressions responseInsertExpressions) {
            // Used on both paths, so every response the repository hands back passes through
            // checkNotNull before being stored.
            this.responseInsertExpressions = ActivityUtils.checkNotNull(responseInsertExpressions,"expressionPkgs cannot be null!");
        }
        public ResponseInsertExpressions getResponseInsertExpressions(){
            return responseInsertExpressions;
        }
    }
    public static final class RequestValues implements UseCase.RequestValues {
        private Account account;
        /**
         * Expressions to add, given through the constructor or setExpressionList.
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
