/*
 * Deletes a list of expression packages for an account. The repository removes them first, and
 * only after it reports success are the matching local directories removed with ExpressionUtils,
 * followed by the call to onSuccess. A failure leaves local files untouched and passes the
 * repository's ResponseDeleteExpressionPkgs to onError. Each outcome is wrapped in a ResponseValue
 * holding that response, and the request pairs the account with the packages to delete.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressionpkgs.pkg;

import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.expressionpkgs.ResponseDeleteExpressionPkgs;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.UseCase;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.ExpressionPkgsRepository;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.IExpressionPkgsDataSource;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ActivityUtils;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ExpressionUtils;

import java.util.List;

public class DeleteExpressionPkgs extends UseCase<DeleteExpressionPkgs.RequestValues, DeleteExpressionPkgs.ResponseValue> {

    private final ExpressionPkgsRepository mExpressionPkgsRepository;

    public DeleteExpressionPkgs(
            ExpressionPkgsRepository tasksRepository) {
        mExpressionPkgsRepository = ActivityUtils.checkNotNull(tasksRepository, "mExpressionPkgsRepository cannot be null!");
    }

    @Override
    protected void executeUseCase(final RequestValues values) {
        // Captured before the call, so the success callback builds directory paths from the same
        // account that was sent to the repository. This holds even if setAccount is called on the
        // request afterwards.
        final Account account = values.getAccount();
        mExpressionPkgsRepository.deleteExpressionPkgs(values.getAccount(), values.getExpressionPkg(), new IExpressionPkgsDataSource.DeleteExpressionPkgsCallback() {
            @Override
            public void onExpressionPkgsDelete(ResponseDeleteExpressionPkgs responseDeleteExpressionPkgs) {
                // Reads the request's list field at callback time, not at call time. The list must
                // be non-null when success arrives, and an empty list simply skips cleanup.
                // Replacing the list through setExpressionPkg in between changes which directories
                // are removed.
                for(ExpressionPkg pkg:values.expressionPkg){
                    // Packages whose shop id is -1 get no directory removal. Every other package
                    // has the directory found by its shop id and the account's lid deleted. For
                    // example, shop id 42 deletes getExpressionPkgDir(42, lid), while shop id -1
                    // is skipped.
                    if (pkg.getShopId() != -1) {
                        ExpressionUtils.delDir(ExpressionUtils.getExpressionPkgDir(pkg.getShopId(), account.getLid()));
                    }
                }
                // Cleanup runs before the success callback, so listeners are notified only after
                // the local directories have been removed.
                ResponseValue responseValue = new ResponseValue(responseDeleteExpressionPkgs);
                getUseCaseCallback().onSuccess(responseValue);
            }

            @Override
            public void onFail(ResponseDeleteExpressionPkgs responseDeleteExpressionPkgs) {
                // No directories are touched on this path; the repository's response is passed on
                // as is.
                ResponseValue responseValue = new ResponseValue(responseDeleteExpressionPkgs);
                getUseCaseCallback().onError(responseValue);
            }
        });
    }

    public static final class ResponseValue implements UseCase.ResponseValue {
        private ResponseDeleteExpressionPkgs responseDeleteExpressionPkgs;

        public ResponseValue(ResponseDeleteExpressionPkgs deleteExpressionPkgs) {
            responseDeleteExpressionPkgs = ActivityUtils.checkNotNull(deleteExpressionPkgs, "expressionPkgs cannot be null!");
        }

        public ResponseDeleteExpressionPkgs getResponseDeleteExpressionPkgs() {
            return responseDeleteExpressionPkgs;
        }
    }

    public static final class RequestValues implements UseCase.RequestValues {

        public List<ExpressionPkg> getExpressionPkg() {
            return expressionPkg;
        }

        public void setExpressionPkg(List<ExpressionPkg> expressionPkg) {
            this.expressionPkg = expressionPkg;
        }

        private List<ExpressionPkg> expressionPkg;
        private Account account;

        public Account getAccount() {
            return account;
        }

        public void setAccount(Account account) {
            this.account = account;
        }

        public RequestValues(Account account,List<ExpressionPkg> expressionPkg) {
            this.account = account;
            this.expressionPkg = expressionPkg;
        }
    }
}
