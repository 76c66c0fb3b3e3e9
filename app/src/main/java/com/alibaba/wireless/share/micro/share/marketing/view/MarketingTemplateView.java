/*
 * Hosts a template preview screen in which a web view renders the selected template. Inflation
 * runs initViews and then initIntent, which reads the ShareContext and starts two requests: one
 * for template options and one for template data. The options callback fills the shared option
 * list, finds the selected option and loads its URL; later option picks and price edits reach the
 * page through updateTemplate. Download and send clicks first pass a storage permission request.
 * captureAndSend then hides the page icon, waits, and passes the work to CaptureAndSendTask and
 * CapturedPictureTask, which save an image and post the result on the EventBus.
 */
package com.alibaba.wireless.share.micro.share.marketing.view;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.split.core.splitinstall.WebViewEventHelper;
import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.share.micro.share.core.ShareContext;
import com.alibaba.wireless.share.micro.share.marketing.TemplateEditActivity;
import com.alibaba.wireless.share.micro.share.marketing.listener.OnItemClickListener;
import com.alibaba.wireless.share.micro.share.marketing.model.TemplateModel;
import com.alibaba.wireless.share.micro.share.marketing.model.TemplateOptionModel;
import com.alibaba.wireless.share.mtop.OfferTemplateOptionResponseData;
import com.alibaba.wireless.share.mtop.OfferTemplateResponseData;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtils;
import com.alibaba.wireless.util.timestamp.BaseDataListener;
import com.alibaba.wireless.widget.LinearLayoutManager;
import com.alibaba.wireless.widget.dialog.LoadingDialog;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerView;
import com.alibaba.wireless.widget.view.AlibabaNoView;
import com.alibaba.wireless.widget.view.AlibabaViewStub;
import com.alibaba.wireless.widget.view.CommonAssembleView;
import com.alibaba.wireless.widget.view.ViewClassNames;
import com.alibaba.wireless.zenlarex.web.AliWebView;

import de.greenrobot.event.EventBus;

import app.permission.PermissionRequester;

import app.sku.TemplateDataTransfer;
import app.sku.TemplateOptionAdapter;
import app.sku.TemplateOptionHelper;

import app.state2.GlobalStringList;

import com.alibaba.wireless.share.micro.share.marketing.event.TemplateEditEvent;
import app.event2.TextHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import logging.GlobalFlags;

import share.token.ShareTokenApi;

