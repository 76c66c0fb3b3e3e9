/*
 * Deletes a list of expressions for an account by handing them to the repository's
 * deleteExpressions and relaying its answer. The account and the list of IXExpression items come
 * from RequestValues when executeUseCase runs. The repository replies through
 * DeleteExpressionsCallback, and both of its branches wrap the ResponseDeleteExpressions in a
 * ResponseValue. That wrapper goes to onSuccess for a completed delete and to onError for a failed
 * one. The same repository instance serves every execution of this use case.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressions;

import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.expressions.ResponseDeleteExpressions;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.UseCase;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.ExpressionPkgsRepository;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.IExpressionPkgsDataSource;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.interfacex.IXExpression;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ActivityUtils;

import java.util.List;

public class DeleteExpressions extends UseCase<DeleteExpressions.RequestValues,DeleteExpressions.ResponseValue>{
    /**
     * Supplied once through the constructor and never reassigned.
     */
    private final ExpressionPkgsRepository mExpressionPkgsRepository;
    public DeleteExpressions(ExpressionPkgsRepository mExpressionPkgsRepository){
        this.mExpressionPkgsRepository = ActivityUtils.checkNotNull(mExpressionPkgsRepository,"mExpressionPkgsRepository cannot be null!");
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        // executeUseCase itself returns nothing; the result is delivered only when the repository
        // invokes one of the two callback methods below.
        mExpressionPkgsRepository.deleteExpressions(requestValues.getAccount(),requestValues.getExpressionList(), new IExpressionPkgsDataSource.DeleteExpressionsCallback() {

            @Override
            public void onExpressionsDelete(ResponseDeleteExpressions responseExpressionPkgs) {
                DeleteExpressions.ResponseValue responseValue = new DeleteExpressions.ResponseValue(responseExpressionPkgs);
                // Pass the result to the callback
                getUseCaseCallback().onSuccess(responseValue);
            }


            @Override
            public void onFail(ResponseDeleteExpressions response) {
                // On failure the repository's response is kept and wrapped rather than dropped, so
                // the error path hands the caller the same ResponseValue type as success.
                DeleteExpressions.ResponseValue responseValue = new DeleteExpressions.ResponseValue(response);
                getUseCaseCallback().onError(responseValue);
            }
        });
    }
    public static final class ResponseValue implements UseCase.ResponseValue {
        private ResponseDeleteExpressions responseDeleteExpressions;
        public ResponseValue(ResponseDeleteExpressions responseUpdateExpressions) {
            // The parameter is named responseUpdateExpressions but holds the delete response; the
            // stored value is whatever checkNotNull returns.
            this.responseDeleteExpressions = ActivityUtils.checkNotNull(responseUpdateExpressions,"expressionPkgs cannot be null!");
        }
        public ResponseDeleteExpressions getResponseDeleteExpressions(){
            return responseDeleteExpressions;
        }
    }
    public static final class RequestValues implements UseCase.RequestValues {
        private Account account;
        /**
         * The items to remove, passed as one list to a single deleteExpressions call.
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
