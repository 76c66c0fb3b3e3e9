/*
 * Builds a bottom-sheet dialog menu from items gathered by a chained Builder and reports taps to a
 * SelectMenuListener. The Builder keeps three lists: built-in items with a menu type, up to four
 * app items, and extra items that fill a fixed row of four drawer slots. build() orders the rows
 * as HOME-type items first, then app items, then the other built-in items. It then inflates the
 * layout, wires the click handlers and forces the sheet fully expanded once it is shown. After
 * build() stores the content view, hideExtraView and showExtraView toggle the extra-item area.
 */
package com.alibaba.triver.kit.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import androidx.annotation.NonNull;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.fastjson.JSONException;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.proxy.IImageProxy;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.widget.action.IMenuAction;
import com.alibaba.wireless.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu created by BottomSheetDialog.
 */

public class MiniAppMenu extends BottomSheetDialog {

    public MiniAppMenu(@NonNull Context context, int theme) {
        super(context, theme);
    }

    /**
     * Copied from the builder in build(). Row and slot clicks call the listener passed into
     * setupMenuView, not this field.
     */
    SelectMenuListener mMenuListener = null;
    /**
     * Set at the end of build(). Until then, hideExtraView and showExtraView do nothing.
     */
    View mContentView;
    /**
     * True when the builder had at least one extra item (set in setupMenuView). showExtraView uses
     * it so an empty drawer area is never revealed.
     */
    boolean hasExtraView;

