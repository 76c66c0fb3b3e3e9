/*
 * Inserts a list of expression packages for an account by forwarding the request to the repository
 * and turning its callback into a use-case result. executeUseCase reads the account and package
 * list from RequestValues, calls insertExpressionPkgs, and in both callback branches wraps the
 * ResponseInsertExpressionPkgs in a ResponseValue. Success goes to onSuccess and failure goes to
 * onError. Callers therefore get the same ResponseValue type either way and tell the outcomes
 * apart only by which callback fires. The repository is fixed at construction and shared by every
 * execution of this instance.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressionpkgs.pkg;

import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.expressionpkgs.ResponseInsertExpressionPkgs;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.UseCase;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.ExpressionPkgsRepository;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.IExpressionPkgsDataSource;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ActivityUtils;

import java.util.List;

public class InsertExpressionPkgs extends UseCase<InsertExpressionPkgs.RequestValues,InsertExpressionPkgs.ResponseValue>{
    /**
     * Set once in the constructor; every call of executeUseCase goes through this one repository.
     */
    private final ExpressionPkgsRepository mExpressionPkgsRepository;

    public InsertExpressionPkgs(ExpressionPkgsRepository mExpressionPkgsRepository){
        this.mExpressionPkgsRepository = ActivityUtils.checkNotNull(mExpressionPkgsRepository,"mExpressionPkgsRepository cannot be null!");
    }
    @Override
    protected void executeUseCase(InsertExpressionPkgs.RequestValues requestValues) {
        requestValues.getAccount();
        // The anonymous callback maps the repository's two outcomes onto the use-case callback.
        // This method returns nothing, so the result exists only once the repository calls one of
        // these methods.
        mExpressionPkgsRepository.insertExpressionPkgs(requestValues.getAccount(),requestValues.getExpressionPkg(), new IExpressionPkgsDataSource.InsertExpressionPkgCallback() {


            @Override
            public void onExpressionPkgInsert(ResponseInsertExpressionPkgs responseExpressionPkgs) {
                InsertExpressionPkgs.ResponseValue responseValue = new InsertExpressionPkgs.ResponseValue(responseExpressionPkgs);
                // Pass the result to the callback
                getUseCaseCallback().onSuccess(responseValue);
            }

            @Override
            public void onFail(ResponseInsertExpressionPkgs responseExpressionPkgs) {
                // The failure response is wrapped exactly like a success, so an onError receiver
                // can still read the repository's response through
                // getResponseInsertExpressionPkgs.
                InsertExpressionPkgs.ResponseValue responseValue = new InsertExpressionPkgs.ResponseValue(responseExpressionPkgs);
                // Pass the result to the callback
                getUseCaseCallback().onError(responseValue);
            }
        });
    }
    public static final class ResponseValue implements UseCase.ResponseValue {
        private ResponseInsertExpressionPkgs responseInsertExpressionPkgs;
        public ResponseValue(ResponseInsertExpressionPkgs responseInsertExpressionPkgs){
            // Both callback branches build this object, so the response the repository gives on
            // success or on failure passes through checkNotNull before it is stored.
            this.responseInsertExpressionPkgs = ActivityUtils.checkNotNull(responseInsertExpressionPkgs,"expressionPkgs cannot be null!");

        }
        public ResponseInsertExpressionPkgs getResponseInsertExpressionPkgs(){
            return responseInsertExpressionPkgs;
        }
    }
    public static final class RequestValues implements UseCase.RequestValues {
        private Account account;
        /**
         * The whole list is handed to the repository in one insertExpressionPkgs call.
         * executeUseCase reads it through the getter at execution time, so a setter call made
         * before then changes what is inserted.
         */
        private List<ExpressionPkg> expressionPkg;

        public List<ExpressionPkg> getExpressionPkg() {
            return expressionPkg;
        }

        public void setExpressionPkg(List<ExpressionPkg> expressionPkg) {
            this.expressionPkg = expressionPkg;
        }

        public Account getAccount() {
            return account;
        }

        public void setAccount(Account account) {
            this.account = account;
        }

        public RequestValues(Account account,List<ExpressionPkg> expressionPkg){
            this.account = account;
            this.expressionPkg = expressionPkg;

        }

    }
}
