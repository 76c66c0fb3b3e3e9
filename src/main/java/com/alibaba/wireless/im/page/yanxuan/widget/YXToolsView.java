/*
 * Overlay view with a close button and a seller-query entry. On construction it inflates its
 * layout and starts an asynchronous request for the seller link. A successful response stores the
 * link's action URL in linkUrl. Tapping the query entry opens that URL and logs a click, and does
 * nothing while linkUrl is still empty. setOnCloseListener works right after construction, because
 * the close view is found inside the constructor.
 */
package com.alibaba.wireless.im.page.yanxuan.widget;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.im.page.yanxuan.model.QuerySellerLinkData;
import com.alibaba.wireless.im.page.yanxuan.model.QuerySellerLinkResponse;
import com.alibaba.wireless.im.service.request.RequestService;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.ut.UTLog;

public class YXToolsView extends FrameLayout {

  Context mContext;

  ImageView close;
  LinearLayout querySeller;
  String linkUrl;

  public YXToolsView(Context context) {
    super(context);
    mContext = context;
    initView();
    initData();
  }

  private void initView() {
    inflate(mContext, R.layout.yx_tools_layout, this);
    close = findViewById(R.id.close);
    // The empty listener makes the root clickable, so taps on blank areas of the overlay are
    // consumed instead of reaching views beneath it.
    this.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
      }
    });
    querySeller = findViewById(R.id.query_seller);
    querySeller.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (!TextUtils.isEmpty(linkUrl)) {
          Navn.from().to(Uri.parse(linkUrl));
          UTLog.pageButtonClick("Msg_WWChat_Yanxuan_Manual_Click");
        }
      }
    });
  }

  public void setOnCloseListener(OnClickListener listener) {
    close.setOnClickListener(listener);
  }

  private void initData() {
    RequestService.queryYXSellerLink(new NetDataListener() {
      @Override
      public void onDataArrive(NetResult netResult) {
        // Only a successful response sets linkUrl; on failure it stays null and the query entry
        // stays inert.
        if (netResult.isSuccess()) {
          QuerySellerLinkData data = ((QuerySellerLinkResponse) netResult.getData()).getData();
          linkUrl = data.getResult().getActionUrl();
        }
      }

      @Override
      public void onProgress(String s, int i, int i1) {

      }
    });
  }

}
