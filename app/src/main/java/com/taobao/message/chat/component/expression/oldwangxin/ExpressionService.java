/*
 * Supplies a chat screen with expression packages for one account and sends a chosen expression as
 * an image message. init() must run first: it builds the Account and the package kit and reads the
 * grid row and column counts that the other methods rely on. loadExpressionPackageVO makes sure
 * the custom (pid 1) and team (pid 2) default packages exist in the local store on a worker
 * thread. It then asks the kit for every package on the main thread, drops the team package in
 * some account states, puts a built-in default package first and hands view objects to the
 * callback. The rest builds activity intents carrying the account, saves a network image as a
 * custom expression, downloads shop packages in two chained use-case steps and sends emotions,
 * reporting send failures.
 */
package com.taobao.message.chat.component.expression.oldwangxin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.taobao.zenlarex.extra.uc.b_2;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.R;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.chat.component.expression.ExpressionBo;
import com.taobao.message.chat.component.expression.ExpressionPackageBo;
import com.taobao.message.chat.component.expression.IExpressionService;
import com.taobao.message.chat.component.expression.messagebox.ExpressionConverter;
import com.taobao.message.chat.component.expression.messagebox.ExpressionManager;
import com.taobao.message.chat.component.expression.messagebox.ExpressionPackage;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.Injection;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.XExpressionPkgKitImpl;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.Expression;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.ResponseGetExpressionPkgDetail;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.UseCase;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.UseCaseHandler;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressiondetail.GetExpressionPkgDetail;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressiondownload.DownloadUnzipExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.dal.ExpressionPkgMainDal;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.interfacex.IXExpression;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.interfacex.IXExpressionPkg;
import com.taobao.message.datasdk.ext.wx.config.ConfigUtils;
import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.message.datasdk.facade.message.SendMessageBuilder;
import com.taobao.message.datasdk.facade.message.param.ImageParam;
import com.taobao.message.db.model.expression.ExpressionPkgMainEntity;
import com.taobao.message.kit.model.exception.MsgErrorCode;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.Coordinator;
import com.taobao.message.kit.threadpool.ThreadPoolManager;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MD5Util;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.message.uikit.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import resource.FileUrlHelper;

public class ExpressionService implements IExpressionService{
    protected static final String TAG = "ExpressionService";
    protected String identifier;
    protected String type;
    private static final String INIT_OLD_BC_SHOP_TAG = "INIT_OLD_BC_SHOP_TAG";
    private static final String INIT_OLD_BC_CUSTOM_TAG = "INIT_OLD_BC_CUSTOM_TAG";
    /**
     * Reused for every load: cleared and refilled in place, and this same list instance is what
     * onSuccess receives, so a later load changes the contents a caller already holds.
     */
    List<ExpressionPackageBo> expressionPackageBoArrayList=new ArrayList<>();
    /**
     * Null until init() runs; every method that reads the account or lid depends on init() having
     * been called.
     */
    Account account;
    /**
     * Grid size read in init(). Their product is used as a divisor when a package's page count is
     * computed, so init() must have set them before any package is converted.
     */
    private int row;
    private int column;
    XExpressionPkgKitImpl xExpressionPkgKit;
    /**
     * Guards the check-then-insert steps of both default-package initialisers so two loads cannot
     * both insert the same package.
     */
    private Object lock=new Object();
    /**
     * Static, so shared by every ExpressionService instance. It holds shop ids whose download has
     * started; an id is added before the detail request and removed on each error and success
     * path.
     */
    private static Set<String> downloadingShop= b_2.b();
    /**
     * Only stores the account key and type; nothing is usable until init() is called.
     */
    public ExpressionService(String identifier,String type){
        this.identifier=identifier;
        this.type=type;
    }
    /**
     * 自定义表情包和团队表情包，需要写入sqlite
     */
    boolean hasCustom=false;
    /**
     * Both flags are set only to true, once the matching default package is found in or written to
     * the local store, and are read by loadExpressionPackageVO to decide whether to go on.
     */
    boolean hasTeam=false;

