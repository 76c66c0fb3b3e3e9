/*
 * Renders one DPLTab2 as a single tab cell, taking its background, padding, icon orientation, text
 * appearance and size limits from the tab's parent. The constructor sets up the layout and then
 * calls update(), which either adopts the tab's custom view or inflates built-in text and icon
 * views. updateTextAndIcon then copies the icon, text and content description into whichever
 * text/icon pair is active. onMeasure caps the width and may shrink the text or limit its lines,
 * measuring again afterwards. Each method first asks InstrumentAPI.support about $surgeonFlag with
 * its own key and, if supported, hands the call to surgeon$dispatch and skips its body.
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
 * Implements OnLongClickListener itself so that updateTextAndIcon can register this view as its
 * own long-click handler. Its children are either the built-in mTextView/mIconView pair or
 * mCustomView with that view's text1/icon children.
 */
public class TabViewV2 extends LinearLayout implements View.OnLongClickListener, IDPLTabLayout {
    /**
     * Static, so shared by every instance; the keys "1" to "11" each select one method's dispatch.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Starts at 2 and is replaced by the max lines read from the inflated text view or the custom
     * text1 view; onMeasure uses it whenever no icon is visible.
     */
    private int mDefaultMaxLines = 2;
    private final DPLTab2 mTab;
    private ImageView mIconView;
    /**
     * Once inflated, it is never removed; while a custom view is shown it is only set to GONE, so
     * it can be reused if the custom view is later cleared.
     */
    TextView mTextView;
    /**
     * Found by android.R.id.icon inside the custom view; null when there is no custom view or no
     * such child.
     */
    private ImageView mCustomIconView;
    /**
     * Found by android.R.id.text1 inside the custom view; null when there is no custom view or no
     * such child.
     */
    private TextView mCustomTextView;
    private View mCustomView;

    public TabViewV2(Context context, final DPLTab2 tab) {
        super(context);
        mTab = tab;
        // A resource id of 0 means no background is set.
        if (tab.getParent().mTabBackgroundResId != 0) {
            setBackgroundDrawable(context.getResources().getDrawable(tab.getParent().mTabBackgroundResId));
        }

        ViewCompat.setPaddingRelative(this, tab.getParent().mTabPaddingStart, tab.getParent().mTabPaddingTop,
                tab.getParent().mTabPaddingEnd, tab.getParent().mTabPaddingBottom);
        setGravity(Gravity.CENTER);
        // Icon orientations 1 and 2 place the icon beside the text
        if (tab.getParent().getmTabIconOrientation() == 1
                || tab.getParent().getmTabIconOrientation() == 2) {
            setOrientation(HORIZONTAL);
        } else {
            setOrientation(VERTICAL);
        }

        // Runs last, so the children are added to a layout whose padding, gravity and orientation
        // are already set.
        update();
    }

