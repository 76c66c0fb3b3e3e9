/*
 * Button view whose constructor inflates a layout into itself and caches five children: a
 * background image, an icon, a title, a subtitle and a subtitle prefix. bindData then fills them
 * from one ButtonItemModel, applying background, images and texts in turn. An empty image URL,
 * subtitle or prefix hides that child rather than clearing it. Color strings go through
 * Color.parseColor inside try blocks, so a malformed value stops only the step it is in. Each
 * method hands the call to the $surgeonFlag hook when InstrumentAPI.support reports its id.
 */
package com.alibaba.wireless.detail_ng.components.bottombar.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.detail_ng.components.bottombar.model.ButtonItemModel;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.util.DensityUtil2;

import service.ServiceLocator;

public class ButtonView extends RoundFrameLayout {
    private static transient ISurgeon $surgeonFlag;
    protected AlibabaImageView actionIcon;
    private AlibabaImageView backgroundImage;
    /**
     * Set by a field initializer, which runs right after super() returns and before init, so
     * bindImage can use it from the first bind.
     */
    private ImageService imageService = ServiceLocator.get(ImageService.class);
    protected View root;
    private TextView subTitle;
    private TextView subTitlePrefix;
    protected TextView title;

    /**
     * Every constructor chains down to the three-argument one, so each instance is inflated once.
     */
    public ButtonView(@NonNull Context context) {
        this(context, null);
    }

    private void setSubTitle(String text, String textColor, int textSize, boolean textFold) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this, text, textColor, Integer.valueOf(textSize), Boolean.valueOf(textFold)});
        } else {
            // If parseColor throws on a bad color, text and size are already applied but bold and
            // padding are skipped.
            try {
                if (TextUtils.isEmpty(text)) {
                    this.subTitle.setVisibility(View.GONE);
                } else {
                    this.subTitle.setVisibility(View.VISIBLE);
                    this.subTitle.setText(text);
                    this.subTitle.setTextSize((float) textSize);
                    this.subTitle.setTextColor(Color.parseColor(textColor));
                    this.subTitle.getPaint().setFakeBoldText(textFold);
                    // Font padding is switched off for all three text views only when a subtitle
                    // is shown. A later bind without a subtitle keeps whatever padding an earlier
                    // bind left.
                    this.subTitle.setIncludeFontPadding(false);
                    this.title.setIncludeFontPadding(false);
                    this.subTitlePrefix.setIncludeFontPadding(false);
                }
            } catch (Exception e) {
            }
        }
    }

    private void setSubTitlePrefix(String text, String textColor, int textSize) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            iSurgeon.surgeon$dispatch("7", new Object[]{this, text, textColor, Integer.valueOf(textSize)});
        } else {
            try {
                // The prefix has no bold option. A bad color leaves it visible with its new text
                // and size.
                if (!TextUtils.isEmpty(text)) {
                    this.subTitlePrefix.setVisibility(View.VISIBLE);
                    this.subTitlePrefix.setText(text);
                    this.subTitlePrefix.setTextSize((float) textSize);
                    this.subTitlePrefix.setTextColor(Color.parseColor(textColor));
                    return;
                }
                this.subTitlePrefix.setVisibility(View.GONE);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Unlike the subtitle, the title is never hidden; empty text just shows blank. Fake bold
     * follows textFold on each bind unless the color fails to parse.
     */
    private void setTitle(String text, String textColor, int textSize, boolean textFold) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{this, text, textColor, Integer.valueOf(textSize), Boolean.valueOf(textFold)});
        } else {
            try {
                this.title.setText(text);
                this.title.setTextSize((float) textSize);
                this.title.setTextColor(Color.parseColor(textColor));
                this.title.getPaint().setFakeBoldText(textFold);
            } catch (Exception e) {
            }
        }
    }

    public void bindData(ButtonItemModel model) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, model});
        } else {
            try {
                // With both colors set, the background becomes a 4dp rounded rectangle with a 1dp
                // border. With only backColor it becomes a flat color. With neither, the previous
                // background stays.
                if (!TextUtils.isEmpty(model.backColor) && !TextUtils.isEmpty(model.borderColor)) {
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setStroke(DensityUtil2.dp2px(1.0f), Color.parseColor(model.borderColor));
                    gradientDrawable.setCornerRadius((float) DensityUtil2.dp2px(4.0f));
                    gradientDrawable.setColor(Color.parseColor(model.backColor));
                    setBackground(gradientDrawable);
                } else if (!TextUtils.isEmpty(model.backColor)) {
                    setBackgroundColor(Color.parseColor(model.backColor));
                }
            } catch (Exception e) {
            }
            // Runs even if the background step threw, because that exception is swallowed above.
            setBackgroundImage(model.backImg);
            setActionIcon(model.iconImg);
            // All three text parts share model.textColor; only the title and subtitle take a bold
            // flag.
            setTitle(model.name, model.textColor, model.nameFontSize, model.nameIsBold);
            setSubTitle(model.subName, model.textColor, model.subNameFontSize, model.subNameIsBold);
            setSubTitlePrefix(model.subNamePrefix, model.textColor, model.prefixFontSize);
        }
    }

    /**
     * Public and overridable, so a subclass can return another layout. It is called from the
     * constructor, so an override must not read the subclass's own fields, which are not yet
     * initialized then. Any layout must contain the five ids that init looks up.
     */
    public int getLayoutId() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            return ((Integer) iSurgeon.surgeon$dispatch("9", new Object[]{this})).intValue();
        }
        return R.layout.od_ng_bottom_bar_button_item_view;
    }

    public void init(Context context) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, context});
            return;
        }
        // With attachToRoot true, inflate returns this view itself, so root is the ButtonView and
        // the lookups search its new children.
        View inflate = LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        this.root = inflate;
        this.backgroundImage = (AlibabaImageView) inflate.findViewById(R.id.background_img);
        this.actionIcon = (AlibabaImageView) this.root.findViewById(R.id.action_icon);
        this.title = (TextView) this.root.findViewById(R.id.action_title);
        this.subTitle = (TextView) this.root.findViewById(R.id.action_sub_title);
        this.subTitlePrefix = (TextView) this.root.findViewById(R.id.action_sub_title_prefix);
    }

    public void setActionIcon(String img) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, img});
        } else if (TextUtils.isEmpty(img)) {
            this.actionIcon.setVisibility(View.GONE);
        } else {
            this.actionIcon.setVisibility(View.VISIBLE);
            this.imageService.bindImage(this.actionIcon, img);
        }
    }

    public void setBackgroundImage(String img) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, img});
        } else if (TextUtils.isEmpty(img)) {
            this.backgroundImage.setVisibility(View.GONE);
        } else {
            this.backgroundImage.setVisibility(View.VISIBLE);
            this.imageService.bindImage(this.backgroundImage, img);
        }
    }

    /**
     * Sets one already-resolved color on all three text views without parsing. The next bindData
     * replaces it with model.textColor if that parses.
     */
    public void setTextColor(int color) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            iSurgeon.surgeon$dispatch("8", new Object[]{this, Integer.valueOf(color)});
            return;
        }
        this.title.setTextColor(color);
        this.subTitle.setTextColor(color);
        this.subTitlePrefix.setTextColor(color);
    }

    public ButtonView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ButtonView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
}
