package bottombar;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.detail_ng.components.bottombar.BottomBar;
import com.alibaba.wireless.detail_ng.components.bottombar.model.BottomBarModel;
import com.alibaba.wireless.detail_ng.components.bottombar.model.ButtonItemModel;
import com.alibaba.wireless.detail_ng.components.bottombar.model.IconItemModel;
import com.alibaba.wireless.detail_ng.components.bottombar.view.ButtonView;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.util.DisplayUtil;

import java.util.HashMap;

import app.detail4.DetailPageState;
import barmodel.BarItemModel;

/**
 * One item of the detail page's bottom bar (an icon on the left, a button on the right). The bar
 * builds it for an entry's type, binds it (onAttach), asks for its view (createItemView, which
 * builds the default icon or button view in createView), hands it the clicks (onItemClick, then
 * onClick, then handleClick: by default, open the entry's link) and destroys it when the bar is
 * rebuilt (detach, onDetach, onDestroy). The items override these steps under whichever name they
 * use. Subclasses change the view or the click; the bar sets the tracking key and
 * arguments it reports for the item.
 */
public abstract class BottomBarItem2 {
    private static final int BUTTON_HEIGHT_DP = 42;

    /** The detail page; the four names are the same page. */
    public final DetailPageState detailPage;
    public final DetailPageState pageState;
    public final DetailPageState detailContext;
    public final DetailPageState detailState;

    public BottomBar bottomBar;
    public String type;
    public View view;
    public HashMap<String, String> trackParams;
    public String trackKey;
    public HashMap<String, String> trackArgs;

    public BottomBarItem2(DetailPageState detailPage) {
        this.detailPage = detailPage;
        this.pageState = detailPage;
        this.detailContext = detailPage;
        this.detailState = detailPage;
    }

    public void bind(BottomBar bar, String type) {
        attach(bar, type);
    }

    /** The same step as onAttach (some items override this name). */
    public void attach(BottomBar bar, String type) {
        onAttach(bar, type);
    }

    public void onAttach(BottomBar bar, String type) {
        this.bottomBar = bar;
        this.type = type;
    }

    public void onDetach() {
        this.bottomBar = null;
    }

    public void onDestroy() {
    }

    /** The same step as onDetach (some items override this name). */
    public void detach() {
        onDetach();
    }

    public void destroy() {
        detach();
        onDestroy();
    }

    public View createItemView(Context context, int index, BottomBarModel bottomBarModel, BarItemModel itemModel,
                               ViewGroup parent, boolean isButton) {
        return createView(context, index, bottomBarModel, itemModel, parent, isButton);
    }

    /** The default view: a button for a ButtonItemModel, an icon over its caption otherwise. */
    public View createView(Context context, int index, BottomBarModel bottomBarModel, BarItemModel itemModel,
                           ViewGroup parent, boolean isButton) {
        View created = itemModel instanceof ButtonItemModel
                ? createButton(context, index, bottomBarModel, (ButtonItemModel) itemModel, isButton)
                : createIcon(context, index, itemModel instanceof IconItemModel ? (IconItemModel) itemModel : null);
        this.view = created;
        return created;
    }

    public void onItemClick(View view, Context context, BottomBarModel bottomBarModel, BarItemModel itemModel) {
        onClick(view, context, bottomBarModel, itemModel);
    }

    public void onClick(View view, Context context, BottomBarModel bottomBarModel, BarItemModel itemModel) {
        handleClick(view, context, bottomBarModel, itemModel);
    }

    /** Opens the entry's link, if it has one. */
    public void handleClick(View view, Context context, BottomBarModel bottomBarModel, BarItemModel itemModel) {
        String link = null;
        if (itemModel instanceof ButtonItemModel) {
            link = ((ButtonItemModel) itemModel).link;
        } else if (itemModel instanceof IconItemModel) {
            link = ((IconItemModel) itemModel).link;
        }
        if (context != null && !TextUtils.isEmpty(link)) {
            Navn.from(context).to(Uri.parse(link));
        }
    }

