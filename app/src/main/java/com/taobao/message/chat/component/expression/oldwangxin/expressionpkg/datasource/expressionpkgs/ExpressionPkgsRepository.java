/*
 * Coordinates a remote and a local expression-package data source behind the same
 * IExpressionPkgsDataSource interface, held in one process-wide instance. Package lists and
 * download-unzip go to the remote source, package detail tries local storage first and falls back
 * to remote, and every other read and write is handed straight to the local source. Results come
 * back only through callbacks, which the repository wraps or passes along without changing the
 * response objects. getInstance must be called with both sources before use, and destroyInstance
 * lets the next call build a fresh instance with new ones.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.ResponseGetExpressionPkgDetail;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.ResponseLoadExpressionPkgs;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.ResponseLoadUserExpressionPkgs;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressionpkgs.GetUserExpressionPkgs;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.status.ExpressionPkgDownloadUnzipError;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.interfacex.IXExpression;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 描述:负责各种dataSource之间的逻辑处理
 * </p>
 */
public class ExpressionPkgsRepository implements IExpressionPkgsDataSource {
    /**
     * Shared singleton; whichever sources the first getInstance call passes are kept until
     * destroyInstance clears this field.
     */
    private static ExpressionPkgsRepository INSTANCE;
    /**
     * Final, so an instance talks to the same remote source for its whole life; it serves
     * getExpressionPkgs, downloadUnzipExpressionPkg and the detail fallback.
     */
    private final IExpressionPkgsDataSource mExpressionPkgsRemoteDataSource;
    /**
     * Final local source; it answers the detail lookup first and every operation except package
     * lists and downloads.
     */
    private final IExpressionPkgsDataSource mExpressionPkgsLocalDataSource;
    boolean mCacheIsDirty = false;

    // Prevent direct instantiation.
    private ExpressionPkgsRepository(@NonNull IExpressionPkgsDataSource expressionPkgsRemoteDataSource,
                                     @NonNull IExpressionPkgsDataSource expressionPkgsLocalDataSource) {
        mExpressionPkgsRemoteDataSource = ActivityUtils.<IExpressionPkgsDataSource>checkNotNull(expressionPkgsRemoteDataSource);
        mExpressionPkgsLocalDataSource = ActivityUtils.<IExpressionPkgsDataSource>checkNotNull(expressionPkgsLocalDataSource);
    }

    /**
     * Returns the single instance of this class, creating it if necessary.
     *
     * @param expressionPkgsRemoteDataSource the backend data source
     * @param expressionPkgsLocalDataSource  the device storage data source
     * @return the {@link ExpressionPkgsRepository} instance
     */
    public static ExpressionPkgsRepository getInstance(IExpressionPkgsDataSource expressionPkgsRemoteDataSource,
                                                       IExpressionPkgsDataSource expressionPkgsLocalDataSource) {
        // The arguments are used only when no instance exists; on later calls they are ignored and
        // the existing instance, with its original sources, is returned.
        if (INSTANCE == null) {
            INSTANCE = new ExpressionPkgsRepository(expressionPkgsRemoteDataSource, expressionPkgsLocalDataSource);
        }
        return INSTANCE;
    }

    /**
     * Used to force {@link #getInstance(IExpressionPkgsDataSource, IExpressionPkgsDataSource)} to create a new instance
     * next time it's called.
     */
    public static void destroyInstance() {
        // Objects that already hold the old instance keep using it; only later getInstance calls
        // see the change.
        INSTANCE = null;
    }

    /**
     * Gets expressionPkgs from the remote data source.
     * 获取表情包
     */
    @Override
    public void getExpressionPkgs(Account account, String key, @NonNull final LoadExpressionPkgsCallback callback) {
        ActivityUtils.<LoadExpressionPkgsCallback>checkNotNull(callback);

        // Package lists are always fetched from the remote source; no local lookup is tried first.
        this.getExpressionsFromRemoteDataSource(account, key, callback);
    }

    @Override
    public void getUserExpressionPkgs(GetUserExpressionPkgs.RequestValues requestValues,
                                      @NonNull final LoadUserExpressionPkgsCallback callback) {
        // Collected packages are read from local storage only; the anonymous callback below relays
        // both outcomes with the same response object.
        ActivityUtils.<LoadUserExpressionPkgsCallback>checkNotNull(callback);

        //获取已收藏用户表情包
        mExpressionPkgsLocalDataSource.getUserExpressionPkgs(requestValues, new LoadUserExpressionPkgsCallback() {
            @Override
            public void onDataNotAvailable(ResponseLoadUserExpressionPkgs response) {
                callback.onDataNotAvailable(response);
            }

            @Override
            public void onUserExpressionPkgsLoaded(ResponseLoadUserExpressionPkgs response) {
                callback.onUserExpressionPkgsLoaded(response);
            }
        });
    }

