/*
 * Drives one download button for an expression package. A click reads the package status from
 * ExpressionPkgController, and when the status is 2 it starts a download-and-unzip use case
 * through UseCaseHandler. Progress, success and failure are sent as local "USER_EXPRESSION_PKGS"
 * broadcasts carrying pkgId, progress and expressionPkgStatus, and a successful package is then
 * passed to InsertExpressionPkgs. updateActionBtn restyles the button per status, with one layout
 * when Utils.isTB() is false and another when it is true, where style picks the backgrounds.
 * downloadUzipingSet links the click path to the restyling path by tracking shop ids whose
 * download has started.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.expressionpkgstore;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.wireless.R;
import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.Injection;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.ResponseDownloadUnzipExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.UseCase;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.UseCaseHandler;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressiondownload.DownloadUnzipExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressionpkgs.pkg.InsertExpressionPkgs;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.status.ExpressionPkgDownloadUnzipError;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.remote.jdy.ExpressionPkgController;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.Utils;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.UserTrackProvider;
import com.taobao.message.kit.util.Env;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

// Package status codes: 2 not downloaded, 3 downloaded, 4 downloading, 5 paused, 6 failed.
public class ExpressionPkgBtnHandler {
  private static final String TAG = "ExpressionActionBtn";
  /**
   * Compared against style only in the Utils.isTB() branch of updateActionBtn; any other value,
   * such as DETAIL_STYLE, takes the big-button drawables there.
   */
  public static int STORE_STYLE = 1;
  public  static int DETAIL_STYLE =2;
  private ExpressionPkg expressionPkg;
  private Account account;
  /**
   * Held weakly so the handler does not keep the button alive; every use checks get() for null and
   * returns early once the button is collected.
   */
  private WeakReference<Button> buttonWeakReference;
  /**
   * Shop ids whose download this instance has started: added when a status-2 click begins a
   * download, and removed only when updateActionBtn is called with status 3 or 6. Until then,
   * repeat clicks on the same package start nothing.
   */
  private HashSet<Long> downloadUzipingSet = new HashSet<>();
  private int style;

  public ExpressionPkgBtnHandler(Button button, Account account, int style) {
    this.buttonWeakReference = new WeakReference<>(button);
    // Runs before the listener is attached, so userTrackProvider is non-null whenever onClick
    // fires.
    initUserTrackProvider();
    button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        //埋点
        userTrackProvider.ctrlClick("Expression_ExpressionShop_Download","");
        // Status is looked up fresh on every click, so the action follows the package's current
        // state rather than the one last drawn.
        onActionBtnClick();
      }
    });


    // Assigned after the listener is set; this holds because a click can only be handled after the
    // constructor returns.
    this.style = style;
    this.account = account;
  }

  private UserTrackProvider userTrackProvider;

  /**
   * Falls back to a provider whose methods do nothing when ConfigManager supplies none, so the
   * tracking call in onClick needs no null check.
   */
  private void initUserTrackProvider(){
    userTrackProvider = ConfigManager.getInstance().getUserTrackProvider();
    if (userTrackProvider != null){
      return;
    }
    else {
      userTrackProvider = new UserTrackProvider() {
        @Override
        public void enterPage(Activity activity, String s) {

        }

        @Override
        public void leavePage(Activity activity) {

        }

        @Override
        public void ctrlClick(String s, String s1) {

        }

        @Override
        public void ctrlClick(String s, String s1, Map<String, String> map) {

        }
      };
    }
  }

  /**
   * Builds the request from the account and the package and runs the use case obtained from
   * Injection with the application context. The anonymous callback extends StaticCallback, so
   * progress and error broadcasts are still sent.
   */
  private void downloadUnzip(ExpressionPkg expressionPkg) {
    DownloadUnzipExpressionPkg.RequestValues requestValues = new DownloadUnzipExpressionPkg.RequestValues(
        account, expressionPkg);
    DownloadUnzipExpressionPkg downloadUzip =
     Injection.provideDownloadUnzipExpressionPkg(com.taobao.message.kit.util.Env.getApplication());
    UseCaseHandler.getInstance().execute(downloadUzip, requestValues, 1, new StaticCallback() {
      @Override
      public void onSuccess(DownloadUnzipExpressionPkg.ResponseValue responseValue) {
        // The super call sends the status-3 broadcast with progress 100 before the package from
        // the response is inserted.
        super.onSuccess(responseValue);
        ExpressionPkg expressionPkg = responseValue.getDownloadUnzipExpressionPkgResponse()
            .getExpressionPkg();
        insertShopPackage(expressionPkg);
      }
    });
  }

  /**
   * Turns download callbacks into local broadcasts keyed by shop id. As a static class it holds no
   * reference to a handler or button, so listeners update the UI from the broadcast. Cancel, pause
   * and waiting send nothing.
   */
  public static class StaticCallback implements
      UseCase.UseCaseCallback<DownloadUnzipExpressionPkg.ResponseValue> {
    @Override
    public void onSuccess(DownloadUnzipExpressionPkg.ResponseValue responseValue) {
      ResponseDownloadUnzipExpressionPkg downloadUnzipExpressionPkgResponse = responseValue
          .getDownloadUnzipExpressionPkgResponse();
      downloadUnzipExpressionPkgResponse.getList();
      ExpressionPkg expressionPkg = downloadUnzipExpressionPkgResponse
          .getExpressionPkg();
      Intent localIntent = new Intent("USER_EXPRESSION_PKGS");
      // The shop id is the same key used in downloadUzipingSet, so receivers can match a broadcast
      // to the button's package.
      localIntent.putExtra("pkgId", expressionPkg.getShopId());
      localIntent.putExtra("progress", 100);
      localIntent.putExtra("expressionPkgStatus", 3);
      LocalBroadcastManager.getInstance(Env.getApplication())
          .sendBroadcast(localIntent);

    }

    @Override
    public void onError(DownloadUnzipExpressionPkg.ResponseValue responseValue) {
      // Shows a short message built from ExpressionPkgDownloadUnzipError(1) before the failure
      // broadcast.
      Utils.showShort(Env.getApplication(), new ExpressionPkgDownloadUnzipError(1).getMsg());
      ExpressionPkg expressionPkg = responseValue.getDownloadUnzipExpressionPkgResponse()
          .getExpressionPkg();
      Intent localIntent = new Intent("USER_EXPRESSION_PKGS");
      localIntent.putExtra("pkgId", expressionPkg.getShopId());
      // Progress -1 with status 6 marks the failure; a receiver passing these to updateActionBtn
      // restores the download look and clears the shop id from downloadUzipingSet.
      localIntent.putExtra("progress", -1);
      localIntent
          .putExtra("expressionPkgStatus", 6);
      LocalBroadcastManager.getInstance(Env.getApplication())
          .sendBroadcast(localIntent);
    }

    @Override
    public void onProgress(DownloadUnzipExpressionPkg.ResponseValue responseValue) {
      ResponseDownloadUnzipExpressionPkg downloadUnzipExpressionPkgResponse = responseValue
          .getDownloadUnzipExpressionPkgResponse();
      ExpressionPkg expressionPkg = downloadUnzipExpressionPkgResponse.getExpressionPkg();
      // The use case's progress value is forwarded unchanged with status 4.
      int progress = downloadUnzipExpressionPkgResponse.getProgress();
      Intent localIntent = new Intent("USER_EXPRESSION_PKGS");
      localIntent.putExtra("pkgId", expressionPkg.getShopId());
      localIntent.putExtra("progress", progress);
      localIntent.putExtra("expressionPkgStatus", 4);
      LocalBroadcastManager.getInstance(Env.getApplication())
          .sendBroadcast(localIntent);
    }

    @Override
    public void onCancel(DownloadUnzipExpressionPkg.ResponseValue responseValue) {

    }

    @Override
    public void onPaused(DownloadUnzipExpressionPkg.ResponseValue responseValue) {

    }

    @Override
    public void onWaiting(DownloadUnzipExpressionPkg.ResponseValue responseValue) {

    }
  }


  /**
   * Wraps the single package in a one-element list for the insert use case. Every callback is
   * empty, so the insert result is never reported to the user.
   */
  private void insertShopPackage(ExpressionPkg expressionPkg) {
    InsertExpressionPkgs.RequestValues requestValues = new InsertExpressionPkgs.RequestValues(
        account, Arrays.asList(expressionPkg));
    InsertExpressionPkgs insertExpressionPkgs = Injection.providedInsertExpressionPkgs(
        com.taobao.message.kit.util.Env.getApplication());
    UseCaseHandler.getInstance()
        .execute(insertExpressionPkgs, requestValues, 1,
            new UseCase.UseCaseCallback<InsertExpressionPkgs.ResponseValue>() {
          @Override
          public void onSuccess(
              InsertExpressionPkgs.ResponseValue responseValue) {
          }

          @Override
          public void onError(InsertExpressionPkgs.ResponseValue responseValue) {

          }

          @Override
          public void onProgress(
              InsertExpressionPkgs.ResponseValue responseValue) {

          }

          @Override
          public void onCancel(InsertExpressionPkgs.ResponseValue responseValue) {

          }

          @Override
          public void onPaused(
              InsertExpressionPkgs.ResponseValue responseValue) {

          }

          @Override
          public void onWaiting(
              InsertExpressionPkgs.ResponseValue responseValue) {

          }
        });

  }

  /**
   * Only status 2 starts work. For status 3, setDownloaded(false) has an empty body, so the step
   * only redraws the downloaded look. Status 4 and 5 call pause and resume, and any other status,
   * including 6, matches no case.
   */
  private void onActionBtnClick() {
    int status = getExpressionPkgStatus();
    // clickable returns true for every status, so this guard never stops a click.
    if (!clickable(status)) {
      return;
    }
    switch (status) {
      case 2: {
        // A second click while the first download is still running finds the shop id here and
        // starts nothing.
        if (!downloadUzipingSet.contains(expressionPkg.getShopId())){
          downloadUzipingSet.add(expressionPkg.getShopId());
          downloadUnzip(expressionPkg);
        }
        break;
      }
      case 3: {
        setDownloaded(false);
        updateActionBtn(status, -1);
        break;
      }
      case 4: {
        pause();
        break;
      }
      case 5: {
        resume();
        break;
      }
    }
  }

  /**
   * Reuses the ProgressDrawable already set as the background, so repeated progress updates change
   * one drawable instead of building a new one each time.
   */
  private void updateDownloadPercent( int percent) {
    if (buttonWeakReference.get() == null) {
      return;
    }
    ProgressDrawable bgDrawable;
    Button button = buttonWeakReference.get();
    if (button.getBackground() instanceof ProgressDrawable) {
      bgDrawable = (ProgressDrawable) button.getBackground();
    } else {
      // Built from two color resources and the download-button corner radius; only the first
      // progress update creates it.
      bgDrawable = new ProgressDrawable(
          ContextCompat.getColor(button.getContext(), R.color.ex_d4d4d4),
          ContextCompat.getColor(button.getContext(), R.color.ex_3089dc),
          Env.getApplication().getResources().getDimensionPixelSize(R.dimen.expression_download_btn_radius));
      bgDrawable.setScaleY(0.107f);
      button.setBackground(bgDrawable);
    }
    // The percent is passed through unchanged; setExpressionPkg passes -1 whenever it redraws.
    bgDrawable.setPercent(percent);
  }

  //更新下载进度
  public void updateActionBtn( int status, int progress) {
    // Returns without drawing until setExpressionPkg has supplied a package, or once the button
    // has been collected.
    if (expressionPkg == null) {
      return;
    }
    if (buttonWeakReference.get() == null) {
      return;
    }

    Button button = buttonWeakReference.get();
    // In this branch statuses 4 and 5 draw a progress bar background, 2 and 6 the download
    // selector, and 3 the downloaded selector; the text is always white.
    if (!Utils.isTB()){
      switch (status) {
        case 6: {
          button.setBackgroundResource(R.drawable.button_expression_download_selector);
          // Removing the id here lets the next click on a failed package, whose status is 2 again,
          // start a new download.
          downloadUzipingSet.remove(expressionPkg.getShopId());//删除exception的downloading

          button.setTextColor(Color.WHITE);
          break;
        }
        case 5: {
          updateDownloadPercent(progress);
          button.setTextColor(Color.WHITE);
          break;
        }
        case 4: {
          updateDownloadPercent(progress);
          button.setTextColor(Color.WHITE);
          break;
        }
        case 2: {
          button.setBackgroundResource(R.drawable.button_expression_download_selector);
          button.setTextColor(Color.WHITE);
          break;
        }
        case 3: {
          button.setBackgroundResource(R.drawable.button_expression_downloaded_selector);
          downloadUzipingSet.remove(expressionPkg.getShopId());//删除success的downloading
          button.setTextColor(Color.WHITE);
          break;
        }
      }
      // For status 4 getTextContent returns "" in this branch, so only the progress bar shows.
      button.setText(getTextContent(status));
    }else {
      // Here style picks between small and big round drawables. Status 5 has no case, so only its
      // text changes.
      switch (status) {
        case 6:
          if (style==STORE_STYLE){
            button.setBackgroundResource(R.drawable.mp_chat_expression_button_round);
          }
          else {
            button.setBackgroundResource(R.drawable.mp_chat_expression_button_round_big);
          }
          button.setTextColor(Color.WHITE);
          downloadUzipingSet.remove(expressionPkg.getShopId());//删除exception的downloading

          break;

        case 2:
          if (style==STORE_STYLE){
            button.setBackgroundResource(R.drawable.mp_chat_expression_button_round);
          }else {
            button.setBackgroundResource(R.drawable.mp_chat_expression_button_round_big);
          }
          button.setTextColor(Color.WHITE);

          break;
        case 4:
          if (style==STORE_STYLE){
            // The store layout drops the background during a download and shows colored text
            // instead of a progress bar.
            button.setBackgroundDrawable(null);
            button.setTextColor(Env.getApplication().getResources().getColor(R.color.mp_chat_expression_text_color));
          }else {
            button.setBackgroundResource(R.drawable.mp_chat_expression_button_round_big);
            button.setTextColor(Color.WHITE);
          }
          break;
        case 3:
          if (style==STORE_STYLE) {
            button.setBackgroundDrawable(null);
            button.setTextColor(Env.getApplication().getResources().getColor(R.color.aliwx_color_gray_02));
          }else {
            button.setBackgroundResource(R.drawable.mp_chat_expression_button_round_big_white);
            button.setTextColor(Color.WHITE);
          }
          // Clears the id on success, just as status 6 does on failure.
          downloadUzipingSet.remove(expressionPkg.getShopId());//删除success的downloading

          break;

      }
      button.setText(getTextContent(status));
    }

  }

  /**
   * Statuses 2 and 6 share the download label. Status 4 shows the progress label only when
   * Utils.isTB() is true, and any status without a case returns null.
   */
  public String getTextContent( int status) {
    switch (status) {
      case 6: {
        return Env.getApplication().getString(R.string.download);
      }
      case 5: {
        return Env.getApplication().getString(R.string.device_file_paused);
      }

      case 2: {
        return Env.getApplication().getString(R.string.download);
      }
      case 4:
        if (Utils.isTB()){
          return Env.getApplication().getString(R.string.download_progress);
        }
        else {
          return "";
        }
      case 3: {
        return Env.getApplication().getString(R.string.device_file_downloaded);
      }
    }
    return null;
  }

  private void pause() {

  }

  private void resume() {

  }

  public boolean clickable( int status) {
    return true;
  }

  private void setDownloaded( boolean downloaded) {

  }

  /**
   * A new controller is created on each call and nothing is cached, so every click and every
   * setExpressionPkg call re-reads the status.
   */
  public int getExpressionPkgStatus() {
    return new ExpressionPkgController().getExpressionPkgStatus(expressionPkg);
  }

  /**
   * Compares by reference: passing the same object again skips setUserId but still redraws the
   * button. A new object is stamped with the account's lid, so account must be non-null.
   */
  public void setExpressionPkg(ExpressionPkg expressionPkg) {
    if (expressionPkg != this.expressionPkg) {
      this.expressionPkg = expressionPkg;
      this.expressionPkg.setUserId(account.getLid());
    }
    int status = getExpressionPkgStatus();
    updateActionBtn(status, -1);
  }

  public ExpressionPkg getExpressionPkg() {
    return expressionPkg;
  }
}
