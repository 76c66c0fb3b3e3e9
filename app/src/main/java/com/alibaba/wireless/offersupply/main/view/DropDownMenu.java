/*
 * Drives a sort drop-down: setSortData stores the options and callback and wires the label click.
 * showMenu builds the popup once, then animates the list in below the divider, and a row tap
 * records the choice and reports its value. Closing goes through MyPopupWidow.dismiss, which first
 * runs hideMenu for the slide-out and fade, then dismisses the real window 300 ms later.
 * selectedIndex, sortTypes and the popup views are shared by the adapter, hideMenu and showMenu,
 * so showMenu must have run before hideMenu. Each method yields to a supporting $surgeonFlag
 * handler first.
 */
package com.alibaba.wireless.offersupply.main.view;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.offersupply.main.data.AttributeMap;
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.util.Handler_;

import java.util.List;

public final class DropDownMenu {
    private static transient ISurgeon $surgeonFlag;
    /**
     * View from which timeText and divider are looked up by id; updateArrow also loads its
     * drawables through this view's resources.
     */
    public final View rootView;
    public final TextView timeText;
    public final View divider;
    /**
     * Position of the highlighted row. It starts at 0, so the first option is marked before any
     * choice is made.
     */
    public int selectedIndex = 0;
    public SelectCallback selectCallback;
    public MyPopupWidow popupWindow;
    /**
     * Set to false as soon as hideMenu starts, before its exit animations end.
     */
    public boolean isShowing;
    /**
     * Read live by the adapter in showMenu with no copy, so whatever list is stored here is what
     * later rows show.
     */
    public List<AttributeMap.SortType> sortTypes;

    public ListView listView;
    public View transparentView;

    /**
     * Host callback: select receives the chosen SortType's value string.
     */
    public interface SelectCallback {

        boolean canClick();

        void select(String value);
    }

    public DropDownMenu(View rootView) {
        this.rootView = rootView;
        timeText = rootView.findViewById(R.id.favorite_drop_time);
        divider = rootView.findViewById(R.id.divider);
    }