    /**
     * Only a VISIBLE area is switched to GONE, so repeated calls have no further effect.
     */
    public void hideExtraView() {
        if (mContentView != null) {
            View extraDiv = mContentView.findViewById(R.id.title_extra_div);
            if (extraDiv != null && extraDiv.getVisibility() == View.VISIBLE) {
                mContentView.findViewById(R.id.title_extra_div).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only a GONE area is made visible, and only when extra items exist. An INVISIBLE area is left
     * unchanged.
     */
    public void showExtraView() {
        if (mContentView != null) {
            View extraDiv = mContentView.findViewById(R.id.title_extra_div);
            if (extraDiv != null && hasExtraView && extraDiv.getVisibility() == View.GONE) {
                mContentView.findViewById(R.id.title_extra_div).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Which fields are filled depends on the Builder method that created the item. When drawing
     * rows, buildNormalMenuViews uses the local image if it is above 0, otherwise the logo URL.
     */
    public static class MenuItemObj {
        public String name = null;
        public String logo = null;
        /**
         * -1 means no local image; any value of 0 or below falls through to the logo.
         */
        public int localResouceImg = -1;
        public String openUrl = null;
        /**
         * Set by addAppItems and addExtraItems, but not read anywhere in this file.
         */
        public boolean outer;
        public String eventName = null;
        //Menu Type
        public IMenuAction.MENU_TYPE menuType = null;
    }

    public interface SelectMenuListener {
        void onSelectMenu(MenuItemObj item);
    }

    public static class Builder {
        private CharSequence title;
        /**
         * items holds typed built-in entries, appItems is capped at four, and extraItems fills the
         * drawer slots. Only the first four extra items are shown.
         */
        private List<MenuItemObj> items = new ArrayList<MenuItemObj>();
        private List<MenuItemObj> appItems = new ArrayList<MenuItemObj>();
        private List<MenuItemObj> extraItems = new ArrayList<MenuItemObj>();
        private SelectMenuListener listener;

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder resetExtraItems() {
            this.extraItems.clear();
            return this;
        }

        /**
         * No cap here, but buildNormalMenuViews has four slots, so a fifth extra item is stored
         * yet never displayed.
         */
        public Builder addExtraItems(String name, String logo, String openUrl, String eventName, boolean outer) {
            MenuItemObj item = new MenuItemObj();
            item.name = name;
            item.logo = logo;
            item.openUrl = openUrl;
            item.outer = outer;
            item.eventName = eventName;
            extraItems.add(item);
            return this;
        }

        public Builder resetAppItems() {
            this.appItems.clear();
            return this;
        }

        public Builder addAppItems(String name, String logo, String openUrl, String eventName, boolean outer) {
            // Once four app items exist, further calls are silently ignored. For example, a fifth
            // call returns the builder unchanged.
            if (this.appItems.size() < 4) {
                MenuItemObj item = new MenuItemObj();
                item.name = name;
                item.logo = logo;
                item.openUrl = openUrl;
                item.outer = outer;
                item.eventName = eventName;
                appItems.add(item);
            }
            return this;
        }

        public Builder addItems(String name, int localResourceImage, IMenuAction.MENU_TYPE type) {
            MenuItemObj item = new MenuItemObj();
            item.name = name;
            item.localResouceImg = localResourceImage;
            item.menuType = type;
            items.add(item);
            return this;
        }

        /**
         * Removes only the first item with a matching type. The loop breaks right after remove(),
         * so the size read before removal is never used to index past the shrunken list.
         */
        public Builder removeItems(IMenuAction.MENU_TYPE type) {
            int size = items.size();
            for (int i = 0; i < size; i++) {
                if (items.get(i).menuType == type) {
                    items.remove(i);
                    break;
                }
            }
            return this;
        }

        public Builder addItems(String name, String logo, IMenuAction.MENU_TYPE type) {
            MenuItemObj item = new MenuItemObj();
            item.name = name;
            item.logo = logo;
            item.menuType = type;
            items.add(item);
            return this;
        }

        public Builder setOnMenuSelectListener(SelectMenuListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Returns null for a null context. Example of ordering: items [X, HOME, Y] with appItems
         * [A] become rows HOME, A, X, Y. Multiple HOME items keep their added order.
         */
        public MiniAppMenu build(Context context, final Page page) {
            if (context == null) {
                return null;
            }
            MiniAppMenu dialog = new MiniAppMenu(context, R.style.TRiverMenuStyle);
            dialog.mMenuListener = listener;

            List<MenuItemObj> accounts = new ArrayList<MenuItemObj>();
            List<MenuItemObj> menus = new ArrayList<MenuItemObj>();
            for (MenuItemObj each : items) {
                if (each.menuType == IMenuAction.MENU_TYPE.HOME) {
                    accounts.add(each);
                } else {
                    menus.add(each);
                }
            }
            accounts.addAll(appItems);
            accounts.addAll(menus);

            final View view = setupMenuView(context, page, title, accounts, listener, dialog, 0);
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(true);
            // The posted runnable runs after the view is laid out. It then forces the sheet into
            // the expanded state so the menu opens at full height rather than at the peek height.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(final DialogInterface dialog1) {
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            BottomSheetDialog d = (BottomSheetDialog)dialog1;

                            FrameLayout bottomSheet = (FrameLayout)d.findViewById(com.google.android.material.R.id.design_bottom_sheet);
                            BottomSheetBehavior.from(bottomSheet)
                                    .setState(BottomSheetBehavior.STATE_EXPANDED);
                        }
                    });
                }
            });
            // Stored after setContentView so hideExtraView and showExtraView can look up
            // title_extra_div in this view.
            dialog.mContentView = view;
            return dialog;
        }

        /**
         * Inflates the menu layout and sets the title only when it is non-empty; otherwise the
         * layout's own text stays. It then adds the rows and drawer slots, and wires the close
         * button to log a "Close" hit for the page before dismissing the menu.
         */
        View setupMenuView(Context context, final Page page, CharSequence title, List<MenuItemObj> items,
                           final SelectMenuListener listener, final MiniAppMenu menu, int size) {

            View view = LayoutInflater.from(context).inflate(R.layout.triver_page_menu, null);
            TextView titleView = (TextView)view.findViewById(R.id.wml_title);
            if (title != null && title.length() > 0) {
                titleView.setText(title);
            }

            LinearLayout menuContentDiv = (LinearLayout)view.findViewById(R.id.menu_content_div);
            buildNormalMenuViews(view, items, listener, menuContentDiv);

            view.findViewById(R.id.menu_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.commitViewHit(page, "Close", new Pair<String, String>("miniapp_object_type", "more"));
                    if (menu != null || menu.isShowing()) {
                        menu.dismiss();
                    }
                }
            });

            // With no extra items, the whole extra area is hidden. Otherwise the drawer inside it
            // is made visible.
            menu.hasExtraView = !extraItems.isEmpty();
            if (extraItems.isEmpty()) {
                (view.findViewById(R.id.title_extra_div)).setVisibility(View.GONE);
            } else {
                (view.findViewById(R.id.drawer)).setVisibility(View.VISIBLE);

            }

            return view;
        }

