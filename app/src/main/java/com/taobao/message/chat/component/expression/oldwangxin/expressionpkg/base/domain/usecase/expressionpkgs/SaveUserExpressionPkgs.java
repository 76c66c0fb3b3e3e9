/*
 * Saves a user's expression packages by forwarding an account, a list of ExpressionPkg and a list
 * of strings to ExpressionPkgsRepository.saveUserExpressionPkgs. The repository answers through
 * SaveUserExpressionPkgsCallback and supplies a ResponseLoadUserExpressionPkgs on both outcomes.
 * The use case wraps that value in a ResponseValue and sends it to onSuccess when the save
 * succeeds or to onError when it fails. The request is a plain holder whose three fields are set
 * together by its constructor and can be replaced through setters before execution.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressionpkgs;

import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.ResponseLoadUserExpressionPkgs;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.UseCase;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.ExpressionPkgsRepository;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.IExpressionPkgsDataSource;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ActivityUtils;

import java.util.List;

public class SaveUserExpressionPkgs extends UseCase<SaveUserExpressionPkgs.RequestValues, SaveUserExpressionPkgs.ResponseValue> {

    private final ExpressionPkgsRepository mExpressionPkgsRepository;

    public SaveUserExpressionPkgs(
            ExpressionPkgsRepository tasksRepository) {
        mExpressionPkgsRepository = ActivityUtils.checkNotNull(tasksRepository, "mExpressionPkgsRepository cannot be null!");
    }

    @Override
    protected void executeUseCase(final RequestValues values) {
        // All three request fields are read once, when this call is made. Replacing a field
        // through a setter afterwards does not change what the repository received for this run.
        mExpressionPkgsRepository.saveUserExpressionPkgs(values.getAccount(), values.getExpressionPkgs(), values.getContent(), new IExpressionPkgsDataSource.SaveUserExpressionPkgsCallback() {

            @Override
            public void onUserExpressionPkgsSaved(ResponseLoadUserExpressionPkgs expressionPkgs) {
                ResponseValue responseValue = new ResponseValue(expressionPkgs);
                getUseCaseCallback().onSuccess(responseValue);
            }

            @Override
            public void onFail(ResponseLoadUserExpressionPkgs expressionPkgs) {
                ResponseValue responseValue = new ResponseValue(expressionPkgs);
                getUseCaseCallback().onError(responseValue);
            }
        });
    }

    /**
     * Holds the response the repository returned for the save. Its type is the one the
     * user-package load also returns, so callers can read both results the same way.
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

        public List<ExpressionPkg> getExpressionPkgs() {
            return expressionPkgs;
        }

        public void setExpressionPkgs(List<ExpressionPkg> expressionPkgs) {
            this.expressionPkgs = expressionPkgs;
        }

        private List<ExpressionPkg> expressionPkgs;
        private Account account;

        public Account getAccount() {
            return account;
        }

        public void setAccount(Account account) {
            this.account = account;
        }

        /**
         * Sets all three fields at once. content is a list of strings that is passed to the
         * repository unchanged, alongside the packages.
         */
        public RequestValues(Account account,List<ExpressionPkg> expressionPkgs, List<String> content) {
            this.account = account;
            this.expressionPkgs = expressionPkgs;
            this.content = content;
        }

        private List<String> content;

        public List<String> getContent() {
            return content;
        }

        public void setContent(List<String> content) {
            this.content = content;
        }
    }
}