    /**
     * Stores the options and callback and wires timeText to a SortClickListener built from this
     * menu and the callback. Call it before showMenu, whose adapter reads sortTypes. The parameter
     * is a raw List, so its elements are assumed to be SortType.
     */
    public final void setSortData(List sortTypes, SelectCallback forwardOfferSortCallback) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "1")){
            surgeon.surgeon$dispatch("1", new Object[]{this, sortTypes, forwardOfferSortCallback});
            return ;
        }
        this.sortTypes = sortTypes;
        this.selectCallback = forwardOfferSortCallback;
        SortClickListener sortClickListener = new SortClickListener(this, forwardOfferSortCallback);
        timeText.setOnClickListener(sortClickListener);
    }

    /**
     * Popup whose dismissal happens in two steps: a before-dismiss listener runs at once, and the
     * window itself closes after a delay.
     */
    public class MyPopupWidow extends PopupWindow {
        private static transient ISurgeon $surgeonFlag;
        PopupWindow.OnDismissListener listener;

        /**
         * Arguments go straight to PopupWindow as content view, width, height and focusable.
         */
        public MyPopupWidow(View view, int i, int i2, boolean z) {
            super(view, i, i2, z);
        }

        /**
         * Sets the listener that dismiss calls first. It must be set before any dismiss, because
         * dismiss calls it without a null check.
         */
        public void setBeforeDismissEvent(PopupWindow.OnDismissListener onDismissListener) {
            ISurgeon surgeon = $surgeonFlag;
            if(InstrumentAPI.support(surgeon, "1")){
                surgeon.surgeon$dispatch("1", new Object[]{this, onDismissListener});
                return ;
            }
            this.listener = onDismissListener;
        }

        @Override
        public void dismiss() {
            ISurgeon surgeon = $surgeonFlag;
            if(InstrumentAPI.support(surgeon, "3")){
                surgeon.surgeon$dispatch("3", new Object[]{this});
                return ;
            }
            // In showMenu this listener runs hideMenu, so the exit animations start while the
            // window is still visible.
            this.listener.onDismiss();
            // Let the hide animation finish before the window is really dismissed
            Handler_.getMainHandler().postDelayed(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public final void run() {
                    ISurgeon surgeon = $surgeonFlag;
                    if(InstrumentAPI.support(surgeon, "1")){
                        surgeon.surgeon$dispatch("1", new Object[]{this});
                        return ;
                    }
                    // Calls PopupWindow.dismiss directly, bypassing this override so the listener
                    // is not run a second time.
                    DropDownMenu.MyPopupWidow.super.dismiss();
                }
            }, 300L);
        }

        @Override
        public void showAsDropDown(View view) {
            ISurgeon surgeon = $surgeonFlag;
            if(InstrumentAPI.support(surgeon, "2")){
                surgeon.surgeon$dispatch("2", new Object[]{this, view});
                return ;
            }
            // On API 24 the height is limited to the screen area below the anchor
            if (Build.VERSION.SDK_INT == 24) {
                Rect rect = new Rect();
                view.getGlobalVisibleRect(rect);
                // Example: a display height of 1920 pixels and an anchor whose visible bottom is
                // at 400 give a popup height of 1520 pixels.
                setHeight(DisplayMetrics.getheightPixels(view.getResources().getDisplayMetrics()) - rect.bottom);
            }
            super.showAsDropDown(view);
        }
    }

    /**
     * Starts the exit: listView slides out, transparentView fades out with a HideAnimationListener
     * on the fade, and the arrow flips down. It does not dismiss the window itself. It uses
     * listView and transparentView, which exist only after showMenu has run once.
     */
    public static void hideMenu(DropDownMenu menu) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "3")){
            surgeon.surgeon$dispatch("3", new Object[]{menu});
            return ;
        }
        menu.isShowing = false;
        View current = menu.timeText;
        Animation shrink = AnimationUtils.loadAnimation(current.getContext(), R.anim.pop_out_from_bottom);
        menu.listView.startAnimation(shrink);
        Animation alphaOut = AnimationUtils.loadAnimation(current.getContext(), R.anim.pop_out_alpha);
        menu.transparentView.startAnimation(alphaOut);
        alphaOut.setAnimationListener(new HideAnimationListener(menu));
        menu.updateArrow(false);
    }

    /**
     * Builds the popup on the first call only. On every call it restarts the enter animations,
     * shows the window below divider if its window tokens are live, and flips the arrow up.
     */
    public static void showMenu(DropDownMenu menu) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "2")){
            surgeon.surgeon$dispatch("2", new Object[]{menu});
            return ;
        }
        MyPopupWidow popupWindow = menu.popupWindow;
        if (popupWindow == null) {
            View inflate = LayoutInflater.from(menu.timeText.getContext()).inflate(R.layout.ali_title_more_layout, null);
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; true makes the popup
            // focusable.
            final MyPopupWidow myPopupWidow = menu.new MyPopupWidow(inflate, -1, -2, true);
            menu.popupWindow = myPopupWidow;
            myPopupWidow.setAnimationStyle(1);

            menu.listView = inflate.findViewById(R.id.v6_pop_content);
            // Adds 15 dp of horizontal padding on both sides, with a 1-pixel #EAEAEA divider
            // between rows.
            menu.listView.setPadding(DensityUtil2.dpToPx(15.0F), 0, DensityUtil2.dpToPx(15.0F), 0);
            menu.listView.setDivider(new ColorDrawable(Color.parseColor("#EAEAEA")));
            menu.listView.setDividerHeight(1);
            // The adapter keeps no copy: count and items come from menu.sortTypes at each call, so
            // that list must be non-null whenever the popup lists its rows.
            menu.listView.setAdapter(new BaseAdapter() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public AttributeMap.SortType getItem(int position) {
                    ISurgeon surgeon = $surgeonFlag;
                    if(InstrumentAPI.support(surgeon, "2")){
                        return (AttributeMap.SortType) surgeon.surgeon$dispatch("2", new Object[]{this, position});
                    }
                    return menu.sortTypes.get(position);
                }

                @Override
                public int getCount() {
                    ISurgeon surgeon = $surgeonFlag;
                    if(InstrumentAPI.support(surgeon, "1")){
                        return (Integer) surgeon.surgeon$dispatch("1", new Object[]{this});
                    }
                    return menu.sortTypes.size();
                }

                @Override
                public long getItemId(int position) {
                    ISurgeon surgeon = $surgeonFlag;
                    if(InstrumentAPI.support(surgeon, "3")){
                        return (Long) surgeon.surgeon$dispatch("3", new Object[]{this, position});
                    }
                    // Ids are not used; every row reports 0.
                    return 0;
                }

                @Override
                public View getView(final int position, View convertView, ViewGroup parent) {
                    ISurgeon surgeon = $surgeonFlag;
                    if(InstrumentAPI.support(surgeon, "4")){
                        return (View) surgeon.surgeon$dispatch("4", new Object[]{this, position, convertView, parent});
                    }
                    // Reuses a recycled row when one is given; otherwise inflates a fresh row
                    // without a parent.
                    if (convertView == null) {
                        convertView = LayoutInflater.from(menu.timeText.getContext()).inflate(R.layout.item_forward_home_drop, null);
                    }

                    ImageView iconView = (ImageView) convertView.findViewById(R.id.fav_home_drop_img);
                    TextView nameText = (TextView) convertView.findViewById(R.id.fav_home_drop_text);
                    TextView subText = convertView.findViewById(R.id.subtitle_tv);

                    final AttributeMap.SortType sortType = getItem(position);
                    nameText.setText(sortType.name);
                    // Example: subTitle "new" shows as "(new)". A null subTitle shows "(null)",
                    // because Java string concatenation turns null into that text.
                    subText.setText("(" + sortType.subTitle + ")");
                    // Only the row at selectedIndex shows the icon and selected text state. Other
                    // rows are reset explicitly, because reused rows may still carry the old
                    // state.
                    if (menu.selectedIndex == position) {
                        iconView.setVisibility(View.VISIBLE);
                        nameText.setSelected(true);
                        subText.setSelected(true);
                    } else {
                        iconView.setVisibility(View.GONE);
                        nameText.setSelected(false);
                        subText.setSelected(false);
                    }

                    convertView.setOnClickListener(new View.OnClickListener() {
                        private static transient ISurgeon $surgeonFlag;

                        @Override
                        public final void onClick(View view) {
                            ISurgeon surgeon = $surgeonFlag;
                            if(InstrumentAPI.support(surgeon, "1")){
                                surgeon.surgeon$dispatch("1", new Object[]{this, view});
                                return ;
                            }
                            // Dismiss comes first and runs hideMenu through the before-dismiss
                            // listener. Then the label shows the chosen name, the index is
                            // recorded, the host gets the value, and the tap is logged with its
                            // position, e.g. ListBtn_Sort_Index_2 for the third row.
                            menu.popupWindow.dismiss();
                            menu.timeText.setText(sortType.name);
                            menu.selectedIndex = position;
                            menu.selectCallback.select(sortType.value);
                            UTLog.pageButtonClick("ListBtn_Sort_Index_" + position);
                        }
                    });
                    return convertView;
                }
            });
            menu.transparentView = inflate.findViewById(R.id.v6_favorite_transparent_view);
            // Routes every call to dismiss, from a row tap or elsewhere, through hideMenu, so the
            // exit animations always start before the delayed close.
            myPopupWidow.setBeforeDismissEvent(new PopupWindow.OnDismissListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public final void onDismiss() {
                    ISurgeon surgeon = $surgeonFlag;
                    if(InstrumentAPI.support(surgeon, "1")){
                        surgeon.surgeon$dispatch("1", new Object[]{this});
                        return ;
                    }
                    hideMenu(menu);
                }
            });
            // Taps on transparentView go to a DismissClickListener for this menu.
            menu.transparentView.setOnClickListener(new DismissClickListener(menu));
            menu.popupWindow.setTouchable(true);
            menu.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        }
        // Runs on every show, including reuse of an existing popup, so the list slides in and the
        // overlay fades in each time. The fade carries a ShowAnimationListener.
        Animation animationIn = AnimationUtils.loadAnimation(menu.timeText.getContext(), R.anim.pop_in_from_top);
        menu.listView.startAnimation(animationIn);
        Animation alphaIn = AnimationUtils.loadAnimation(menu.timeText.getContext(), R.anim.pop_in_alpha);
        alphaIn.setAnimationListener(new ShowAnimationListener(menu));
        menu.transparentView.startAnimation(alphaIn);
        try {
            // Shows the window only when the divider's window token and its application window
            // token both exist and their binders are alive. Otherwise nothing is shown, but the
            // arrow below still flips up.
            if (menu.divider.getWindowToken() != null && menu.divider.getWindowToken().isBinderAlive() && menu.divider.getApplicationWindowToken() != null && menu.divider.getApplicationWindowToken().isBinderAlive()) {
                menu.popupWindow.showAsDropDown(menu.divider);
            }
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
        menu.updateArrow(true);
    }

    /**
     * Puts the up arrow at the right of timeText when z is true, and the down arrow otherwise.
     * Bounds must be set before setCompoundDrawables, which draws with the bounds the drawable
     * already has. Width comes from the intrinsic width and height from the minimum height.
     */
    public final void updateArrow(boolean z) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "4")){
            surgeon.surgeon$dispatch("4", new Object[]{this, Boolean.valueOf(z)});
            return ;
        }
        Drawable drawable;
        int intrinsicWidth;
        if (z) {
            drawable = rootView.getResources().getDrawable(R.drawable.forward_drop_arrow_up, (Resources.Theme) null);
            intrinsicWidth = drawable.getMinimumHeight();
        } else {
            drawable = rootView.getResources().getDrawable(R.drawable.forward_drop_arrow_down, (Resources.Theme) null);
            intrinsicWidth = drawable.getMinimumHeight();
        }
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), intrinsicWidth);
        timeText.setCompoundDrawables((Drawable)null, (Drawable)null, drawable, (Drawable)null);
    }
}
