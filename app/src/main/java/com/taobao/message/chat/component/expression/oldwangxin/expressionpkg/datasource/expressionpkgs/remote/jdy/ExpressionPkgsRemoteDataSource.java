/*
 * Serves expression packages from the remote side for the IExpressionPkgsDataSource contract
 * through one lazily created shared instance. Detail and list requests each get a new
 * ExpressionPkgController, which keeps no fields, so no state carries over between calls.
 * Downloading hands a package's URL to the network download manager, saving a ZIP named after the
 * shop id into the account's download cache directory. When the download succeeds, the ZIP is
 * extracted into a sibling folder named after the same shop id. Progress, completion and failure
 * are all reported back to the caller's callback, with a numeric error code that tells the failure
 * kinds apart.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.remote.jdy;

import androidx.annotation.NonNull;

import anetwork.channel.download.DownloadManager;

import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressionpkgs.GetUserExpressionPkgs;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.status.ExpressionPkgDownloadUnzipError;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.IExpressionPkgsDataSource;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.interfacex.IXExpression;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ExpressionUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipFile;

public class ExpressionPkgsRemoteDataSource implements IExpressionPkgsDataSource {

    private static ExpressionPkgsRemoteDataSource INSTANCE;

    /**
     * The instance is created on the first call and then reused for the life of the process.
     */
    public static ExpressionPkgsRemoteDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ExpressionPkgsRemoteDataSource();
        }
        return INSTANCE;
    }

    // Prevent direct instantiation.
    private ExpressionPkgsRemoteDataSource() {
    }

    @Override
    public void getExpressionPkgDetail(Account account, @NonNull String expressionPkgId, @NonNull GetExpressionPkgDetailCallback callback) {
        new ExpressionPkgController().loadExpressionPkgDetail(account, expressionPkgId, callback);
    }

    @Override
    public void downloadUnzipExpressionPkg(Account account, @NonNull ExpressionPkg expressionPkg, @NonNull DownloadUnzipExpressionPkgCallback callback) {
        // For a package whose shop id is 42, the file becomes "42.zip" in the account's cache
        // directory and is unpacked into "<cache>/42"; String.valueOf turns a null shop id into
        // "null".
        String downloadUrl = expressionPkg.getDownloadUrl();
        final String destFileName = String.valueOf(expressionPkg.getShopId()) + ".zip";
        final String destExpressionPkgDirPath = ExpressionUtils.getDownloadCacheDirectory(account.getLid()) + File.separator + String.valueOf(expressionPkg.getShopId());

        DownloadManager.DownloadListener downloadListener = new DownloadManager.DownloadListener() {
            @Override
            public void onFail(int id, int errorCode, String errorMsg) {
                // Error code 1 marks a failed download; code 2 below marks a failed unzip, so
                // callers can tell the two stages apart.
                callback.onError(expressionPkg, new ExpressionPkgDownloadUnzipError(1));
            }

            @Override
            public void onSuccess(int id, String pathinfo) {
                // Progress 99 is reported before extraction and 100 only after it succeeds, so
                // onProgress covers the download and the last step marks the unzip stage.
                callback.onDownloadUnziping(expressionPkg, 99);
                try {
                    // Opening or extracting a damaged archive throws IOException, which is
                    // reported as error code 2; onComplete fires only after a full extraction.
                    ExpressionUtils.unzip(new ZipFile(pathinfo), destExpressionPkgDirPath);
                    callback.onDownloadUnziping(expressionPkg, 100);
                    callback.onComplete(expressionPkg);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(expressionPkg, new ExpressionPkgDownloadUnzipError(2));
                }
            }

            @Override
            public void onProgress(int id, long current, long max) {
                // The progress percentage is computed in float, so 512 of 1024 bytes gives 0.5 ×
                // 100 = 50. With max equal to 0, the division yields NaN, which casts to 0, or
                // Infinity, which casts to Integer.MAX_VALUE.
                callback.onDownloadUnziping(expressionPkg, (int) ((float) current / (float) max * 100));
            }
        };

        DownloadManager.a_2.a.b(downloadUrl, ExpressionUtils.getDownloadCacheDirectory(account.getLid()), destFileName, downloadListener);
    }

    /****** above is download package of expression invoked ******/


    @Override
    public void existExpressions(Account account, @NonNull List<IXExpression> list, @NonNull ExistExpressionsCallback callback) {
        // stub - no implement
    }

    @Override
    public void deleteExpressions(Account account, @NonNull List<IXExpression> list, @NonNull DeleteExpressionsCallback callback) {
        // stub - no implement
    }

    @Override
    public void insertExpressions(Account account, @NonNull List<IXExpression> list, @NonNull InsertExpressionsCallback callback) {
        // stub - no implement
    }

    @Override
    public void updateExpressions(Account account, @NonNull List<IXExpression> list, @NonNull UpdateExpressionsCallback callback) {
        // stub - no implement
    }

    @Override
    public void saveUserExpressionPkgs(Account account, List<ExpressionPkg> addPkg, List<String> delId, @NonNull SaveUserExpressionPkgsCallback callback) {
        // stub - no implement
    }

    @Override
    public void getUserExpressionPkgs(GetUserExpressionPkgs.RequestValues requestValues, @NonNull LoadUserExpressionPkgsCallback callback) {
        // stub - no implement
    }

    @Override
    public void getExpressionPkgs(Account account, String gmtTime, @NonNull LoadExpressionPkgsCallback callback) {
        new ExpressionPkgController().loadExpressionPkgs(account, gmtTime, callback);
    }

    @Override
    public void getAllExpressionPkgs(Account account, @NonNull GetAllExpressionPkgsCallback callback) {
        // stub - no implement
    }

    @Override
    public void getExpressionPkg(Account account, @NonNull long pkgId, @NonNull GetExpressionPkgCallback callback) {
        // stub - no implement
    }

    @Override
    public void getExpressions(Account account, @NonNull long shopId, long status, int startIndex, @NonNull GetExpressionsCallback callback) {
        // stub - no implement
    }

    @Override
    public void deleteExpressionPkgs(Account account, @NonNull List<ExpressionPkg> list, @NonNull DeleteExpressionPkgsCallback callback) {
        // stub - no implement
    }

    @Override
    public void updateExpressionPkgs(Account account, @NonNull List<ExpressionPkg> list, @NonNull UpdateExpressionPkgCallback callback) {
        // stub - no implement
    }

    @Override
    public void insertExpressionPkgs(Account account, @NonNull List<ExpressionPkg> list, @NonNull InsertExpressionPkgCallback callback) {
        // stub - no implement
    }
}