public class MarketingTemplateView extends AlibabaViewStub
    implements View.OnClickListener, OnItemClickListener, TemplateWebViewClient.OnPageRenderListener {
  public static final String EVENT_HIDE_ICON = "wgSingleTpl.hideIcon";
  public static final String EVENT_SHOW_ICON = "wgSingleTpl.showIcon";
  public static final String SECOND_OPEN_TAG = "template_second_open";
  private static final String PERMISSION = "为帮助您使用图片分享功能，您需要授权我们使用您的存储权限，拒绝后示例应用将无法为您提供该项服务。";
  /**
   * Read once when the class loads, from the application context; onScrolled ignores vertical
   * moves smaller than this.
   */
  private static final int TOUCH_SLOP = ViewConfiguration.get(AppUtil.getApplication()).getScaledTouchSlop();

  /**
   * Starts true, so the first scroll that asks to open is ignored by sheet's same-state check.
   */
  private boolean mIsSheetOpen = true;
  private AliRecyclerView mTemplateRv;
  private TemplateOptionAdapter mAdapter;
  /**
   * The adapter is built with this same instance, and the options callback refills it in place, so
   * it must never be reassigned.
   */
  private List<TemplateOptionModel> mOptionModels = new ArrayList<>();
  private TemplateModel mTemplateModel;
  private TemplateOptionModel mSelectedOptionModel;
  TemplateWebView mWebView;
  private AliWebView mGuideView;
  private LoadingDialog mLoadingDialog;

  private View mSheetLayout;
  private RelativeLayout mSheetBar;
  private TextView mSheetBtn;
  private ShareContext mShareContext;
  private CommonAssembleView mAssembleView;
  private CommonAssembleView mGuideAssembleView;
  private LoadingDialog mDownloadDialog;
  private boolean mSecondOpen;

  /**
   * Volatile so that a write from the page client's render callbacks is seen by other threads;
   * loadUrl clears it before each load.
   */
  private volatile boolean mRenderFinished;
  /**
   * Holds the id of the last download or send click until the permission result arrives; the
   * granted callback reads it then, not at click time.
   */
  private int mClickId;

  public MarketingTemplateView(Activity activity) {
    super(activity);
  }

  public MarketingTemplateView(Context context, int layoutId) {
    super(context, layoutId);
  }

  public MarketingTemplateView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Any Throwable from firing the event or posting is swallowed, which leaves the download dialog
   * showing with no capture scheduled. The 300 ms delay gives the page time to hide its icon
   * before CaptureAndSendTask captures it.
   */
  private void captureAndSend(boolean send) {
    try {
      WebViewEventHelper.fireEvent(this.mWebView, EVENT_HIDE_ICON, null);
      Handler_.getMainHandler().postDelayed(new CaptureAndSendTask(this, send), 300);
      return;
    } catch (Throwable ignored) {
    }
  }

  final Bitmap captureWebView(Picture picture) {
    // RGB_565 stores no alpha and uses 2 bytes per pixel, so a 1080x1920 picture needs about 4 MB.
    // A picture with zero width or height makes createBitmap throw an IllegalArgumentException.
    Bitmap bitmap = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.RGB_565);
    picture.draw(new Canvas(bitmap));
    return bitmap;
  }

  private void checkIsFirstIn() {
    // The new-user guide is always hidden.
    this.mGuideView.setVisibility(View.GONE);
  }

  private void downloadBeforePermission(int clickId) {
    // Kept in a field so that download can dismiss it once the image is saved. A click id other
    // than download or send leaves it showing with no capture started.
    this.mDownloadDialog = LoadingDialog.show(this.mActivity, "正在生成图片...", true);
    this.mDownloadDialog.show();
    if (clickId == R.id.template_download) {
      captureAndSend(false);
      UTLog.pageButtonClick("Share_Model_Download");
    } else if (clickId == R.id.template_send) {
      captureAndSend(true);
      UTLog.pageButtonClick("Share_Model_Share");
    }
  }

  final void getTemplateData() {
    // The loading view stays up until templateOptionCallback either dismisses it or replaces it
    // with the no-data view.
    this.mAssembleView.show("com.alibaba.wireless.widget.view.AlibabaLoadingView");
    ShareTokenApi.requestOfferTemplateOptions(this.mShareContext.offerId, this.templateOptionCallback);
  }

  private void handleData() {
    // When no option is marked selected, nothing is loaded and the web view stays empty.
    this.mSelectedOptionModel = TemplateOptionHelper.findSelected(this.mOptionModels);
    if (this.mSelectedOptionModel == null) {
      return;
    }
    loadUrl(this.mSelectedOptionModel.getTemplateUrl());
    updateTemplate(true);
  }

  private void initIntent() {
    // Throws a NullPointerException on the next line if the intent has no share_context extra.
    this.mShareContext = (ShareContext)this.mActivity.getIntent().getParcelableExtra("share_context");
    GlobalStringList.values = this.mShareContext.imageUrls;
    getTemplateData();
    // Runs in parallel with the options request. Its result is only stored unless the edit button
    // is waiting on it.
    ShareTokenApi.requestOfferTemplate(this.mShareContext.offerId, this.templateDataCallback);
  }

  private void initViews() {
    this.mAssembleView = ((CommonAssembleView)findViewByID(R.id.marketing_template_assemble_view));
    this.mGuideAssembleView = ((CommonAssembleView)findViewByID(R.id.marketing_template_guide_assemble_view));
    this.mSheetBar = ((RelativeLayout)findViewByID(R.id.template_sheet_bar));
    this.mSheetBtn = ((TextView)findViewByID(R.id.template_sheet_control_btn));
    this.mTemplateRv = ((AliRecyclerView)findViewByID(R.id.template_select_rv));
    this.mWebView = ((TemplateWebView)findViewByID(R.id.marketing_template_wv));
    this.mSheetLayout = findViewByID(R.id.template_sheet);
    this.mGuideView = ((AliWebView)findViewByID(R.id.template_new_person_wv));
    findViewByID(R.id.template_edit).setOnClickListener(this);
    findViewByID(R.id.template_download).setOnClickListener(this);
    findViewByID(R.id.template_send).setOnClickListener(this);
    this.mWebView.setOnWebViewScrolledListener(new TemplateWebView.OnWebViewScrolledListener() {
      public void onScrolled(int dx, int dy) {
        // Example: with a slop of 16 px, dy of 10 is ignored, 20 opens the sheet and -20 closes
        // it.
        if (Math.abs(dy) < TOUCH_SLOP) {
          return;
        }
        // Scrolling down opens the sheet, scrolling up closes it.
        MarketingTemplateView.this.sheet(dy > 0);
      }
    });
    this.mWebView.setWebViewClient(new TemplateWebViewClient(this.mContext, this));
    this.mSheetBtn.setOnClickListener(this);
    this.mTemplateRv.setLayoutManager(new LinearLayoutManager(this.mActivity, 0));
    this.mAdapter = new TemplateOptionAdapter(this.mActivity, this.mOptionModels);
    this.mTemplateRv.setAdapter(this.mAdapter);
    this.mAdapter.setOnItemClickListener(this);
  }

  private void loadUrl(String url) {
    if (TextUtils.isEmpty(url)) {
      return;
    }
    // Cleared before every load so that a finished flag from the previous page does not carry
    // over.
    this.mRenderFinished = false;
    this.mWebView.loadUrl(url);
  }

  private void navToEditPage() {
    UTLog.pageButtonClick("Share_Model_Modify");
    Intent intent = new Intent(this.mActivity, TemplateEditActivity.class);
    intent.putExtra("template_model", this.mTemplateModel);
    IntentPackageAdapter.startActivity(this.mActivity, intent);
  }

  /**
   * With optionChanged true, it sends only the selected type, so mSelectedOptionModel must be
   * non-null. With false, it sends the edited model and the share image URLs with an empty type,
   * so mShareContext must be set.
   */
  private void updateTemplate(boolean optionChanged) {
    this.mWebView.sendOfferData(TemplateOptionHelper.toPreviewJson(
        optionChanged ? null : this.mTemplateModel,
        optionChanged ? this.mSelectedOptionModel.getType() : "",
        !optionChanged ? this.mShareContext.imageUrls : null));
  }

  public void download(String path, boolean send) {
    // Closes the dialog opened in downloadBeforePermission, if one is still showing.
    if (this.mDownloadDialog != null && this.mDownloadDialog.isShowing()) {
      this.mDownloadDialog.dismiss();
      this.mDownloadDialog = null;
    }
    if (send) {
      // For send, the path goes out as a TextHolder and the activity closes. For a plain download,
      // a toast is shown and the saved file is announced to the media scanner so galleries can
      // find it. The path must be non-null for new File.
      EventBus.getDefault().post(new TextHolder(path));
      this.mActivity.finish();
      return;
    }
    ToastUtils.showToastSafe(0, "图片已保存到本地", false);
    Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
    intent.setData(Uri.fromFile(new File(path)));
    IntentPackageAdapter.sendBroadcast(getAttachActivity(), intent);
  }

  public void finish() {
    this.mWebView.setIsFinishing();
    this.mGuideView.setIsFinishing();
  }

  public void onClick(View view) {
    int id = view.getId();
    if (id == R.id.template_sheet_control_btn) {
      // Toggles the sheet; sheet itself ignores a request for the state it is already in.
      sheet(!this.mIsSheetOpen);
      return;
    } else if (id == R.id.template_edit) {
      // If template data has not arrived yet, it shows a dialog and requests the data again.
      // templateDataCallback then sees the showing dialog and opens the edit page itself.
      if (this.mTemplateModel == null) {
        this.mLoadingDialog = LoadingDialog.show(this.mActivity, "请稍后...", false);
        this.mLoadingDialog.show();
        ShareTokenApi.requestOfferTemplate(this.mShareContext.offerId, this.templateDataCallback);
        return;
      } else {
        navToEditPage();
        return;
      }
    }

    // Only the download and send buttons reach this point, since they are the only other views
    // given this listener.
    this.mClickId = id;
    requestStoragePermission();
  }

  public void onCreateInflateView() {
    super.onCreateInflateView();
    initViews();
    initIntent();
  }

  public int onCreateView() {
    return R.layout.activity_marketing_sub_layout;
  }

  public void onDestroy() {
    this.mWebView.destroy();
    this.mGuideView.destroy();
    LocalBroadcastManager.getInstance(this.mContext).unregisterReceiver(this.dismissReceiver);
  }

  public void onItemClick(int position) {
    // Tapping the option that is already selected does nothing, which avoids resending the same
    // type to the page.
    if (position == TemplateOptionHelper.indexOfSelected(this.mOptionModels)) {
      return;
    }
    TemplateOptionHelper.selectAt(position, this.mOptionModels);
    this.mSelectedOptionModel = this.mOptionModels.get(position);
    this.mAdapter.notifyDataSetChanged();
    // Only the option type is pushed to the page already loaded; the selected option's URL is not
    // loaded again here.
    updateTemplate(true);
    UTLog.pageButtonClick("ShareTemplate_" + this.mSelectedOptionModel.getType());
  }

  public void onPageRenderError() {
    this.mAssembleView.show(ViewClassNames.noDataViewName).handler(new AlibabaNoView.OnNoViewCallBack() {
      public void tryAgainHandler() {
        // Retry requests only the options again, not the template data.
        MarketingTemplateView.this.getTemplateData();
      }
    });
  }

  public void onPageRenderFinished() {
    this.mRenderFinished = true;
  }

  public void onPicSelected(String url) {
    this.mWebView.sendUrl(url);
  }

  public void onPriceChange(TemplateEditEvent priceChange) {
    if (this.mTemplateModel == null) {
      return;
    }
    // The event's fields map as label to minimum price, value to maximum price, key to title and
    // enabled to price visibility. Edits that arrive before template data are dropped.
    this.mTemplateModel.setSuggestMinPrice(priceChange.getLabel());
    this.mTemplateModel.setSuggestMaxPrice(priceChange.getValue());
    this.mTemplateModel.setTitle(priceChange.getKey());
    this.mTemplateModel.setShowPrice(priceChange.isEnabled());
    updateTemplate(false);
  }

  public void onResume() {
    this.mWebView.initWebContext();
    this.mGuideView.initWebContext();
  }

  public void requestStoragePermission() {
    PermissionRequester
        .newRequest(
            AppUtil.getApplication(),
            new String[]{Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? "android.permission.READ_MEDIA_IMAGES" :
                "android.permission.WRITE_EXTERNAL_STORAGE"})
        .setMessage(PERMISSION)
        .setRequestHint().setGrantedCallback(new Runnable() {
          public void run() {
            MarketingTemplateView.this.downloadBeforePermission(mClickId);
          }
        }).setDeniedCallback(new Runnable() {
          public void run() {
            // When a rationale should be shown, the user only declined, so a short toast is
            // enough. Otherwise the permission is likely blocked and the user is sent to system
            // settings. Both branches cast mContext to Activity, so this view needs an Activity
            // context.
            if (PermissionRequester.shouldShowRationale((Activity)mContext, new String[]{Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? "android.permission.READ_MEDIA_IMAGES" :
                "android.permission.WRITE_EXTERNAL_STORAGE"})) {
              Handler_.getMainHandler().post(new MissingPermissionTask());
              return;
            }
            PermissionRequester.showSettingsDialog((Activity)mContext, "未取得您的存储权限。请在应用权限设置中打开权限。");
          }
        }).request();
  }

  public void sheet(boolean open) {
    // Returning here stops repeated scroll events from stacking up animations while the sheet is
    // already in the asked state.
    if (this.mIsSheetOpen == open) {
      return;
    }
    this.mIsSheetOpen = open;
    this.mSheetBtn.setText(open ? "收起" : "展开");
    this.mSheetBtn.setCompoundDrawablesWithIntrinsicBounds(null, null,
        getResources().getDrawable(open ? R.drawable.template_sheet_close : R.drawable.template_sheet_open),
        null);
    // Opening moves the sheet up by 90 dp and closing moves it down. Example: at 3x density,
    // closing animates translationY from 0 to 270 px, and opening then animates it from 270 back
    // to 0.
    float offset = DensityUtil2.dp2px(90.0F) * (open ? -1.0F : 1.0F);
    float startY = mSheetLayout.getTranslationY();
    float currentY = mSheetLayout.getTranslationY();
    ObjectAnimator animator = ObjectAnimator
        .ofFloat(this.mSheetLayout, "translationY", new float[]{startY, currentY + offset});
    animator.setDuration(200);
    animator.start();
  }

  private BroadcastReceiver dismissReceiver = new BroadcastReceiver() {
    public void onReceive(Context context, Intent intent) {
      String webViewName = intent.getStringExtra("webviewname");
      // Hides the guide only when the broadcast's webviewname extra matches the guide view's
      // toString().
      if ((MarketingTemplateView.this.mGuideView != null) && (MarketingTemplateView.this.mGuideView.toString().equals(webViewName))) {
        MarketingTemplateView.this.mGuideView.setVisibility(View.GONE);
      }
    }
  };
  private BaseDataListener<OfferTemplateResponseData> templateDataCallback = new BaseDataListener<OfferTemplateResponseData>() {
    public void onUIDataArrive(Object pTag, OfferTemplateResponseData pMtopOutDo) {
      // Nothing happens when the response or its result is null, including the dismissal of a
      // pending edit dialog.
      if ((pMtopOutDo != null) && (pMtopOutDo.getResult() != null)) {
        try {
          mTemplateModel = TemplateDataTransfer.convert(pMtopOutDo.getResult());
        } catch (Exception e) {
          if (GlobalFlags.isDebuggable()) {
            ToastUtils.showToastSafe(0, "模板请求失败：" + e.getMessage(), false);
          }
          mAssembleView.show(ViewClassNames.noDataViewName).showView();
        }
        // A showing dialog means the edit button asked for this response, so it is dismissed and
        // the edit page opens once a model exists.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
          mLoadingDialog.dismiss();
          mLoadingDialog = null;
          if (mTemplateModel != null) {
            navToEditPage();
          }
        }
      }
    }

    public void onUIProgress(Object tag, String message, int progress, int total) {
    }

    public void onSessionInvalid() {
    }
  };
  private BaseDataListener<OfferTemplateOptionResponseData> templateOptionCallback = new BaseDataListener<OfferTemplateOptionResponseData>() {
    public void onUIDataArrive(Object tag, OfferTemplateOptionResponseData data) {
      if ((data != null) && (data.getDatalist() != null)) {
        // Options replace any earlier list, so a retry after an earlier success adds no duplicates.
        mOptionModels.clear();
        mOptionModels.addAll(data.getDatalist());
        mAdapter.notifyDataSetChanged();
        checkIsFirstIn();
        handleData();
        mAssembleView.dismiss();
      } else {
        // A null response or list shows the no-data view, whose retry goes through
        // NoViewRetryCallback.
        mAssembleView.show(ViewClassNames.noDataViewName).handler(new NoViewRetryCallback(MarketingTemplateView.this));
      }
    }

    public void onUIProgress(Object tag, String message, int progress, int total) {
    }

    public void onSessionInvalid() {
    }
  };
}