    /**
     * 自定义表情包和团队表情包，需要写入sqlite
     */
    final void initCustomExpressionPkg(){
        // The flag check, the query and the insert all run under one lock, so a second caller sees
        // hasCustom already true and returns early.
        synchronized (lock){
            // Fast path: once the package is confirmed for this instance, the store is not queried
            // again.
            if(hasCustom){
                MessageLog.i(TAG, "initCustomExpressionPkg() 存在自定义表情");
                return;
            }
            ExpressionPkgMainDal expressionPkgMainDal=new ExpressionPkgMainDal();
            // Looks up pid 1 for this identity. Only a row whose roamId is custom_default counts
            // as present; a pid 1 row with any other roamId falls through to an insert.
            ExpressionPkgMainEntity expressionPkgMainEntity=expressionPkgMainDal.queryLocalPackageByIdWithoutList(account.getIdentity(),1L);
            if(expressionPkgMainEntity!=null &&TextUtils.equals(expressionPkgMainEntity.getRoamId(),"custom_default")){
                hasCustom=true;
                MessageLog.i(TAG, "initCustomExpressionPkg() 存在自定义表情2");
                return;
            }
            // Builds the placeholder package: pid 1, roamId custom_default, owned by the account
            // lid, a drawable logo, modifyTime 1, a localized name and zero expressions.
            ExpressionPkg expressionPkg = new ExpressionPkg();
            expressionPkg.setPid(1l);
            expressionPkg.setRoamId("custom_default");
            expressionPkg.setUserId(account.getLid());
            expressionPkg.setLogoUrl(FileUrlHelper.getDrawableUrl(R.drawable.mp_chat_expression_custom_icon));
            expressionPkg.setModifyTime(1l);
            expressionPkg.setName(Env.getApplication().getString(R.string.aliyw_expression_custom_expression));
            expressionPkg.setExpressionCount(0);
            List<ExpressionPkg> expressionPkgList = new ArrayList<>();
            expressionPkgList.add(expressionPkg);
            MessageLog.i(TAG, "initCustomExpressionPkg() 插入自定义表情");
            // The store takes a list, so the single package is wrapped. hasCustom is set only
            // after the insert returns; if it throws, the flag stays false and the load reports an
            // error.
            expressionPkgMainDal.insertExpressionPkgList(account.getIdentity(),expressionPkgList);
            hasCustom=true;
        }
    }
    /**
     * 自定义表情包和团队表情包，需要写入sqlite
     */
    final void initTeamExpressionPkg(){
        // Same steps as the custom initialiser, but for pid 2 and roamId team_default, under the
        // same lock.
        synchronized (lock){
            if(hasTeam){
                MessageLog.i(TAG, "initCustomExpressionPkg() 存在团队表情");
                return;
            }
            ExpressionPkgMainDal expressionPkgMainDal=new ExpressionPkgMainDal();
            // Only a pid 2 row whose roamId is team_default counts; anything else leads to
            // inserting the team placeholder.
            ExpressionPkgMainEntity expressionPkgMainEntity=expressionPkgMainDal.queryLocalPackageByIdWithoutList(account.getIdentity(),2L);
            if(expressionPkgMainEntity!=null &&TextUtils.equals(expressionPkgMainEntity.getRoamId(),"team_default")){
                hasTeam=true;
                MessageLog.i(TAG, "initCustomExpressionPkg() 存在团队表情2");
                return;
            }

            // Team placeholder: pid 2, roamId team_default, modifyTime 2, team logo and name, zero
            // expressions.
            ExpressionPkg expressionPkg = new ExpressionPkg();
            expressionPkg.setPid(2l);
            expressionPkg.setRoamId("team_default");
            expressionPkg.setUserId(account.getLid());
            expressionPkg.setLogoUrl(FileUrlHelper.getDrawableUrl(R.drawable.mp_chat_team_expression_icon));
            expressionPkg.setModifyTime(2l);
            expressionPkg.setName(Env.getApplication().getString(R.string.team_expression));
            expressionPkg.setExpressionCount(0);
            List<ExpressionPkg> expressionPkgList = new ArrayList<>();
            expressionPkgList.add(expressionPkg);
            MessageLog.i(TAG, "initCustomExpressionPkg() 插入团队表情");
            expressionPkgMainDal.insertExpressionPkgList(account.getIdentity(),expressionPkgList);
            // Set only after the insert returns, so a failed insert leaves hasTeam false and the
            // next load tries again.
            hasTeam=true;
        }
    }
    //IXExpression -----> ExpressionBo
    private ExpressionBo convertExpressionBo(IXExpression xExpression){
        // An expression named exactly "ADD" becomes type 3; every other one becomes type 0. The
        // dynamic path becomes the icon URL and the name becomes the value.
        ExpressionBo expressionBo=new ExpressionBo();
        if(TextUtils.equals(xExpression.getName(),"ADD")){
            expressionBo.type=3;
        }else{
            expressionBo.type=0;
        }
        expressionBo.pid=xExpression.getPid();
        expressionBo.iconUrl=xExpression.getDynamicPath();
        expressionBo.value=xExpression.getName();
        expressionBo.width=xExpression.getWidth();
        expressionBo.height=xExpression.getHeight();
        expressionBo.mineType=xExpression.getMineType();
        return expressionBo;
    }

