/*
 * Renders one bottom-bar action button from a ButtonItemModel: a background color, an optional
 * background image, an optional icon, a title, and an optional subtitle and subtitle prefix. All
 * constructors chain to the three-argument one, which fetches the image service and then calls
 * init. init inflates the layout given by getLayoutId and looks up the child views. Both are
 * overridable and run inside this constructor, before a subclass's own field initializers.
 * setMenuOD must be called before bindData for the alternate name to take effect. When a color
 * string fails to parse, that color is skipped and the view keeps its previous value.
 */
package com.alibaba.wireless.detail_dx.bottombar.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.detail_dx.bottombar.model.ButtonItemModel;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;

public class ButtonView extends RoundFrameLayout {
  private ImageService imageService;
  protected View root;
  private AlibabaImageView backgroundImage;
  protected AlibabaImageView actionIcon;
  protected TextView title;
  private TextView subTitle;
  private TextView subTitlePrefix;
  private boolean isMenuOD = false;

  public ButtonView(Context context) {
    this(context, null);
  }

  public ButtonView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    imageService = ServiceManager.get(ImageService.class);
    init(context);
  }

  protected void init(Context context) {
    // With attachToRoot true, inflate adds the layout to this view and returns this view itself,
    // so root is this and the lookups below search its new children.
    root = LayoutInflater.from(context).inflate(getLayoutId(), this, true);
    backgroundImage = root.findViewById(R.id.background_img);
    actionIcon = root.findViewById(R.id.action_icon);
    title = root.findViewById(R.id.action_title);
    subTitle = root.findViewById(R.id.action_sub_title);
    subTitlePrefix = root.findViewById(R.id.action_sub_title_prefix);
  }

  public void setMenuOD(boolean isMenuOD) {
    this.isMenuOD = isMenuOD;
  }


  public void bindData(ButtonItemModel buttonItemModel) {
    // A color string that parseColor rejects is ignored, and the current background stays.
    if (!TextUtils.isEmpty(buttonItemModel.backColor)) {
      try {
        int color = Color.parseColor(buttonItemModel.backColor);
        setBackgroundColor(color);
      } catch (Exception ignore) {
      }
    }

    setBackgroundImage(buttonItemModel.backImg);
    setActionIcon(buttonItemModel.iconImg);

    String name = buttonItemModel.name;
    // The alternate name is used only when menu mode is on and nameMenuOD is non-empty. For
    // example, isMenuOD true with an empty nameMenuOD still shows name.
    if (isMenuOD && !TextUtils.isEmpty(buttonItemModel.nameMenuOD)) {
      name = buttonItemModel.nameMenuOD;
    }
    // All three text parts share textColor; each has its own font size.
    setTitle(name, buttonItemModel.textColor, buttonItemModel.nameFontSize, buttonItemModel.nameIsBold);
    setSubTitle(buttonItemModel.subName, buttonItemModel.textColor, buttonItemModel.subNameFontSize);
    setSubTitlePrefix(buttonItemModel.subNamePrefix, buttonItemModel.textColor, buttonItemModel.prefixFontSize);
  }

  public void setBackgroundImage(String imageUrl) {
    if (TextUtils.isEmpty(imageUrl)) {
      backgroundImage.setVisibility(View.GONE);
    } else {
      backgroundImage.setVisibility(View.VISIBLE);
      imageService.bindImage(backgroundImage, imageUrl);
    }
  }

  public void setActionIcon(String iconUrl) {
    if (TextUtils.isEmpty(iconUrl)) {
      actionIcon.setVisibility(View.GONE);
    } else {
      actionIcon.setVisibility(View.VISIBLE);
      imageService.bindImage(actionIcon, iconUrl);
    }
  }

  /**
   * The steps run in order inside one try. If parseColor throws on textColor, the text and size
   * are already applied, but the color and bold steps are skipped and keep their old values.
   * setTextSize with a plain number uses sp units.
   */
  private void setTitle(String title_text, String textColor, int nameFontSize, boolean nameIsBold) {
    try {
      title.setText(title_text);
      title.setTextSize(nameFontSize);
      title.setTextColor(Color.parseColor(textColor));
      title.getPaint().setFakeBoldText(nameIsBold);
    } catch (Exception e) {
    }

  }

  private void setSubTitle(String subTitle_text, String textColor, int subNameFontSize) {
    try {
      // Empty text hides the view with GONE so it takes no space. A bad color leaves it visible
      // with the new text and size but the old color.
      if (TextUtils.isEmpty(subTitle_text)) {
        subTitle.setVisibility(View.GONE);
      } else {
        subTitle.setVisibility(View.VISIBLE);
        subTitle.setText(subTitle_text);
        subTitle.setTextSize(subNameFontSize);
        subTitle.setTextColor(Color.parseColor(textColor));
      }
    } catch (Exception ignore) {
    }
  }

  private void setSubTitlePrefix(String prefix_text, String textColor, int prefixFontSize) {
    try {
      // Follows the same rules as the subtitle: empty text means GONE, and a color that fails to
      // parse keeps the old color.
      if (TextUtils.isEmpty(prefix_text)) {
        subTitlePrefix.setVisibility(View.GONE);
      } else {
        subTitlePrefix.setVisibility(View.VISIBLE);
        subTitlePrefix.setText(prefix_text);
        subTitlePrefix.setTextSize(prefixFontSize);
        subTitlePrefix.setTextColor(Color.parseColor(textColor));
      }
    } catch (Exception ignore) {
    }
  }

  /**
   * Applies one already resolved color to all three text views, replacing what bindData set from
   * textColor.
   */
  public void setTextColor(int textColor) {
    title.setTextColor(textColor);
    subTitle.setTextColor(textColor);
    subTitlePrefix.setTextColor(textColor);
  }


  /**
   * Subclasses override this to supply a different layout. It must contain the same view ids, or
   * the lookups in init return null.
   */
  protected int getLayoutId() {
    return R.layout.bottom_bar_button_item_view;
  }

}
