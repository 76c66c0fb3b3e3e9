/*
 * Turns the base icon into a favorite toggle. createItemView builds the views, shows the normal or
 * selected icon according to the model's selected flag, logs an exposure, and creates the
 * FavorPopUpManager once per instance. Each click picks a FavBOV2 (the bottom bar's if it has one,
 * otherwise one built from the offer id), copies the local isFav flag into it, and calls
 * removeFavorite or addFavorite. One callback then logs the click and flips the icon and label
 * through setFav. onItemClick relies on createItemView having run first, because it uses
 * favorPopUpManager, iconItemModel and mView.
 */
package com.alibaba.wireless.detail_ng.components.bottombar.item.icons;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.R;
import com.alibaba.wireless.detail_ng.components.FavorPopUpManager;
import com.alibaba.wireless.detail_ng.components.bottombar.model.BaseItemModel;
import com.alibaba.wireless.detail_ng.components.bottombar.model.BottomBarModel;
import com.alibaba.wireless.detail_ng.components.bottombar.model.IconItemModel;
import com.alibaba.wireless.detail_ng.context.DetailContext;
import com.alibaba.wireless.detail_ng.ut.DetailUTHelper;
import com.alibaba.wireless.detail_ng.utils.fav.AddFavOfferResponseV2;
import com.alibaba.wireless.detail_ng.utils.fav.FavBOV2;
import com.alibaba.wireless.detail_ng.utils.fav.FavClickEvent;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.session.IgnoreRequestListener;
import com.alibaba.wireless.net.session.RemoteLogin;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.widget.dialog.CustomDialog;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * 收藏
 */
public class FavorIcon extends BaseIconItem {
    /**
     * This is the FavBOV2 chosen by the latest click; the callback reads its state when the
     * response arrives.
     */
    private FavBOV2 favBOV2;
    private IconItemModel iconItemModel;
    private View mView;
    /**
     * This is the state the icon currently shows; only setFav writes it, and each click copies it
     * into favBOV2.
     */
    private boolean isFav = false;
    private boolean isDestroyed = false;
    private FavorPopUpManager favorPopUpManager = null;

    public FavorIcon(DetailContext detailContext) {
        super(detailContext);
    }

    @Override
    public View createItemView(Context context, int state, BottomBarModel componentData, BaseItemModel itemData, ViewGroup parent, boolean initState) {
        mView = super.createItemView(context, state, componentData, itemData, parent, initState);
        iconItemModel = (IconItemModel) itemData;
        updateLeftIconStatus();
        // The pop-up is built only on the first createItemView call; later calls reuse it with the
        // first context.
        if (favorPopUpManager == null) {
            favorPopUpManager = new FavorPopUpManager(context, detailContext);
            favorPopUpManager.setPosition(1);
            favorPopUpManager.initView();
        }
        return mView;
    }

