/*
 * Updates a list of expression packages for an account through the repository and reports the
 * outcome through the use-case callback. executeUseCase passes the account and list read from
 * RequestValues to updateExpressionPkgs. The repository answers through
 * UpdateExpressionPkgCallback, whose success and failure branches each wrap the
 * ResponseUpdateExpressionPkgs in a ResponseValue. Success is forwarded to onSuccess and failure
 * to onError, both with that same wrapper type. The repository reference is set once in the
 * constructor and reused for every execution.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressionpkgs.pkg;

import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.expressionpkgs.ResponseUpdateExpressionPkgs;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.UseCase;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.ExpressionPkgsRepository;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.IExpressionPkgsDataSource;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ActivityUtils;

import java.util.List;

public class UpdateExpressionPkgs  extends UseCase<UpdateExpressionPkgs.RequestValues,UpdateExpressionPkgs.ResponseValue>{
    /**
     * Final and assigned only in the constructor, from the value returned by checkNotNull.
     */
    private final ExpressionPkgsRepository mExpressionPkgsRepository;
    public UpdateExpressionPkgs(ExpressionPkgsRepository mExpressionPkgsRepository){
        this.mExpressionPkgsRepository = ActivityUtils.checkNotNull(mExpressionPkgsRepository,"mExpressionPkgsRepository cannot be null!");

    }

    @Override
    protected void executeUseCase(UpdateExpressionPkgs.RequestValues requestValues) {

        // The list getter here is getmExpressionPkg, not the getExpressionPkg name used by
        // InsertExpressionPkgs. Both request values are read at the moment the use case executes.
        mExpressionPkgsRepository.updateExpressionPkgs(requestValues.getAccount(),requestValues.getmExpressionPkg(), new IExpressionPkgsDataSource.UpdateExpressionPkgCallback() {

            @Override
            public void onExpressionPkgUpdate(ResponseUpdateExpressionPkgs responseExpressionPkgs) {
                UpdateExpressionPkgs.ResponseValue responseValue = new UpdateExpressionPkgs.ResponseValue(responseExpressionPkgs);
                getUseCaseCallback().onSuccess(responseValue);
            }
            @Override
            public void onFail(ResponseUpdateExpressionPkgs response){
                // Failure still carries the repository's response, wrapped the same way as on
                // success, so onError receivers can inspect it.
                UpdateExpressionPkgs.ResponseValue responseValue = new UpdateExpressionPkgs.ResponseValue(response);
                getUseCaseCallback().onError(responseValue);
            }
        });
    }
    public static final class ResponseValue implements UseCase.ResponseValue {
        private ResponseUpdateExpressionPkgs responseUpdateExpressionPkgs;
        public ResponseValue( ResponseUpdateExpressionPkgs response) {
            // Whichever response arrives, success or failure, passes through checkNotNull before
            // being stored.
            this.responseUpdateExpressionPkgs = ActivityUtils.checkNotNull(response,"expressionPkgs cannot be null!");


        }
        public ResponseUpdateExpressionPkgs getResponseUpdateExpressionPkgs(){
            return responseUpdateExpressionPkgs;
        }
    }
    public static final class RequestValues implements UseCase.RequestValues {
        private Account account;

        public Account getAccount() {
            return account;
        }

        public void setAccount(Account account) {
            this.account = account;
        }

        public RequestValues(Account account,List<ExpressionPkg> mExpressionPkg) {
            this.account = account;
            this.mExpressionPkg = mExpressionPkg;
        }

        public List<ExpressionPkg> getmExpressionPkg() {
            return mExpressionPkg;
        }

        public void setmExpressionPkg(List<ExpressionPkg> mExpressionPkg) {
            this.mExpressionPkg = mExpressionPkg;
        }

        /**
         * Declared after its accessors but an ordinary instance field; the constructor and
         * setmExpressionPkg are its only writers.
         */
        private List<ExpressionPkg> mExpressionPkg;

    }
}