    @Override
    public void getAllExpressionPkgs(Account account, @NonNull GetAllExpressionPkgsCallback callback) {
        // Straight delegation to the local source, as with the single-package, insert, update,
        // delete, exist, get and save methods below; the caller's callback is passed on as is.
        mExpressionPkgsLocalDataSource.getAllExpressionPkgs(account, callback);
    }

    @Override
    public void getExpressionPkg(Account account, @NonNull long id, @NonNull GetExpressionPkgCallback callback) {
        // A lookup by id reads local storage only, with no remote fallback as
        // getExpressionPkgDetail has.
        mExpressionPkgsLocalDataSource.getExpressionPkg(account, id, callback);
    }

    @Override
    public void insertExpressionPkgs(Account account, @NonNull List<ExpressionPkg> expressionPkgs,
                                     @NonNull InsertExpressionPkgCallback callback) {
        // This method never calls the remote source.
        mExpressionPkgsLocalDataSource.insertExpressionPkgs(account, expressionPkgs, callback);
    }

    @Override
    public void updateExpressionPkgs(Account account, @NonNull List<ExpressionPkg> expressionPkgs,
                                     @NonNull UpdateExpressionPkgCallback callback) {
        mExpressionPkgsLocalDataSource.updateExpressionPkgs(account, expressionPkgs, callback);
    }

    @Override
    public void downloadUnzipExpressionPkg(Account account, @NonNull final ExpressionPkg expressionPkg,
                                           @NonNull final DownloadUnzipExpressionPkgCallback callback) {
        // Download and unzip run in the remote source; each of its six events is relayed to the
        // caller with the same package and arguments.
        mExpressionPkgsRemoteDataSource.downloadUnzipExpressionPkg(account, expressionPkg, new DownloadUnzipExpressionPkgCallback() {
            @Override
            public void onComplete(ExpressionPkg expressionPkg) {
                List<ExpressionPkg> expressionPkgList = new ArrayList<ExpressionPkg>();
                expressionPkgList.add(expressionPkg);
                // The caller receives the package the remote source reported in this event, not
                // the one originally passed in.
                callback.onComplete(expressionPkg);
            }

            @Override
            public void onCancel(ExpressionPkg expressionPkg) {
                callback.onCancel(expressionPkg);
            }

            @Override
            public void onDownloadUnziping(ExpressionPkg expressionPkg, int downloadProgress) {
                // Progress values pass through untouched, so their range is whatever the remote
                // source reports.
                callback.onDownloadUnziping(expressionPkg, downloadProgress);
            }

            @Override
            public void onError(ExpressionPkg expressionPkg, ExpressionPkgDownloadUnzipError error) {
                callback.onError(expressionPkg, error);
            }

            @Override
            public void onPaused(ExpressionPkg expressionPkg) {
                callback.onPaused(expressionPkg);
            }

            @Override
            public void onWaiting(ExpressionPkg expressionPkg) {
                callback.onWaiting(expressionPkg);
            }
        });
    }


    @Override
    public void deleteExpressionPkgs(Account account, @NonNull List<ExpressionPkg> expressionPkgs,
                                     @NonNull DeleteExpressionPkgsCallback callback) {
        // Removal goes to local storage only; this method never contacts the remote source.
        mExpressionPkgsLocalDataSource.deleteExpressionPkgs(account, expressionPkgs, callback);
    }

    @Override
    public void insertExpressions(Account account, @NonNull List<IXExpression> expressions,
                                  @NonNull InsertExpressionsCallback callback) {
        mExpressionPkgsLocalDataSource.insertExpressions(account, expressions, callback);
    }

    @Override
    public void deleteExpressions(Account account, @NonNull List<IXExpression> expressions,
                                  @NonNull DeleteExpressionsCallback callback) {
        mExpressionPkgsLocalDataSource.deleteExpressions(account, expressions, callback);
    }

    @Override
    public void updateExpressions(Account account, @NonNull List<IXExpression> expressions,
                                  @NonNull UpdateExpressionsCallback callback) {
        mExpressionPkgsLocalDataSource.updateExpressions(account, expressions, callback);
    }

