/*
 * Bottom bar button that sends the user to a consign page. On click it starts login when there is
 * no session; otherwise it opens the button's consign link and records a click event carrying the
 * offer id. While its view is being built, it also opens that link once if the page's query
 * parameters ask for the consign popup. A static helper posts an offer id to the consign list and
 * shows a toast chosen by the result code. Each method first hands the call to the instrumentation
 * hook when the hook supports that method's id.
 */
package app.consign2;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail_ng.components.bottombar.model.BottomBarModel;
import com.alibaba.wireless.detail_ng.components.bottombar.model.ButtonItemModel;
import com.alibaba.wireless.detail_ng.context.DetailContextProvider;
import com.alibaba.wireless.detail_ng.utils.consign.AddConsignListEntity;
import com.alibaba.wireless.detail_ng.utils.consign.AddInConsignListResponse;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.user.UserInfoManager;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtils;

import app.distribute.api.DistributeApi;
import app.track.OfferDetailTracker;
import app.detail4.DetailPageState;
import barmodel.BarItemModel;
import bottombar.BottomBarItem;

import java.util.HashMap;
import java.util.Map;

public final class ConsignBarButton extends BottomBarItem {
  /**
   * Instrumentation hook: each method checks InstrumentAPI.support with its own id string and,
   * when the check passes, dispatches its arguments there instead of running its own body.
   */
  private static transient ISurgeon $surgeonFlag;

  public ConsignBarButton(DetailPageState detailPageState) {
    super(detailPageState);
  }

  /**
   * Returns at once with no value; the outcome reaches the user only as a toast shown by the
   * listener when the response arrives.
   */
  public static void addToConsignList(String str) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "5")) {
      iSurgeon.surgeon$dispatch("5", new Object[]{str});
    } else {
      DistributeApi.addConsignOffer(str, new NetDataListener() {
        private static transient ISurgeon $surgeonFlag;

        public void onDataArrive(NetResult netResult) {
          ISurgeon iSurgeon = $surgeonFlag;
          if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, netResult});
          } else if (netResult != null) {
            // A missing response or inner data shows nothing.
            AddInConsignListResponse response = (AddInConsignListResponse) netResult.getData();
            AddConsignListEntity data = response != null ? response.getData() : null;
            if (data != null && data.getResultCode() != null) {
              String resultCode = data.getResultCode();
              // 65535 is the char form of -1, a sentinel for "no known code"; any code other than
              // "0", "1" or "2" leaves it unchanged and shows nothing.
              char c = 65535;
              int hashCode = resultCode.hashCode();
              // Switch-on-string pattern: compare hashes, then equals to rule out collisions. "0",
              // "1" and "2" hash to 48, 49 and 50, so result code "1" takes the 49 branch and sets
              // c to 1.
              if (hashCode != 48) {
                if (hashCode != 49) {
                  if (hashCode == 50 && resultCode.equals("2")) {
                    c = 2;
                  }
                } else if (resultCode.equals("1")) {
                  c = 1;
                }
              } else if (resultCode.equals("0")) {
                c = 0;
              }
              // "0" means added; "1" and "2" show the server's error message
              if (c == 0) {
                AppUtil.getApplication();
                ToastUtils.showToastSafe(0, "添加成功", false);
              } else if (c == 1 || c == 2) {
                AppUtil.getApplication();
                ToastUtils.showToastSafe(0, data.getErrorMsg(), false);
              }
            }
          }
        }

        public void onProgress(String str, int i, int i2) {
          ISurgeon iSurgeon = $surgeonFlag;
          if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, str, Integer.valueOf(i), Integer.valueOf(i2)});
          }
        }
      });
    }
  }

  @Override
  public final View createItemView(Context context, int i, BottomBarModel bottomBarModel, BarItemModel barItemModel, ViewGroup viewGroup, boolean z) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "3")) {
      return (View) iSurgeon.surgeon$dispatch("3", new Object[]{this, context, Integer.valueOf(i), bottomBarModel, barItemModel, viewGroup, Boolean.valueOf(z)});
    }
    // Only a button model with both a tip and a consign link, in a context that provides the
    // detail context, can trigger the automatic open; in every case the base class still builds
    // the view.
    if ((barItemModel instanceof ButtonItemModel)) {
      ButtonItemModel buttonItemModel = (ButtonItemModel) barItemModel;
      if (!TextUtils.isEmpty(buttonItemModel.tip) && !TextUtils.isEmpty(buttonItemModel.consignLinkUrl) && (context instanceof DetailContextProvider)) {
        Map<String, String> params = ((DetailContextProvider) context).getDetailContext().queryParams;
        // Open the consign page once when the page was asked to show the consign popup
        if (params != null && "1".equals(params.get("__showConsignPop__"))) {
          Navn.from().to(Uri.parse(resolveLinkUrl(context, buttonItemModel.consignLinkUrl)));
          // Removing the flag from the shared query map means a later rebuild of the bar does not
          // open the page again.
          params.remove("__showConsignPop__");
        }
      }
    }
    return super.createItemView(context, i, bottomBarModel, barItemModel, viewGroup, z);
  }

  /**
   * Without the hook the link comes back unchanged, so both the click and the automatic open
   * navigate to the raw consign URL.
   */
  public final String resolveLinkUrl(Context context, String str) {
    ISurgeon iSurgeon = $surgeonFlag;
    return InstrumentAPI.support(iSurgeon, "6") ? (String) iSurgeon.surgeon$dispatch("6", new Object[]{this, context, str}) : str;
  }

  @Override
  public final void onItemClick(View view, Context context, BottomBarModel bottomBarModel, BarItemModel barItemModel) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "4")) {
      iSurgeon.surgeon$dispatch("4", new Object[]{this, view, context, bottomBarModel, barItemModel});
    } else if (TextUtils.isEmpty(UserInfoManager.getInstance().getSid())) {
      MemberServiceHolder.getInstance().login(true);
    } else if ((barItemModel instanceof ButtonItemModel)) {
      ButtonItemModel buttonItemModel = (ButtonItemModel) barItemModel;
      if (!TextUtils.isEmpty(buttonItemModel.consignLinkUrl)) {
        Navn.from().to(Uri.parse(resolveLinkUrl(context, buttonItemModel.consignLinkUrl)));
        HashMap hashMap = new HashMap(1);
        hashMap.put("offerId", bottomBarModel.offerId);
        OfferDetailTracker.trackClickWithArgs(context, "bar_do_consign", hashMap);
      }
    }
  }
}
