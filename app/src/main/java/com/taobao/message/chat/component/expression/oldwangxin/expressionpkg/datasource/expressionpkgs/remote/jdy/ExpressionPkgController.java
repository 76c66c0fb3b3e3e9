/*
 * Fetches expression-package data through JdyManager as JSON text, turns it into domain models
 * with the API parsers, and reports the outcome to the caller's callback. The detail path and the
 * list path share one error policy. JSON and other failures become an onDataNotAvailable response
 * that carries only the account's lid and a failure flag or tip.
 * JdyManager.DontSupportJdyExpressionAppIdException is not handled here and reaches the caller.
 * The list path also works out the paging cursor for the next request from the start times of the
 * packages it receives.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.remote.jdy;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.wireless.R;
import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.Expression;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.ResponseGetExpressionPkgDetail;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.ResponseLoadExpressionPkgs;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.JdyManager;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressiondetail.remote.jdy.ExpressionPkgApiParser;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.IExpressionPkgsDataSource;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ExpressionUtils;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;

import java.util.List;

public class ExpressionPkgController {

    ///////////////////////////////////////////////////////////////////////////
    // query expression with pkgId
    ///////////////////////////////////////////////////////////////////////////
    public void loadExpressionPkgDetail(Account account, String shopId, @NonNull IExpressionPkgsDataSource.GetExpressionPkgDetailCallback callback) {
        // The detail is fetched synchronously on the calling thread, so the callback runs on that
        // same thread before this method returns.
        try {
            String s = JdyManager.loadExpressionPackageDetail(account, shopId);

            JSONArray array = JSON.parseArray(s);

            ExpressionPkgApiParser parser = new ExpressionPkgApiParser(account.getLid());
            ExpressionPkg expressionPkg = parser.parse(array);
            // The package is stamped with the account's lid; the detail adapter's broadcast
            // receiver ignores progress updates unless this userId equals the current account's
            // lid.
            expressionPkg.setUserId(account.getLid());

            // The cast goes through the raw List type to change the element type; the elements are
            // not checked at runtime.
            List<Expression> expressions = (List<Expression>) (List) expressionPkg.getExpressionList();

            // An empty or missing expression list still goes to onExpressionPkgDetailLoaded, but
            // with suc false and the failure tip set, so the receiver must check suc rather than
            // rely on which callback fired.
            boolean suc = (expressions != null && expressions.size() > 0);

            ResponseGetExpressionPkgDetail response = new ResponseGetExpressionPkgDetail();
            response.userId = account.getLid();
            response.suc = suc;
            response.errorTip = suc ? null : Env.getApplication().getResources().getString(R.string.expression_list_failed);
            response.expressionPkg = expressionPkg;
            response.list = expressions;
            callback.onExpressionPkgDetailLoaded(response);
        } catch (JSONException e) {
            e.printStackTrace();
            ResponseGetExpressionPkgDetail response = new ResponseGetExpressionPkgDetail();
            response.userId = account.getLid();
            response.suc = false;
            response.errorTip = Env.getApplication().getResources().getString(R.string.expression_list_failed);
            callback.onDataNotAvailable(response);
        } catch (JdyManager.DontSupportJdyExpressionAppIdException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            ResponseGetExpressionPkgDetail response = new ResponseGetExpressionPkgDetail();
            response.userId = account.getLid();
            response.suc = false;
            response.errorTip = Env.getApplication().getResources().getString(R.string.expression_list_failed);
            callback.onDataNotAvailable(response);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // query expression pkgs with gmtTime
    ///////////////////////////////////////////////////////////////////////////
    public void loadExpressionPkgs(Account account, String gmtTime, @NonNull IExpressionPkgsDataSource.LoadExpressionPkgsCallback callback) {
        try {
            MessageLog.d("jdy", "start loadExpressionPkgs");
            // gmtTime is the paging cursor; an empty value means the first page.
            String s = JdyManager.loadExpressionPackages(account, gmtTime);

            JSONArray array = JSON.parseArray(s);

            // A null parse result ends the call and reports an empty body through onDataNotAvailable.
            if (array == null) {
                ResponseLoadExpressionPkgs response = new ResponseLoadExpressionPkgs();
                response.userId = account.getLid();
                callback.onDataNotAvailable(response);
                return;
            }

            List<ExpressionPkg> result = new ExpressionPkgListApiParser(account.getLid()).parse(array);

            int size = result.size();

            // The seed is the request cursor, or 0 when none was given. A non-numeric cursor or
            // start time throws NumberFormatException, which the catch-all below turns into
            // onDataNotAvailable.
            long oldestTime = TextUtils.isEmpty(gmtTime) ? 0 : Long.parseLong(gmtTime);
            for (int i = 0; i < size; i++) {
                ExpressionPkg one = result.get(i);
                String startTime = one.getStartGmtCreate();
                if (startTime != null) {
                    long time = Long.parseLong(startTime);
                    // The first entry that has a start time replaces the seed unconditionally, and
                    // later entries only lower it. For example, with cursor "500" and start times
                    // "300" and "400", index 0 sets 300, 400 is not smaller, and the next cursor
                    // is "300".
                    if (i == 0 || time < oldestTime) {
                        oldestTime = time;
                    }
                }
            }

            // The cursor is built by string concatenation, so the decisive test below is the
            // comparison with the request cursor.
            Pair<String, List<ExpressionPkg>> parseResult = new Pair<>("" + oldestTime, result);

            ResponseLoadExpressionPkgs response = new ResponseLoadExpressionPkgs();
            response.userId = account.getLid();
            response.list = parseResult.second;
            response.gmtTime = parseResult.first;

            // If the cursor did not move, no more pages are reported. This happens, for example,
            // when the request was "300" and the oldest start time returned is 300, or when no
            // returned package has a start time. Otherwise hasMore keeps the response's default
            // value.
            if (response.gmtTime == null || TextUtils.equals(gmtTime, parseResult.first)) {
                response.hasMore = false;
            }
            callback.onExpressionPkgsLoaded(response);
        } catch (JSONException e) {
            MessageLog.d("jdy", "loadExpressionPkgs error:" + e.getMessage());
            ResponseLoadExpressionPkgs response = new ResponseLoadExpressionPkgs();
            response.userId = account.getLid();
            callback.onDataNotAvailable(response);
        } catch (JdyManager.DontSupportJdyExpressionAppIdException e) {
            MessageLog.d("jdy", "loadExpressionPkgs error:" + e.getMessage());
            throw e;
        } catch (Exception e) {
            MessageLog.d("jdy", "loadExpressionPkgs error:" + e.getMessage());
            ResponseLoadExpressionPkgs response = new ResponseLoadExpressionPkgs();
            response.userId = account.getLid();
            callback.onDataNotAvailable(response);
        }
    }

    /**
     * Returns 3 when ExpressionUtils.isPkgDone accepts the package and 2 otherwise; the detail
     * button handler shows status 3 as downloaded and makes it unclickable, and shows status 2 as
     * downloadable.
     */
    public int getExpressionPkgStatus(ExpressionPkg expressionPkg) {
        if (isExpressionPkgReady(expressionPkg)) {
            return 3;
        }
        int status = expressionPkg.getShopStatus();
        return 2;
    }

    private boolean isExpressionPkgReady(ExpressionPkg expressionPkg) {
        if (ExpressionUtils.isPkgDone(expressionPkg)) {
            return true;
        }
        return false;
    }
}
