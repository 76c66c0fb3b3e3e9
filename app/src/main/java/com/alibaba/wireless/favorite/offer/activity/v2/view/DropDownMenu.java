/*
 * A drop-down selector tied to a text view and a divider found in the given root view. setItems
 * stores the option strings and the callback and puts a SortMenuClickListener on the text.
 * showMenu builds the popup on its first call, then on every call animates the list and the
 * transparent backdrop in, shows the popup below the divider and turns the arrow up. Tapping a row
 * dismisses the popup, writes the item into the text, records selectedIndex and calls select.
 * MyPopupWidow.dismiss runs hideMenu first and delays the real dismissal by 300 ms, so the hide
 * animations are visible. The public fields are shared with the listener objects the class
 * creates.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.view;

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
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.util.Handler_;

import java.util.ArrayList;
import java.util.List;

public final class DropDownMenu {
    private static transient ISurgeon $surgeonFlag;
    /**
     * popupWindow, listView and transparentView are only assigned by the first showMenu, so
     * hideMenu and dismiss need a showMenu call before them.
     */
    public MyPopupWidow popupWindow;
    public final View rootView;
    public final TextView timeText;
    public final View anchorView;
    public List<String> items;
    /**
     * Starts at 0, so the first item shows as selected before any choice is made.
     */
    public int selectedIndex = 0;
    public boolean isShowing;
    public SelectCallback callback;
    public ListView listView;
    public View transparentView;

    public interface SelectCallback {
        boolean canClick();

        void select(String str);
    }

    public class MyPopupWidow extends PopupWindow {
        private static transient ISurgeon $surgeonFlag;
        /**
         * Must be set before dismiss is called. showMenu sets it when it builds the popup.
         */
        PopupWindow.OnDismissListener listener;

        public MyPopupWidow(View view, int i, int i2, boolean z) {
            super(view, i, i2, z);
        }

        @Override
        public void dismiss() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                surgeon.surgeon$dispatch("3", new Object[]{this});
                return;
            }
            // The listener runs synchronously before the real dismissal, which is posted 300 ms
            // later on the main handler.
            this.listener.onDismiss();
            Handler_.getMainHandler().postDelayed(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override // java.lang.Runnable
                public final void run() {
                    ISurgeon surgeon2 = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon2, "1")) {
                        surgeon2.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    // Calls PopupWindow's own dismiss. Calling this.dismiss here would run the
                    // override again and post another dismissal.
                    MyPopupWidow.super.dismiss();
                }
            }, 300L);
        }

        public void setBeforeDismissEvent(PopupWindow.OnDismissListener onDismissListener) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, onDismissListener});
            } else {
                this.listener = onDismissListener;
            }
        }

        @Override // android.widget.PopupWindow
        public void showAsDropDown(View view) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this, view});
                return;
            }
            // Only on API level 24, the height is set to the screen height minus the anchor's
            // visible bottom. For example, 1920 minus 400 gives 1520. On other versions the height
            // given at construction is kept.
            if (Build.VERSION.SDK_INT == 24) {
                Rect rect = new Rect();
                view.getGlobalVisibleRect(rect);
                setHeight(DisplayMetrics.getheightPixels(view.getResources().getDisplayMetrics()) - rect.bottom);
            }
            super.showAsDropDown(view);
        }
    }

    /**
     * The root view must contain favorite_drop_time and divider. The divider becomes the anchor
     * for the popup.
     */
    public DropDownMenu(View view) {
        this.rootView = view;
        this.timeText = (TextView) view.findViewById(R.id.favorite_drop_time);
        this.anchorView = view.findViewById(R.id.divider);
    }

    public static void hideMenu(DropDownMenu dropDownMenu) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{dropDownMenu});
            return;
        }
        // isShowing is cleared at once, before the out animations finish.
        dropDownMenu.isShowing = false;
        TextView textView = dropDownMenu.timeText;
        Animation loadAnimation = AnimationUtils.loadAnimation(textView.getContext(), R.anim.pop_out_from_bottom);
        dropDownMenu.listView.startAnimation(loadAnimation);
        Animation loadAnimation2 = AnimationUtils.loadAnimation(textView.getContext(), R.anim.pop_out_alpha);
        dropDownMenu.transparentView.startAnimation(loadAnimation2);
        // The listener goes on the backdrop's alpha animation, not on the list animation.
        loadAnimation2.setAnimationListener(new MenuHideAnimationListener(dropDownMenu));
        dropDownMenu.updateArrow(false);
    }

    public static void showMenu(final DropDownMenu dropDownMenu) {
        View view = dropDownMenu.anchorView;
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{dropDownMenu});
            return;
        }
        MyPopupWidow myPopupWidow = dropDownMenu.popupWindow;
        TextView textView = dropDownMenu.timeText;
        if (myPopupWidow == null) {
            View inflate = LayoutInflater.from(textView.getContext()).inflate(R.layout.ali_title_more_layout, (ViewGroup) null);
            // Width -1 and height -2 are MATCH_PARENT and WRAP_CONTENT. The popup is focusable.
            dropDownMenu.popupWindow = dropDownMenu.new MyPopupWidow(inflate, -1, -2, true);
            dropDownMenu.popupWindow.setAnimationStyle(1);
            ListView listView = (ListView) inflate.findViewById(R.id.v6_pop_content);
            dropDownMenu.listView = listView;
            // Sets 15 dp of horizontal padding and a 1-pixel #EAEAEA divider between rows.
            listView.setPadding(DensityUtil2.dpToPx(15.0f), 0, DensityUtil2.dpToPx(15.0f), 0);
            dropDownMenu.listView.setDivider(new ColorDrawable(Color.parseColor("#EAEAEA")));
            dropDownMenu.listView.setDividerHeight(1);
            BaseAdapter baseAdapter = new BaseAdapter() {
                private static transient ISurgeon $surgeonFlag;

                @Override // android.widget.Adapter
                public int getCount() {
                    ISurgeon surgeon2 = $surgeonFlag;
                    // Reads dropDownMenu.items on every call, so setItems must run before the menu
                    // is shown. A later setItems replaces the list but does not notify the
                    // adapter.
                    return InstrumentAPI.support(surgeon2, "1") ? ((Integer) surgeon2.surgeon$dispatch("1", new Object[]{this})).intValue() : dropDownMenu.items.size();
                }

                @Override // android.widget.Adapter
                public String getItem(int i) {
                    ISurgeon surgeon2 = $surgeonFlag;
                    return InstrumentAPI.support(surgeon2, "2") ? (String) surgeon2.surgeon$dispatch("2", new Object[]{this, Integer.valueOf(i)}) : dropDownMenu.items.get(i);
                }

                @Override // android.widget.Adapter
                public long getItemId(int i) {
                    ISurgeon surgeon2 = $surgeonFlag;
                    // On the local path every row id is 0.
                    return InstrumentAPI.support(surgeon2, "3") ? ((Long) surgeon2.surgeon$dispatch("3", new Object[]{this, Integer.valueOf(i)})).longValue() : 0L;
                }

                @Override // android.widget.Adapter
                public View getView(final int i, View view, ViewGroup viewGroup) {
                    ISurgeon surgeon2 = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon2, "4")) {
                        return (View) surgeon2.surgeon$dispatch("4", new Object[]{this, Integer.valueOf(i), view, viewGroup});
                    }
                    // Reuses the recycled row when there is one. New rows are inflated with no
                    // parent.
                    View inflate2 = view == null ? LayoutInflater.from(dropDownMenu.timeText.getContext()).inflate(R.layout.fav_home_drop_item, (ViewGroup) null) : view;
                    final ImageView imageView = (ImageView) inflate2.findViewById(R.id.fav_home_drop_img);
                    final TextView textView2 = (TextView) inflate2.findViewById(R.id.fav_home_drop_text);
                    final String item = getItem(i);
                    textView2.setText(item);
                    // The check image and the selected state appear only on the row at
                    // selectedIndex.
                    if (dropDownMenu.selectedIndex == i) {
                        imageView.setVisibility(View.VISIBLE);
                        textView2.setSelected(true);
                    } else {
                        imageView.setVisibility(View.GONE);
                        textView2.setSelected(false);
                    }
                    // A new listener is attached on each bind so that it captures that row's
                    // position and text.
                    inflate2.setOnClickListener(new View.OnClickListener() {
                        private static transient ISurgeon $surgeonFlag;

                        @Override // android.view.View.OnClickListener
                        public void onClick(View view2) {
                            ISurgeon surgeon3 = $surgeonFlag;
                            if (InstrumentAPI.support(surgeon3, "1")) {
                                surgeon3.surgeon$dispatch("1", new Object[]{this, view2});
                                return;
                            }
                            // Dismissing first starts the hide animation through the
                            // before-dismiss listener. The text, the index and the callback are
                            // updated afterwards.
                            dropDownMenu.popupWindow.dismiss();
                            dropDownMenu.timeText.setText(item);
                            dropDownMenu.selectedIndex = i;
                            dropDownMenu.callback.select(item);
                        }
                    });
                    return inflate2;
                }
            };
            dropDownMenu.listView.setAdapter(baseAdapter);
            dropDownMenu.transparentView = inflate.findViewById(R.id.v6_favorite_transparent_view);
            // Routes every dismissal of this popup, including row taps, through hideMenu.
            dropDownMenu.popupWindow.setBeforeDismissEvent(new PopupWindow.OnDismissListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override // android.widget.PopupWindow.OnDismissListener
                public void onDismiss() {
                    ISurgeon surgeon2 = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon2, "1")) {
                        surgeon2.surgeon$dispatch("1", new Object[]{this});
                    } else {
                        DropDownMenu.hideMenu(dropDownMenu);
                    }
                }
            });
            dropDownMenu.transparentView.setOnClickListener(new MenuDismissClickListener(dropDownMenu));
            dropDownMenu.popupWindow.setTouchable(true);
            dropDownMenu.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        }
        // The show animations run on every call, not only when the popup is first built.
        Animation loadAnimation = AnimationUtils.loadAnimation(textView.getContext(), R.anim.pop_in_from_top);
        dropDownMenu.listView.startAnimation(loadAnimation);
        Animation loadAnimation2 = AnimationUtils.loadAnimation(textView.getContext(), R.anim.pop_in_alpha);
        loadAnimation2.setAnimationListener(new MenuShowAnimationListener(dropDownMenu));
        dropDownMenu.transparentView.startAnimation(loadAnimation2);
        try {
            // The popup is shown only when both window tokens exist and their binders are alive.
            // Otherwise the animations and the arrow still update, but no popup appears. A
            // BadTokenException is caught and printed.
            if (view.getWindowToken() != null && view.getWindowToken().isBinderAlive() && view.getApplicationWindowToken() != null && view.getApplicationWindowToken().isBinderAlive()) {
                dropDownMenu.popupWindow.showAsDropDown(view);
            }
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
        dropDownMenu.updateArrow(true);
    }

    /**
     * true selects the up-arrow drawable and false the down-arrow one. Explicit bounds are needed
     * because setCompoundDrawables uses the drawable's existing bounds.
     */
    public final void updateArrow(boolean z) {
        Drawable drawable;
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, Boolean.valueOf(z)});
            return;
        }
        if (z) {
            drawable = this.rootView.getResources().getDrawable(R.drawable.fav_drop_arrow_up, null);
        } else {
            drawable = this.rootView.getResources().getDrawable(R.drawable.fav_drop_arrow_down, null);
        }
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
        this.timeText.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Stores the list reference without copying it. Each call installs a new
     * SortMenuClickListener, which replaces the previous one on the text.
     */
    public final void setItems(ArrayList arrayList, SelectCallback selectCallback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, arrayList, selectCallback});
            return;
        }
        this.items = arrayList;
        this.callback = selectCallback;
        SortMenuClickListener sortMenuClickListener = new SortMenuClickListener(this, selectCallback);
        this.timeText.setOnClickListener(sortMenuClickListener);
    }
}
