/*
 * Shows one tab as a LinearLayout, using either a default text view and optional icon or a custom
 * view supplied by the tab, styled from the settings on the tab's parent (background, padding,
 * text appearance and colours, icon size and orientation, maximum width). The constructor applies
 * the container settings and then calls update(), which picks the custom or default children and
 * hands them to updateTextAndIcon to fill in text, icon, margins and the long-click toast.
 * onMeasure caps the width at two thirds of the parent's maximum tab width and then adjusts text
 * size and line count, measuring again when it changes them. Every method first asks InstrumentAPI
 * whether the static ISurgeon hook handles it; if so, the call is passed to surgeon$dispatch and
 * the local body is skipped.
 */
package com.alibaba.wireless.dpl.component.tab.biz;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.dpl.component.tab.listener.IDPLTabLayout;
import com.alibaba.wireless.dpl.component.tab.util.TextViewCompat;
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics;
import com.alibaba.wireless.util.DisplayUtil;

/**
 * TabView is the presentation object corresponding to {@link Tab}. It is responsible for drawing
 * the {@link Tab}'s data.
 */
public class TabView extends LinearLayout implements View.OnLongClickListener, IDPLTabLayout {
    /**
     * Custom views that implement this are refreshed through update(tab) at the end of update(),
     * and getContentView() asks them for their content view when there is no default text view.
     */
    public interface ICustomView {
        void update(Tab tab);
        View getContentView();
    }

    /**
     * Static hook checked at the start of every method; each method uses its own string key when
     * asking InstrumentAPI.support.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Line limit used by onMeasure when no icon is showing; it starts at 2 and is replaced by the
     * max lines of the inflated default text view or of a custom view's text1 view.
     */
    private int mDefaultMaxLines = 2;
    private ImageView mCustomIconView;
    private final Tab mTab;
    private View mCustomView;
    /**
     * Default text view, created only by update() when there is no custom view; it stays null
     * while a custom view is in use from the start.
     */
    TextView mTextView;
    private ImageView mIconView;
    private TextView mCustomTextView;

    /**
     * The tab is fixed for the lifetime of the view; update() rebuilds the children from it
     * whenever called.
     */
    public TabView(Context context, Tab tab) {
        super(context);
        this.mTab = tab;
        // A resource id of 0 means no background is configured, so the view keeps its default
        // background.
        if(tab.getParent().mTabBackgroundResId != 0) {
            setBackgroundDrawable(context.getResources().getDrawable(tab.getParent().mTabBackgroundResId));
        }
        ViewCompat.setPaddingRelative(this, tab.getParent().mTabPaddingStart,
                tab.getParent().mTabPaddingTop, tab.getParent().mTabPaddingEnd, tab.getParent().mTabPaddingBottom);
        setGravity(Gravity.CENTER);
        // Icon orientations 1 and 2 place the icon beside the text
        if(tab.getParent().getmTabIconOrientation() == 1 || tab.getParent().getmTabIconOrientation() == 2) {
            setOrientation(HORIZONTAL);
        } else {
            setOrientation(VERTICAL);
        }
        // Children are built last, after the orientation is set, so that the icon is added next to
        // or above the text as the orientation expects.
        update();
    }

