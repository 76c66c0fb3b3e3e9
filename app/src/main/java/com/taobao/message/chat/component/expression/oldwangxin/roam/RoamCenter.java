/*
 * Keeps the user's expression packages in step with a roaming copy on the server, one account at a
 * time, through one shared instance. A directory pass pulls the package list from the server,
 * merges it with the local database through RoamParser, writes the difference back locally, then
 * walks each package to pull and merge its expressions. Check passes push local state up instead;
 * when the server answers code 107 with its own content, that content is merged and pushed again
 * only if something still differs. Work is queued through ThreadPoolManager and results reach the
 * caller through SyncCallback. An in-memory map of last success times, keyed by action and
 * account, throttles repeat requests within a configured window.
 */
package com.taobao.message.chat.component.expression.oldwangxin.roam;

import android.text.TextUtils;

import com.alibaba.wireless.R;
import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.Expression;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.dal.ExpressionMainDal;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.dal.ExpressionPkgMainDal;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ExpressionUtils;
import com.taobao.message.chat.component.expression.oldwangxin.roam.bean.RoamPackageList;
import com.taobao.message.chat.component.expression.oldwangxin.roam.config.RoamConfigManager;
import com.taobao.message.chat.component.expression.oldwangxin.roam.exception.DefaultRoamFailHandler;
import com.taobao.message.chat.component.expression.oldwangxin.roam.parse.RoamParser;
import com.taobao.message.chat.component.expression.oldwangxin.roam.transfer.ShopExpressionProxy;
import com.taobao.message.datasdk.ext.wx.config.ConfigUtils;
import com.taobao.message.datasdk.ext.wx.utils.AppMonitorWrapper;
import com.taobao.message.kit.callback.CallBack2;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.ThreadPoolManager;
import com.taobao.message.kit.util.MessageLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 漫游中心
 */
public class RoamCenter {

    private static final String TAG = "cbq@emotion";
    /**
     * Used as the throttle key for the directory pass; generateKey appends the account lid to form
     * the lastRoamTime entry.
     */
    public static final String lazySyncRoamDir = "lazySyncRoamDir";
    /**
     * Throttle key prefix for per-package passes; the package roamId and then the account lid are
     * appended, e.g. "lazySyncRoamPackage_" + "custom_default" + lid.
     */
    public static final String lazySyncRoamPackage = "lazySyncRoamPackage_";
    /**
     * Throttle window in milliseconds used by isRoamFrequently. It is static and each public entry
     * point overwrites it from config for the calling account, so the latest value applies to
     * every key, not only to that account's keys.
     */
    private static long minRoamSkip = 30000L;

    /**
     * Created eagerly at class load; with the constructor private, getInstance is the only way in,
     * so every caller shares the same throttle map and collaborators.
     */
    private static RoamCenter instance = new RoamCenter();

    private RoamServerImp roamServer;
    private RoamParser roamParser;
    private ExpressionPkgMainDal expressionPkgMainDao;
    private ExpressionMainDal expressionMainDao;
    /**
     * Maps generateKey(action, lid) to the System.currentTimeMillis() of the last successful pass;
     * it lives only in memory, so throttling starts afresh with each process.
     */
    private HashMap<String, Long> lastRoamTime;
    /**
     * When false, isRoamFrequently answers false and writeRoamTime records nothing.
     */
    private boolean avoidRoamFrequent = true;

    private RoamCenter() {
        this.roamServer = new RoamServerImp();
        this.roamParser = new RoamParser();
        this.expressionPkgMainDao = new ExpressionPkgMainDal();
        this.expressionMainDao = new ExpressionMainDal();
        this.lastRoamTime = new HashMap<>();
    }

    public static RoamCenter getInstance() {
        return instance;
    }

