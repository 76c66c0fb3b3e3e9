/*
 * Builds and owns the entries of a title bar's overflow menu. The constructor creates the default
 * entries, merges them into menuList and sets the more button's icon; showPop turns menuList into
 * PopItems through buildPopItems and shows them in a PopManager, and togglePop alternates between
 * showing and dismissing. initWwController binds a WWDataChangeController to the message entry (id
 * 1002) so count changes flow back through MenuInfoChangeHandler into menuList and the popup, and
 * releaseWwController unregisters it. Share taps go to the listener set by setMenuClickListener.
 */
package com.alibaba.wireless.shop.ext;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.shop.component.impl.NavigatorMenuListener;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.widget.layout.MenuInfo;
import com.alibaba.wireless.widget.layout.WWDataChangeController;
import com.alibaba.wireless.widget.pop.PopItem;
import com.alibaba.wireless.widget.pop.PopManager;
import com.alibaba.wireless.widget.view.RedDotImageView;

import java.util.ArrayList;
import java.util.Iterator;

public final class TitleMenuController {
    private static transient /* synthetic */ ISurgeon $surgeonFlag;

    /**
     * Created lazily by showPop and null until the first show, so dismissPop must not run before
     * that.
     */
    public PopManager popManager;

    /**
     * Non-null only between initWwController and releaseWwController.
     */
    public WWDataChangeController wwController;

    /**
     * May be null, in which case share taps are only tracked.
     */
    public MenuClickListener menuClickListener;

    /**
     * Entries in display order; ids need not be unique (home and cart both use 1001), so
     * findMenuInfo returns the first match.
     */
    public ArrayList<MenuInfo> menuList = new ArrayList<>();
    public final Context context;
    /**
     * Its icon is set by the constructor, and clearUnreadBadges resets its unread badge to zero.
     */
    public final RedDotImageView moreBtn;

    /**
     * Supplies message, home and cart entries for any context, plus search, help, feedback and
     * share entries only when the context is an Activity.
     */
    public final class DefaultMenuCreator implements AlibabaTitleBarView.IMenuCreator {
        private static transient /* synthetic */ ISurgeon $surgeonFlag;

        public DefaultMenuCreator() {
        }

