/*
 * Drives the favorite button in the bottom bar: it shows whether the offer is a favorite, toggles
 * that state on click, logs tracking events and offers tags after an add. createItemView must run
 * first, because it sets the view, the icon model and the FavBOV2 that onItemClick and every
 * callback read. Each response callback re-reads isFav() to pick the icon. After a successful add,
 * the tag follow-up is either an EventBus FavClickEvent or a FavPopView above the icon, depending
 * on componentData.isCHTOffer.
 */
package com.alibaba.wireless.detail_dx.bottombar.item.icons;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.detail_dx.bottombar.model.BaseItemModel;
import com.alibaba.wireless.detail_dx.bottombar.model.BottomBarModel;
import com.alibaba.wireless.detail_dx.bottombar.model.IconItemModel;
import com.alibaba.wireless.detail_dx.event.FavClickEvent;
import com.alibaba.wireless.detail_dx.fav.FavBOV2;
import com.alibaba.wireless.detail_dx.fav.FavBoProvider;
import com.alibaba.wireless.detail_dx.fav.net.AddFavOfferResponseV2;
import com.alibaba.wireless.detail_dx.fav.util.ODToastUtil;
import com.alibaba.wireless.detail_dx.fav.view.FavPopView;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.detail_nested.status.StatusUpdateListener;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.session.IgnoreRequestListener;
import com.alibaba.wireless.net.session.RemoteLogin;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.ut.DetailUTHelper;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.widget.dialog.CustomDialog;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class FavorIcon extends ExtendIconItem {
    private View mView;
    private IconItemModel iconItemModel;
    /**
     * Holds the favorite state and network operations for this offer; it is set in
     * updateLeftIconStatus, so it is null until createItemView has run.
     */
    private FavBOV2 favBOV2;
    /**
     * Set by onDestroy so that a favorite-status query finishing after destruction is dropped
     * instead of touching the view.
     */
    private boolean isDestroyed = false;

    public FavorIcon(DXOfferDetailData offerDetailData) {
        super(offerDetailData);
    }

    @Override
    public View createItemView(final Context context, int viewType, final BottomBarModel bottomBarModel, final BaseItemModel iconItemModel, ViewGroup parent, boolean attachToRoot) {
        // The base view is stored before updateLeftIconStatus runs, because that method reads
        // mView's context and later callbacks bind images into it.
        mView = super.createItemView(context, viewType, bottomBarModel, iconItemModel, parent, attachToRoot);
        this.iconItemModel = (IconItemModel) iconItemModel;
        updateLeftIconStatus(bottomBarModel.offerId);
        return mView;
    }

    @Override
    public void onItemClick(final View view, final Context context, final BottomBarModel componentData, final BaseItemModel itemModel) {
        // Add and delete share this callback, which tells them apart only by the favorite state
        // when the response arrives.
        FavBOV2.ResonseCallbackV2 responseCallback = new FavBOV2.ResonseCallbackV2() {
            @Override
            public void onDone(NetResult netResult) {
                // Results that arrive for a non-Activity context or a finishing Activity are
                // ignored, so no tracking, icon change or toast happens.
                if (!(context instanceof Activity)) {
                    return;
                }
                if (((Activity) context).isFinishing()) {
                    return;
                }
                Map<String, String> args = new HashMap<>();
                args.put("offerId", componentData.offerId);
                // isFav() is read after the request has finished, so this branch follows the state
                // FavBOV2 holds now, not the state that chose add or delete.
                if (favBOV2.isFav()) {
                    DetailUTHelper.commitClickEvent(context, "bar_favorite", args);
                    // Bottom-bar tracking is sent only when trackInfo exists and the detail data
                    // came from the network source.
                    if (trackInfo != null && offerDetailData.getDataFrom().equals("network")) {
                        DetailUTHelper.commitClickEvent(mView.getContext(), "detail_od_bottom_bar." + iconItemModel.type, trackInfo);
                    }
                    setFav(iconItemModel.selectedIcon, true);
                    // CHT offers hand the tag list to EventBus listeners; other offers show a
                    // FavPopView directly.
                    if (componentData.isCHTOffer) {
                        showFavPop(context, netResult);
                    } else {
                        showFavPopDaShiChang(context, netResult);
                    }
                } else {
                    DetailUTHelper.commitClickEvent(context, "bar_favorite_cancel", args);
                    if (trackInfo != null && offerDetailData.getDataFrom().equals("network")) {
                        // Copies trackInfo so the shared map keeps its own spm-cnt; the copy gets
                        // a _cancel suffix, so a.b.c becomes a.b.c_cancel and a missing key
                        // becomes just _cancel.
                        Map<String, String> UTArgs = new HashMap<>(trackInfo);
                        String control = "";
                        if (trackInfo.containsKey("spm-cnt")) {
                            control = trackInfo.get("spm-cnt");
                        }
                        control += "_cancel";
                        UTArgs.put("spm-cnt", control);
                        DetailUTHelper.commitClickEvent(mView.getContext(), "detail_od_bottom_bar.favor_cancel", UTArgs);
                    }
                    setFav(iconItemModel.icon, false);
                    ToastUtil.showToastWithIcon("取消收藏成功", 1);
                    // A FavClickEvent with no tag list and show set to false is posted so that
                    // EventBus listeners can react to the removal.
                    FavClickEvent favClickEvent = new FavClickEvent(null);
                    favClickEvent.show = false;
                    EventBus.getDefault().post(favClickEvent);
                }

                // Runs after both branches, so a host that implements StatusUpdateListener
                // rebuilds its bottom bar.
                if (context instanceof StatusUpdateListener) {
                    ((StatusUpdateListener) context).bottomBarReload();
                }
            }

            @Override
            public void onFail(String errorCode, String errorMessage) {
                if (!(context instanceof Activity)) {
                    return;
                }
                if (((Activity) context).isFinishing()) {
                    return;
                }
                // Only the STORAGE_HAS_FULL code gets a dialog, whose positive button navigates to
                // a fixed page; any other failure shows a plain toast and leaves the icon as it
                // was.
                if ("STORAGE_HAS_FULL".equals(errorCode)) {
                    CustomDialog.showDialogWithTitle((Activity) context, "收藏失败", "收藏夹已达到上限", "取消", "去清理", new CustomDialog.DialogCallback() {
                        @Override
                        public void onNegative() {
                            super.onNegative();
                        }

                        @Override
                        public void onPositive() {
                            super.onPositive();
                            Nav.from(context).to(Uri.parse("http://workbench.fav.m.market.example/index.html"));
                        }
                    }).setIcon(R.drawable.dialog_icon_warn);
                } else {
                    ToastUtil.showToastWithIcon("收藏失败", 2);
                }
            }
        };

        // With no valid session, an IgnoreRequestListener whose onCall does nothing is registered
        // with RemoteLogin before the request is sent.
        if (!RemoteLogin.isSessionValid()) {
            RemoteLogin.setIgnoreRequestListener(new IgnoreRequestListener() {
                @Override
                public void onCall() {

                }
            });
        }

        if (favBOV2.isFav()) {
            favBOV2.delFavV2(responseCallback);
        } else {
            favBOV2.addFavV2(responseCallback);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isDestroyed = true;
    }

    private void updateLeftIconStatus(String offerId) {
        // A context that is a FavBoProvider shares its FavBOV2, so this icon and other users of
        // the provider see one favorite state.
        if (mView.getContext() instanceof FavBoProvider) {
            favBOV2 = ((FavBoProvider) mView.getContext()).getFavBOV2();
        } else {
            // Otherwise a private FavBOV2 is built: an empty or null offerId becomes -1, and a
            // non-numeric one makes Long.parseLong throw NumberFormatException.
            favBOV2 = new FavBOV2(TextUtils.isEmpty(offerId) ? -1 : Long.parseLong(offerId));
        }

        // Status is queried only for a logged-in member; otherwise the icon keeps what the base
        // view showed, and a failed query changes nothing either.
        if (AliMemberHelper.getService().isLogin()) {
            favBOV2.queryFavStatus(new FavBOV2.ResonseCallbackV2() {
                @Override
                public void onDone(NetResult netResult) {

                    if (isDestroyed) {
                        return;
                    }

                    // A favorite shows the selected icon and logs its exposure as favor_cancel
                    // with the _cancel spm-cnt, matching the click tracking; otherwise exposure
                    // goes under the item type.
                    if (favBOV2.isFav()) {
                        if (trackInfo != null && offerDetailData.getDataFrom().equals("network")) {
                            Map<String, String> UTArgs = new HashMap<>(trackInfo);
                            String control = "";
                            if (trackInfo.containsKey("spm-cnt")) {
                                control = trackInfo.get("spm-cnt");
                            }
                            control += "_cancel";
                            UTArgs.put("spm-cnt", control);
                            DetailUTHelper.commitExposureEvent(mView.getContext(), "detail_od_bottom_bar.favor_cancel", UTArgs);
                        }

                        setFav(iconItemModel.selectedIcon, true);
                    } else {
                        if (trackInfo != null && offerDetailData.getDataFrom().equals("network")) {
                            DetailUTHelper.commitExposureEvent(mView.getContext(), "detail_od_bottom_bar." + iconItemModel.type, trackInfo);
                        }
                        setFav(iconItemModel.icon, false);
                    }
                }

                @Override
                public void onFail(String errorCode, String errorMessage) {

                }
            });
        }
    }


    /**
     * Changes the displayed icon by passing the given icon to is.bindImage with iconImgView.
     */
    private void setFav(String icon, boolean isFav) {
        is.bindImage(iconImgView, icon);

    }

    private void showFavPop(Context context, NetResult netResult) {
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // A missing result ends silently here, while showFavPopDaShiChang shows a toast in that
        // case.
        if (netResult == null || netResult.getData() == null) {
            return;
        }

        AddFavOfferResponseV2 addFavOfferResponse = (AddFavOfferResponseV2) netResult.getData();

        // A response without data still counts as a success and gets a toast, but no tag event is
        // posted.
        if (addFavOfferResponse == null || addFavOfferResponse.getData() == null) {
            ToastUtil.showToastWithIcon("收藏成功", 1);
            return;
        }
        DetailUTHelper.commitClickEvent(context, "Fav_FastAddCustomTag");
        // The tag list goes out in a FavClickEvent for listeners to present; this method shows no
        // popup itself.
        FavClickEvent favClickEvent = new FavClickEvent(addFavOfferResponse.getData().tagList);
        EventBus.getDefault().post(favClickEvent);
    }

    private void showFavPopDaShiChang(Context context, NetResult netResult) {
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }

        if (netResult == null || netResult.getData() == null) {
            ToastUtil.showToastWithIcon("收藏成功", 1);
            return;
        }

        AddFavOfferResponseV2 addFavOfferResponse = (AddFavOfferResponseV2) netResult.getData();
        // Without response data there are no tags to offer, so nothing is shown except a message
        // in debug builds.
        if (addFavOfferResponse == null || addFavOfferResponse.getData() == null) {
            if (Global.isDebug()) {
                ODToastUtil.showToast("数据为空，无法展示Popview");
            }
            return;
        }
        final View contentView = LayoutInflater.from(context).inflate(R.layout.qx_fav_action_pop_layout, null);
        final FavPopView favPopView = new FavPopView(context, favBOV2.getOfferId(),
                addFavOfferResponse.getData().tagList, contentView, R.style.style_fav_pop_window_anim, DisplayUtil.dipToPixel(200), ViewGroup.LayoutParams.WRAP_CONTENT);
        // Picking a tag sends that item's name to editTags; the popup closes only on success, and
        // a failure shows the server's message while the popup stays open.
        favPopView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                DetailUTHelper.commitClickEvent(context, "Fav_FastAddCustomTag_SelectCustomTag");
                FavBOV2.ResonseCallbackV2 responseCallbackV2 = new FavBOV2.ResonseCallbackV2() {

                    @Override
                    public void onDone(NetResult result) {
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                favPopView.dismiss();
                            }
                        });
                        ToastUtil.showToastWithIcon("备注成功，可以在收藏夹中查看", 1);
                    }

                    @Override
                    public void onFail(String errorCode, String errorMessage) {
                        ToastUtil.showToastWithIcon(errorMessage, 2);
                    }
                };
                favBOV2.editTags(favPopView.getItemName(position), responseCallbackV2);
            }
        });

        int[] location = new int[2];
        mView.getLocationOnScreen(location);
        // measure(0, 0) gives the content its natural height; subtracting that height from the
        // icon's top screen y puts the popup's bottom at the icon's top, so an icon at 1800 px
        // with a 300 px popup gives y = 1500.
        contentView.measure(0, 0);
        int popHeight = location[1] - contentView.getMeasuredHeight();
        // anchored to the bottom bar's grandparent, placed just above the icon
        favPopView.showAtLocation((View)mView.getParent().getParent(), Gravity.START | Gravity.TOP, DisplayUtil.dipToPixel(51), popHeight);
        DetailUTHelper.commitClickEvent(context, "Fav_FastAddCustomTag");
    }

}