    /**
     * 入口
     *
     * 拉取漫游目录，和最新的Time对比。整理出哪些表情包是有更新的
     * 再去拉取表情包信息
     *
     */
    public void lazySyncRoamDir(final Account account, final SyncCallback syncCallback) {

        // Pull-then-merge entry point. This early return happens before any callback, so a caller
        // gets no onError when roaming isn't supported. The rest is wrapped in a BaseRunnable and
        // handed to ThreadPoolManager, so the switch checks and the request run inside execute(),
        // not within this call.
        if (!ExpressionUtils.isSupportRoam()) {
            return;
        }

        minRoamSkip = ConfigUtils.getExpressionRoamMinSkip(account.getLid());

        BaseRunnable runnable = new BaseRunnable() {
            @Override
            public void execute() {
                // A null callback is replaced with EmptySyncCallback so every later path can
                // report without null checks.
                SyncCallback innerSyncCallback = syncCallback;
                if(innerSyncCallback == null){
                    innerSyncCallback = new EmptySyncCallback();
                }

                //云端配置关闭漫游
                boolean disableRoam = ConfigUtils.disableExpressionRoam(account.getLid());
                if(disableRoam) {
                    innerSyncCallback.onError(1008, IRoamServer.MESSAGE.ROAM_CLOSE);
                    return;
                }

                //模块开关
                boolean roamOpen = RoamConfigManager.getIsRoamOpen(account.getLid());
                if(!roamOpen){
                    innerSyncCallback.onError(1008, IRoamServer.MESSAGE.ROAM_CLOSE);
                    return;
                }

                // Throttled by the directory key only; the time is written after a successful
                // pass, so a failed pass can be retried at once.
                if(isRoamFrequently(lazySyncRoamDir, account.getLid())){
                    innerSyncCallback.onError(1009, IRoamServer.MESSAGE.REQ_FREQUENT);
                    return;
                }

                MessageLog.e("BaseRunnable", "lazySyncRoamDir() 开始懒漫游目录");
                final SyncCallback resultCallback = innerSyncCallback;
                roamServer.getRoamDir(account, new IRoamServer.RoamServerCallback() {
                    @Override
                    public void onSuccess(String content, Object... status) {

                        // Exactly one status object, an Integer code, is expected; anything else
                        // goes through this callback's own onError below, which logs, alarms, and
                        // forwards 1010 to both the caller and DefaultRoamFailHandler.
                        if(status == null || status.length != 1){
                            onError(1010, IRoamServer.MESSAGE.PACKAGE_EROOR);
                        }else {
                            // Code 0 brings fresh directory content. Code 110 reuses what is
                            // stored locally. Codes 102 and 112 push the local directory up
                            // instead. Any other code is reported as 1010.
                            int code = (int) status[0];
                            if(code == 0){
                                MessageLog.e("BaseRunnable", "lazySyncRoamDir() 服务端数据更新");
                                // The server directory is merged into the database; a non-null
                                // result is the merged, reordered list that drives the per-package
                                // pass.
                                RoamPackageList result = updateRoamDirLocal(account, roamParser.unpackDir(content));

                                if (result != null) {
                                    MessageLog.e("BaseRunnable", "lazySyncRoamDir() 服务端数据更新 懒漫游目录成功");
                                    lazySyncRoamPackage(account, result, resultCallback);
                                    // Written after lazySyncRoamPackage returns, which only starts
                                    // the package requests, so the directory key is stamped while
                                    // package results are still arriving through resultCallback.
                                    writeRoamTime(lazySyncRoamDir, account.getLid());
                                } else {
                                    MessageLog.e("BaseRunnable", "lazySyncRoamDir() 服务端数据更新 懒漫游目录失败 code = [" + 1004 + "], message = [" + IRoamServer.MESSAGE.LOCAL_SYNC_ERROR + "]");
                                    AppMonitorWrapper.alarmCommitFail("RoamExpression", "syncDir", "", "");

                                    resultCallback.onError(1004, IRoamServer.MESSAGE.LOCAL_SYNC_ERROR);
                                    DefaultRoamFailHandler.getInstance().handleFail(1004, IRoamServer.MESSAGE.LOCAL_SYNC_ERROR);
                                }

                            }else if(code == 110){
                                MessageLog.e("BaseRunnable", "lazySyncRoamDir() 已经获取过数据 懒漫游目录成功");
                                writeRoamTime(lazySyncRoamDir, account.getLid());
                                // No directory content comes with 110, so the per-package pass
                                // runs over every stored package as loaded by
                                // queryAllLocalPackages.
                                RoamPackageList result = new RoamPackageList();
                                result.list.addAll(expressionPkgMainDao.queryAllLocalPackages(account.getIdentity()));
                                lazySyncRoamPackage(account, result, resultCallback);
                            }else if(code == 102 || code == 112){
                                MessageLog.e("BaseRunnable", "lazySyncRoamDir() 服务端数据不存在 code=" + code);

                                // The wrapper stamps the directory throttle key only when the push
                                // completes, and otherwise passes data and errors straight
                                // through; no per-package pull follows in this branch.
                                setRoamDirRemote(account, new SyncCallback() {
                                    @Override
                                    public void onComplete() {
                                        writeRoamTime(lazySyncRoamDir, account.getLid());
                                        resultCallback.onComplete();
                                    }

                                    @Override
                                    public void onData(ExpressionPkg roamPackages) {
                                        resultCallback.onData(roamPackages);
                                    }

                                    @Override
                                    public void onError(int errorCode, String errorMessage) {
                                        resultCallback.onError(errorCode, errorMessage);
                                    }
                                });
                            }else {
                                onError(1010, IRoamServer.MESSAGE.PACKAGE_EROOR);
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        // Reached for transport errors from getRoamDir and, through the self-calls
                        // above, for malformed status or unknown codes; each case notifies the
                        // caller and also goes to DefaultRoamFailHandler.
                        MessageLog.e("BaseRunnable", "lazySyncRoamDir() 懒漫游目录 向服务端读目录失败" + " code = [" + code + "], message = [" + message + "]");
                        AppMonitorWrapper.alarmCommitFail("RoamExpression", "syncDir", "", "");

                        resultCallback.onError(code, message);
                        DefaultRoamFailHandler.getInstance().handleFail(code, message);
                    }
                });
            }
        };
        ThreadPoolManager.getInstance().doSerialAsyncRun(runnable);
    }

    /**
     * Push-only counterpart of the directory pass: after the same support and switch checks it
     * sends the local directory with no callback, so failures are only logged and alarmed inside
     * setRoamDirRemote. It neither consults nor writes the throttle map.
     */
    public void lazyCheckRoamDir(final Account account) {

        if (!ExpressionUtils.isSupportRoam()) {
            return;
        }

        minRoamSkip = ConfigUtils.getExpressionRoamMinSkip(account.getLid());

        BaseRunnable runnable = new BaseRunnable() {
            @Override
            public void execute() {

                //云端配置关闭漫游
                boolean disableRoam = ConfigUtils.disableExpressionRoam(account.getLid());
                if(disableRoam) {
                    return;
                }

                //模块开关
                boolean roamOpen = RoamConfigManager.getIsRoamOpen(account.getLid());
                if(!roamOpen){
                    return;
                }

                setRoamDirRemote(account, null);
            }
        };
        ThreadPoolManager.getInstance().doSerialAsyncRun(runnable);
    }

    /**
     * Push-only per-package check. The package is looked up again by pid inside the runnable, so
     * what is sent is the version stored at run time; only the pid of the argument is read.
     */
    public void lazyCheckRoamPackage(final Account account, final ExpressionPkg roamPackage){

        if (!ExpressionUtils.isSupportRoam()) {
            return;
        }

        minRoamSkip = ConfigUtils.getExpressionRoamMinSkip(account.getLid());

        BaseRunnable runnable = new BaseRunnable() {
            @Override
            public void execute() {

                //云端配置关闭漫游
                boolean disableRoam = ConfigUtils.disableExpressionRoam(account.getLid());
                if(disableRoam) {
                    return;
                }

                //模块开关
                boolean roamOpen = RoamConfigManager.getIsRoamOpen(account.getLid());
                if(!roamOpen){
                    return;
                }

                ExpressionPkg localPackage = expressionPkgMainDao.queryPackageById(account.getIdentity(), roamPackage.getPid());
                setRoamPackageRemote(account, localPackage);
            }
        };
        ThreadPoolManager.getInstance().doSerialAsyncRun(runnable);
    }

    /**
     *  更新服务端数据
     *
     *  获取本地
     *  写入服务端
     *  冲突时获取服务端并merge
     *  根据merge的结果修改本地（ADD、DELETE、UPDATE）
     *  有差异时再写入服务端
     */
    private synchronized void setRoamDirRemote(final Account account, final SyncCallback syncCallback) {
        // Runs under the instance lock, shared with updateRoamDirLocal and lazySyncRoamPackage.
        // Packages are read without their expression lists, since only the directory is sent. A
        // package that is null, has an empty roamId, or is a "shop_" package whose shopId is still
        // -1 stops the whole push with 1004 before any request, so one unresolved entry blocks the
        // sync.
        RoamPackageList roamPackageListFromLocal = new RoamPackageList();
        roamPackageListFromLocal.list.addAll(expressionPkgMainDao.queryAllLocalPackagesWithoutList(account.getIdentity()));

        // 存在无效表情包时不同步
        for(int i = 0; i < roamPackageListFromLocal.list.size(); i ++){
            ExpressionPkg tmpPkg = roamPackageListFromLocal.list.get(i);
            if(tmpPkg == null){
                if (syncCallback != null) syncCallback.onError(1004, IRoamServer.MESSAGE.LOCAL_SYNC_ERROR);
                return;
            }
            if (TextUtils.isEmpty(tmpPkg.getRoamId())){
                if (syncCallback != null) syncCallback.onError(1004, IRoamServer.MESSAGE.LOCAL_SYNC_ERROR);
                return;
            }
            if(tmpPkg.getRoamId().startsWith("shop_")){
                if(tmpPkg.getShopId() == -1){
                    if (syncCallback != null) syncCallback.onError(1004, IRoamServer.MESSAGE.LOCAL_SYNC_ERROR);
                    return ;
                }
            }
        }

        String content = roamParser.packDir(roamPackageListFromLocal);
        MessageLog.e(TAG, "setRoamDir() 开始设置漫游目录" + " local=" + "size:" + roamPackageListFromLocal.list.size() + ",content:" + content);

        // Counted once per attempt; the 107 retry below does not count again.
        AppMonitorWrapper.counterCommit("RoamExpression", "syncCount", 1.0);

        roamServer.setRoamDir(account, content, new IRoamServer.RoamServerCallback() {

            @Override
            public void onSuccess(String content, Object... status) {
                MessageLog.e(TAG, "setRoamDir() 设置漫游目录 成功");
                AppMonitorWrapper.alarmCommitSuccess("RoamExpression", "syncDir");

                // 返回成功后，回调本地表情包
                if (syncCallback != null) {
                    for (int i = 0; i < roamPackageListFromLocal.list.size(); i++) {
                        syncCallback.onData(roamPackageListFromLocal.list.get(i));
                    }
                    syncCallback.onComplete();
                }
            }

            @Override
            public void onError(int code, String message) {

                // With 107 the error message carries the server's directory instead of error text.
                // It is merged into the database first, and only if the merged list still differs
                // from the server's is it pushed a second time. There is at most one retry: the
                // nested error handler does not check for 107 again.
                if (code==107) {
                    // 比较后不同再update到服务端
                    RoamPackageList roamPackageListFromServer = roamParser.unpackDir(message);
                    RoamPackageList roamPackageListResult = updateRoamDirLocal(account, roamPackageListFromServer);
                    // checkShouldUpdateServer diffs merged against server; e.g. merged
                    // [custom_default, team_default, x] against server [custom_default,
                    // team_default] puts x in ADD, so the push is repeated.
                    if (roamPackageListResult != null && checkShouldUpdateServer(roamPackageListResult, roamPackageListFromServer)) {
                        roamServer.setRoamDir(account, roamParser.packDir(roamPackageListResult), new IRoamServer.RoamServerCallback() {
                            @Override
                            public void onSuccess(String content, Object... status) {
                                MessageLog.e(TAG, "setRoamDir() 漫游目录 成功");
                                AppMonitorWrapper.alarmCommitSuccess("RoamExpression", "syncDir");

                                // 返回成功后，回调本地表情包
                                if (syncCallback != null) {
                                    for (int i = 0; i < roamPackageListResult.list.size(); i++) {
                                        syncCallback.onData(roamPackageListResult.list.get(i));
                                    }
                                    syncCallback.onComplete();
                                }
                            }

                            @Override
                            public void onError(int code, String message) {
                                MessageLog.e(TAG, "setRoamDir() 漫游目录 向服务端写目录失败 code=" + code + ",message=" + message);
                                AppMonitorWrapper.alarmCommitFail("RoamExpression", "syncDir", "", "");
                                DefaultRoamFailHandler.getInstance().handleFail(code, message);
                                if (syncCallback != null) {
                                    syncCallback.onError(code, message);
                                }
                            }
                        });
                    } else if (roamPackageListResult != null && syncCallback != null) {
                        for (int i = 0; i < roamPackageListResult.list.size(); i++) {
                            syncCallback.onData(roamPackageListResult.list.get(i));
                        }
                        syncCallback.onComplete();
                    }
                } else {
                    MessageLog.e(TAG, "setRoamDir() 漫游目录 向服务端写目录失败 code=" + code + ",message=" + message);
                    AppMonitorWrapper.alarmCommitFail("RoamExpression", "syncDir", "", "");
                    DefaultRoamFailHandler.getInstance().handleFail(code, message);
                    if (syncCallback != null) {
                        syncCallback.onError(code, message);
                    }
                }
            }
        });
    }

    /**
     * 合并服务端目录和本地目录，并写入本地
     *
     */
    private synchronized RoamPackageList updateRoamDirLocal(final Account account, final RoamPackageList roamPackageListFromServer){
        // Merges a server directory into the local database and returns the merged list, or null
        // when the database write reports failure. Two local lists are kept. roamPackageList holds
        // everything stored and is the base for the diff. roamPackageListFromLocal drops null
        // entries, empty roamIds and "shop_" packages without a shopId before the merge.
        MessageLog.e(TAG,  "syncRoamDir() 漫游目录 服务端数据更新");
        RoamPackageList roamPackageList = new RoamPackageList();
        roamPackageList.list.addAll(expressionPkgMainDao.queryAllLocalPackages(account.getIdentity()));

        RoamPackageList roamPackageListFromLocal = new RoamPackageList();
        for(int i = 0; i < roamPackageList.list.size(); i ++){
            ExpressionPkg tmpPkg = roamPackageList.list.get(i);
            if(tmpPkg == null){
                continue;
            }
            if(TextUtils.isEmpty(tmpPkg.getRoamId())){
                continue;
            }
            // 过滤店铺表情
            if(tmpPkg.getRoamId().startsWith("shop_")){
                if(tmpPkg.getShopId() != -1){
                    roamPackageListFromLocal.list.add(tmpPkg);
                }
            }else {
                roamPackageListFromLocal.list.add(tmpPkg);
            }
        }

        MessageLog.e(TAG, "syncRoamDir() 漫游目录 获取服务端更新成功" + " server=" + "size:" + roamPackageListFromServer.list.size() + ",content:" + roamPackageListFromServer);

        // Argument order matters: server first, local second.
        RoamPackageList roamPackageListResult = roamParser.mergeRoamDir(roamPackageListFromServer, roamPackageListFromLocal);
        // Reorders the merged list in place so the two default packages lead it; this runs before
        // the diff and before the modify-time stamping in flushRoamDirToDataBase.
        checkMergeDirResult(roamPackageListResult);
        MessageLog.e(TAG, "syncRoamDir() 漫游目录 merge res=" + "size:" + roamPackageListResult.list.size() + ",content:" + roamPackageListResult);

        MessageLog.e(TAG, "updateLocal() 漫游目录 开始");
        // The diff runs from the full stored list, not the filtered one, to the merged result; its
        // ADD, DELETE and UPDATE lists drive the writes in flushRoamDirToDataBase.
        HashMap<String, List<ExpressionPkg>> diffList = roamParser.different(roamPackageList, roamPackageListResult);

        if(flushRoamDirToDataBase(roamPackageListResult, diffList, account)){
            MessageLog.e(TAG, "updateLocal() 漫游目录 成功3");
            AppMonitorWrapper.alarmCommitSuccess("RoamExpression", "syncDir");

            return roamPackageListResult;
        }else {
            AppMonitorWrapper.alarmCommitFail("RoamExpression", "syncDir", "", "");
            MessageLog.e(TAG, "updateLocal() 漫游目录 本地写入失败");
            // On a failed write, the "face_index" timestamp for this lid is reset through
            // roamServer before null goes back to the caller.
            roamServer.resetTimeStamp("face_index", account.getLid());
            return null;
        }
    }

    /**
     * True when the merged directory differs from the server's in any of ADD, DELETE or UPDATE, or
     * when the diff map is null; only a non-null map with all three lists missing or empty means
     * no second push.
     */
    private boolean checkShouldUpdateServer(RoamPackageList roamPackageListResult, RoamPackageList roamPackageListFromServer) {
        HashMap<String, List<ExpressionPkg>> diffList = roamParser.different(roamPackageListResult, roamPackageListFromServer);
        if (diffList == null) {
            return true;
        }

        List<ExpressionPkg> add = diffList.get("ADD");
        if (add != null && !add.isEmpty()) {
            return true;
        }
        List<ExpressionPkg> delete = diffList.get("DELETE");
        if (delete != null && !delete.isEmpty()) {
            return true;
        }

        List<ExpressionPkg> update = diffList.get("UPDATE");
        if (update != null && !update.isEmpty()) {
            return true;
        }

        return false;
    }

    /**
     * Same rule applied to one package's expressions: any ADD, DELETE or UPDATE entry, or a null
     * diff map, means the merged package must be pushed again.
     */
    private boolean checkShouldUpdateServer(ExpressionPkg roamPackageResult, ExpressionPkg roamPackageFromServer) {
        HashMap<String, List<Expression>> diffList = roamParser.different(roamPackageResult, roamPackageFromServer);
        if (diffList == null) {
            return true;
        }

        List<Expression> add = diffList.get("ADD");
        if (add != null && !add.isEmpty()) {
            return true;
        }
        List<Expression> delete = diffList.get("DELETE");
        if (delete != null && !delete.isEmpty()) {
            return true;
        }

        List<Expression> update = diffList.get("UPDATE");
        if (update != null && !update.isEmpty()) {
            return true;
        }

        return false;
    }

    /**
     * Logs when the defaults are out of place, and still repairs the order. Lists with fewer than
     * two entries are left untouched. Otherwise both default packages get a drawable resource id,
     * as a string, for logoUrl, and move to the front with custom_default first: [a, team_default,
     * custom_default] becomes [custom_default, team_default, a].
     */
    private void checkMergeDirResult(RoamPackageList roamPackageListResult){
        if(roamPackageListResult.list == null || roamPackageListResult.list.size() < 2){
            MessageLog.e(TAG, "checkMergeDirResult() 漫游目录 合并后大小不正确");
        }else {
            if(!"custom_default".equals(roamPackageListResult.list.get(0).getRoamId())){
                MessageLog.e(TAG, "checkMergeDirResult() 漫游目录 合并后cutom_default不在首位");
            }
            if(!"team_default".equals(roamPackageListResult.list.get(1).getRoamId())){
                MessageLog.e(TAG, "checkMergeDirResult() 漫游目录 合并后team_default不在次位");
            }
            List<ExpressionPkg> defaultPkgList = new ArrayList<>();
            for(ExpressionPkg tmp : roamPackageListResult.list){
                if ("custom_default".equals(tmp.getRoamId())) {
                    tmp.setLogoUrl(String.valueOf(R.drawable.custom_expression_logo));
                    // Inserting at 0 puts custom_default ahead of team_default in defaultPkgList,
                    // whatever order they were found in.
                    defaultPkgList.add(0,tmp);
                }else if("team_default".equals(tmp.getRoamId())){
                    tmp.setLogoUrl(String.valueOf(R.drawable.team_expression_logo));
                    defaultPkgList.add(tmp);
                }
            }
            // removeAll matches by ExpressionPkg.equals; addAll(0, ...) then puts the defaults
            // back at the head, and the other packages keep their relative order.
            roamPackageListResult.list.removeAll(defaultPkgList);
            roamPackageListResult.list.addAll(0,defaultPkgList);
        }
    }

    /**
     * 将目录合并结果写入数据库
     *
     */
    private boolean flushRoamDirToDataBase(final RoamPackageList roamPackageList, HashMap<String, List<ExpressionPkg>> roamPackageListDiffMap, final Account account){
        // Applies a directory diff to the database in the order delete, add, update, then restamps
        // every package in the merged list.
        final AtomicBoolean ab = new AtomicBoolean(true);

        MessageLog.e(TAG, "flushRoamDirToDataBase 目录同步后更新数据库,res=" + roamPackageList);

        // 同步云端数据
        final List<ExpressionPkg> deletes = roamPackageListDiffMap.get("DELETE");
        MessageLog.e(TAG, "flushRoamDirToDataBase 目录同步后更新数据库,deletes=" + deletes);

        if(deletes != null){
            for(ExpressionPkg tmp : deletes){
                if (tmp == null) {
                    continue;
                }

                // Each deleted package has its server timestamp reset by roamId and is deleted on
                // its own, in a one-item list.
                roamServer.resetTimeStamp(tmp.getRoamId(), account.getLid());
                List<ExpressionPkg> toDeletes = new ArrayList<>();
                toDeletes.add(tmp);
                expressionPkgMainDao.deleteExpressionPkgList(account.getIdentity(), toDeletes);

                // A shop package also loses its on-disk directory, located by shopId and account
                // lid.
                if (tmp.getShopId() != -1) {
                    //删除店铺表情包目录
                    ExpressionUtils.delDir(ExpressionUtils.getExpressionPkgDir(tmp.getShopId(),account.getLid()));
                }
            }
        }

        final List<ExpressionPkg> adds = roamPackageListDiffMap.get("ADD");
        MessageLog.e(TAG, "flushRoamDirToDataBase 目录同步后更新数据库,adds=" + adds);
        if(adds != null){
            for(ExpressionPkg tmp : adds){
                if (tmp == null) {
                    continue;
                }
                // Shop packages are not inserted here; lazySyncRoamPackage hands them to
                // ShopExpressionProxy.insert instead.
                if (tmp.getShopId() != -1) {
                    continue;
                }

                List<ExpressionPkg> toAdds = new ArrayList<>();
                toAdds.add(tmp);
                expressionPkgMainDao.insertExpressionPkgList(account.getIdentity(), toAdds);
            }
        }
        final List<ExpressionPkg> updates = roamPackageListDiffMap.get("UPDATE");
        if(updates != null){
            expressionPkgMainDao.updateExpressionPkgList(account.getIdentity(), updates, false);
        }

        // Stamps modify times so that list order becomes ascending time ending at now: with 3
        // packages and now = 1000, the base is 998 and the packages get 998, 999 and 1000. An
        // empty list writes nothing here.
        long currentTime = System.currentTimeMillis() - roamPackageList.list.size() + 1;
        for(int i = 0; i < roamPackageList.list.size(); i ++){
            roamPackageList.list.get(i).setModifyTime(currentTime + i);
        }
        // The whole merged list is written again with the new times, after the UPDATE batch.
        expressionPkgMainDao.updateExpressionPkgList(account.getIdentity(), roamPackageList.list, false);

        MessageLog.e(TAG, "flushRoamDirToDataBase 目录同步后更新数据库,roamPackageList.list=" + roamPackageList.list.size());

        return ab.get();
    }

    /**
     * Starts one request per package and returns; results arrive through the callback. The shared
     * counter index is compared with count on each success, so onComplete fires when a success
     * brings it to the package count. For example, with 3 packages where one is throttled (counter
     * 1), the next two successes reach 2 and 3, and the third triggers onComplete. Skips and
     * failures increment the counter but do not call onComplete themselves.
     */
    private synchronized void lazySyncRoamPackage(final Account account, final RoamPackageList packageList, final SyncCallback inSyncCallback){

        SyncCallback syncCallback = inSyncCallback;
        if(syncCallback == null){
            syncCallback = new EmptySyncCallback();
        }

        if(packageList == null || packageList.list == null){
            syncCallback.onError(1004, IRoamServer.MESSAGE.LOCAL_SYNC_ERROR);
            return;
        }

        final AtomicInteger index = new AtomicInteger(0);
        final int count = packageList.list.size();

        for(final ExpressionPkg roamPackage : packageList.list){

            // Read per package; when the module switch is off, only packages whose roamId starts
            // with "team_" still sync.
            boolean roamOpen = RoamConfigManager.getIsRoamOpen(account.getLid());
            if(!roamOpen  && !roamPackage.getRoamId().startsWith("team_")){
                index.incrementAndGet();
                continue;
            }

            // Each package has its own throttle key, stamped only after that package succeeds.
            if(isRoamFrequently( lazySyncRoamPackage + roamPackage.getRoamId(), account.getLid())){
                index.incrementAndGet();
                MessageLog.e(TAG, "lazySyncRoamPackage() 懒漫游表情包 频繁请求" + " packageId=" + roamPackage.getRoamId() +",local=" + logRoamPackage(roamPackage));
                continue;
            }

            // A shopId of -1 goes to the roaming server; any other shopId goes to
            // ShopExpressionProxy.
            if(roamPackage.getShopId() == -1){
                final SyncCallback innerSyncCallback = syncCallback;
                final AtomicInteger innerAtomInt = index;
                // The third argument is whether this package's local expression list is empty.
                roamServer.getPackage(account, roamPackage.getRoamId(), roamPackage.expressionList.isEmpty(), new IRoamServer.RoamServerCallback() {
                    @Override
                    public void onSuccess(String content, Object... status) {

                        if(status == null || status.length != 1){
                            onError(1010, IRoamServer.MESSAGE.PACKAGE_EROOR);
                        }else {
                            int code = (int) status[0];
                            if(code == 0){
                                MessageLog.e(TAG, "lazySyncRoamPackage() 服务端数据更新" + " packageId=" + roamPackage.getRoamId());

                                // Merges the server content into this package and, for "custom_"
                                // and "team_" packages, into the expression tables; onData still
                                // receives the original roamPackage object, not the merged result.
                                ExpressionPkg result = updateRoamPackageLocal(account, roamPackage, roamParser.unpackRoamPackage(content));

                                if(result != null){
                                    MessageLog.e(TAG, "lazySyncRoamPackage() 服务端数据更新 懒漫游表情包成功" + " packageId=" + roamPackage.getRoamId());
                                    innerSyncCallback.onData(roamPackage);
                                    writeRoamTime(lazySyncRoamPackage + roamPackage.getRoamId(), account.getLid());
                                    if(innerAtomInt.incrementAndGet() == count){
                                        innerSyncCallback.onComplete();
                                    }
                                }else {
                                    innerAtomInt.incrementAndGet();
                                    MessageLog.e(TAG, "lazySyncRoamPackage() 服务端数据更新 懒漫游表情包失败 code = [" + 1004 + "], message = [" + IRoamServer.MESSAGE.LOCAL_SYNC_ERROR + "]");
                                    AppMonitorWrapper.alarmCommitFail("RoamExpression", "syncPackage", "", "");

                                    innerSyncCallback.onError(1004, IRoamServer.MESSAGE.LOCAL_SYNC_ERROR);
                                    DefaultRoamFailHandler.getInstance().handleFail(1004, IRoamServer.MESSAGE.LOCAL_SYNC_ERROR);
                                }

                            }else if(code == 110){
                                MessageLog.e(TAG, "lazySyncRoamPackage() 服务端数据更新 懒漫游表情包成功" + " packageId=" + roamPackage.getRoamId());
                                innerSyncCallback.onData(roamPackage);
                                writeRoamTime(lazySyncRoamPackage + roamPackage.getRoamId(), account.getLid());
                                if(innerAtomInt.incrementAndGet() == count){
                                    innerSyncCallback.onComplete();
                                }
                            }else {
                                // onError counts this package
                                onError(1010, IRoamServer.MESSAGE.PACKAGE_EROOR);
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        // The counter moves first, so a failure still advances toward count.
                        innerAtomInt.incrementAndGet();
                        MessageLog.e(TAG, "lazySyncRoamPackage() 漫游表情包失败" + " packageId=" + roamPackage.getRoamId() + ",code=" + code + ",messgae=" + message);
                        AppMonitorWrapper.alarmCommitFail("RoamExpression", "syncPackage", "", "");
                        innerSyncCallback.onError(code, message);
                    }
                });
            }else {
                final SyncCallback innerSyncCallback = syncCallback;
                final AtomicInteger innerAtomInt = index;
                // Shop packages go through ShopExpressionProxy.insert. Its progress callback is
                // ignored, and a success stamps the throttle and counts toward onComplete just
                // like a server success.
                ShopExpressionProxy.getInstance().insert(account, roamPackage, new CallBack2() {
                    @Override
                    public void onSuccess(Object... args) {
                        MessageLog.e(TAG, "lazySyncRoamPackage() 服务端数据更新 懒漫游表情包成功" + " packageId=" + roamPackage.getRoamId());
                        innerSyncCallback.onData(roamPackage);
                        writeRoamTime(lazySyncRoamPackage + roamPackage.getRoamId(), account.getLid());
                        if(innerAtomInt.incrementAndGet() == count){
                            innerSyncCallback.onComplete();
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        innerAtomInt.incrementAndGet();
                        MessageLog.e(TAG, "lazySyncRoamPackage() 漫游表情包失败" + " packageId=" + roamPackage.getRoamId() + ",code=" + code);
                        AppMonitorWrapper.alarmCommitFail("RoamExpression", "syncPackage", "", "");
                        innerSyncCallback.onError(code, message);
                    }

                    @Override
                    public void onProgress(int progress) {}
                });
            }
        }
    }

    /**
     * Returns the merged package. The server copy first takes the local pid, and every merged
     * expression gets the merged package's pid, so stored rows link to the existing package. Only
     * roamIds starting with "custom_" or "team_" are written to the database. "shop_" packages are
     * merged and logged but not stored, and other prefixes are neither stored nor logged as
     * success.
     */
    private ExpressionPkg updateRoamPackageLocal(final Account account, final ExpressionPkg roamPackageFromLocal, ExpressionPkg roamPackageFromServer){
        MessageLog.e(TAG, "syncRoamPackage() 漫游表情包，服务端数据更新 packageId=" + roamPackageFromLocal.getRoamId());

        roamPackageFromServer.setPid(roamPackageFromLocal.getPid());
        MessageLog.e(TAG, "syncRoamPackage() 漫游表情包 获取服务端更新成功" + " packageId=" + roamPackageFromLocal.getRoamId() + "，server=" + logRoamPackage(roamPackageFromServer));

        ExpressionPkg roamPackageResult = roamParser.mergeRoamPackage(roamPackageFromServer, roamPackageFromLocal);
        for (int i = 0; i < roamPackageResult.expressionList.size(); i++) {
            roamPackageResult.expressionList.get(i).setPid(roamPackageResult.getPid());
        }
        MessageLog.e(TAG, "syncRoamPackage() 漫游表情包 merge packageId=" + roamPackageFromLocal.getRoamId() + "，res=" + logRoamPackage(roamPackageResult));

        MessageLog.e(TAG, "updateLocal() 开始");

        // 店铺表情不同步
        if (roamPackageFromLocal.getRoamId().startsWith("shop_")) {
            MessageLog.e(TAG, "syncRoamPackage() 漫游表情包成功" + " packageId=" + roamPackageFromLocal.getRoamId());
            AppMonitorWrapper.alarmCommitSuccess("RoamExpression", "syncPackage");
        } else if (roamPackageFromLocal.getRoamId().startsWith("custom_") || roamPackageFromLocal.getRoamId().startsWith("team_")) {
            //同步服务端表情到本地
            MessageLog.e(TAG, "syncRoamPackage() 漫游表情包 同步服务端表情到本地" + " packageId=" + roamPackageFromLocal.getRoamId());
            // The diff runs from the local package to the merged one.
            flushRoamPackageToDataBase(roamPackageResult, roamParser.different(roamPackageFromLocal, roamPackageResult), account);

            MessageLog.e(TAG, "syncRoamPackage() 漫游表情包成功" + " packageId=" + roamPackageFromLocal.getRoamId());
            AppMonitorWrapper.alarmCommitSuccess("RoamExpression", "syncPackage");
        }

        return roamPackageResult;
    }

    /**
     * Pushes one package's packed expressions. On 107 the message is the server's copy of the
     * package; it is merged into the database and pushed once more only when the merged result
     * still differs. Errors from that second push are only logged and alarmed, and no outcome
     * reaches a caller.
     */
    private void setRoamPackageRemote(Account account, final ExpressionPkg roamPackage) {

        roamServer.setPackage(account, roamPackage.getRoamId(), roamParser.packRoamPackage(roamPackage), new IRoamServer.RoamServerCallback() {
            @Override
            public void onSuccess(String content, Object... status) {
                MessageLog.e(TAG, "setRoamPackage() 漫游表情包成功" + " packageId=" + roamPackage.getRoamId());
                AppMonitorWrapper.alarmCommitSuccess("RoamExpression", "syncPackage");
            }

            @Override
            public void onError(int code, String message) {
                if(code == 107){
                    ExpressionPkg roamPackageFromServer = roamParser.unpackRoamPackage(message);
                    ExpressionPkg roamPackageResult = updateRoamPackageLocal(account, roamPackage, roamPackageFromServer);
                    if (checkShouldUpdateServer(roamPackageResult, roamPackageFromServer)) {
                        roamServer.setPackage(account, roamPackage.getRoamId(), roamParser.packRoamPackage(roamPackageResult), new IRoamServer.RoamServerCallback() {
                            @Override
                            public void onSuccess(String content, Object... status) {
                                MessageLog.e(TAG, "setRoamPackage() 漫游表情包成功" + " packageId=" + roamPackage.getRoamId());
                                AppMonitorWrapper.alarmCommitSuccess("RoamExpression", "syncPackage");
                            }

                            @Override
                            public void onError(int code, String message) {
                                MessageLog.e(TAG, "setRoamPackage() 漫游表情包失败" + " packageId=" + roamPackage.getRoamId());
                                AppMonitorWrapper.alarmCommitFail("RoamExpression", "syncPackage", "", "");
                            }
                        });
                    }
                }else {
                    MessageLog.e(TAG, "setRoamPackage() 漫游表情包失败" + " packageId=" + roamPackage.getRoamId() + ",code=" + code + ",messgae=" + message);
                    AppMonitorWrapper.alarmCommitFail("RoamExpression", "syncPackage", "", "");
                }
            }
        });
    }

    /**
     * Log helper that reports only the expression count, e.g. "12", and "" for null.
     */
    private String logRoamPackage(ExpressionPkg roamPackage){
        if(roamPackage == null){
            return "";
        }
        return "" + roamPackage.expressionList.size();
    }


    /**
     * Applies an expression diff in the order delete, insert, update. It then restamps every
     * merged expression so their modify times rise in list order, ending at the current time, as
     * in flushRoamDirToDataBase. The three lists go to the data layer exactly as read from the
     * map, null included when a key is absent.
     */
    private void flushRoamPackageToDataBase(final ExpressionPkg roamPackageResult, HashMap<String, List<Expression>> roamExpressionListDiffMap, final Account account){

        final List<Expression> deletes = roamExpressionListDiffMap.get("DELETE");
        expressionMainDao.deleteExpressionList(account.getIdentity(), deletes);

        final List<Expression> adds = roamExpressionListDiffMap.get("ADD");
        expressionMainDao.insertExpressionList(account.getIdentity(), adds);

        final List<Expression> updates = roamExpressionListDiffMap.get("UPDATE");
        expressionMainDao.updateExpressionList(account.getIdentity(), updates);

        if(roamPackageResult != null) {
            long currentTime = System.currentTimeMillis() - roamPackageResult.expressionList.size() + 1;
            for (int i = 0; i < roamPackageResult.expressionList.size(); i++) {
                roamPackageResult.expressionList.get(i).setModifyTime(currentTime + i);
            }
            expressionMainDao.updateExpressionList(account.getIdentity(), roamPackageResult.expressionList);
        }
    }


    /**
     * Plain concatenation with no separator, e.g. "lazySyncRoamDir" + "123" gives
     * "lazySyncRoamDir123".
     */
    private String generateKey(String action, String userId){
        return action + userId;
    }

    /**
     * True only when a time was recorded for this key and it is no older than minRoamSkip. With a
     * 30000 ms window, last 10000 and now 35000, the gap of 25000 is within the window, so the
     * request is skipped. A missing or zero entry does not throttle.
     */
    private boolean isRoamFrequently(String action, String userId){
        if(!avoidRoamFrequent){
            return false;
        }

        String key = generateKey(action, userId);
        Long lastTime = lastRoamTime.get(key);
        if(lastTime == null || lastTime == 0){
            return false;
        }else {
            return (System.currentTimeMillis() - lastTime) <= minRoamSkip;
        }
    }

    /**
     * Records now as the last success for the key; callers invoke it only after a successful pass,
     * so failures do not start the window.
     */
    private void writeRoamTime(String action, String userId){
        if(!avoidRoamFrequent){
            return;
        }

        String key = generateKey(action, userId);
        lastRoamTime.put(key, System.currentTimeMillis());
    }

    /**
     * No-op callback substituted where a caller passes null, so the sync code can call onData,
     * onComplete and onError unconditionally.
     */
    public static class EmptySyncCallback implements SyncCallback{
        @Override
        public void onComplete() {
            //Empty Impl.
        }

        @Override
        public void onData(ExpressionPkg expressionPkg) {
            //Empty Impl.
        }

        @Override
        public void onError(int code, String message) {
            //Empty Impl.
        }
    }

    /**
     * 同步回调
     *
     */
    public interface SyncCallback{
        /**
         * 成功所有数据
         */
        void onComplete();

        /**
         * 成功一个表情列表的数据
         */
        void onData(ExpressionPkg expressionPkg);

        /**
         * 包含拉表情取信息、拉表情包
         */
        void onError(int code, String info);
    }
}
