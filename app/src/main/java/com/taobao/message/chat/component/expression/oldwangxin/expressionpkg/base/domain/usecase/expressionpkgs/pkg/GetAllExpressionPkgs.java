/*
 * Requests every expression package for an account from
 * ExpressionPkgsRepository.getAllExpressionPkgs and relays the outcome to the use-case callback. A
 * successful ResponseGetAllExpressionPkgs is wrapped in a ResponseValue for onSuccess. A failure
 * carries no data and reaches onError as null. The request holds only the account.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressionpkgs.pkg;

import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.ResponseGetAllExpressionPkgs;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.UseCase;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.ExpressionPkgsRepository;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.IExpressionPkgsDataSource;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ActivityUtils;

//获取所有表情分组
public class GetAllExpressionPkgs extends UseCase<GetAllExpressionPkgs.RequestValues, GetAllExpressionPkgs.ResponseValue> {

    /**
     * Repository fixed at construction and used for every execution.
     */
    private final ExpressionPkgsRepository mExpressionPkgsRepository;

    public GetAllExpressionPkgs(
            ExpressionPkgsRepository tasksRepository) {
        mExpressionPkgsRepository = ActivityUtils.checkNotNull(tasksRepository, "mExpressionPkgsRepository cannot be null!");
    }

    @Override
    protected void executeUseCase(final RequestValues values) {
        mExpressionPkgsRepository.getAllExpressionPkgs(values.getAccount(), new IExpressionPkgsDataSource.GetAllExpressionPkgsCallback() {
            @Override
            public void onAllExpressionPkgsGet(ResponseGetAllExpressionPkgs getAllExpressionPkgs) {
                ResponseValue responseValue = new ResponseValue(getAllExpressionPkgs);
                getUseCaseCallback().onSuccess(responseValue);
            }

            @Override
            public void onFail() {
                // The repository's failure callback provides no response, so onError is given
                // null. Error handlers must not expect a ResponseValue here.
                getUseCaseCallback().onError(null);
            }
        });
    }

    public static final class ResponseValue implements UseCase.ResponseValue {
        private ResponseGetAllExpressionPkgs responseGetAllExpressionPkgs;

        public ResponseValue(ResponseGetAllExpressionPkgs ResponseLoadCustomExpression) {
            // Stores the all-packages response handed in on success, routed through
            // ActivityUtils.checkNotNull with a message naming the argument.
            responseGetAllExpressionPkgs = ActivityUtils.checkNotNull(ResponseLoadCustomExpression, "expressionPkgs cannot be null!");
        }

        public ResponseGetAllExpressionPkgs getResponseGetAllExpressionPkgs() {
            return responseGetAllExpressionPkgs;
        }
    }

    public static final class RequestValues implements UseCase.RequestValues {
        public Account getAccount() {
            return account;
        }

        public void setAccount(Account account) {
            this.account = account;
        }

        private Account account;
        /**
         * The account is the only input. It is set here and can be replaced with setAccount before
         * execution.
         */
        public RequestValues(Account account) {
            this.account = account;
        }
    }
}