    /**
     * The default text view takes priority even when it is hidden behind a custom view; otherwise
     * a custom view contributes only if it implements ICustomView, and any other custom view gives
     * null.
     */
    public View getContentView() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "1")) {
            return (View)surgeon.surgeon$dispatch("1", new Object[]{this});
        } else {
            if(mTextView != null) {
                return mTextView;
            } else if(mCustomView != null && mCustomView instanceof ICustomView) {
                return ((ICustomView) mCustomView).getContentView();
            } else {
                return null;
            }
        }
    }

    /**
     * Children get the new state only on a change to selected, and the TYPE_VIEW_SELECTED
     * accessibility event is sent only in that case; a repeated call with the same value does
     * nothing beyond the super call.
     */
    @Override
    public void setSelected(final boolean selected) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, Boolean.valueOf(selected)});
        } else {
            final boolean changed = isSelected() != selected;
            super.setSelected(selected);
            if(changed && selected) {
                sendAccessibilityEvent(
                    AccessibilityEvent.TYPE_VIEW_SELECTED);
                if(mTextView != null) {
                    this.mTextView.setSelected(selected);
                }
                if(mIconView != null) {
                    this.mIconView.setSelected(selected);
                }
                if(mCustomView != null) {
                    this.mCustomView.setSelected(selected);
                }
            }
        }
    }

    /**
     * Reporting ActionBar.Tab as the class name lets accessibility services announce this view as
     * a tab rather than a plain layout.
     */
    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, event});
        } else {
            super.onInitializeAccessibilityEvent(event);
            event.setClassName(
                ActionBar.Tab.class.getName());
        }
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, info});
        } else {
            super.onInitializeAccessibilityNodeInfo(info);
            info.setClassName(
                ActionBar.Tab.class.getName());
        }
    }

    /**
     * The first measure decides how much room the text has; if the text size or max lines must
     * change, the view is measured a second time with the same width spec so the new text metrics
     * are used.
     */
    @Override
    public void onMeasure(final int origWidthMeasureSpec, final int origHeightMeasureSpec) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, Integer.valueOf(origWidthMeasureSpec),
                                                       Integer.valueOf(origHeightMeasureSpec)});
        } else {
            int width = View.MeasureSpec.getSize(origWidthMeasureSpec);
            int mTabMaxWidth = mTab.getParent().mTabMaxWidth;
            int specWidthSize = 0;
            int specWidthMode = 0;
            // The cap applies when a maximum is set and the given width is either 0 or wider than
            // it. For example, a maximum of 300 gives 300 / 3 * 2 = 200 as an AT_MOST spec;
            // integer division makes a maximum of 100 give 33 * 2 = 66.
            if(mTabMaxWidth > 0 && (width == 0 || width > mTabMaxWidth)) {
                specWidthSize = mTab.getParent().mTabMaxWidth / 3 * 2;
                specWidthMode = MeasureSpec.AT_MOST;
                super.onMeasure(View.MeasureSpec.makeMeasureSpec(specWidthSize, specWidthMode),
                    origHeightMeasureSpec);
            } else {
                super.onMeasure(origWidthMeasureSpec, origHeightMeasureSpec);
            }
            // Target size defaults to the parent's tab text size; a visible icon forces a single
            // line, and only when there is no visible icon does text already wrapping onto more
            // than one line switch to the multi-line size, provided text scaling is on.
            if(mTextView != null) {
                float textSize = mTab.getParent().mTabTextSize;
                int maxLines = mDefaultMaxLines;
                if(mIconView != null && mIconView.getVisibility() == VISIBLE) {
                    maxLines = 1;
                } else if(mTextView != null && mTextView.getLineCount() > 1) {
                    if(mTab.getParent().mTabScaleText) {
                        textSize = mTab.getParent().mTabTextMultiLineSize;
                    }
                }
                final float curTextSize = mTextView.getTextSize();
                final int curLineCount = mTextView.getLineCount();
                final int curMaxLines = TextViewCompat.getMaxLines2(this.mTextView);
                // A change is needed when the target size differs from the current one, or when
                // the view reports a non-negative max lines that differs from the wanted count.
                if(textSize != curTextSize || (curMaxLines >= 0 && maxLines != curMaxLines)) {
                    boolean updateTextView = true;
                    // Calculate which is larger: the width of the line using curTextSize, or
                    // the width of the line using textSize. If the size using textSize will fit
                    // then use it, otherwise keep curTextSize.
                    // We'll only calculate this in tab mode 1 with a single line (we don't
                    // want to change the text size of wrapping in tab).
                    if(mTab.getParent().getTabMode() == 1 && textSize > curTextSize
                        && curLineCount == 1) {
                        // Growing single-line text in tab mode 1 is refused when no layout exists
                        // yet or when the enlarged line would be wider than the width just
                        // measured.
                        final Layout layout = mTextView.getLayout();
                        if(layout == null || approximateLineWidth(layout, 0, textSize)
                            > (float)getMeasuredWidth()) {
                            updateTextView = false;
                        }
                    }
                    if(updateTextView) {
                        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                        mTextView.setMaxLines(maxLines);
                        if(mTab.getParent().mTabTextIsBold) {
                            mTextView.setTypeface(Typeface.DEFAULT_BOLD);
                        }
                        // The second measure reuses the capped AT_MOST spec when the first one
                        // used it, so the width limit still holds after the text changes.
                        super.onMeasure(specWidthMode == MeasureSpec.AT_MOST ? View.MeasureSpec.makeMeasureSpec(specWidthSize, specWidthMode) : origWidthMeasureSpec,
                            origHeightMeasureSpec);
                    }
                }
            }
        }

    }

    /**
     * Initialize this TabView.
     */
    final void update() {
        // May run again after construction; default views are reused rather than re-created, and a
        // custom view already attached here is not added twice.
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
        } else {
            final Tab tab = mTab;
            final View custom = tab.getCustomView();
            if(custom != null) {
                final ViewParent customParent = custom.getParent();
                // A view can have only one parent, so a custom view still attached elsewhere is
                // detached first; addView would otherwise throw.
                if(customParent != this) {
                    if(customParent != null) {
                        ((ViewGroup)customParent).removeView(custom);
                    }
                    addView(custom);
                }
                mCustomView = custom;
                if(mTextView != null) {
                    mTextView.setVisibility(View.GONE);
                }
                if(mIconView != null) {
                    mIconView.setVisibility(View.GONE);
                    mIconView.setImageDrawable(null);
                }
                // Inside a custom view, the child with android.R.id.text1 is styled as the tab
                // text and the one with android.R.id.icon as the tab icon; either may be absent.
                mCustomTextView = (TextView)custom.findViewById(android.R.id.text1);
                if(mCustomTextView != null) {
                    mDefaultMaxLines = TextViewCompat.getMaxLines2(mCustomTextView);
                }
                mCustomIconView = (ImageView)custom.findViewById(android.R.id.icon);
            } else {
                // We do not have a custom view. Remove one if it already exists
                if(mCustomView != null) {
                    removeView(mCustomView);
                    mCustomView = null;
                }
                mCustomTextView = null;
                mCustomIconView = null;
            }
            // Without a custom view the default text view is created once, and the icon view only
            // when the parent reports hasIcon().
            if(mCustomView == null) {
                if(mTextView == null) {
                    // Create the text view
                    final TextView textView =
                        (TextView)LayoutInflater.from(getContext())
                            .inflate(R.layout.dpl_tablayout_tab_text, this, false);
                    addView(textView);
                    mTextView = textView;
                    mDefaultMaxLines = TextViewCompat.getMaxLines2(textView);
                }
                if(mIconView == null) {
                    if(mTab.getParent().hasIcon()) {
                        int layoutIdRes = 0;
                        // Use default layout
                        if(mTab.getParent().getmTabIconOrientation() == 1 ||
                            mTab.getParent().getmTabIconOrientation() == 2) {
                            layoutIdRes = R.layout.dpl_tablayout_tab_icon_left;
                        } else if(mTab.getParent().getmTabIconOrientation() == 0){
                            layoutIdRes = R.layout.dpl_tablayout_tab_icon;
                        }
                        // Create the icon view
                        final ImageView iconView =
                            (ImageView)LayoutInflater.from(getContext())
                                .inflate(layoutIdRes, this, false);
                        if(mTab.getParent().mTabIconSize > 0) {
                            ViewGroup.LayoutParams lp = iconView.getLayoutParams();
                            lp.height = mTab.getParent().mTabIconSize;
                            lp.width = mTab.getParent().mTabIconSize;
                            iconView.setLayoutParams(lp);
                        }
                        // The text view was already added at index 0, so with orientation 2 the
                        // icon goes after the text, while orientations 0 and 1 put it before the
                        // text.
                        if(mTab.getParent().getmTabIconOrientation() == 2) {
                            addView(iconView, 1);
                        } else {
                            addView(iconView, 0);
                        }
                        mIconView = iconView;
                    }
                }
                // Text appearance is applied before the parent's colour list so that the explicit
                // colours, when set, win over the appearance's colour.
                mTextView.setTextAppearance(getContext(), mTab.getParent().mTabTextAppearance);
                if(mTab.getParent().mTabTextColors != null) {
                    mTextView.setTextColor(mTab.getParent().mTabTextColors);
                }
                updateTextAndIcon(tab, mTextView, mIconView);
            } else {
                // Else, we'll manually retrieve and style it (if a style available)
                if(mCustomTextView != null) {
                    mCustomTextView.setTextAppearance(getContext(),
                        mTab.getParent().mTabTextAppearance);
                    if(mTab.getParent().mTabTextColors != null) {
                        mCustomTextView.setTextColor(mTab.getParent().mTabTextColors);
                    }
                }
                //update tab
                if(mCustomTextView != null || mCustomIconView != null) {
                    // Text and icon are filled in only when the custom view exposes at least one
                    // of the two standard ids; a custom view with neither is left to
                    // ICustomView.update.
                    updateTextAndIcon(tab, mCustomTextView, mCustomIconView);
                }
                //update children in customView
                if(mCustomView instanceof ICustomView) {
                    ((ICustomView) mCustomView).update(tab);
                }
            }
        }
    }

    /**
     * Shared by the default and custom paths; either view argument may be null and is then
     * skipped, and the result also decides the long-click behaviour of the whole tab.
     */
    private void updateTextAndIcon(final Tab tab, final TextView textView,
                                   final ImageView iconView) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, tab, textView, iconView});
        } else {
            final Drawable icon = tab.getIcon();
            final CharSequence text = tab.getText();
            if(iconView != null) {
                if(icon != null) {
                    iconView.setImageDrawable(icon);
                    iconView.setVisibility(View.VISIBLE);
                    // Showing an icon or text also makes the tab itself visible, so a tab hidden
                    // earlier reappears once it has content.
                    setVisibility(View.VISIBLE);
                } else {
                    iconView.setVisibility(View.GONE);
                    iconView.setImageDrawable(null);
                }
                iconView.setContentDescription(tab.getContentDescription());
            }
            final boolean hasText = !TextUtils.isEmpty(text);
            if(textView != null) {
                if(hasText) {
                    textView.setText(text);
                    textView.setContentDescription(tab.getContentDescription());
                    textView.setVisibility(View.VISIBLE);
                    setVisibility(View.VISIBLE);
                    // When the tab's pick flag is set, the major size and fake bold are used for
                    // the major tab and the plain pick size otherwise; TextView.setTextSize(float)
                    // takes these values in sp.
                    if(tab.isTabPickFalg()) {
                        if(tab.isTabPickMajor()) {
                            textView.setTextSize(tab.getTabPickMajorSize());
                        } else {
                            textView.setTextSize(tab.getTabPickSize());
                        }
                        textView.getPaint().setFakeBoldText(tab.isTabPickMajor());
                    }
                } else {
                    textView.setVisibility(View.GONE);
                    textView.setText(null);
                }
            }
            if(iconView != null) {
                final MarginLayoutParams lp =
                    ((MarginLayoutParams)iconView.getLayoutParams());
                int iconMarginRight = 0;
                int iconMarginLeft = 0;
                int iconMarginBottom = 0;
                // The 2dp gap is only added when both text and a visible icon are shown; otherwise
                // the margin is reset to 0.
                if(hasText && iconView.getVisibility() == VISIBLE) {
                    // If we're showing both text and icon, add some margin between them
                    if(tab.getParent().getmTabIconOrientation() == 1 || tab.getParent().getmTabIconOrientation() == 2) {
                        iconMarginRight = DisplayUtil.dipToPixel(2f);
                        iconMarginLeft = DisplayUtil.dipToPixel(2f);
                    } else {
                        iconMarginBottom = DisplayUtil.dipToPixel(2f);
                    }
                }
                // Only the margin facing the text is touched: the right margin for orientation 1,
                // the left margin for orientation 2 and the bottom margin for orientation 0;
                // requestLayout runs only when the value actually changes.
                if(tab.getParent().getmTabIconOrientation() == 1) {
                    if(iconMarginRight != lp.rightMargin) {
                        lp.rightMargin = iconMarginRight;
                        iconView.requestLayout();
                    }
                } else if(tab.getParent().getmTabIconOrientation() == 2) {
                    if(iconMarginLeft != lp.leftMargin) {
                        lp.leftMargin = iconMarginLeft;
                        iconView.requestLayout();
                    }
                } else if(tab.getParent().getmTabIconOrientation() == 0) {
                    if(iconMarginBottom != lp.bottomMargin) {
                        lp.bottomMargin = iconMarginBottom;
                        iconView.requestLayout();
                    }
                }
            }
            // The long-click toast is enabled only for a tab without text that has a non-empty
            // content description.
            if(hasText || TextUtils.isEmpty(tab.getContentDescription())) {
                // Text is present so we'll undo any set listener
                setOnLongClickListener(null);
                setLongClickable(false);
            } else {
                // Else, we'll hook up the Tab's content description so that users
                // can long click to see a toast
                setOnLongClickListener(this);
            }
        }
    }

    /**
     * The toast's x offset centres it on the tab relative to the screen centre; for example, a tab
     * at x 100 with width 200 on a 1080 pixel screen gives 100 + 100 - 540 = -340. The y offset is
     * the tab's height, measured from the top of the screen.
     */
    @Override
    public boolean onLongClick(final View view) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "8")) {
            return ((Boolean)surgeon.surgeon$dispatch("8", new Object[]{this, view}));
        } else {
            final int[] screenPos = new int[2];
            getLocationOnScreen(screenPos);
            final Context context = getContext();
            final int width = getWidth();
            final int height = getHeight();
            int screenWidth = DisplayMetrics.getwidthPixels(context.getResources().getDisplayMetrics());
            Toast cheatSheet = Toast.makeText(context, mTab.getContentDescription(), Toast.LENGTH_SHORT);
            // Show the toast under the tab
            cheatSheet.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, screenPos[0]
                + width / 2 - screenWidth / 2, height);
            cheatSheet.show();
            return true;
        }

    }

    /**
     * Returns the tab passed to the constructor.
     */
    public Tab getTab() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "9")) {
            return ((Tab)surgeon.surgeon$dispatch("9", new Object[]{this}));
        } else {
            return mTab;
        }

    }

    private float approximateLineWidth(final Layout layout, final int line, final float textSize) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "10")) {
            return ((Float)surgeon.surgeon$dispatch("10", new Object[]{this, layout, Integer.valueOf(line),
                                                             Float.valueOf(textSize)}));
        } else {
            return layout.getLineWidth(line) * (textSize / layout.getPaint()
                .getTextSize());
        }

    }

    /**
     * Returns the default text view, which is null when the tab has used a custom view since
     * construction.
     */
    public TextView getmTextView() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "11")) {
            return ((TextView)surgeon.surgeon$dispatch("11", new Object[]{this}));
        } else {
            return mTextView;
        }
    }
}