        @Override // com.alibaba.wireless.widget.layout.AlibabaTitleBarView.IMenuCreator
        public final ArrayList<MenuInfo> createDefaultMenu(final Context context) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "1")) {
                return (ArrayList) iSurgeon.surgeon$dispatch("1", new Object[]{this, context});
            }
            ArrayList<MenuInfo> arrayList = new ArrayList<>();
            // Id 1002 marks the message entry; initWwController binds badge updates to it and
            // buildPopItems gives it a message point.
            arrayList.add(new MenuInfo(1002, R.drawable.v11_wave_popup_icon_wangwang, "消息", new WangWangClickListener(context)));
            arrayList.add(new MenuInfo(1001, R.drawable.v11_titleview_icon_home, "首页", new HomeClickListener(context)));
            arrayList.add(new MenuInfo(1001, R.drawable.v11_menu_icon_cart, "采购车", new CartClickListener()));
            boolean isActivity = context instanceof Activity;
            // HelpClickListener casts its context to Activity, and this check guarantees that for
            // the entries added here.
            if (isActivity) {
                arrayList.add(new MenuInfo(6002, R.drawable.v11_titleview_search, "全网搜索", new SearchClickListener()));
                arrayList.add(new MenuInfo(6001, R.drawable.v11_detail_more_icon_aniu, "阿牛智服", new HelpClickListener(context)));
                arrayList.add(new MenuInfo(2004, R.drawable.v11_feedback_icon, "反馈/举报", new FeedbackClickListener(context)));
                arrayList.add(new MenuInfo(1005, R.drawable.v11_menu_icon_share, "分享", new MenuInfo.MenuClickListener() { // from class: com.alibaba.wireless.shop.ext.TitleMenuController.DefaultMenuCreator.1
                    private static transient /* synthetic */ ISurgeon $surgeonFlag;

                    @Override // com.alibaba.wireless.widget.layout.MenuInfo.MenuClickListener
                    public final void OnClickListener(int i) {
                        ISurgeon iSurgeon2 = $surgeonFlag;
                        if (InstrumentAPI.support(iSurgeon2, "1")) {
                            iSurgeon2.surgeon$dispatch("1", new Object[]{this, Integer.valueOf(i)});
                            return;
                        }
                        PopManager.trackButtonClick(i, "分享", "");
                        // Read at click time, so a listener set after the menu was built is still
                        // used.
                        MenuClickListener menuClickListener = TitleMenuController.this.menuClickListener;
                        if (menuClickListener != null) {
                            menuClickListener.shareClick();
                        }
                    }
                }));
            }
            return arrayList;
        }
    }

    public TitleMenuController(Context context, RedDotImageView redDotImageView) {
        boolean hasMenu;
        DefaultMenuCreator defaultMenuCreator = new DefaultMenuCreator();
        this.context = context;
        this.moreBtn = redDotImageView;
        // The context is assigned before getContext is called, because the creator is handed its
        // result.
        Context context2 = getContext();
        ArrayList<MenuInfo> arrayList = null;
        ISurgeon iSurgeon = $surgeonFlag;
        // Key "8" replaces menu creation entirely; otherwise a null or empty creator result
        // becomes an empty list, so later steps never see null.
        if (InstrumentAPI.support(iSurgeon, "8")) {
            arrayList = (ArrayList) iSurgeon.surgeon$dispatch("8", new Object[]{this, context2});
        } else {
            ArrayList<MenuInfo> createDefaultMenu = defaultMenuCreator.createDefaultMenu(context2);
            if (createDefaultMenu != null && !createDefaultMenu.isEmpty()) {
                arrayList = createDefaultMenu;
            } else {
                arrayList = new ArrayList<>();
            }
        }
        ISurgeon iSurgeon2 = $surgeonFlag;
        // Key "11" replaces the whole merge step, while key "10" replaces only the has-menu test.
        if (InstrumentAPI.support(iSurgeon2, "11")) {
            iSurgeon2.surgeon$dispatch("11", new Object[]{this, arrayList});
        } else {
            ISurgeon iSurgeon3 = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon3, "10")) {
                hasMenu = ((Boolean) iSurgeon3.surgeon$dispatch("10", new Object[]{this, arrayList})).booleanValue();
            } else {
                if (arrayList == null || arrayList.size() == 0) {
                    hasMenu = false;
                } else {
                    hasMenu = true;
                }
            }
            // With an Activity context the creator returns seven entries and hasMenu is true; an
            // empty list skips both the merge and refreshMenu.
            if (hasMenu) {
                ArrayList<MenuInfo> existingList = this.menuList;
                // menuList is initialized to an empty list before the constructor body runs, so
                // the merge branch is taken here and the direct assignment below only applies if
                // menuList were null.
                if (existingList != null) {
                    Iterator<MenuInfo> existingIterator = existingList.iterator();
                    while (existingIterator.hasNext()) {
                        MenuInfo existing = existingIterator.next();
                        // For each existing entry the incoming entries are scanned in order: an
                        // older feedback title is marked overridden without ending the scan, and
                        // the first incoming entry with the same title is marked, merged into the
                        // existing one and ends the scan. Older feedback titles are marked only
                        // when menuList already has entries; with an empty menuList they are
                        // renamed below and added.
                        Iterator<MenuInfo> incomingIterator = arrayList.iterator();
                        while (incomingIterator.hasNext()) {
                            MenuInfo incoming = incomingIterator.next();
                            if (incoming.getTitle().equals("意见反馈") || incoming.getTitle().equals("我要反馈")) {
                                incoming.mOverride = true;
                            } else if (existing.getTitle().equals(incoming.getTitle())) {
                                incoming.mOverride = true;
                                existing.mergeFrom(incoming);
                                break;
                            }
                        }
                    }
                    // Entries that were not merged are appended after the existing ones in their
                    // incoming order.
                    Iterator<MenuInfo> menuIterator = arrayList.iterator();
                    while (menuIterator.hasNext()) {
                        MenuInfo item = menuIterator.next();
                        // older feedback entries are shown under the unified feedback title
                        if (item.getTitle().equals("意见反馈") || item.getTitle().equals("我要反馈")) {
                            item.setTitle("反馈/举报");
                        }
                        if (!item.mOverride) {
                            this.menuList.add(item);
                        }
                    }
                } else {
                    this.menuList = arrayList;
                }
                // popManager is still null at this point, so this only clears the more button
                // badge.
                refreshMenu();
            }
        }
        // Set whether or not any entries were added.
        this.moreBtn.setImageResource(R.drawable.icon_more_action);
    }

    public final void dismissPop() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this});
        } else {
            // Callers reach this only after a popup exists: togglePop checks that it is showing,
            // and popup item clicks exist only once showPop has built one.
            this.popManager.dismissIfShowing();
        }
    }

    public final Context getContext() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (Context) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.context;
    }

    public final MenuInfo findMenuInfo(int i) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "15")) {
            return (MenuInfo) iSurgeon.surgeon$dispatch("15", new Object[]{this, Integer.valueOf(i)});
        } else if (this.menuList == null) {
            return null;
        } else {
            // For the default menu, id 1001 finds home before cart.
            for (int index = 0; index < this.menuList.size(); index++) {
                if (this.menuList.get(index).getItemId() == i) {
                    return this.menuList.get(index);
                }
            }
            return null;
        }
    }

    public final void togglePop() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        // Two taps on the more button open and then close the same popup, except inside
        // MenuODActivity, where showPop builds a new one on each show.
        PopManager popManager = this.popManager;
        if (popManager == null) {
            showPop();
        } else if (popManager.isShowing()) {
            dismissPop();
        } else {
            showPop();
        }
    }

    public final void initWwController() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        ISurgeon iSurgeon2 = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon2, "14")) {
            iSurgeon2.surgeon$dispatch("14", new Object[]{this});
            return;
        }
        // Binds only the first entry with id 1002, and only once: a later call finds wwController
        // set and returns.
        for (int i = 0; i < this.menuList.size(); i++) {
            if (this.menuList.get(i).getItemId() == 1002) {
                if (this.wwController == null && findMenuInfo(1002) != null) {
                    // The handler routes incoming counts back into menuList and the popup; the
                    // badge is cleared right after registering.
                    this.wwController = new WWDataChangeController(getContext(), new MenuInfoChangeHandler(this));
                    this.wwController.bindMenuInfo(findMenuInfo(1002));
                    this.wwController.registerDataReceiver();
                    clearUnreadBadges();
                }
                return;
            }
        }
    }

    public final void releaseWwController() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        ISurgeon iSurgeon2 = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon2, "16")) {
            iSurgeon2.surgeon$dispatch("16", new Object[]{this});
        } else if (this.wwController != null) {
            // Clearing the field lets a later initWwController bind again.
            this.wwController.unregisterDataReceiver();
            this.wwController = null;
        }
    }

    public final void clearUnreadBadges() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "13")) {
            iSurgeon.surgeon$dispatch("13", new Object[]{this});
        } else if (this.menuList != null) {
            for (int i = 0; i < this.menuList.size(); i++) {
                this.menuList.get(i).getNoRedPointNum();
                this.menuList.get(i).getRedPointNum();
            }
            this.moreBtn.setUnReadNum(0, false);
        }
    }

    public final void refreshMenu() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "12")) {
            iSurgeon.surgeon$dispatch("12", new Object[]{this});
            return;
        }
        // Only a showing popup is redrawn; a hidden one keeps its items until updateItems or a
        // rebuild, and the badge is cleared in both cases.
        PopManager popManager = this.popManager;
        if (popManager != null && popManager.isShowing()) {
            this.popManager.refreshMenu();
        }
        clearUnreadBadges();
    }

    public final void setMenuClickListener(NavigatorMenuListener navigatorMenuListener) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, navigatorMenuListener});
            return;
        }
        // The NavigatorMenuListener is stored as the MenuClickListener that the share entry calls.
        this.menuClickListener = navigatorMenuListener;
    }

    public final void showPop() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            iSurgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        // the pop is rebuilt every time inside MenuODActivity
        if (this.popManager == null || getContext().getClass().getSimpleName().contains("MenuODActivity")) {
            ArrayList<PopItem> arrayList = new ArrayList<>();
            buildPopItems(arrayList);
            // The cast requires an Activity context, which this line needs even though
            // DefaultMenuCreator also accepts other contexts.
            this.popManager = new PopManager((Activity) getContext(), arrayList);
        }
        // An existing popup is reused with its current items, which MenuInfoChangeHandler keeps up
        // to date.
        this.popManager.show();
    }

    public final void buildPopItems(ArrayList<PopItem> arrayList) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            iSurgeon.surgeon$dispatch("9", new Object[]{this, arrayList});
            return;
        }
        // Appends one PopItem per menuList entry, in order, to the caller's list.
        Iterator<MenuInfo> iterator = this.menuList.iterator();
        while (iterator.hasNext()) {
            final MenuInfo menuInfo = iterator.next();
            PopItem.Builder builder = new PopItem.Builder();
            builder.withItemId(menuInfo.getItemId()).withName(menuInfo.getTitle());
            // Icons are chosen by resource id, then bitmap, then URL; for example, an entry with
            // resource id 0 and a bitmap uses the bitmap, and an entry with none of these gets no
            // icon.
            if (menuInfo.getIconResId() > 0) {
                builder.withIconDrawable(getContext().getResources().getDrawable(menuInfo.getIconResId()));
            } else if (menuInfo.getIconBitmap() != null) {
                builder.withIconBitmap(menuInfo.getIconBitmap());
            } else if (!TextUtils.isEmpty(menuInfo.getIconUrl())) {
                builder.withIconUrl(menuInfo.getIconUrl());
            }
            // Only the message entry shows unread counts.
            if (menuInfo.getItemId() == 1002) {
                builder.withMessagePoint().withNoRedPointNum(menuInfo.getNoRedPointNum()).withRedPointNum(menuInfo.getRedPointNum());
            }
            builder.withClickListener(new PopItem.PopClickListener() { // from class: com.alibaba.wireless.shop.ext.TitleMenuController.1
                private static transient /* synthetic */ ISurgeon $surgeonFlag;

                @Override // com.alibaba.wireless.widget.pop.PopItem.PopClickListener
                public final void onClick(View view, int i) {
                    ISurgeon iSurgeon2 = $surgeonFlag;
                    if (InstrumentAPI.support(iSurgeon2, "1")) {
                        iSurgeon2.surgeon$dispatch("1", new Object[]{this, view, Integer.valueOf(i)});
                        return;
                    }
                    // menuInfo is captured per entry, so each item calls its own listener with the
                    // clicked index and then closes the popup.
                    menuInfo.getClickListener().OnClickListener(i);
                    TitleMenuController.this.dismissPop();
                }
            });
            arrayList.add(builder.build());
        }
    }
}
