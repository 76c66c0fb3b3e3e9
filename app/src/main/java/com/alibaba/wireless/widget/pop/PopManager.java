/*
 * Builds, shows and hides a full-screen bottom menu held in a PopupWindow over an activity. show
 * inflates the layout lazily on its first call and wires a five-column grid of the main items, an
 * optional horizontal extension row, and the close and background listeners. It then places the
 * window at the bottom of the decor view and starts showAnimated. dismissAnimated plays a
 * slide-out with a background fade and dismisses the window when the slide-out ends. Views,
 * adapters and animators live in fields, so refreshMenu and updateExtensionVisibility do nothing
 * until show has built the window.
 */
package com.alibaba.wireless.widget.pop;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.PathInterpolator;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DensityUtil2;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PopManager {

    /**
     * Hook checked at the top of most methods: when InstrumentAPI.support reports the method's
     * key, the arguments go to the hook and, except in the constructor, the local body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Null until the first successful show; it is created once and reused for later shows.
     */
    public PopupWindow popupWindow;
    /**
     * The grid adapter keeps the list object passed to the constructor, while items holds a
     * separate copy of it.
     */
    public final PopMenuAdapter menuAdapter;
    /**
     * Assigned only when show builds the extension row, which requires a non-empty extensionTitle;
     * otherwise it stays null and the row code is skipped.
     */
    public PopExtensionMenuAdapter extensionAdapter;
    public RelativeLayout contentLayout;
    /**
     * Built on the first show or dismiss that finds contentLayout and backgroundView, then reused;
     * each set animates only the alpha of backgroundView, over 300 ms.
     */
    public AnimatorSet showAnimator;
    public AnimatorSet hideAnimator;
    public View backgroundView;
    /**
     * Held weakly so the menu does not keep the activity alive; show does nothing once the
     * reference has been cleared.
     */
    public final WeakReference<Activity> activityRef;
    /**
     * Copy of the current main items, used for the exposure payload in show; updateItems replaces
     * its contents.
     */
    public final ArrayList<PopItem> items;
    public final ArrayList<PopItem> extensionItems;
    /**
     * A null or empty title at the first show leaves the extension row unbuilt.
     */
    public String extensionTitle;

    public interface PopWindowDismissListener {
        /**
         * Called when the pop-up window is dismissed
         */
        public void onDismiss();
    }

    /**
     * Copies itemList into items and hands the same list to the grid adapter, whose constructor
     * may swap an item's icon url for a registered drawable. The hook receives the finished
     * instance but does not stop construction.
     */
    public PopManager(Activity activity, ArrayList<PopItem> itemList) {
        items = new ArrayList<PopItem>();
        extensionItems = new ArrayList<PopItem>();
        activityRef = new WeakReference<Activity>(activity);
        items.clear();
        items.addAll(itemList);
        menuAdapter = new PopMenuAdapter(itemList);
        ISurgeon $ipChange = $surgeonFlag;
        if (InstrumentAPI.support($ipChange, "1")) {
            $ipChange.surgeon$dispatch("1", new Object[]{this});
        }
    }

    /**
     * Logs a quickentrymenu click with the position as tagId, jumpUrl and an empty pageUrl. The
     * hook gets its arguments in the order title, pos, jumpUrl, "" rather than in parameter order.
     */
    public static void trackButtonClick(int pos, String title, String jumpUrl) {
        ISurgeon $ipChange = $surgeonFlag;
        if (InstrumentAPI.support($ipChange, "17")) {
            $ipChange.surgeon$dispatch("17", new Object[]{title, pos, jumpUrl, ""});
            return;
        }
        HashMap<String, String> args = android.taobao.zenlarex.extra.uc.e.a("title", title);
        args.put("tagId", String.valueOf(pos));
        args.put("jumpUrl", jumpUrl);
        args.put("pageUrl", "");
        UTLog.pageButtonClickExt("quickentrymenu", args);
    }

    /**
     * Sends a click event for the "quickentrymenu" page with the menu item's title, position,
     * target url and the url of the page it was clicked on.
     */
    public static void trackInfoClick(String title, int pos, String jumpUrl, String pageUrl) {
        HashMap<String, String> args = new HashMap<>();
        args.put("title", title);
        args.put("tagId", String.valueOf(pos));
        args.put("jumpUrl", jumpUrl);
        args.put("pageUrl", pageUrl);
        UTLog.pageButtonClickExt("quickentrymenu", args);
    }

    /**
     * Hide the pop-up window with an animation
     */
    public final void dismissAnimated() {
        ISurgeon $ipChange = $surgeonFlag;
        if (InstrumentAPI.support($ipChange, "19")) {
            $ipChange.surgeon$dispatch("19", new Object[]{this});
            return;
        }
        // Returns without animating when the window was never built or is not on screen.
        if (null == popupWindow || !popupWindow.isShowing()) {
            return;
        }
        // The fade-out set is built once and then reused. The local ObjectAnimator shadows the
        // field, so this.hideAnimator is what holds the AnimatorSet.
        if (null != contentLayout && null != backgroundView && hideAnimator == null) {
            // The alpha goes from 1 to 0 over 300 ms on a cubic curve with control points (0.33,
            // 0) and (0.67, 1).
            ObjectAnimator hideAnimator = ObjectAnimator.ofFloat(backgroundView, "alpha", 1, 0);
            hideAnimator.setDuration(300L);
            hideAnimator.setInterpolator(new PathInterpolator(0.33F, 0F, 0.67F, 1));
            this.hideAnimator = new AnimatorSet();
            this.hideAnimator.playTogether(hideAnimator);
        }
        Animation animation = AnimationUtils.loadAnimation(popupWindow.getContentView().getContext(), R.anim.uik_public_menu_new_bottom_out);
        // The window is dismissed only in onAnimationEnd, so the content stays on screen while the
        // slide-out plays; the start and repeat callbacks do nothing apart from the hook.
        animation.setAnimationListener(new Animation.AnimationListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onAnimationStart(Animation animation) {
                ISurgeon $ipChange = $surgeonFlag;
                if (InstrumentAPI.support($ipChange, "1")) {
                    $ipChange.surgeon$dispatch("1", new Object[]{this, animation});
                    return;
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ISurgeon $ipChange = $surgeonFlag;
                if (InstrumentAPI.support($ipChange, "2")) {
                    $ipChange.surgeon$dispatch("2", new Object[]{this, animation});
                    return;
                }
                popupWindow.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                ISurgeon $ipChange = $surgeonFlag;
                if (InstrumentAPI.support($ipChange, "3")) {
                    $ipChange.surgeon$dispatch("3", new Object[]{this, animation});
                    return;
                }
            }
        });
        // The slide-out on the content and the fade on the background both start from this call.
        contentLayout.startAnimation(animation);
        // Here hideAnimator is the field, the AnimatorSet, because the local animator is scoped to
        // the if block above.
        hideAnimator.start();
    }

    /**
     * Hide the pop-up window
     */
    public final void dismissIfShowing() {
        ISurgeon $ipChange = $surgeonFlag;
        if (InstrumentAPI.support($ipChange, "7")) {
            $ipChange.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        // This is the same condition dismissAnimated checks itself, so a call does nothing when
        // the window is absent or hidden.
        if (null != popupWindow && popupWindow.isShowing()) {
            dismissAnimated();
        }
    }

    public final boolean isShowing() {
        ISurgeon $ipChange = $surgeonFlag;
        if (InstrumentAPI.support($ipChange, "5")) {
            return ((Boolean) ($ipChange.surgeon$dispatch("5", new Object[]{this}))).booleanValue();
        }
        // Returns false before the first show, since the window is built lazily.
        if (null != popupWindow) {
            return popupWindow.isShowing();
        }
        return false;
    }

    public final void refreshMenu() {
        ISurgeon $ipChange = $surgeonFlag;
        if (InstrumentAPI.support($ipChange, "6")) {
            $ipChange.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        // Does nothing before show has built the window. Both adapters are told to rebind, so
        // changed names, icons and message counts appear.
        if (null != menuAdapter && null != popupWindow) {
            menuAdapter.notifyDataSetChanged();
            if (null != extensionAdapter) {
                extensionAdapter.notifyDataSetChanged();
            }

            // While the window is open, its height is adjusted when the extension row appears or
            // disappears.
            if (popupWindow.isShowing()) {
                View extensionView = popupWindow.getContentView().findViewById(R.id.pop_menu_extension_rl);
                // The row's height and bottom are read before updateExtensionVisibility changes
                // its visibility, so they describe the layout as it is now on screen.
                int extensionViewHeight = extensionView.getMeasuredHeight();
                int contentViewBottom = popupWindow.getContentView().getBottom();
                int extensionViewBottom = extensionView.getBottom();
                boolean extensionViewIsShown = updateExtensionVisibility();
                if (!extensionViewIsShown) {
                    // The row is now hidden: if its bottom was the content's bottom, the window
                    // shrinks by the row's height. For example, content measured at 1200 px with a
                    // 200 px row gives 1000 px.
                    if (contentViewBottom == extensionViewBottom) {
                        popupWindow.update(popupWindow.getContentView().getMeasuredWidth(), popupWindow.getContentView().getMeasuredHeight() - extensionViewHeight);
                    }
                } else {
                    // The row is now shown: if its bottom lay below the content's bottom, the
                    // window grows by the row's height, for example 1200 + 200 = 1400 px.
                    if (contentViewBottom < extensionViewBottom) {
                        popupWindow.update(popupWindow.getContentView().getMeasuredWidth(), popupWindow.getContentView().getMeasuredHeight() + extensionViewHeight);
                    }
                }
                popupWindow.showAtLocation(activityRef.get().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            }
        }

    }

    /**
     * Sets the title and items of the extension row; the row is built when the window is first
     * shown.
     */
    public final void setExtensionMenu(String title, ArrayList<PopItem> itemList) {
        extensionTitle = title;
        extensionItems.clear();
        // The items are copied into extensionItems; a null itemList just leaves that list empty.
        if (itemList != null) {
            extensionItems.addAll(itemList);
        }
    }

    public final void updateItems(ArrayList<PopItem> itemList) {
        ISurgeon $ipChange = $surgeonFlag;
        if (InstrumentAPI.support($ipChange, "2")) {
            $ipChange.surgeon$dispatch("2", new Object[]{this, itemList});
            return;
        }
        // Replaces the copy in items and points the grid adapter at the new list. Nothing is
        // rebound here, so refreshMenu or a later show must follow before the grid changes. These
        // items do not go through the registry lookup the adapter's constructor performs.
        items.clear();
        items.addAll(itemList);
        menuAdapter.setItems(itemList);
    }

    public final void showAnimated() {
        ISurgeon $ipChange = $surgeonFlag;
        if (InstrumentAPI.support($ipChange, "18")) {
            $ipChange.surgeon$dispatch("18", new Object[]{this});
            return;
        }
        // The fade-in set is built once, like the hide set: alpha goes from 0 to 1 over 300 ms on
        // backgroundView.
        if (null != contentLayout && null != backgroundView && showAnimator == null) {
            ObjectAnimator showAnimator = ObjectAnimator.ofFloat(backgroundView, "alpha", 0, 1);
            showAnimator.setDuration(300L);
            showAnimator.setInterpolator(new PathInterpolator(0.33F, 0F, 0.67F, 1));
            this.showAnimator = new AnimatorSet();
            this.showAnimator.playTogether(showAnimator);
        }

        // popupWindow and contentLayout are read without null checks, so this needs show to have
        // built them; show calls it right after placing the window.
        Animation animation = AnimationUtils.loadAnimation(popupWindow.getContentView().getContext(), R.anim.uik_public_menu_new_bottom_in);
        contentLayout.startAnimation(animation);
        // As in dismissAnimated, this is the AnimatorSet field, since the local animator is scoped
        // to the if block.
        showAnimator.start();
    }

    /**
     * Display the pop-up window
     */
    @SuppressLint({"NewApi"})
    public final void show() {
        ISurgeon $ipChange = $surgeonFlag;
        if (InstrumentAPI.support($ipChange, "4")) {
            $ipChange.surgeon$dispatch("4", new Object[]{this, null});
            return;
        }
        try {
            // The window and its views are built only on the first call; later calls reuse them
            // and only rebind and redisplay.
            if (popupWindow == null) {
                final Activity activity = activityRef.get();
                // If the activity has already been collected, nothing is built or shown.
                if (null == activity) {
                    return;
                }
                View contentView = activity.getLayoutInflater().inflate(R.layout.popwindow_layout,
                        null);
                // Creates a focusable window that fills its parent; its width and height are
                // replaced a few lines below.
                popupWindow = new PopupWindow(contentView,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT, true);

                // Lay out full screen with a transparent background
                contentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                // Focusable, with outside touches enabled, so the window takes key input and
                // receives touches beyond its bounds.
                popupWindow.setOutsideTouchable(true);
                popupWindow.setFocusable(true);
                // Clipping is turned off so the window may extend past the screen; its height is
                // then set to twice the screen height.
                popupWindow.setClippingEnabled(false);
                popupWindow.setWidth(DensityUtil2.getScreenWidth());
                popupWindow.setHeight(DensityUtil2.getScreenHeight() * 2);
                try {
                    // Sets PopupWindow's private mLayoutInScreen flag by reflection so the window
                    // is laid out against the whole screen. If the field is missing or not
                    // accessible, the stack trace is printed and the menu is still built.
                    Field mLayoutInScreen = PopupWindow.class
                            .getDeclaredField("mLayoutInScreen");
                    mLayoutInScreen.setAccessible(true);
                    mLayoutInScreen.set(popupWindow, true);
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

                contentLayout = (RelativeLayout) contentView.findViewById(R.id.pop_menu_content_rl);
                RecyclerView menuRecyclerView = (RecyclerView) contentView.findViewById(R.id.pop_menu_content_list);
                // The span count of 5 must match the spanCount of ItemSpaceDecoration, which
                // computes the spacing of each column.
                menuRecyclerView.setLayoutManager(new GridLayoutManager(activity, 5));
                PopMenuAdapter.ItemSpaceDecoration itemSpaceDecoration =
                        new PopMenuAdapter.ItemSpaceDecoration(
                                (int) activity.getResources().getDimension(R.dimen.pop_menu_item_new_space));
                menuRecyclerView.addItemDecoration(itemSpaceDecoration);
                menuRecyclerView.setHasFixedSize(true);
                menuRecyclerView.setAdapter(menuAdapter);

                // The extension row is built only when setExtensionMenu gave it a title.
                if (!TextUtils.isEmpty(extensionTitle) && null != extensionItems) {
                    TextView titleTextView = (TextView) contentView.findViewById(R.id.pop_menu_extension_title);
                    titleTextView.setText(extensionTitle);

                    RecyclerView extensionRecyclerView = (RecyclerView) contentView.findViewById(R.id.pop_menu_extension_list);
                    extensionRecyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
                    PopExtensionMenuAdapter.ItemSpacingDecoration extensionItemSpaceDecoration =
                            new PopExtensionMenuAdapter.ItemSpacingDecoration((int) activity.getResources().getDimension(R.dimen.pop_menu_lite_right));
                    extensionRecyclerView.addItemDecoration(extensionItemSpaceDecoration);
                    extensionRecyclerView.setHasFixedSize(true);
                    // extensionAdapter is assigned only here, so it stays null when no title was
                    // given, and later refreshes then skip the row.
                    extensionAdapter = new PopExtensionMenuAdapter(extensionItems);
                    extensionRecyclerView.setAdapter(extensionAdapter);
                }

                // The close button and a tap on the background both go through dismissAnimated.
                contentView.findViewById(R.id.pop_menu_close).setOnClickListener(new CloseClickListener(this));

                backgroundView = contentView.findViewById(R.id.pop_menu_bg);
                backgroundView.setOnClickListener(new BackgroundClickListener(this));
            }
            // Records whether this call actually opened the window; the exposure event is sent
            // only in that case.
            boolean displayed = false;
            // The window is shown only for a live activity that is not finishing, and only when it
            // is not already on screen, so a second show while open neither re-shows nor logs.
            if (!(null == activityRef || activityRef.get() == null || activityRef.get().isFinishing())) {
                if (null != popupWindow && !popupWindow.isShowing()) {
                    if (null != menuAdapter) {
                        menuAdapter.notifyDataSetChanged();
                    }
                    if (null != extensionAdapter) {
                        extensionAdapter.notifyDataSetChanged();
                    }

                    // The extension row's visibility is set before display, so an empty row is
                    // GONE before the window appears.
                    updateExtensionVisibility();
                    // Display at the bottom of the view in the activity
                    popupWindow.showAtLocation(activityRef.get().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    showAnimated();
                    displayed = true;
                }
            }

            final PopWindowDismissListener onDismissListener = null;
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onDismiss() {
                    ISurgeon $ipChange = $surgeonFlag;
                    if (InstrumentAPI.support($ipChange, "1")) {
                        $ipChange.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    if (null != onDismissListener) {
                        onDismissListener.onDismiss();
                    }
                }
            });

            // UT Start
            HashMap<String, String> args = new HashMap<String, String>();

            // Exposure payload: a JSON array with one {index, title, tagId} object per entry in
            // items; with two items the indexes are 0 and 1. An entry that throws is left out
            // silently.
            JSONArray titleArray = new JSONArray();
            for (int i = 0; i < items.size(); i++) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("index", i);
                    object.put("title", items.get(i).getName());
                    object.put("tagId", items.get(i).getItemId());
                    titleArray.put(object);
                } catch (Exception e) {
                }
            }
            args.put("titles", titleArray.toString());

            if (displayed) {
                UTLog.viewExpose("quickentrymenu", args);
            }
            // UT End

        } catch (WindowManager.BadTokenException e) {
            // showAtLocation throws BadTokenException when the activity's window is no longer
            // valid. The error is logged, and everything after the failing call, including the
            // exposure log, is skipped.
            Log.e("TBPublicMenu", "Error displaying menu! Activity maybe not running!");
        }
    }

    /**
     * Update visibility of extension view
     * @return true-visible, false-invisible
     */
    public final boolean updateExtensionVisibility() {
        ISurgeon $ipChange = $surgeonFlag;
        if (InstrumentAPI.support($ipChange, "10")) {
            return ((Boolean) ($ipChange.surgeon$dispatch("10", new Object[]{this}))).booleanValue();
        }
        // Returns false without touching any view before show, or when no extension row was built.
        if (null != popupWindow && null != extensionAdapter) {
            View extensionGroupView = popupWindow.getContentView().findViewById(R.id.pop_menu_extension_rl);
            View extensionTitleTextView = popupWindow.getContentView().findViewById(R.id.pop_menu_extension_title);
            View extensionRecyclerView = popupWindow.getContentView().findViewById(R.id.pop_menu_extension_list);

            // The row, its title and its list are toggled together from the adapter's count: any
            // item shows all three, and none sets all three to GONE so the row takes no space.
            if (extensionAdapter.getItemCount() > 0) {
                extensionGroupView.setVisibility(View.VISIBLE);
                extensionRecyclerView.setVisibility(View.VISIBLE);
                extensionTitleTextView.setVisibility(View.VISIBLE);
                return true;
            } else {
                extensionGroupView.setVisibility(View.GONE);
                extensionRecyclerView.setVisibility(View.GONE);
                extensionTitleTextView.setVisibility(View.GONE);
                return false;
            }
        }
        return false;
    }
}