    private List<ExpressionBo> convertIXExpressionList(List<IXExpression> xExpressionList){
        // A null or empty input yields a new empty list, never null, and the input order is kept.
        List<ExpressionBo> expressionBoList=new ArrayList<>();
        if(xExpressionList !=null &&!xExpressionList.isEmpty()){
            for (IXExpression xExpression:xExpressionList){
                expressionBoList.add(convertExpressionBo(xExpression));
            }
        }
        return expressionBoList;
    }

    private ExpressionPackageBo convertIXExpressionPkg(IXExpressionPkg ixExpressionPkg){
        // Copies name and logo and stamps the current grid size, then derives pageCount from the
        // expression count.
        ExpressionPackageBo expressionPackageBo=new ExpressionPackageBo();
        expressionPackageBo.name=ixExpressionPkg.getName();
        expressionPackageBo.barIconUrl=ixExpressionPkg.getLogoUrl();
        expressionPackageBo.colunm=column;
        expressionPackageBo.row = row;
        //刚开始占位情况下，加上一不占位==========

        int size = ixExpressionPkg.getExpressionCount();

        // The custom and team packages count one extra cell on top of their expressions, as the
        // surrounding comments say, before pages are counted.
        if (ixExpressionPkg.getPid() == 1 || ixExpressionPkg.getPid() == 2) {
            size = size + 1;
        }
        //刚开始占位情况下，加上一不占位==========
        int pageSize = expressionPackageBo.colunm * expressionPackageBo.row;
        int a = size % pageSize;
        int b = size / pageSize;
        if (a != 0) {
            b = b + 1;
        }
        expressionPackageBo.pageCount = b;
        // A null expression list becomes an empty list here.
        expressionPackageBo.list=convertIXExpressionList(ixExpressionPkg.getExpressionList());
        expressionPackageBo.pid=ixExpressionPkg.getPid();
        expressionPackageBo.roamId=ixExpressionPkg.getRoamId();
        return expressionPackageBo;
    }

    /**
     *
     * @param xExpressionPkgList
     * @return 不报错，就是有list；
     */
    final List<ExpressionPackageBo> convertIXExpressionPkgList(List<IXExpressionPkg> xExpressionPkgList){
        // Always returns a new list in the input order; null or empty input gives an empty list.
        List<ExpressionPackageBo> expressionPackageBos=new ArrayList<>();
        if(xExpressionPkgList !=null &&!xExpressionPkgList.isEmpty()){
            for (IXExpressionPkg xExpressionPkg:xExpressionPkgList){
                expressionPackageBos.add(convertIXExpressionPkg(xExpressionPkg));
            }
        }
        return expressionPackageBos;
    }
    @Override
    public void init() {
        // The kit is created here and used by every later call; calling other methods before
        // init() leaves it null.
        xExpressionPkgKit =new XExpressionPkgKitImpl();
        // The identifier must resolve to an account in AccountContainer, since its long nick is
        // read straight away.
        String longNick = AccountContainer.getInstance().getAccount(identifier).getLongNick();
        account =new Account(longNick,this.identifier,this.type);
        MessageLog.i(TAG, "init() identifier="+identifier+",type="+type+",lid="+longNick);
        // The grid size comes from integer resources, so every package converted by this instance
        // uses the same row and column count.
        row = Env.getApplication().getResources().getInteger(R.integer.mp_chat_expression_row);
        column = Env.getApplication().getResources().getInteger(R.integer.mp_chat_expression_column);
    }

