/*
 * Uploads an account's locally stored custom expressions and records the URLs the upload returns.
 * syncLocal, meant for a worker thread, loads the account's packages and walks the expressions of
 * packages whose shop id is -1. It uploads each expression whose dynamic path is not a network URL
 * through a file sync provider, and on success replaces both dynamic and preview paths with the
 * returned URL. The collected expressions are then written back through the expression DAL, and
 * the callback gets completion or an error. A single eagerly created instance owns both DAL
 * objects.
 */
package com.taobao.message.chat.component.expression.oldwangxin.roam.transfer;

import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.annotation.WorkerThread;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.Expression;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.dal.ExpressionMainDal;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.dal.ExpressionPkgMainDal;
import com.taobao.message.chat.component.expression.oldwangxin.roam.IRoamServer;
import com.taobao.message.chat.component.expression.oldwangxin.roam.RoamCenter;
import com.taobao.message.datasdk.facade.openpoint.impl.FileSyncOpenPointHelper;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.FileSyncProvider;
import com.taobao.message.kit.provider.listener.FileUpdateListener;
import com.taobao.message.kit.util.MessageLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class TransformRecorder {
    private static final String TAG = "RoamCenter";
    private ExpressionPkgMainDal expressionPkgMainDao;
    private ExpressionMainDal expressionMainDao;

    static {
        Dog.watch(297, "com.taobao.android:message_chat");
    }

    private TransformRecorder(){
        expressionPkgMainDao = new ExpressionPkgMainDal();
        expressionMainDao = new ExpressionMainDal();
    }

    private static TransformRecorder instance = new TransformRecorder();

    public static TransformRecorder getInstance(){
        return instance;
    }

    @WorkerThread
    public void syncLocal(final Account account, RoamCenter.SyncCallback callback){
        MessageLog.e(TAG, "syncServer() 开始本地数据同步");

        // A null callback is replaced by an empty one so later calls need no null checks.
        final RoamCenter.SyncCallback innerCallback =
                callback == null ? new RoamCenter.EmptySyncCallback() : callback;

        //获取表情包列表
        List<ExpressionPkg> expressionPkgList =
                expressionPkgMainDao.queryAllPackages(account.getIdentity());

        // A null or empty package list counts as success with nothing uploaded and nothing
        // written.
        if(expressionPkgList == null || expressionPkgList.isEmpty()){
            innerCallback.onComplete();
            return;
        }

        // Shared with the upload listeners: once an upload reports an error or an empty URL, both
        // loops stop before starting another upload.
        final AtomicBoolean isUploadFail = new AtomicBoolean(false);
        final List<Expression> updates = new ArrayList<>();
        for (int i = 0; i < expressionPkgList.size() && !isUploadFail.get(); i++) {
            ExpressionPkg expressionPkg = expressionPkgList.get(i);
            //只处理 shopId 为 -1 的表情包
            if(expressionPkg != null && expressionPkg.getShopId() == -1
                    && expressionPkg.expressionList != null && !expressionPkg.expressionList.isEmpty()){
                for (int j = 0; j < expressionPkg.expressionList.size() && !isUploadFail.get(); j++) {
                    final Expression expression = expressionPkg.expressionList.get(j);
                    // Skips null expressions, empty paths and paths that are already network URLs,
                    // so expressions uploaded earlier are not sent again.
                    if(expression != null && !TextUtils.isEmpty(expression.getDynamicPath())
                            && !URLUtil.isNetworkUrl(expression.getDynamicPath())){
                        // The provider registered for this account's identity and type is
                        // preferred; the global one from ConfigManager is the fallback.
                        FileSyncProvider fileSyncProvider = FileSyncOpenPointHelper.getFileSyncProvider(account.getIdentity(), account.getType());
                        if (fileSyncProvider == null) {
                            fileSyncProvider = ConfigManager.getInstance().getFileSyncProvider();
                        }

                        fileSyncProvider.uploadFile(FileSyncProvider.FileUploadType.UPLOAD_TYPE_IMAGE, expression.getDynamicPath(), new FileUpdateListener() {
                            @Override
                            public void onError(String code, String message) {
                                //上传失败
                                isUploadFail.set(true);
                            }

                                @Override
                                public void onFinish(String realUrl,Map<String,Object> params) {
                                // An empty returned URL is handled the same way as an upload
                                // error.
                                if (TextUtils.isEmpty(realUrl)) {
                                    isUploadFail.set(true);
                                } else {
                                    expression.setDynamicPath(realUrl);
                                    expression.setPreviewPath(realUrl);
                                    //存入到更新列表
                                    updates.add(expression);
                                }
                            }

                            @Override
                            public void onProgress(int progress) {
                                //do nothing
                            }
                        }, new HashMap<String, Object>(), account.getIdentity());
                    }
                }
            }
        }

        // Runs after the loops, so it writes only expressions whose onFinish had added them by
        // then; it also runs when a failure was flagged, keeping the uploads that succeeded.
        expressionMainDao.updateExpressionList(account.getIdentity(), updates);
        if (isUploadFail.get()) {
            // Failure is reported with code 1005 and the local custom sync message; for example,
            // if the first of two uploads finished and the second failed, the first is still saved
            // and this error is returned.
            innerCallback.onError(1005, IRoamServer.MESSAGE.LOCAL_CUSTOM_SYNC_ERROR);
        } else {
            innerCallback.onComplete();
        }
    }
}
