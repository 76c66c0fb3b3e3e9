/*
 * Fetches a single expression package by id for an account through
 * ExpressionPkgsRepository.getExpressionPkg and passes the result to the use-case callback. On
 * success the ResponeseGetExpressionPkg is wrapped in a ResponseValue for onSuccess. On failure
 * the repository supplies nothing, so onError receives null. The request bundles the account with
 * the package id.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressionpkgs.pkg;

import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.expressionpkgs.ResponeseGetExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.UseCase;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.ExpressionPkgsRepository;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.IExpressionPkgsDataSource;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ActivityUtils;

public class GetExpressionPkgWithoutList extends UseCase<GetExpressionPkgWithoutList.RequestValues,GetExpressionPkgWithoutList.ResponseValue>{

    private final ExpressionPkgsRepository mExpressionPkgsRepository;
    public GetExpressionPkgWithoutList(ExpressionPkgsRepository expressionPkgsRepository) {
        mExpressionPkgsRepository = ActivityUtils.checkNotNull(expressionPkgsRepository, "mExpressionPkgsRepository cannot be null!");
    }
    @Override
    protected void executeUseCase(final RequestValues values) {
       // The account and package id are read when this call is made, so later setter calls on the
       // request do not affect this lookup.
       mExpressionPkgsRepository.getExpressionPkg(values.getAccount(), values.getPackageId(), new IExpressionPkgsDataSource.GetExpressionPkgCallback() {
           @Override
           public void onExpressionPkgGet(ResponeseGetExpressionPkg responeseGetExpressionPkg) {
               ResponseValue responseValue = new ResponseValue(responeseGetExpressionPkg);
               getUseCaseCallback().onSuccess(responseValue);
           }

           @Override
           public void onFail() {
               // No response exists on this path, so error handlers get null rather than a
               // ResponseValue.
               getUseCaseCallback().onError(null);
           }
       });
    }

    public static final class ResponseValue implements UseCase.ResponseValue {

        /**
         * Holds the single-package response given on success, routed through
         * ActivityUtils.checkNotNull before it is stored.
         */
        private ResponeseGetExpressionPkg getExpressionPkg;

        public ResponseValue(ResponeseGetExpressionPkg expressionPkg) {
            getExpressionPkg = ActivityUtils.checkNotNull(expressionPkg, "expressionPkgs cannot be null!");
        }

        public ResponeseGetExpressionPkg getExpressionPkg() {
            return getExpressionPkg;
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

        public void setPackageId(long packageId) {
            mPackageId = packageId;
        }

        /**
         * Package id as a long. The only constructor always sets it, so a caller never sees the
         * field's default before a value is supplied.
         */
        private long mPackageId;

        public long getPackageId() {
            return mPackageId;
        }

        public RequestValues(Account account, long packageId) {
            this.account = account;
            mPackageId = packageId;
        }
    }
}