        /**
         * Adds one inflated row per item to v, then fills up to four drawer slots in rootView from
         * extraItems. Returning early on an empty item list also skips the drawer-slot setup, so
         * the slots keep their layout defaults.
         */
        void buildNormalMenuViews(final View rootView, List<MenuItemObj> items, final SelectMenuListener listener, LinearLayout v) {
            if (v == null || items == null || items.size() == 0) {
                return;
            }
            Context context = v.getContext();
            int size = items.size();
            for (int i = 0; i < size; i++) {
                final MenuItemObj menuItemObj = items.get(i);
                final View menuItemView = LayoutInflater.from(context).inflate(R.layout.triver_page_menu_item, null);
                menuItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onSelectMenu(menuItemObj);
                    }
                });

                ImageView iconView = (ImageView)menuItemView.findViewById(R.id.item_icon);
                // A local image wins when it is above 0. Otherwise a logo without a scheme, such
                // as one starting with "//", gets "http" added before loading. Any exception while
                // parsing or loading leaves the icon empty.
                if (menuItemObj.localResouceImg > 0) {
                    iconView.setImageResource(menuItemObj.localResouceImg);
                } else {
                    if (menuItemObj.logo != null) {
                        try {
                            Uri parsedUri = Uri.parse(menuItemObj.logo);
                            if (TextUtils.isEmpty(parsedUri.getScheme())) {
                                parsedUri = parsedUri.buildUpon().scheme("http").build();
                            }
                            RVProxy.get(IImageProxy.class).setImageUrl(iconView, parsedUri.toString(), null);
                        } catch (Exception e) {
                        }
                    }
                }


                TextView itemLabel = (TextView)menuItemView.findViewById(R.id.menu_text);
                itemLabel.setText(menuItemObj.name);
                v.addView(menuItemView);
                // The last row hides its divider line, so no separator appears below the final
                // item.
                if (i + 1 == size) {
                    View line = menuItemView.findViewById(R.id.menu_line);
                    line.setVisibility(View.GONE);
                }
            }
            // Parallel arrays: slot j uses icon j, text j and container j. Their length of four
            // sets the maximum number of extra items shown.
            int iconResArray[] =
                    {R.id.wml_icon1, R.id.wml_icon2, R.id.wml_icon3, R.id.wml_icon4};
            int resArray[] =
                    {R.id.wml_text1, R.id.wml_text2, R.id.wml_text3, R.id.wml_text4};
            int contentResArray[] =
                    {R.id.drawerContent1, R.id.drawerContent2, R.id.drawerContent3, R.id.drawerContent4};
            for (int j = 0; j < contentResArray.length; ++j) {
                View drawerConentView = rootView.findViewById(contentResArray[j]);
                // Unused slots become INVISIBLE rather than GONE, so they still take up space and
                // the filled slots keep their positions.
                if (j >= extraItems.size()) {
                    drawerConentView.setVisibility(View.INVISIBLE);
                } else {
                    final MenuItemObj extraItem = extraItems.get(j);
                    drawerConentView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onSelectMenu(extraItem);
                        }
                    });

                    ImageView iconView = (ImageView)rootView.findViewById(iconResArray[j]);
                    // Extra-item logos are passed as-is, without the http scheme fallback applied
                    // to row icons.
                    RVProxy.get(IImageProxy.class).setImageUrl(iconView, extraItem.logo, null);

                    TextView extraTextView = (TextView)rootView.findViewById(resArray[j]);
                    try {
                        extraTextView.setText(extraItems.get(j).name);
                        drawerConentView.setVisibility(View.VISIBLE);
                        drawerConentView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                listener.onSelectMenu(extraItem);
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        }
    }
}
