/*
 * Asks the repository whether given expressions exist for an account and relays the answer to the
 * use-case callback. executeUseCase reads the account and IXExpression list from RequestValues and
 * calls existExpressions with an ExistExpressionsCallback. Both branches wrap the
 * ResponseExistExpressions in a ResponseValue; the success branch forwards it to onSuccess and the
 * failure branch to onError. The result of the check lives inside that response object, which this
 * class only carries.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressions;

import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.expressions.ResponseExistExpressions;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.UseCase;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.ExpressionPkgsRepository;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.IExpressionPkgsDataSource;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.interfacex.IXExpression;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ActivityUtils;

import java.util.List;

public class ExistExpressions extends UseCase<ExistExpressions.RequestValues,ExistExpressions.ResponseValue>{
    /**
     * Given once in the constructor; every lookup made by this instance goes through it.
     */
    private final ExpressionPkgsRepository mExpressionPkgsRepository;
    public ExistExpressions(ExpressionPkgsRepository mExpressionPkgsRepository){
        this.mExpressionPkgsRepository = ActivityUtils.checkNotNull(mExpressionPkgsRepository,"mExpressionPkgsRepository cannot be null!");
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        // The request values are read when the use case runs, so setters called on RequestValues
        // before execution change what is looked up.
        mExpressionPkgsRepository.existExpressions(requestValues.getAccount(),requestValues.getExpressionList(), new IExpressionPkgsDataSource.ExistExpressionsCallback() {

            @Override
            public void onExpressionsExist(ResponseExistExpressions responseExpressionPkgs) {
                ExistExpressions.ResponseValue responseValue = new ExistExpressions.ResponseValue(responseExpressionPkgs);
                // Pass the result to the callback
                getUseCaseCallback().onSuccess(responseValue);
            }

            @Override
            public void onFail(ResponseExistExpressions response) {
                // A failed lookup still delivers the repository's response, wrapped the same way
                // as a successful one.
                ExistExpressions.ResponseValue responseValue = new ExistExpressions.ResponseValue(response);
                getUseCaseCallback().onError(responseValue);
            }
        });
    }
    public static final class ResponseValue implements UseCase.ResponseValue {
        private ResponseExistExpressions responseExistExpressions;
        public ResponseValue( ResponseExistExpressions responseUpdateExpressions) {
            // Shared by both branches, so success and failure responses each pass through
            // checkNotNull before being stored.
            this.responseExistExpressions = ActivityUtils.checkNotNull(responseUpdateExpressions,"expressionPkgs cannot be null!");
        }
        public ResponseExistExpressions getResponseExistExpressions(){
            return responseExistExpressions;
        }
    }
    public static final class RequestValues implements UseCase.RequestValues {
        private Account account;
        /**
         * The expressions to check, sent as one list in a single existExpressions call.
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