    /**
     * A button of the right group: full width when it is the only one (its own width), otherwise
     * sharing the row by the bar's weight, with the bar's gap before the second.
     */
    private View createButton(Context context, int index, BottomBarModel bar, ButtonItemModel model, boolean alone) {
        ButtonView button = createButtonView(context);
        LinearLayout.LayoutParams lp;
        int height = DisplayUtil.dipToPixel(BUTTON_HEIGHT_DP);
        if (alone) {
            float width = 90;
            if (!TextUtils.isEmpty(model.buttonWidth)) {
                try {
                    width = Float.parseFloat(model.buttonWidth);
                } catch (NumberFormatException ignored) {
                    // keeps the default width
                }
            }
            lp = new LinearLayout.LayoutParams(DisplayUtil.dipToPixel(width), height);
            lp.rightMargin = DisplayUtil.dipToPixel(9);
        } else {
            lp = new LinearLayout.LayoutParams(0, height);
            lp.weight = 1;
            if (bar != null && bar.operationBtnWeight > 0 && bar.operationBtnWeight < 1 && bar.operationBtnWeight != 0.5f) {
                if (index == 0) {
                    lp.weight = bar.operationBtnWeight;
                } else if (index == 1) {
                    lp.weight = 1 - bar.operationBtnWeight;
                }
            }
        }
        if (model.radius > 0) {
            button.setRadius(model.radius);
        }
        if (index == 1 && bar != null && bar.operationGap > 0) {
            lp.leftMargin = DisplayUtil.dipToPixel(bar.operationGap);
        }
        lp.topMargin = DisplayUtil.dipToPixel(10);
        button.setLayoutParams(lp);
        button.bindData(model);
        return button;
    }

    /** The view of a button; items with their own kind of button override it. */
    public ButtonView createButtonView(Context context) {
        return new ButtonView(context);
    }

    /** An icon of the left group: a 20dp icon over a one-line caption, with its badge at the top right. */
    private View createIcon(Context context, int index, IconItemModel model) {
        ImageService images = (ImageService) ServiceManager.get(ImageService.class);
        FrameLayout root = new FrameLayout(context);
        FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtil.dipToPixel(70));
        root.setMinimumWidth(DisplayUtil.dipToPixel(30));
        if (index > 0) {
            rootParams.leftMargin = DisplayUtil.dipToPixel(9);
        }
        root.setLayoutParams(rootParams);

        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        column.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtil.dipToPixel(49)));

        AlibabaImageView icon = new AlibabaImageView(context);
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(DisplayUtil.dipToPixel(20), DisplayUtil.dipToPixel(20));
        iconParams.topMargin = DisplayUtil.dipToPixel(13);
        icon.setLayoutParams(iconParams);
        if (model != null && images != null) {
            String url = model.selected && !TextUtils.isEmpty(model.selectedIcon) ? model.selectedIcon : model.icon;
            if (!TextUtils.isEmpty(url)) {
                images.bindImage(icon, url);
            }
        }
        column.addView(icon);

        View space = new View(context);
        LinearLayout.LayoutParams spaceParams = new LinearLayout.LayoutParams(1, 0);
        spaceParams.weight = 1;
        space.setLayoutParams(spaceParams);
        column.addView(space);

        TextView caption = new TextView(context);
        caption.setMaxLines(1);
        caption.setIncludeFontPadding(false);
        caption.setTextColor(Color.BLACK);
        caption.setAlpha(0.6f);
        caption.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        caption.setText(model == null ? "" : model.bottomText);
        column.addView(caption);
        root.addView(column);

        if (model != null && images != null && !TextUtils.isEmpty(model.extendIcon)) {
            AlibabaImageView badge = new AlibabaImageView(context);
            FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(DisplayUtil.dipToPixel(13), DisplayUtil.dipToPixel(9));
            badgeParams.gravity = Gravity.TOP | Gravity.RIGHT;
            badgeParams.topMargin = DisplayUtil.dipToPixel(12);
            badge.setLayoutParams(badgeParams);
            images.bindImage(badge, model.extendIcon);
            root.addView(badge);
        }
        return root;
    }
}