    public View getContentView() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (View) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        // The built-in text view takes precedence whenever it exists, even while hidden. Otherwise
        // the custom view supplies the content only if it implements ICustomView, and null is
        // returned in every other case.
        if (mTextView != null) {
            return mTextView;
        }
        if (mCustomView != null && mCustomView instanceof ICustomView) {
            return ((ICustomView) mCustomView).getContentView();
        }
        return null;
    }


    @Override
    public void setSelected(final boolean selected) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this,selected});
            return;
        }
        // Must be read before super.setSelected, because afterwards isSelected() already equals
        // selected.
        final boolean changed = isSelected() != selected;

        super.setSelected(selected);

        // Only a change to selected sends the accessibility event and the explicit calls to the
        // children; deselection goes through super.setSelected alone.
        if (changed && selected) {
            sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);

            // Dispatch the new selection state to the child views
            if (mTextView != null) {
                mTextView.setSelected(selected);
            }
            if (mIconView != null) {
                mIconView.setSelected(selected);
            }
            if (mCustomView != null) {
                mCustomView.setSelected(selected);
            }
        }
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this,event});
            return;
        }
        super.onInitializeAccessibilityEvent(event);
        // This view masquerades as an action bar tab.
        event.setClassName(ActionBar.Tab.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this,info});
            return;
        }
        super.onInitializeAccessibilityNodeInfo(info);
        // This view masquerades as an action bar tab.
        info.setClassName(ActionBar.Tab.class.getName());
    }

    @Override
    public void onMeasure(final int origWidthMeasureSpec, final int origHeightMeasureSpec) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this,origWidthMeasureSpec,origHeightMeasureSpec});
            return;
        }
        // Example: mTabMaxWidth 300 with a spec size of 0 or 400 becomes AT_MOST 200 (300 / 3 *
        // 2). A spec size of 250 passes through unchanged, and a max width of 0 turns the cap off.
        final int specWidthSize = MeasureSpec.getSize(origWidthMeasureSpec);
        final int maxWidth = mTab.getParent().mTabMaxWidth;
        int widthMeasureSpec = origWidthMeasureSpec;
        if (maxWidth > 0 && (specWidthSize == 0 || specWidthSize > maxWidth)) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(mTab.getParent().mTabMaxWidth / 3 * 2, MeasureSpec.AT_MOST);
        }

        // This first pass fills in the text view's layout and line count, which the decisions
        // below read.
        super.onMeasure(widthMeasureSpec, origHeightMeasureSpec);
        if (mTextView != null) {
            // Target text size and line limit: a visible icon forces one line, and otherwise
            // wrapped text switches to the multi-line size when mTabScaleText is set.
            float textSize = mTab.getParent().mTabTextSize;
            int maxLines = mDefaultMaxLines;

            if (mIconView != null && mIconView.getVisibility() == VISIBLE) {
                // If the icon view is being displayed, we limit the text to 1 line
                maxLines = 1;
            } else if (mTextView != null && mTextView.getLineCount() > 1 && mTab.getParent().mTabScaleText) {
                // Otherwise when we have text which wraps we reduce the text size
                textSize = mTab.getParent().mTabTextMultiLineSize;
            }

            final float curTextSize = mTextView.getTextSize();
            final int curLineCount = mTextView.getLineCount();
            // A negative result leaves max lines out of the comparison below, so only a text size
            // difference can trigger an update.
            final int curMaxLines = TextViewCompat.getMaxLines2(mTextView);

            if (textSize != curTextSize || (curMaxLines >= 0 && maxLines != curMaxLines)) {
                // We've got a new text size
                boolean updateTextView = true;

                // Tab mode 1 is the case the guard below refers to as fixed mode.
                if (mTab.getParent().getTabMode() == 1 && textSize > curTextSize
                        && curLineCount == 1) {
                    // If we're in fixed mode, going up in text size and currently have 1 line
                    // then it's very easy to get into an infinite recursion.
                    // To combat that we check to see if the change in text size
                    // will cause a line count change. If so, abort the size change and stick
                    // to the smaller size.
                    final Layout layout = mTextView.getLayout();
                    // Example: the first line is 120px wide at 14px text and the target is 16px,
                    // so it scales to about 137px; with a measured width of 130 the smaller size
                    // is kept. A missing layout also keeps the current size.
                    if (layout == null || approximateLineWidth(layout, 0, textSize) > getMeasuredWidth()) {
                        updateTextView = false;
                    }
                }

                if (updateTextView) {
                    mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    mTextView.setMaxLines(maxLines);
                    // Bold is only ever added here, never removed.
                    if (mTab.getParent().mTabTextIsBold) {
                        mTextView.setTypeface(Typeface.DEFAULT_BOLD);
                    }
                    // Measures again with the same specs so the new text size and max lines
                    // are part of the final size.
                    super.onMeasure(widthMeasureSpec, origHeightMeasureSpec);
                }
            }
        }
    }

    /**
     * Re-initializes this {@link TabViewV2} with the current values in <param>tab</param>.
     */
    final void update() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        final DPLTab2 tab = mTab;

        // A non-null custom view from the tab replaces the built-in views; it is moved out of any
        // other parent first, because a view can have only one parent.
        final View custom = tab.getCustomView();
        if (custom != null) {
            final ViewParent customParent = custom.getParent();
            if (customParent != this) {
                if (customParent != null) {
                    ((ViewGroup) customParent).removeView(custom);
                }
                addView(custom);
            }
            mCustomView = custom;
            // The built-in views are hidden rather than removed, and the icon drawable is cleared.
            if (mTextView != null) {
                mTextView.setVisibility(GONE);
            }
            if (mIconView != null) {
                mIconView.setVisibility(GONE);
                mIconView.setImageDrawable(null);
            }

            mCustomTextView = custom.findViewById(android.R.id.text1);
            if (mCustomTextView != null) {
                // The custom text view's max lines become the default that onMeasure applies.
                mDefaultMaxLines = TextViewCompat.getMaxLines2(mCustomTextView);
            }
            mCustomIconView = custom.findViewById(android.R.id.icon);

        } else {
            // We do not have a custom view. Remove one if it already exists
            if (mCustomView != null) {
                // Detaching the old custom view lets the built-in path below take over and reuse
                // an existing mTextView.
                removeView(mCustomView);
                mCustomView = null;
            }
            mCustomTextView = null;
            mCustomIconView = null;
        }

        if (mCustomView == null) {
            // If there isn't a custom view, we'll us our own in-built layouts
            if (mTextView == null) {
                final TextView textView = (TextView) LayoutInflater.from(getContext())
                        .inflate(R.layout.dpl_tablayout_tab_text, this, false);
                addView(textView);
                mTextView = textView;
                // Records the max lines the inflated layout declares, so that onMeasure can
                // restore it after forcing a single line.
                mDefaultMaxLines = TextViewCompat.getMaxLines2(mTextView);
            }

            // The icon is inflated at most once, and only when the parent reports that tabs have
            // icons. Orientations 1 and 2 use the side-by-side layout and 0 the stacked one.
            if (mIconView == null && tab.getParent().hasIcon()) {
                int xmlid = 0;
                if (tab.getParent().getmTabIconOrientation() == 1
                        || tab.getParent().getmTabIconOrientation() == 2) {
                    xmlid = R.layout.dpl_tablayout_tab_icon_left;
                } else if (tab.getParent().getmTabIconOrientation() == 0) {
                    xmlid = R.layout.dpl_tablayout_tab_icon;
                }

                ImageView iconView = (ImageView) LayoutInflater.from(getContext()).inflate(xmlid, this, false);
                // A positive mTabIconSize forces a square icon of that many pixels; otherwise the
                // size comes from the inflated layout.
                if (tab.getParent().mTabIconSize > 0) {
                    ViewGroup.LayoutParams lp = iconView.getLayoutParams();
                    lp.height = tab.getParent().mTabIconSize;
                    lp.width = tab.getParent().mTabIconSize;
                    iconView.setLayoutParams(lp);
                }
                // Orientation 2 puts the icon after the text
                if (tab.getParent().getmTabIconOrientation() == 2) {
                    // mTextView was added before the icon, so index 1 puts the icon after the text
                    // and index 0 puts it before.
                    addView(iconView, 1);
                } else {
                    addView(iconView, 0);
                }

                mIconView = iconView;
            }

            // Now apply the tab text colors
            mTextView.setTextAppearance(getContext(), mTab.getParent().mTabTextAppearance);
            if (mTab.getParent().mTabTextColors != null) {
                mTextView.setTextColor(mTab.getParent().mTabTextColors);
            }

            // Update the text and icon
            updateTextAndIcon(tab, mTextView, mIconView);
        } else {
            // The custom text child gets the same appearance and colors as the built-in one.
            if (mCustomTextView != null) {
                mCustomTextView.setTextAppearance(getContext(), mTab.getParent().mTabTextAppearance);
                if (mTab.getParent().mTabTextColors != null) {
                    mCustomTextView.setTextColor(mTab.getParent().mTabTextColors);
                }
            }
            if (mCustomTextView != null || mCustomIconView != null) {
                updateTextAndIcon(tab, mCustomTextView, mCustomIconView);
            }
            // A custom view that implements ICustomView is handed the tab so that it can refresh
            // itself.
            if (mCustomView instanceof ICustomView) {
                ((ICustomView) mCustomView).update(mTab);
            }
        }
    }

    private void updateTextAndIcon(final DPLTab2 tab, final TextView textView,
                                   final ImageView iconView) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this,tab,textView,iconView});
            return;
        }
        final Drawable icon = tab.getIcon();
        final CharSequence text = tab.getText();

        if (iconView != null) {
            if (icon != null) {
                iconView.setImageDrawable(icon);
                iconView.setVisibility(VISIBLE);
                // Showing either an icon or text also makes the whole tab visible; the method
                // never hides the tab itself.
                setVisibility(VISIBLE);
            } else {
                iconView.setVisibility(GONE);
                iconView.setImageDrawable(null);
            }
            iconView.setContentDescription(tab.getContentDescription());
        }

        boolean hasText = !TextUtils.isEmpty(text);
        if (textView != null) {
            if (hasText) {
                textView.setText(text);
                textView.setContentDescription(tab.getContentDescription());
                textView.setVisibility(VISIBLE);
                setVisibility(VISIBLE);
                // For pick tabs the text size is set with the single-argument setTextSize, whose
                // unit is scaled pixels. The major tab gets its own size and fake bold text, and
                // the other tabs get the regular pick size with bold cleared.
                if (tab.isTabPickFalg()) {
                    if (tab.isTabPickMajor()) {
                        textView.setTextSize(tab.getTabPickMajorSize());
                    } else {
                        textView.setTextSize(tab.getTabPickSize());
                    }
                    textView.getPaint().setFakeBoldText(tab.isTabPickMajor());
                }
            } else {
                textView.setVisibility(GONE);
                textView.setText(null);
            }
        }

        if (iconView != null) {
            // The cast holds because the icon was inflated with this LinearLayout as its root, so
            // it has margin-capable layout params.
            final MarginLayoutParams lp = ((MarginLayoutParams) iconView.getLayoutParams());
            int bottomMargin = 0;
            int rightMargin = 0;
            int leftMargin = 0;

            // A 2dp gap is applied only when text and a visible icon appear together: on the sides
            // for orientations 1 and 2, and below for the stacked layout.
            if (hasText && iconView.getVisibility() == VISIBLE) {
                // If we're showing both text and icon, add some margin between them
                if (tab.getParent().getmTabIconOrientation() == 1
                        || tab.getParent().getmTabIconOrientation() == 2) {
                    rightMargin = leftMargin = DisplayUtil.dipToPixel(2.0F);
                } else {
                    bottomMargin = DisplayUtil.dipToPixel(2.0F);
                }
            }

            // Only the margin that matches the orientation is written, and a layout pass is
            // requested only when it changes. Example: orientation 1 with text gives a rightMargin
            // of 2dp, and removing the text resets it to 0.
            if (tab.getParent().getmTabIconOrientation() == 1) {
                if (rightMargin != lp.rightMargin) {
                    lp.rightMargin = rightMargin;
                    iconView.requestLayout();
                }
            } else if(tab.getParent().getmTabIconOrientation() == 2) {
                if (leftMargin != lp.leftMargin) {
                    lp.leftMargin = leftMargin;
                    iconView.requestLayout();
                }
            }else if(tab.getParent().getmTabIconOrientation() == 0){
                if (bottomMargin != lp.bottomMargin) {
                    lp.bottomMargin = bottomMargin;
                    iconView.requestLayout();
                }
            }
        }

        // Icon-only tabs that have a content description get a tooltip on long press; every other
        // tab has long-click removed.
        if (!hasText && !TextUtils.isEmpty(tab.getContentDescription())) {
            // If the text is not displayed and the content description is valid,
            // it uses Toast to display the content description just like Android ActionBar's
            // Tab does for the tab which has only icon.
            setOnLongClickListener(this);
        } else {
            // Otherwise This TabView doesn't need a tap-and-hold tooltip to show, clean up
            // event listeners and properties previously set.
            setOnLongClickListener(null);
            setLongClickable(false);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("8", new Object[]{this,v});
        }
        final int[] screenPos = new int[2];
        getLocationOnScreen(screenPos);

        final Context context = getContext();
        final int width = getWidth();
        final int height = getHeight();
        final int screenWidth = DisplayMetrics.getwidthPixels(context.getResources().getDisplayMetrics());

        // The toast shows the tab's content description.
        Toast cheatSheet = Toast.makeText(context, mTab.getContentDescription(), Toast.LENGTH_SHORT);
        // Show the description near the top, horizontally centered on this tab.
        cheatSheet.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, screenPos[0] + width / 2 - screenWidth / 2, height);
        cheatSheet.show();
        // Returning true consumes the long press.
        return true;
    }

    /**
     * Returns the associated DPLTab2
     *
     * @return the DPLTab2
     */
    public DPLTab2 getTab() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return (DPLTab2) $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
        }
        return mTab;
    }

    private float approximateLineWidth(Layout layout, int line, float textSize) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            return (Float) $surgeonFlag.surgeon$dispatch("10", new Object[]{this,layout,line,textSize});
        }
        // Assumes line width scales linearly with text size, so the width measured at the layout's
        // current paint size is multiplied by the size ratio.
        return layout.getLineWidth(line) * (textSize / layout.getPaint().getTextSize());
    }

    public TextView getmTextView(){
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            return (TextView) $surgeonFlag.surgeon$dispatch("11", new Object[]{this});
        }
        return mTextView;
    }

    /**
     * Lets a custom tab view refresh itself from the tab on each update() and supply the view that
     * getContentView returns.
     */
    public interface ICustomView {
        public void update(final DPLTab2 tab);
        public View getContentView();
    }
}
