package bottombar.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.detail_ng.components.bottombar.model.BottomBarModel;
import com.alibaba.wireless.detail_ng.components.bottombar.model.IconItemModel;
import com.alibaba.wireless.detail_ng.utils.fav.FavBOV2;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.ToastUtil;

import app.detail4.DetailPageState;
import barmodel.BarItemModel;

/**
 * The favorite icon of the detail page's bottom bar: a tap adds the offer to the favorites, or
 * removes it when it is already there, and shows the icon for the new state. The bar reports no
 * click or exposure of its own for this item.
 */
public class OperateItem extends BottomBarItemView {
    private boolean favorited;

    public OperateItem(DetailPageState detailPage) {
        super(detailPage);
    }

    /** The first state is the entry's "selected" flag. */
    @Override
    public View createView(Context context, int index, BottomBarModel bottomBarModel, BarItemModel itemModel,
                           ViewGroup parent, boolean isButton) {
        favorited = itemModel instanceof IconItemModel && ((IconItemModel) itemModel).selected;
        return super.createView(context, index, bottomBarModel, itemModel, parent, isButton);
    }

    /**
     * Uses the bar's shared favorite holder when there is one, else one for the page's offer. The
     * request goes by the state the icon shows; the icon changes only when the request succeeds.
     */
    @Override
    public void handleClick(final View view, final Context context, final BottomBarModel bottomBarModel,
                            final BarItemModel itemModel) {
        FavBOV2 fav = bottomBar != null ? bottomBar.getFavBOV2() : null;
        if (fav == null) {
            String offerId = detailContext.getOfferKey();
            long id;
            try {
                id = TextUtils.isEmpty(offerId) ? -1 : Long.parseLong(offerId);
            } catch (NumberFormatException e) {
                id = -1;
            }
            fav = new FavBOV2(id);
        }
        final boolean wasFavorited = favorited;
        FavBOV2.ResonseCallbackV2 callback = new FavBOV2.ResonseCallbackV2() {
            @Override
            public void onDone(NetResult result) {
                favorited = !wasFavorited;
                if (itemModel instanceof IconItemModel) {
                    ((IconItemModel) itemModel).selected = favorited;
                }
                if (wasFavorited) {
                    ToastUtil.showToastWithIcon("取消收藏成功", 1);
                }
                redraw(itemModel);
            }

            @Override
            public void onFail(String errorCode, String message) {
                ToastUtil.showToastWithIcon(TextUtils.isEmpty(message) ? "收藏失败" : message, 2);
            }
        };
        if (wasFavorited) {
            fav.removeFavorite(callback);
        } else {
            fav.addFavorite(callback);
        }
    }

    /** Shows the entry's icon for the new state in the icon view built by createView. */
    private void redraw(BarItemModel itemModel) {
        if (!(itemModel instanceof IconItemModel)) {
            return;
        }
        IconItemModel model = (IconItemModel) itemModel;
        String url = favorited && !TextUtils.isEmpty(model.selectedIcon) ? model.selectedIcon : model.icon;
        ImageView icon = findIcon(this.view);
        ImageService images = (ImageService) ServiceManager.get(ImageService.class);
        if (icon != null && images != null && !TextUtils.isEmpty(url)) {
            images.bindImage(icon, url);
        }
    }

    private static ImageView findIcon(View view) {
        if (view instanceof ImageView) {
            return (ImageView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ImageView found = findIcon(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