    @Override
    public void existExpressions(Account account, @NonNull List<IXExpression> expressions,
                                 @NonNull ExistExpressionsCallback callback) {
        mExpressionPkgsLocalDataSource.existExpressions(account, expressions, callback);
    }

    @Override
    public void getExpressions(Account account, @NonNull long pid, long cursor, int pageSize,
                               @NonNull GetExpressionsCallback callback) {
        // pid, cursor and pageSize go to the local source unchanged, so their meaning is settled
        // there.
        mExpressionPkgsLocalDataSource.getExpressions(account, pid, cursor, pageSize, callback);
    }

    @Override
    public void saveUserExpressionPkgs(Account account, List<ExpressionPkg> expressionPkgs, List<String> ids,
                                       @NonNull SaveUserExpressionPkgsCallback callback) {
        // Packages and ids are handed over together without being checked against each other here.
        mExpressionPkgsLocalDataSource.saveUserExpressionPkgs(account, expressionPkgs, ids, callback);
    }

    @Override
    public void getExpressionPkgDetail(Account account, @NonNull String expressionId,
                                       @NonNull final GetExpressionPkgDetailCallback callback) {
        // Both the id and the callback go through checkNotNull before any lookup starts.
        ActivityUtils.<String>checkNotNull(expressionId);
        ActivityUtils.<GetExpressionPkgDetailCallback>checkNotNull(callback);
        // Alias of the caller's callback, captured by both nested anonymous callbacks below.
        final IExpressionPkgsDataSource.GetExpressionPkgDetailCallback expressionPkgDetailCallback = callback;

        // Load from the local data source first, then from the server if needed.
        mExpressionPkgsLocalDataSource.getExpressionPkgDetail(account, expressionId, new IExpressionPkgsDataSource.GetExpressionPkgDetailCallback() {
            @Override
            public void onExpressionPkgDetailLoaded(ResponseGetExpressionPkgDetail responseGetExpressionPkgDetail) {
                // A local hit ends the lookup; the remote source is not contacted.
                expressionPkgDetailCallback.onExpressionPkgDetailLoaded(responseGetExpressionPkgDetail);
            }

            @Override
            public void onDataNotAvailable(ResponseGetExpressionPkgDetail response) {
                // On a local miss the local response is dropped and the remote source is asked
                // with the same account and id; its outcome, success or not, is what the caller
                // gets, and nothing here writes a remote result back to local storage.
                mExpressionPkgsRemoteDataSource.getExpressionPkgDetail(account, expressionId,
                        new IExpressionPkgsDataSource.GetExpressionPkgDetailCallback() {
                            @Override
                            public void onDataNotAvailable(ResponseGetExpressionPkgDetail responseGetExpressionPkgDetail) {
                                expressionPkgDetailCallback.onDataNotAvailable(responseGetExpressionPkgDetail);
                            }

                            @Override
                            public void onExpressionPkgDetailLoaded(ResponseGetExpressionPkgDetail responseGetExpressionPkgDetail) {
                                expressionPkgDetailCallback.onExpressionPkgDetailLoaded(responseGetExpressionPkgDetail);
                            }
                        });
            }
        });
    }

    @Nullable
    private ResponseLoadExpressionPkgs getExpressionWithId(@NonNull String id) {
        ActivityUtils.<String>checkNotNull(id);
        return null;
    }

    /**
     * Remote path used by getExpressionPkgs; the key is passed through unchanged.
     */
    private void getExpressionsFromRemoteDataSource(Account account, String key, @NonNull final LoadExpressionPkgsCallback callback) {
        // On success, refreshCache and refreshLocalDataSource run with the response before the
        // caller is told, so any work placed in them happens ahead of the callback; a failure goes
        // straight through.
        mExpressionPkgsRemoteDataSource.getExpressionPkgs(account, key, new LoadExpressionPkgsCallback() {
            @Override
            public void onExpressionPkgsLoaded(ResponseLoadExpressionPkgs response) {
                refreshCache(response);
                refreshLocalDataSource(response);
                callback.onExpressionPkgsLoaded(response);
            }

            @Override
            public void onDataNotAvailable(ResponseLoadExpressionPkgs response) {
                callback.onDataNotAvailable(response);
            }
        });
    }


    private void refreshCache(ResponseLoadExpressionPkgs responseLoadExpressionPkgs) {
    }

    private void refreshLocalDataSource(ResponseLoadExpressionPkgs responseLoadExpressionPkgs) {
    }


}
