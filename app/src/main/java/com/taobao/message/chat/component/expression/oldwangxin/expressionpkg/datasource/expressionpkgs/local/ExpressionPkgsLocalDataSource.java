/*
 * Serves the expression-package data-source interface from the on-device database. Each method
 * creates a DAL object, reads or writes rows keyed by the account's identity, and reports back by
 * passing a response object, usually stamped with the account's lid, to the caller's callback.
 * Most methods catch exceptions themselves, so failures come back through the callback rather than
 * as thrown errors. Inserting and deleting single expressions also adjust the stored expression
 * count of the owning package. The user's package list is read from a JSON value cached under a
 * fixed key, and saveUserExpressionPkgs turns a list of versions into shop packages that it writes
 * to the main package table.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.local;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.wireless.R;
import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.Expression;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.ResponseGetAllExpressionPkgs;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.ResponseGetExpressionPkgDetail;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.ResponseLoadUserExpressionPkgs;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.expressionpkgs.ResponeseGetExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.expressionpkgs.ResponseDeleteExpressionPkgs;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.expressionpkgs.ResponseInsertExpressionPkgs;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.expressionpkgs.ResponseUpdateExpressionPkgs;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.expressions.ResponseDeleteExpressions;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.expressions.ResponseExistExpressions;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.expressions.ResponseGetExpressions;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.expressions.ResponseInsertExpressions;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.expressions.ResponseUpdateExpressions;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressionpkgs.GetUserExpressionPkgs;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.dal.ExpressionMainDal;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.dal.ExpressionPkgMainDal;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.dal.ExpressionPkgUnionDal;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.IExpressionPkgsDataSource;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.interfacex.IXExpression;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ActivityUtils;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ExpressionUtils;
import com.taobao.message.db.model.expression.ExpressionPkgMainEntity;
import com.taobao.message.db.model.expression.ExpressionPkgUnionDaoEntity;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;

import java.util.ArrayList;
import java.util.List;

public class ExpressionPkgsLocalDataSource implements IExpressionPkgsDataSource {
    /**
     * Lazily created shared instance. It holds no per-call state, so callers on any screen reuse
     * the same object.
     */
    private static ExpressionPkgsLocalDataSource INSTANCE;

    /**
     * Log tag for the error logs below. Several catch blocks report failure without logging.
     */
    private String TAG = "cbq@emotion";

    /**
     * The context is only passed to ActivityUtils.checkNotNull and is not stored, so no method
     * here depends on it.
     */
    private ExpressionPkgsLocalDataSource(@NonNull Context context) {
        ActivityUtils.checkNotNull(context);
    }

    /**
     * The context given on the first call is the only one that reaches the constructor. Later
     * calls return the existing instance and ignore their argument.
     */
    public static ExpressionPkgsLocalDataSource getInstance(@NonNull Context context) {
        if (INSTANCE == null) {
            INSTANCE = new ExpressionPkgsLocalDataSource(context);
        }
        return INSTANCE;
    }

    @Override
    public void deleteExpressionPkgs(Account account, @NonNull List<ExpressionPkg> expressionPkgs, @NonNull DeleteExpressionPkgsCallback callback) {
        try {
            ExpressionPkgMainDal dal = new ExpressionPkgMainDal();
            // Packages are not removed here. The DAL sets their roam status to 3 for the account's
            // identity, and the rows stay in the table.
            dal.updateExpressionPkgListRoamStatus(account.getIdentity(),expressionPkgs, 3);
            ResponseDeleteExpressionPkgs response = new ResponseDeleteExpressionPkgs();
            response.setUserId(account.getLid());
            callback.onExpressionPkgsDelete(response);
        } catch (Exception e) {
            MessageLog.e(TAG, "deleteExpressionPkgs error", e);
            // The failure response carries only a localized "update failed" text from the app
            // resources. Unlike the success path, it sets no user id.
            ResponseDeleteExpressionPkgs response = new ResponseDeleteExpressionPkgs();
            response.setmErrorDes(Env.getApplication().getString(R.string.alimp_expression_update_fail));
            callback.onFail(response);
        }
    }

    @Override
    public void deleteExpressions(Account account, @NonNull List<IXExpression> expressions, @NonNull DeleteExpressionsCallback callback) {
        // With a null or empty list the method returns without calling the callback, so a caller
        // waiting on it gets no answer.
        if(null == expressions || expressions.size() <= 0){
            return;
        }
        try {
            ExpressionMainDal dal = new ExpressionMainDal();
            // Expression rows are not removed either. Their roam status is set to 3, the same
            // value deleteExpressionPkgs uses for packages.
            dal.updateExpressionListRoamStatus(account.getIdentity(),(List) expressions, 3);

            //pkg count操作
            ExpressionPkgMainDal pkg_dal = new ExpressionPkgMainDal();
            // The package is looked up from the pid of the first expression only. So all
            // expressions in one call are expected to belong to the same package.
            ExpressionPkgMainEntity dbPkg = pkg_dal.queryLocalPackageByIdWithoutList(account.getIdentity(),expressions.get(0).getPid());
            // The stored count drops by the number of expressions passed in. For example, a
            // package with 10 expressions and 3 deleted is saved with a count of 7.
            dbPkg.setExpressionCount(dbPkg.getExpressionCount() - expressions.size());
            List ExpressionPkgEntities = new ArrayList<>();
            ExpressionPkgEntities.add(dbPkg);
            // The package entity is wrapped in a one-element list because the DAL update takes a
            // list. The same pattern appears in insertExpressions.
            pkg_dal.updateExpressionPkgList(account.getIdentity(),ExpressionPkgEntities,true);

            ResponseDeleteExpressions response = new ResponseDeleteExpressions();
            response.setUserId(account.getLid());
            callback.onExpressionsDelete(response);
        } catch (Exception e) {
            // Any exception, from either DAL or from the package lookup, ends in onFail. The
            // response carries the user id but no error text.
            ResponseDeleteExpressions response = new ResponseDeleteExpressions();
            response.setUserId(account.getLid());
            callback.onFail(response);
        }
    }

    @Override
    public void existExpressions(Account account, @NonNull List<IXExpression> expressions, @NonNull ExistExpressionsCallback callback) {
        if(null == expressions || expressions.size() <= 0){
            //参数不合法时按已存在处理
            ResponseExistExpressions existResponse = new ResponseExistExpressions();
            existResponse.setUserId(account.getLid());
            existResponse.setExist(true);
            callback.onExpressionsExist(existResponse);
            return;
        }

        try {
            ExpressionMainDal dal = new ExpressionMainDal();
            // Returns a single boolean for the whole list, as computed by the DAL, not one result
            // per expression.
            boolean isExist = dal.isExpressionExist(account.getIdentity(),(List) expressions);

            ResponseExistExpressions existResponse = new ResponseExistExpressions();
            existResponse.setUserId(account.getLid());
            existResponse.setExist(isExist);
            callback.onExpressionsExist(existResponse);
        } catch (Exception e) {
            // A failed lookup is also reported as "exists" through the success callback, never
            // through onFail. Callers that skip a duplicate therefore also skip when the check
            // itself fails.
            ResponseExistExpressions existResponse = new ResponseExistExpressions();
            existResponse.setUserId(account.getLid());
            existResponse.setExist(true);
            callback.onExpressionsExist(existResponse);
        }
    }

    @Override
    public void getAllExpressionPkgs(Account account, @NonNull GetAllExpressionPkgsCallback callback) {
        try {
            ExpressionPkgMainDal dal = new ExpressionPkgMainDal();
            // The raw list from the DAL is cast to a list of ExpressionPkg. This assumes the DAL
            // returns objects of that type.
            List<ExpressionPkg> list = (List) dal.queryAllLocalPackages(account.getIdentity());
            ResponseGetAllExpressionPkgs response = new ResponseGetAllExpressionPkgs();
            response.setUserId(account.getLid());
            response.setExpressionPkgs(list);
            callback.onAllExpressionPkgsGet(response);
        } catch (Exception e) {
            MessageLog.e(TAG, "getAllExpressionPkgs error", e);
            callback.onFail();
        }
    }

    @Override
    public void getExpressionPkg(Account account, @NonNull long pillarId, @NonNull GetExpressionPkgCallback callback) {
        try {
            ExpressionPkgMainDal dal = new ExpressionPkgMainDal();
            // The result is passed on even if the DAL returns null for an unknown pillarId. Only
            // an exception leads to onFail.
            ExpressionPkg expressionPkg = dal.queryPackageById(account.getIdentity(), pillarId);
            ResponeseGetExpressionPkg response = new ResponeseGetExpressionPkg();
            response.setUserId(account.getLid());
            response.setExpressionPkg(expressionPkg);
            callback.onExpressionPkgGet(response);
        } catch (Exception e) {
            MessageLog.e(TAG, "getExpressionPkg error", e);
            callback.onFail();
        }
    }

    @Override
    public void getExpressionPkgDetail(Account account, @NonNull String id, @NonNull GetExpressionPkgDetailCallback callback) {
        // This local source never has package detail, so every call answers with an empty response
        // through onDataNotAvailable.
        callback.onDataNotAvailable(new ResponseGetExpressionPkgDetail());
    }

    @Override
    public void downloadUnzipExpressionPkg(Account account, @NonNull ExpressionPkg expressionPkg, @NonNull DownloadUnzipExpressionPkgCallback callback) {
        // do nothing
    }

    @Override
    public void getExpressionPkgs(Account account, String name, @NonNull LoadExpressionPkgsCallback callback) {
        // do nothing
    }

    @Override
    public void getExpressions(Account account, @NonNull long pillarId, long startId, int fromDbWithPaging, @NonNull GetExpressionsCallback callback) {
        try {
            ExpressionMainDal dal = new ExpressionMainDal();
            // startId and fromDbWithPaging are passed through unchanged to the DAL, which applies
            // them to this package's expressions. The last argument is fixed to true.
            List<IXExpression> list = (List) dal.queryExpressionByPackageId(account.getIdentity(),pillarId,startId,fromDbWithPaging,true);
            ResponseGetExpressions response = new ResponseGetExpressions();
            response.setUserId(account.getLid());
            response.setList(list);
            callback.onExpressionsGet(response);
        } catch (Exception e) {
            MessageLog.e(TAG, "getExpressions error", e);
            callback.onFail();
        }
    }

    @Override
    public void getUserExpressionPkgs(GetUserExpressionPkgs.RequestValues requestValues, @NonNull LoadUserExpressionPkgsCallback callback) {
        // The timestamps taken here and before the callback are not used in any response.
        long currentTimeMillis = System.currentTimeMillis();
        // Starts as an empty list, so the failure callbacks below always carry a non-null list. If
        // parsing fails, the list is still empty.
        List<ExpressionPkg> expressionPkgs = new ArrayList<>();
        try {
            ExpressionPkgUnionDal dal = new ExpressionPkgUnionDal();
            //直接从本地数据库读取
            List<ExpressionPkgUnionDaoEntity> exists = dal.getExpressionPkgUnionDaoEntitysFromDB(requestValues.getAccount().getIdentity(), "USER_EXPRESSION_PKGS");
            if(!exists.isEmpty()) {
                JSONArray jArray = JSON.parseArray(exists.get(0).getValue());
                // JSON.parseArray can return null for a null or empty value. In that case the list
                // stays empty and the success callback still fires.
                if (jArray != null) {
                    UserExpressionPkgListApiParser userExpressionPkgListApiParser = new UserExpressionPkgListApiParser(requestValues.getAccount().getLid());
                    expressionPkgs = userExpressionPkgListApiParser.parse(jArray);
                }
            }
            // Local expressions are attached only when the request asks for them. Otherwise each
            // package keeps whatever count the parser gave it.
            if (requestValues.isNeedExpressions()) {
                for (int i=0;i<expressionPkgs.size();i++) {
                    ExpressionPkg pkg = expressionPkgs.get(i);
                    // Expressions are found by the package's shopId and the account's lid, not by
                    // package id.
                    List<Expression> expressions = ExpressionUtils.getLocalExpressions(pkg.getShopId(), requestValues.getAccount().getLid());
                    if (expressions != null) {
                        pkg.expressionList.addAll(expressions);
                    }
                    // The count is set from the list size after adding, so it includes any
                    // expressions the parser had already placed in the list.
                    pkg.setExpressionCount(pkg.expressionList.size());
                }
            }
            ResponseLoadUserExpressionPkgs response = new ResponseLoadUserExpressionPkgs();
            response.userId = requestValues.getAccount().getLid();
            response.list = expressionPkgs;
            long remoteTime = System.currentTimeMillis();
            callback.onUserExpressionPkgsLoaded(response);
        } catch (JSONException e) {
            ResponseLoadUserExpressionPkgs response = new ResponseLoadUserExpressionPkgs();
            response.userId = requestValues.getAccount().getLid();
            response.list = expressionPkgs;
            callback.onDataNotAvailable(response);
        }catch (Exception e) {
            ResponseLoadUserExpressionPkgs response = new ResponseLoadUserExpressionPkgs();
            response.userId = requestValues.getAccount().getLid();
            response.list = expressionPkgs;
            callback.onDataNotAvailable(response);
        }
    }

    @Override
    public void insertExpressionPkgs(Account account, @NonNull List<ExpressionPkg> expressionPkgs, @NonNull InsertExpressionPkgCallback callback) {
        try {
            ExpressionPkgMainDal dal = new ExpressionPkgMainDal();
            // Rows are inserted or updated by the DAL as needed, so calling this again with the
            // same packages does not make failing duplicates.
            dal.insertOrUpdateExpressionPkgList(account.getIdentity(),expressionPkgs);

            ResponseInsertExpressionPkgs response = new ResponseInsertExpressionPkgs();
            response.setUserId(account.getLid());
            callback.onExpressionPkgInsert(response);
        } catch (Exception e) {
            MessageLog.e(TAG, "insertExpressionPkgs error", e);
            ResponseInsertExpressionPkgs response = new ResponseInsertExpressionPkgs();
            response.setUserId(account.getLid());
            callback.onFail(response);
        }
    }

    @Override
    public void insertExpressions(Account account, @NonNull List<IXExpression> expressions, @NonNull InsertExpressionsCallback callback) {
        // As in deleteExpressions, empty or null input returns without calling the callback.
        if(null == expressions || expressions.size() <= 0){
            return;
        }
        try {
            ExpressionPkgMainDal pkg_dal = new ExpressionPkgMainDal();
            // The target package comes from the first expression's pid. This lookup uses
            // queryPackageByIdWithoutList, while deleteExpressions uses the local-only variant.
            ExpressionPkgMainEntity dbPkg = pkg_dal.queryPackageByIdWithoutList(account.getIdentity(),expressions.get(0).getPid());
            if(dbPkg == null) {
                ResponseInsertExpressions response = new ResponseInsertExpressions();
                response.setUserId(account.getLid());
                response.setErrorDes(Env.getApplication().getString(R.string.expressionpkg_not_exist));
                callback.onFail(response);
                return;
            }
            // A package may hold at most 1000 expressions. For example, a package holding 995
            // accepts 5 more (995 + 5 = 1000) but rejects 6 (1001 > 1000), and the limit is
            // written into the localized message.
            if(dbPkg.getExpressionCount() + expressions.size() > 1000){
                ResponseInsertExpressions response = new ResponseInsertExpressions();
                response.setUserId(account.getLid());
                response.setErrorDes(String.format(Env.getApplication().getString(R.string.most_add_expression_count),1000));
                callback.onFail(response);
                return;
            }

            ExpressionMainDal dal = new ExpressionMainDal();
            // Duplicates are checked before anything is written. A list where any expression
            // already exists, as judged by the DAL, is rejected as a whole.
            boolean isExist = dal.isExpressionExist(account.getIdentity(),(List) expressions);
            if(isExist) {
                ResponseInsertExpressions response = new ResponseInsertExpressions();
                response.setUserId(account.getLid());
                response.setErrorDes(Env.getApplication().getString(R.string.expression_already_exist));
                callback.onFail(response);
                return;
            }

            // The checks come first (package exists, count limit, duplicates), so a rejected call
            // writes nothing. Only after they pass are the expressions written and the count
            // raised.
            ExpressionMainDal expression_dal = new ExpressionMainDal();
            expression_dal.insertOrUpdateExpressionList(account.getIdentity(),(List) expressions);

            //pkg count操作
            dbPkg.setExpressionCount(dbPkg.getExpressionCount() + expressions.size());
            List ExpressionPkgEntities = new ArrayList<>();
            ExpressionPkgEntities.add(dbPkg);
            pkg_dal.updateExpressionPkgList(account.getIdentity(),ExpressionPkgEntities,true);

            ResponseInsertExpressions response = new ResponseInsertExpressions();
            response.setUserId(account.getLid());
            callback.onExpressionsInsert(response);
        } catch (Exception e) {
            // The catch covers both DAL writes and the count update. It reports onFail with the
            // user id only.
            MessageLog.e(TAG, "saveCustomExpression error", e);
            ResponseInsertExpressions response = new ResponseInsertExpressions();
            response.setUserId(account.getLid());
            callback.onFail(response);
        }
    }

    @Override
    public void saveUserExpressionPkgs(Account account,
                                       List<ExpressionPkg> expressionPkgs,
                                       List<String> versions,
                                       @NonNull SaveUserExpressionPkgsCallback callback) {
        try {
            JSONArray jsonArray = new JSONArray();
            // An empty input is treated as success at once, without touching the database.
            int size = expressionPkgs.size();
            if (size == 0) {
                ResponseLoadUserExpressionPkgs response = new ResponseLoadUserExpressionPkgs();
                response.setUserId(account.getLid());
                response.setList(expressionPkgs);
                callback.onUserExpressionPkgsSaved(response);
                return;
            }
            ExpressionPkgMainDal pkg_dal = new ExpressionPkgMainDal();
            // Saving requires at least two stored packages, and the first two must have roam ids
            // custom_default and team_default, in that order. Otherwise the call fails without
            // writing anything.
            List<ExpressionPkg> list = pkg_dal.queryAllPackagesWithoutList(account.getIdentity());
            if (list.size() < 2) {
                ResponseLoadUserExpressionPkgs response = new ResponseLoadUserExpressionPkgs();
                response.setUserId(account.getLid());
                response.setList(expressionPkgs);
                callback.onFail(response);
                return;
            }
            if(!(TextUtils.equals(list.get(0).getRoamId(), "custom_default") &&
                    TextUtils.equals(list.get(1).getRoamId(), "team_default"))){
                ResponseLoadUserExpressionPkgs response = new ResponseLoadUserExpressionPkgs();
                response.setUserId(account.getLid());
                response.setList(expressionPkgs);
                callback.onFail(response);
                return;
            }

            // One version string is read per input package, by the same index. versions must
            // therefore be at least as long as expressionPkgs; a shorter list throws and ends in
            // onFail. The package objects themselves are not used for the JSON.
            for (int i = 0; i < size; i++) {
                ExpressionPkg expressionPkg = expressionPkgs.get(i);
                jsonArray.add(versions.get(i));
            }

            List<ExpressionPkg> expressionPkgList = new ArrayList<>();
            List<ExpressionPkg> oldExpressionPkgList = new ArrayList<>();
            UserExpressionPkgListApiParser userExpressionPkgListApiParser = new UserExpressionPkgListApiParser(account.getLid());
            // The parser builds packages from the version strings alone. The input package objects
            // are not used from here on.
            expressionPkgList = userExpressionPkgListApiParser.parse(jsonArray);
            for (int i=0;i<expressionPkgList.size();i++) {
                ExpressionPkg pkg = expressionPkgList.get(i);
                List<Expression> expressions = ExpressionUtils.getLocalExpressions(pkg.getShopId(), account.getLid());
                // Only packages that have local expressions for their shopId are kept for
                // insertion. Their count is set to the size of the attached list.
                if(expressions != null) {
                    pkg.expressionList.addAll(expressions);
                    pkg.setExpressionCount(pkg.expressionList.size());
                    oldExpressionPkgList.add(pkg);
                }
            }

            // Gives each kept package a distinct modify time ending at the current time. For
            // example, with 3 packages and now = 1000, the times are 998, 999 and 1000.
            long i = System.currentTimeMillis() - oldExpressionPkgList.size() + 1;
            for(ExpressionPkg oldExpressionPkg : oldExpressionPkgList){
                oldExpressionPkg.setStatus(2);
                // Each kept package gets roam id "shop_" plus its shopId, status 2 and a
                // start-create value of "0" before the insert.
                oldExpressionPkg.setRoamId("shop_" + oldExpressionPkg.getShopId());
                oldExpressionPkg.setModifyTime(i++);
                oldExpressionPkg.setStartGmtCreate("0");
            }
            pkg_dal.insertExpressionPkgList(account.getIdentity(), oldExpressionPkgList);

            ResponseLoadUserExpressionPkgs response = new ResponseLoadUserExpressionPkgs();
            response.setUserId(account.getLid());
            // The response echoes the caller's input list, not the packages just written.
            response.setList(expressionPkgs);
            callback.onUserExpressionPkgsSaved(response);
        } catch (Exception e) {
            ResponseLoadUserExpressionPkgs response = new ResponseLoadUserExpressionPkgs();
            response.setUserId(account.getLid());
            response.setList(expressionPkgs);
            callback.onFail(response);
        }
    }

    @Override
    public void updateExpressionPkgs(Account account, @NonNull List<ExpressionPkg> expressionPkgs, @NonNull UpdateExpressionPkgCallback callback) {
        try {
            ExpressionPkgMainDal dal = new ExpressionPkgMainDal();
            // The DAL updates the given packages for this identity. The last argument is fixed to
            // true, as in the count updates above.
            dal.updateExpressionPkgList(account.getIdentity(),expressionPkgs,true);
            ResponseUpdateExpressionPkgs response = new ResponseUpdateExpressionPkgs();
            response.setUserId(account.getLid());
            response.setmExpressionPkg(expressionPkgs);
            callback.onExpressionPkgUpdate(response);
        } catch (Exception e) {
            MessageLog.e(TAG, "updateCustomExpressionPkg error", e);
            ResponseUpdateExpressionPkgs response = new ResponseUpdateExpressionPkgs();
            // As in deleteExpressionPkgs, the failure response carries only the localized "update
            // failed" text and no user id.
            response.setErrorDes(Env.getApplication().getString(R.string.alimp_expression_update_fail));
            callback.onFail(response);
        }
    }

    @Override
    public void updateExpressions(Account account, @NonNull List<IXExpression> expressions, @NonNull UpdateExpressionsCallback callback) {
        try {
            ExpressionMainDal dal = new ExpressionMainDal();
            // The raw cast hands the IXExpression list to the DAL as an untyped list. The same
            // cast is used in the other expression methods.
            dal.updateExpressionList(account.getIdentity(),(List) expressions);
            ResponseUpdateExpressions responseUpdateExpressions = new ResponseUpdateExpressions();
            responseUpdateExpressions.setUserId(account.getLid());
            callback.onExpressionsUpdate(responseUpdateExpressions);
        } catch (Exception e) {
            // The failure is logged with the same message as getExpressions and reported through
            // onFail with no response object.
            MessageLog.e(TAG, "getExpressions error", e);
            callback.onFail();
        }
    }
}
