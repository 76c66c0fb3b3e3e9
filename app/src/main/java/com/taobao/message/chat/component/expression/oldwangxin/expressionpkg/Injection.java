/*
 * Static factories connect the expression package use cases and single-expression use cases to a
 * repository. Each use-case factory first calls provideExpressionPkgsRepository with the caller's
 * Context. That call passes the remote data source and a local data source built from that Context
 * into the repository's getInstance, and the factory then wraps the result in a new use case.
 * Callers run these use cases through the handler from provideUseCaseHandler. No fields are kept,
 * so any sharing of instances depends on the getInstance methods called here.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg;

import android.content.Context;

import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.UseCaseHandler;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressiondetail.GetExpressionPkgDetail;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressiondownload.DownloadUnzipExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressionpkgs.GetExpressionPkgs;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressionpkgs.pkg.DeleteExpressionPkgs;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressionpkgs.pkg.GetAllExpressionPkgs;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressionpkgs.pkg.GetExpressionPkgWithoutList;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressionpkgs.pkg.InsertExpressionPkgs;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressionpkgs.pkg.UpdateExpressionPkgs;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressions.DeleteExpressions;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressions.ExistExpressions;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressions.GetExpressions;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressions.InsertExpressions;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressions.UpdateExpressions;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.ExpressionPkgsRepository;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.local.ExpressionPkgsLocalDataSource;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.remote.jdy.ExpressionPkgsRemoteDataSource;

/**
 * Builds the expression package use cases over the one repository (remote and device data sources).
 */
public class Injection {

    /**
     * The getInstance methods on the repository and both data sources decide whether repeated
     * calls give back one shared object; the Context reaches only the local data source.
     */
    public static ExpressionPkgsRepository provideExpressionPkgsRepository(Context context) {
        return ExpressionPkgsRepository.getInstance(ExpressionPkgsRemoteDataSource.getInstance(),
                ExpressionPkgsLocalDataSource.getInstance(context));
    }

    /**
     * Needs no Context, unlike every other factory, so it can be called before a Context is at
     * hand.
     */
    public static UseCaseHandler provideUseCaseHandler() {
        return UseCaseHandler.getInstance();
    }

    /**
     * Every use-case factory from here down builds a new object on each call. Only the repository
     * passed into it comes through getInstance.
     */
    public static DownloadUnzipExpressionPkg provideDownloadUnzipExpressionPkg(Context context) {
        return new DownloadUnzipExpressionPkg(provideExpressionPkgsRepository(context));
    }

    public static GetExpressionPkgDetail provideGetExpressionPkgDetail(Context context) {
        return new GetExpressionPkgDetail(provideExpressionPkgsRepository(context));
    }

    /**
     * Gets its repository through the same call as the detail and download factories, so all three
     * work against the same data sources.
     */
    public static GetExpressionPkgs provideGetExpressionPkgs(Context context) {
        return new GetExpressionPkgs(provideExpressionPkgsRepository(context));
    }

    /**
     * The factories from here on are named with a provided prefix instead of provide, so callers
     * must use these names as written.
     */
    public static DeleteExpressionPkgs providedDeleteExpressionPkgs(Context context) {
        return new DeleteExpressionPkgs(provideExpressionPkgsRepository(context));
    }

    public static GetAllExpressionPkgs providedGetAllExpressionPkgs(Context context) {
        return new GetAllExpressionPkgs(provideExpressionPkgsRepository(context));
    }

    public static UpdateExpressionPkgs providedUpdateExpressionPkgs(Context context) {
        return new UpdateExpressionPkgs(provideExpressionPkgsRepository(context));
    }

    public static InsertExpressionPkgs providedInsertExpressionPkgs(Context context) {
        return new InsertExpressionPkgs(provideExpressionPkgsRepository(context));
    }

    /**
     * The method name is shorter than the class it builds, so search for
     * GetExpressionPkgWithoutList when tracing callers.
     */
    public static GetExpressionPkgWithoutList providedGetExpressionPkg(Context context) {
        return new GetExpressionPkgWithoutList(provideExpressionPkgsRepository(context));
    }

    /**
     * The factories for single expressions start here and take their repository the same way as
     * the package factories above.
     */
    public static GetExpressions providedGetExpressions(Context context) {
        return new GetExpressions(provideExpressionPkgsRepository(context));
    }

    public static DeleteExpressions providedDeleteExpressions(Context context) {
        return new DeleteExpressions(provideExpressionPkgsRepository(context));
    }

    /**
     * Builds its use case over the same repository call as the insert, update and delete
     * expression factories.
     */
    public static ExistExpressions providedExistExpressions(Context context) {
        return new ExistExpressions(provideExpressionPkgsRepository(context));
    }

    public static InsertExpressions providedInsertExpressions(Context context) {
        return new InsertExpressions(provideExpressionPkgsRepository(context));
    }

    /**
     * Like the others, it calls the repository factory again instead of reusing a repository from
     * an earlier call.
     */
    public static UpdateExpressions providedUpdateExpressions(Context context) {
        return new UpdateExpressions(provideExpressionPkgsRepository(context));
    }
}
