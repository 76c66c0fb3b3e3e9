/*
 * Turns the expression model's package list into presenter state and keeps it current. The
 * constructor looks up the account for the given identity and hands it to an
 * ExpressionRoamPresenter that syncs roamed expressions. Every reload goes through loadData. A
 * delayed preload fetches data without publishing it. start(), notifyUpdate() and
 * onlyDefaultExpression() reload and publish through setState. Input-panel and activity-result
 * events trigger a roam sync or a reload, and a finished roam sync calls back into notifyUpdate.
 */
package com.taobao.message.chat.component.expression.presenter;

import android.content.Context;

import androidx.annotation.Nullable;

import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.chat.api.component.expression.ExpressionContract;
import com.taobao.message.chat.component.expression.base.AbExpressionPresenter;
import com.taobao.message.chat.component.expression.base.AbExpressionView;
import com.taobao.message.chat.component.expression.base.ExpressionPackageVO;
import com.taobao.message.chat.component.expression.base.IExpressionModel;
import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.kit.util.UIHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * ExpressionPresenter
 */

public class ExpressionPresenter extends AbExpressionPresenter {

  /**
   * Held but not read in this class; state reaches the view only through setState.
   */
  private AbExpressionView expressionView;
  private IExpressionModel expressionModel;
  private ExpressionRoamPresenter mExpressionRoamPresenter;
  @Nullable
  private String[] bizList;
  private boolean onlyDefault = false;

  public ExpressionPresenter(IExpressionModel expressionModel, AbExpressionView expressionView, String identity, String bizType, @Nullable String[] bizList, Context context) {
    this.expressionModel = expressionModel;
    this.expressionView = expressionView;
    // An unknown identity yields a null Account, and then every roam sync in
    // ExpressionRoamPresenter returns at once.
    IAccount identity1 = AccountContainer.getInstance().getAccount(identity);
    Account account = identity1 ==null?null:new Account(identity1.getLongNick(),identity,bizType);
    mExpressionRoamPresenter = new ExpressionRoamPresenter(context,account,this);
    this.bizList = bizList;

    // Fetches the packages about half a second after construction without publishing them, so a
    // later start() or notifyUpdate() does the publishing.
    UIHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        preLoadExpressionData();
      }
    },500);
  }

  /**
   * needSetState false fetches only; true builds a fresh State from the result and publishes it
   * with setState.
   */
  private void loadData(final boolean needSetState){
    if (expressionModel == null){
      return;
    }
    expressionModel.loadExpressionPackageVO(bizList, new IExpressionModel.ILoadCallback() {
      @Override
      public void onSuccess(List<ExpressionPackageVO> expressionPackageVOList) {
        ExpressionContract.State initialState = new ExpressionContract.State();
        // Once onlyDefaultExpression has set the flag, only the first package is kept, for example
        // 3 loaded packages become a one-item list; an empty result passes through unchanged.
        if(onlyDefault && expressionPackageVOList.size()>0){
          List<ExpressionPackageVO> list = new ArrayList<>();
          list.add(expressionPackageVOList.get(0));
          initialState.expressionPackageVOList = list;
        }else{
          initialState.expressionPackageVOList = expressionPackageVOList;
        }
        if (needSetState){
          setState(initialState);
        }

      }

      @Override
      public void onError() {

      }
    });
  }

  @Override
  public void onReceive(NotifyEvent event) {
    if (event == null){
      return;
    }
    // Opening the input panel, with data "status" equal to "open", starts a roam sync whose
    // completion reloads through notifyUpdate.
    if("chat.input.status.change".equals(event.name)){
      Map data = event.data;
      if(data!=null) {
        Object status = data.get("status");
        if("open".equals(status)){
          mExpressionRoamPresenter.expressionRoam();
        }
      }
    }
    if ("event.base.container.onActivityResult".equals(event.name)) {
      // Only request codes 1, 2 and 3 cause a reload; other activity results are ignored.
      if (event.intArg0 == 1
          || event.intArg0 == 2
          || event.intArg0 == 3) {
        notifyUpdate();
      }
    }
  }

  @Override
  public void onlyDefaultExpression() {
    // The flag is never cleared here, so every later load keeps trimming to the first package.
    this.onlyDefault = true;
    notifyUpdate();
  }

  @Override
  public void start() {
    // The roam sync is started first; it may call notifyUpdate again when it finishes, which runs
    // a second load.
    mExpressionRoamPresenter.expressionRoam();
    loadData(true);
  }

  private void preLoadExpressionData(){
    loadData(false);
  }

  @Override
  public void notifyUpdate() {
    loadData(true);
  }

}