    @Override
    public void loadExpressionPackageVO(@Nullable final String[] names, final ILoadCallback callback) {
        // run in work thread
        ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
            @Override
            public void execute() {
                // Any Throwable from either initialiser is only logged; the flag check below turns
                // that failure into onError.
                try {
                    initCustomExpressionPkg();
                    initTeamExpressionPkg();
                } catch (Throwable e) {
                    MessageLog.e("BaseRunnable", "initCustomExpressionPkg or initTeamExpressionPkg:", e);
                }
                // If either default package could not be confirmed or inserted, the method stops
                // here. onError is posted to the callback on the main thread in that case.
                if (!hasCustom || !hasTeam) {
                    MessageLog.e("BaseRunnable", "hasCustom == " + hasCustom + "& hasTeam == " + hasTeam);
                    if (callback != null) {
                        UIHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError();
                            }
                        });
                    }
                    return;
                }
                // run in main thread
                UIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Worked out once and reused both for the kit request and for the
                        // team-package filter in onComplete.
                        final boolean isMainAccount = xExpressionPkgKit.isMainAccount(account.getLid());
                        xExpressionPkgKit.getAllExpressionPkgs(Env.getApplication(), account ,isMainAccount, new DataCallback<List<IXExpressionPkg>>() {

                            // Filled by onData and read by onComplete, so onComplete relies on the
                            // kit having delivered the list through onData first.
                            List<IXExpressionPkg> expressionPkgs = null;

                            @Override
                            public void onComplete() {
                                //是否需要去掉团队的表情包
                                List<IXExpressionPkg> removes = new ArrayList<IXExpressionPkg>();
                                // Only the team package (pid 2) can be dropped: when roaming is
                                // disabled for this lid, or when the lid has no ":" and the
                                // account is not a main account.
                                for (int i = 0; i < expressionPkgs.size(); i++){
                                    IXExpressionPkg temp = expressionPkgs.get(i);
                                    if (temp.getPid() == 2){
                                        //是否禁用表情漫游功能
                                        if(ConfigUtils.disableExpressionRoam(account.getLid())){
                                            removes.add(temp);
                                            MessageLog.e("BaseRunnable", account.getLid()+" disable, removes.add TEAM_DEFAULT_PACKAGE_ID");
                                        }else
                                            if (!account.getLid().contains(":") /*不是子账号*/
                                            && !isMainAccount/*不是主账号*/){
                                                removes.add(temp);
                                                MessageLog.e("BaseRunnable", "not subAccount or mainAccount, removes.add TEAM_DEFAULT_PACKAGE_ID");
                                            }
                                    }
                                }
                                // Matches are gathered first and removed afterwards, so the list
                                // is not changed while the loop walks it. removeAll works on the
                                // list the kit handed over.
                                expressionPkgs.removeAll(removes);


                                // Result order: the built-in default package built from names
                                // (only if one is returned) comes first, then the kit's packages
                                // in the kit's order.
                                expressionPackageBoArrayList.clear();
                                ExpressionPackage expressionPackage = ExpressionManager.getInstance().generateDefaultPackage(names);
                                if (expressionPackage != null) {
                                    expressionPackageBoArrayList.add(ExpressionConverter.toVO(expressionPackage));
                                }
                                expressionPackageBoArrayList.addAll(convertIXExpressionPkgList(expressionPkgs));
                                MessageLog.e("BaseRunnable", "loadExpressionPackageVO() expressionPackageBoArrayList size=" + expressionPackageBoArrayList.size());
                                if(callback!=null){
                                    // Passes the shared field itself, not a copy.
                                    callback.onSuccess(expressionPackageBoArrayList);
                                }
                            }

                            @Override
                            public void onError(String errorCode, String errorMsg, List<IXExpressionPkg> object) {
                                // A kit failure is logged and reported as a bare onError; the
                                // error code and message are not passed on.
                                MessageLog.e("BaseRunnable", "loadExpressionPackageVO onError: "+errorCode+", "+errorMsg);
                                if(callback!=null){
                                    callback.onError();
                                }
                            }

                            @Override
                            public void onData(List<IXExpressionPkg> data) {
                                expressionPkgs = data;
                            }
                        });
                    }
                });
            }
        });
    }


    @Override
    public Intent getManagerActivityIntent(Activity activity) {
        // The account travels with the intent under EXTRA_USER_CONTEXT_KEY so the started screen
        // works for the same account.
        Intent intent=xExpressionPkgKit.getExpressionPkgManagerActivityIntent(activity);
        intent.putExtra("EXTRA_USER_CONTEXT_KEY", account);
        return intent;
    }

    @Override
    public Intent getStoreActivityIntent(Activity activity) {
        Intent intent= xExpressionPkgKit.getExpressionPkgStoreActivityIntent(activity);
        intent.putExtra("EXTRA_USER_CONTEXT_KEY", account);
        return intent;
    }

    @Override
    public Intent getCustomExpressionManageActivityIntent(Activity activity, long requestCode) {
        // Besides the account, the identifier and type are added so the screen can look up the
        // same account again.
        Intent intent= xExpressionPkgKit.getCustomExpressionManageActivityIntent(activity,account,requestCode);
        intent.putExtra("EXTRA_USER_CONTEXT_KEY", account);
        intent.putExtra("EXTRA_INDENTITY",identifier);
        intent.putExtra("EXTRA_TYPE",type);
        return intent;
    }

    @Override
    public void saveCustomExpressions(Context context, ExpressionBo expressionBo, ISaveCallback callbac) {
        final ISaveCallback saveCallback=callbac;
        // Only a non-empty network URL is saved; for anything else the method returns without
        // calling either callback.
        if(!TextUtils.isEmpty(expressionBo.iconUrl)&& URLUtil.isNetworkUrl(expressionBo.iconUrl) ) {
            Expression expression=new Expression();
            expression.setDynamicPath(expressionBo.iconUrl);
            expression.setPreviewPath(expressionBo.iconUrl);
            expression.setWidth(expressionBo.width);
            expression.setHeight(expressionBo.height);
            expression.setMineType(expressionBo.mineType);
            expression.setPid(1l);
            // The MD5 of the URL is used as both md5 and name, so saving the same URL twice gives
            // the same name. pid 1 places it in the custom package.
            String md5=MD5Util.getInstance().getMD5String(expressionBo.iconUrl);
            expression.setMd5(md5);
            expression.setName(md5);
            expression.setStatus(2);
            expression.setModifyTime(System.currentTimeMillis());

            // Completion maps to onSuccess and a kit error to onError; data passed through onData
            // is ignored.
            xExpressionPkgKit.saveCustomExpressions(context, account, expression, new DataCallback(){


                @Override
                public void onComplete() {
                    if(saveCallback!=null){
                        saveCallback.onSuccess();
                    }
                }

                @Override
                public void onError(String errorCode, String errorMsg, Object object) {
                    if(saveCallback!=null){
                        saveCallback.onError();
                    }
                }

                @Override
                public void onData(Object data) {

                }
            });
        }

    }

    @Override
    public void downloadShopExpressionPkg(final String shopId, final IExpressionService.IDownloadCallback callback) {
        // A repeat request for a shop id that is still in progress is dropped silently; its
        // callback is never called.
        if( downloadingShop.contains(shopId)){
            MessageLog.i(TAG, shopId+"已经下载中");
            return;
        }
        downloadingShop.add(shopId);
        // The account and shop id are given to the constructor and then set again through the
        // setters.
        GetExpressionPkgDetail.RequestValues rv = new GetExpressionPkgDetail.RequestValues(false,account,shopId);
        rv.setAccount(account);
        rv.setExpressionPkgId(shopId);
        MessageLog.i(TAG, "ShopExpressionProxy insert pid="+shopId);
        // Step one fetches the package detail; only when it succeeds does step two download and
        // unzip the package.
        Injection.provideUseCaseHandler().execute(
                Injection.provideGetExpressionPkgDetail(Env.getApplication()), rv, 1, new UseCase.UseCaseCallback<GetExpressionPkgDetail.ResponseValue>() {
                    @Override
                    public void onProgress(GetExpressionPkgDetail.ResponseValue data) {

                    }

                    @Override
                    public void onError(GetExpressionPkgDetail.ResponseValue data) {
                       MessageLog.i(TAG, "ShopExpressionProxy insert fail pid="+shopId);
                        // The id is removed before the callback, so a callback that retries the
                        // same shop id is not treated as a duplicate.
                        downloadingShop.remove(shopId);
                        if(callback!=null){
                            callback.onError(shopId);
                        }
                    }

                    @Override
                    public void onWaiting(GetExpressionPkgDetail.ResponseValue data) {

                    }

                    @Override
                    public void onPaused(GetExpressionPkgDetail.ResponseValue data) {

                    }

                    @Override
                    public void onSuccess(GetExpressionPkgDetail.ResponseValue data) {
                        ResponseGetExpressionPkgDetail resp = data
                                .getExpressionPkgDetail();
                        // A detail response whose userId differs from this account's lid is
                        // treated as an error. The shop id is removed from downloadingShop and
                        // onError fires.
                        if (!account.getLid().equals(resp.userId)){
                            downloadingShop.remove(shopId);
                            if(callback!=null){
                                callback.onError(shopId);
                            }
                            return;
                        }


                        // Step two uses the package from the detail response together with this
                        // account.
                        DownloadUnzipExpressionPkg.RequestValues rv = new DownloadUnzipExpressionPkg.RequestValues(
                                account, resp.expressionPkg);
                        DownloadUnzipExpressionPkg obj = Injection.provideDownloadUnzipExpressionPkg(Env.getApplication());
                        UseCaseHandler.getInstance().execute(obj, rv, 1,
                                new UseCase.UseCaseCallback<DownloadUnzipExpressionPkg.ResponseValue>() {
                                    @Override
                                    public void onProgress(
                                            DownloadUnzipExpressionPkg.ResponseValue data) {

                                    }

                                    @Override
                                    public void onError(
                                            DownloadUnzipExpressionPkg.ResponseValue data) {
                                        MessageLog.i(TAG, "ShopExpressionProxy insert fail pid="+shopId);
                                        // As in step one, a failed download frees the shop id and
                                        // reports onError with that id.
                                        downloadingShop.remove(shopId);
                                        if(callback!=null){
                                            callback.onError(shopId);
                                        }
                                    }

                                    @Override
                                    public void onWaiting(
                                            DownloadUnzipExpressionPkg.ResponseValue data) {

                                    }

                                    @Override
                                    public void onPaused(
                                            DownloadUnzipExpressionPkg.ResponseValue data) {

                                    }

                                    @Override
                                    public void onSuccess(
                                            DownloadUnzipExpressionPkg.ResponseValue data) {
                                        MessageLog.i(TAG, "ShopExpressionProxy insert success pid="+shopId);
                                        // Removing the id before onSuccess lets the same shop
                                        // package be requested again later, including from inside
                                        // the callback.
                                        downloadingShop.remove(shopId);
                                        if(callback!=null){
                                            callback.onSuccess(shopId);
                                        }
                                    }

                                    @Override
                                    public void onCancel(
                                            DownloadUnzipExpressionPkg.ResponseValue data) {

                                    }
                                });

                    }

                    @Override
                    public void onCancel(GetExpressionPkgDetail.ResponseValue data) {

                    }
                });
    }


    @Override
    public void sendEmotion(Target target, String shortCut, final int builderId, final int fontSize, final String emotion, final int valueFrom, String assistUrl, final String messageType) {
        // Logged before the check, so an empty shortcut is still recorded.
        MessageLog.e(TAG, "onSendEmotion:" + shortCut);
        // Without a shortcut nothing is built or sent and no error is reported.
        if (TextUtils.isEmpty(shortCut)) {
            return;
        }
        //构建IM消息
        SendMessageModel sendMessageModel =
                SendMessageBuilder.createImageExMessage(new ImageParam(shortCut, builderId, fontSize, "gif", shortCut), messageType);
        //发送消息
        sendImgMsg(sendMessageModel, identifier, type, emotion, target, valueFrom);
    }

    /**
     * 发送消息
     *
     * @param message
     */
    public void sendImgMsg(SendMessageModel message, String identifier, String type,
                           final String emotionJSONString, final Target target, final int valueFrom) {
        // The message service is looked up for the given identifier and type; if none is returned,
        // nothing is sent and nothing is reported.
        IMessageServiceFacade mMessageSyncService =
            MsgSdkAPI.getInstance().getDataService(identifier, type).getMessageService();
        if (mMessageSyncService != null) {
            // The single message is wrapped in a one-element list; only the error callback does
            // any work.
            mMessageSyncService.sendMessages(Collections.singletonList(message), null, new com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback<List<Message>>() {
                @Override
                public void onData(List<Message> data) {

                }

                @Override
                public void onError(final String errorCode, final String errorMsg, Object data) {
                    // The failure report is built and sent on a background task rather than inside
                    // the callback.
                    Coordinator.doBackGroundTask(new BaseRunnable() {
                        @Override
                        public void execute() {
                            MessageLog.e(">>>>>>>>sendMsg>>>>>BaseRunnable", errorCode + errorMsg);
                            // The report joins code and message into one string and adds the
                            // emotion JSON plus the target and message serialized with fastjson.
                            Map<String, String> info = new HashMap<String, String>();
                            info.put("err", errorCode + errorMsg);
                            info.put("emotion", emotionJSONString);
                            info.put("target", JSON.toJSONString(target));
                            info.put("message", JSON.toJSONString(message));

                            // valueFrom goes into the report as a string, next to the feedback
                            // error code and the info map.
                            MessageLog.reportRTError(MsgErrorCode.MSG_ERROR_FEED_BACK_ERR, null, info, String.valueOf(valueFrom));
                        }
                    });
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

}