    @Override
    public void onItemClick(final View component, final Context context, final BottomBarModel componentData, BaseItemModel itemData) {
        if (bottomBar != null && bottomBar.getFavBOV2() != null) {
            favBOV2 = bottomBar.getFavBOV2();
        } else {
            // An empty offer id becomes -1; a non-numeric one makes Long.parseLong throw
            // NumberFormatException.
            favBOV2 = new FavBOV2(TextUtils.isEmpty(detailContext.getOfferId()) ? -1 : Long.parseLong(detailContext.getOfferId()));
        }
        // Seeding favorited from isFav makes the add/remove choice below follow what the icon
        // shows, whatever the shared FavBOV2 held before. For example, a selected icon gives isFav
        // true, so removeFavorite is called.
        favBOV2.favorited = isFav;
        favorPopUpManager.setFavBOV2(favBOV2);
        FavBOV2.ResonseCallbackV2 responseCallbackV2 = new FavBOV2.ResonseCallbackV2() {
            @Override
            public void onDone(NetResult netResult) {
                // A result is handled only when the context is an Activity that is not finishing;
                // with a non-Activity context, every result is dropped.
                if (context instanceof Activity) {
                    if (((Activity)context).isFinishing()) {
                        return;
                    }
                }else {
                    return;
                }

                HashMap<String, String> params = new HashMap<>();
                params.put("offerId", componentData.offerId);
                // The branch reads the FavBOV2 state as it stands when the response arrives, not
                // the isFav value from before the click.
                if (favBOV2.isFavorited()) {
                    // The click event is sent only when trackInfo exists; its entries are merged
                    // first, so the spm-cnt put afterwards overrides any spm-cnt it carried.
                    if (FavorIcon.this.trackInfo != null) {
                        params.putAll(FavorIcon.this.trackInfo);
                        params.put("spm-cnt", "a262eq.8239380/24V2.bottom_bar.favor");
                        DetailUTHelper.commitClickEvent(mView.getContext(), "/1688.od_offerdetail.bottom_bar.favor", params);
                    }
                    setFav(iconItemModel.selectedIcon, true);
                    // Tags reach the pop-up only when the response data is an
                    // AddFavOfferResponseV2 that carries its own data; otherwise only the icon
                    // changes.
                    if (netResult != null && netResult.getData() != null) {
                        AddFavOfferResponseV2 addFavOfferResponseV2 = (AddFavOfferResponseV2) netResult.getData();
                        if (addFavOfferResponseV2 != null && addFavOfferResponseV2.getData() != null) {
                            DetailUTHelper.commitClickEvent(context, "Fav_FastAddCustomTag");
                            if (favorPopUpManager != null) {
                                favorPopUpManager.resetWithTagList(addFavOfferResponseV2.getData().tagList);
                            }
                        }
                    }
                } else {
                    if (FavorIcon.this.trackInfo != null) {
                        params.putAll(FavorIcon.this.trackInfo);
                        params.put("spm-cnt", "a262eq.8239380/24V2.bottom_bar.favor_cancel");
                        DetailUTHelper.commitClickEvent(mView.getContext(), "/1688.od_offerdetail.bottom_bar.favor_cancel", params);
                    }
                    // On cancel, the pop-up is marked as cancelled, the icon and label revert, a
                    // toast is shown, and a FavClickEvent with show set to false is posted on the
                    // default EventBus.
                    if (favorPopUpManager != null) {
                        favorPopUpManager.setCancelFavor(true);
                    }
                    setFav(iconItemModel.icon, false);
                    ToastUtil.showToastWithIcon("取消收藏成功", 1);
                    FavClickEvent favClickEvent = new FavClickEvent(null);
                    favClickEvent.show = false;
                    EventBus.getDefault().post(favClickEvent);
                }
            }

            @Override
            public void onFail(String errorCode, String errorMessage) {
                if (context instanceof Activity) {
                    if (((Activity)context).isFinishing()) {
                        return;
                    }
                }else {
                    return;
                }

                // A storage-full error opens a dialog whose positive button navigates to the
                // favorites cleanup page; any other error shows the server message as a toast, or
                // a generic failure text when that message is empty.
                if ("STORAGE_HAS_FULL".equals(errorCode)) {
                    CustomDialog.showDialogWithTitle(
                            (Activity) context,
                            "收藏失败",
                            "收藏夹已达到上限",
                            "取消",
                            "去清理",
                            new CustomDialog.DialogCallback() {
                                @Override
                                public void onNegative() {
                                    super.onNegative();
                                }

                                @Override
                                public void onPositive() {
                                    super.onPositive();
                                    Nav.from(context).to(Uri.parse("http://workbench.fav.shop.example/index.html"));
                                }
                            })
                            .setIcon(R.drawable.dialog_icon_warn);
                } else {
                    if (TextUtils.isEmpty(errorMessage)) {
                        ToastUtil.showToastWithIcon("收藏失败", 2);
                    } else {
                        ToastUtil.showToastWithIcon(errorMessage, 2);
                    }
                }
            }
        };

        // With no valid session, a listener whose onCall does nothing is registered on RemoteLogin
        // before the request is sent.
        if (!RemoteLogin.isSessionValid()) {
            RemoteLogin.setIgnoreRequestListener(new IgnoreRequestListener() {
                @Override
                public void onCall() {

                }
            });
        }
        if (favBOV2.isFavorited()) {
            favBOV2.removeFavorite(responseCallbackV2);
        } else {
            favBOV2.addFavorite(responseCallbackV2);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isDestroyed = true;
        // The pop-up may be null when createItemView never ran, hence the check.
        if (favorPopUpManager != null) {
            favorPopUpManager.destroy();
        }
    }

    /**
     * This logs an exposure matching the initial state and then draws it. In the selected case,
     * spm-cnt goes into a copy of trackInfo, so the shared map is left unchanged.
     */
    private void updateLeftIconStatus() {
        if (iconItemModel.selected) {
            if (trackInfo != null) {
                HashMap<String, String> params = new HashMap<>(trackInfo);
                params.put("spm-cnt", "a262eq.8239380/24V2.bottom_bar.favor_cancel");
                DetailUTHelper.commitExposureEvent(mView.getContext(), "/1688.od_offerdetail.bottom_bar.favor_cancel", params);
            }
            setFav(iconItemModel.selectedIcon, true);
        } else {
            if (trackInfo != null) {
                DetailUTHelper.commitExposureEvent(mView.getContext(), "/1688.od_offerdetail.bottom_bar.favor", trackInfo);
            }
            setFav(iconItemModel.icon, false);
        }
    }

    /**
     * Records the flag, swaps the label only when its trimmed text ends with "收藏" (so "收藏" becomes
     * "已收藏" and back, while other captions stay as they are), and always rebinds the icon to the
     * given URL.
     */
    private void setFav(String url, boolean isFav) {
        this.isFav = isFav;
        if (bottomTextView != null) {
            String text = bottomTextView.getText().toString().trim();
            if (text.endsWith("收藏")) {
                bottomTextView.setText(isFav ? "已收藏":"收藏");
            }
        }
        is.bindImage(iconImgView, url);
    }
}
