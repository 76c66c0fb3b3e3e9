/*
 * Overlays a message card with a transparent FrameLayout that handles touches itself while copying
 * each one to a sibling content view, and opens a pop-up menu on long press. A press that stays
 * within touch slop and ends before the long-press timeout posts a messageCardClick event carrying
 * the card's uniqueId on the CyberContext event bus. A long press sends the sibling a synthetic
 * cancel, filters expired revoke items out of the menu JSON, and adds a pass-through background, a
 * menu container and an arrow to the activity's decor view, positioning them once the menu has
 * been laid out. Those three overlay views live in fields shared by the open, layout and close
 * paths; closePopLayer hides them at once and removes them on a later post, and detaching from the
 * window also closes them.
 */
package com.alibaba.wireless.cbumessage.widget.chat.menu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.cbumessage.bean.SGUEvent;
import com.alibaba.wireless.cbumessage.container.cbumessagechat.CBUMessageChatPageContainer;
import com.alibaba.wireless.cbumessage.widget.chat.menu.view.MenuWindow;
import com.alibaba.wireless.cyber.v2.component.CyberDXUserContext;
import com.alibaba.wireless.cyber.v2.context.CyberContext;
import com.taobao.android.pelrito.DXRuntimeContext;
import com.taobao.android.pelrito.widget.DXWidgetNode;
import com.taobao.application.common.a_2;

import java.lang.ref.WeakReference;

/**
  * 消息菜单组件 - 直接使用 FrameLayout 实现菜单功能
 */
public class MessageMenuComponent extends FrameLayout {
    private static final String TAG                        = "CBUMessageMenu";
    /**
     * Sizes in dp, converted with dpToPx: the side margin that clamps the menu, the bar height
     * added under the status bar, the gap between card and arrow, and the arrow's square size.
     */
    private static final int    MENU_MARGIN_DP             = 16;
    private static final int    NAVIGATION_HEIGHT_DP       = 44;
    private static final int    MENU_OFFSET_DP             = 10;
    private static final int    ARROW_SIZE_DP              = 11;
    private static final int    BATCH_SIZE = 5;

    private Object menuData;
    private String showMenu;
    /**
     * Held weakly so this view does not keep the node alive; each use calls get() and returns
     * early once it has been cleared.
     */
    private WeakReference<DXCBUMessageMenuComponentWidgetNode> widgetNodeRef;
    /**
     * Raw down position, used both for the slop test and as the position of the synthetic cancel
     * sent to the sibling.
     */
    private float                        touchDownX;
    private float                        touchDownY;
    /**
     * Set by the long-press runnable; it stops the following up from counting as a click.
     */
    private boolean                      longPressTriggered;
    private int touchSlop;
    /**
     * True from a down until up, cancel, or a long press that has already cancelled the sibling's
     * sequence.
     */
    private boolean                      forwarding;

    /**
     * Posted on each down and removed by cancelPendingLongPress.
     */
    private final Runnable longPressRunnable = () -> {
        handleLongPressGesture();
    };

    public MessageMenuComponent(@NonNull Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public MessageMenuComponent(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setWidgetNode(DXCBUMessageMenuComponentWidgetNode node) {
        this.widgetNodeRef = new WeakReference<>(node);
    }

    public void setMenuData(Object data) {
        this.menuData = data;
    }

    public void setShowMenu(String showMenu) {
        this.showMenu = showMenu;
    }

    public void setLongClickListener(OnLongClickListener listener) {
        setOnLongClickListener(listener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Without these two calls a pending long press could still fire, and the overlay views
        // attached to the activity's decor view would stay after this card is gone.
        cancelPendingLongPress();
        closePopLayer();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Every action returns true so this view keeps receiving the whole gesture; the sibling
        // gets the same events only through forwardEventToSibling.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates keep the slop test independent of this view's own
                // position.
                touchDownX = ev.getRawX();
                touchDownY = ev.getRawY();
                longPressTriggered = false;
                forwarding = true;
                // Fires after the system long-press timeout unless a move beyond slop, an up or a
                // cancel removes it first.
                postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
                forwardEventToSibling(ev);
                return true;

            case MotionEvent.ACTION_MOVE:
                // Before the long press fires, leaving the slop circle cancels the pending menu,
                // but the sibling still receives the moves.
                if (!longPressTriggered && isMoveBeyondTouchSlop(ev)) {
                    cancelPendingLongPress();
                }
                // False after a long press, because cancelSiblingTouchSequence has already ended
                // the sibling's gesture.
                if (forwarding) {
                    forwardEventToSibling(ev);
                }
                return true;

            case MotionEvent.ACTION_UP:
                cancelPendingLongPress();
                if (forwarding) {
                    // Worked case: with a touchSlop of 24 px, an up 10 px right and 20 px down
                    // gives 100 + 400 = 500, which is below 576, so the click is reported.
                    if (!longPressTriggered && !isMoveBeyondTouchSlop(ev)) {
                        reportMessageCardClick();
                    }
                    forwardEventToSibling(ev);
                }
                forwarding = false;
                return true;

            case MotionEvent.ACTION_CANCEL:
                cancelPendingLongPress();
                if (forwarding) {
                    forwardEventToSibling(ev);
                }
                forwarding = false;
                return true;

            default:
                return true;
        }
    }

    private void cancelPendingLongPress() {
        removeCallbacks(longPressRunnable);
    }

    /**
     * Ends the sibling's gesture with a synthetic ACTION_CANCEL at the down position; clearing
     * forwarding first means it sends at most one cancel per gesture.
     */
    private void cancelSiblingTouchSequence() {
        if (!forwarding) {
            return;
        }
        forwarding = false;
        View sibling = findSiblingContentView();
        if (sibling != null) {
            long now = SystemClock.uptimeMillis();
            MotionEvent cancelEvent = MotionEvent.obtain(
                    now, now, MotionEvent.ACTION_CANCEL, touchDownX, touchDownY, 0);
            sibling.dispatchTouchEvent(cancelEvent);
            // The event came from MotionEvent.obtain, so it is handed back to the pool after
            // dispatch.
            cancelEvent.recycle();
        }
    }

    private boolean isMoveBeyondTouchSlop(MotionEvent ev) {
        float dx = ev.getRawX() - touchDownX;
        float dy = ev.getRawY() - touchDownY;
        // Compares squared distances, so no square root is needed; a move of exactly touchSlop
        // still counts as within slop.
        return dx * dx + dy * dy > touchSlop * touchSlop;
    }

    /**
     * Follows widget node, runtime context, CyberDXUserContext, CyberContext and the data's
     * cbuMessageContent in order, returning silently at the first missing link, so an event is
     * posted only when every link exists and uniqueId is non-null.
     */
    private void reportMessageCardClick() {
        DXWidgetNode widgetNode = widgetNodeRef != null ? widgetNodeRef.get() : null;
        if (widgetNode == null || widgetNode.getDXRuntimeContext() == null) {
            return;
        }
        DXRuntimeContext dxRuntimeContext = widgetNode.getDXRuntimeContext();
        if (!(dxRuntimeContext.getUserContext() instanceof CyberDXUserContext)) {
            return;
        }
        CyberContext cyberContext = ((CyberDXUserContext) dxRuntimeContext.getUserContext()).getCyberContext();
        if (cyberContext == null || dxRuntimeContext.getData() == null) {
            return;
        }
        JSONObject cbuMessageContent = dxRuntimeContext.getData().getJSONObject("cbuMessageContent");
        if (cbuMessageContent == null || cbuMessageContent.get("uniqueId") == null) {
            return;
        }
        SGUEvent event = new SGUEvent();
        event.type = "native";
        event.action = "messageCardClick";
        event.data = new JSONObject();
        // String.valueOf makes a numeric uniqueId travel as a string.
        event.data.put("uniqueId", String.valueOf(cbuMessageContent.get("uniqueId")));
        cyberContext.getEventBus().post(event);
    }

    /**
     * Chooses the sibling only by the parent's child count: index 0 with two children, index 1
     * with three; any other count, or a slot holding this view itself, gives null and nothing is
     * forwarded.
     */
    private View findSiblingContentView() {
        ViewParent parent = getParent();
        if (!(parent instanceof ViewGroup)) {
            return null;
        }
        ViewGroup viewGroup = (ViewGroup) parent;
        int count = viewGroup.getChildCount();
        if (count <= 0) {
            return null;
        }
        int index;
        if (count == 2) {
            index = 0;
        } else if (count == 3) {
            index = 1;
        } else {
            return null;
        }
        View sibling = viewGroup.getChildAt(index);
        return sibling != this ? sibling : null;
    }

    private void forwardEventToSibling(MotionEvent ev) {
        View sibling = findSiblingContentView();
        if (sibling != null) {
            sibling.dispatchTouchEvent(ev);
        }
    }

    private void handleLongPressGesture() {
        // The flag and the sibling cancel come before every early return, so even when no menu
        // opens, the following up is neither reported as a click nor seen by the sibling.
        longPressTriggered = true;
        cancelSiblingTouchSequence();
        if (CBUMessageChatPageContainer.isDraggingToRefresh()) {
            return;
        }
        DXWidgetNode widgetNode = widgetNodeRef != null ? widgetNodeRef.get() : null;
        if (widgetNode == null) {
            return;
        }
        // Any menu this component already has open is closed before the fields are replaced by the
        // new one.
        closePopLayer();
        Activity activity = a_2.f();
        if (activity == null) {
            return;
        }
        ViewGroup contentView = (ViewGroup) activity.getWindow().getDecorView();
        int[] location = new int[2];
        getLocationOnScreen(location);
        // Card bounds in screen coordinates, captured now and used in the posted layout step to
        // place the menu and arrow.
        Rect bounds = new Rect(location[0], location[1], location[0] + getWidth(), location[1] + getHeight());

        DXRuntimeContext dxRuntimeContext = widgetNode.getDXRuntimeContext();
        MenuWindow menuView = new MenuWindow(activity);
        // Filtering edits menuData in place, so expired revoke items are removed from the object
        // the menu is built from and stay removed for later long presses.
        processMenuData(menuData);
        menuView.initData(menuData);
        menuView.setDxRuntimeContext(dxRuntimeContext);
        menuView.setOnMenuItemClickListener(this::closePopLayer);

        menuContainerView = new FrameLayout(activity);
        menuContainerView.setLayoutParams(new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        menuContainerView.setBackgroundColor(Color.TRANSPARENT);
        menuContainerView.addView(menuView);
        // The container and arrow start invisible and are shown only after layoutMenuView has
        // placed them using the menu's measured size.
        menuContainerView.setVisibility(View.INVISIBLE);

        arrowView = new ImageView(activity);
        arrowView.setImageResource(R.drawable.cbumessage_menu_arrow_icon);
        int arrowSize = dpToPx(ARROW_SIZE_DP);
        arrowView.setLayoutParams(new ViewGroup.LayoutParams(arrowSize, arrowSize));
        arrowView.setVisibility(View.INVISIBLE);

        backgroundView = new CBUMessageMenuPassThroughView(activity);
        backgroundView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        backgroundView.setMenuView(menuContainerView);
        backgroundView.setRealDXView(menuView);
        backgroundView.setCloseMenuCallback(this::closePopLayer);

        // Added in this order, the full-screen background lies under the menu and arrow.
        contentView.addView(backgroundView);
        contentView.addView(menuContainerView);
        contentView.addView(arrowView);

        // Posting on the menu view runs the layout after the views added above have had a layout
        // pass, so getWidth and getHeight in layoutMenuView reflect the menu's real size.
        menuView.post(() -> showMenuWhenPosted(bounds, menuView, contentView));
    }

    private FrameLayout menuContainerView;
    private ImageView arrowView;
    private CBUMessageMenuPassThroughView backgroundView;

    public void showMenuWhenPosted(Rect bounds, MenuWindow menuView, ViewGroup contentView) {
        // If closePopLayer ran before this post, the fields are null and nothing is shown.
        if (menuContainerView == null || arrowView == null) {
            return;
        }
        layoutMenuView(bounds, menuView, contentView);
        if (menuContainerView != null) {
            menuContainerView.setVisibility(View.VISIBLE);
        }
        if (arrowView != null) {
            arrowView.setVisibility(View.VISIBLE);
        }
    }

    private void layoutMenuView(Rect bounds, MenuWindow menuView, ViewGroup contentView) {
        if (menuContainerView == null || arrowView == null) {
            return;
        }
        // The top limit for the menu is the status bar height from getStatusBarHeight plus a 44 dp
        // bar.
        int navigationHeight = getStatusBarHeight() + dpToPx(NAVIGATION_HEIGHT_DP);
        int menuOffset = dpToPx(MENU_OFFSET_DP);
        int menuMargin = dpToPx(MENU_MARGIN_DP);
        int arrowSize = dpToPx(ARROW_SIZE_DP);

        int menuWidth = menuView.getWidth();
        int menuHeight = menuView.getHeight();
        int screenWidth = contentView.getWidth();
        int centerX = (bounds.left + bounds.right) / 2;

        // Show above the item unless the menu would overlap the status and navigation bars
        boolean showAbove = bounds.top - menuOffset - arrowSize - menuHeight >= navigationHeight;
        int menuX = centerX - menuWidth / 2;
        int menuY;
        int arrowY;

        // Worked example at density 2 with a 48 px status bar: limit 136, offset 20, arrow 22; a
        // card at top 400 with a 150 px menu gives 400 - 20 - 22 - 150 = 208, which is at least
        // 136, so the menu sits at y 208 and the arrow at 208 + 150 - 7 = 351.
        if (showAbove) {
            menuY = bounds.top - menuOffset - arrowSize - menuHeight;
            arrowY = menuY + menuHeight - 7;
            arrowView.setRotation(0);
        } else {
            // Below the card, the arrow points up through a 180-degree rotation and sits above the
            // menu's top edge.
            menuY = bounds.bottom + menuOffset + arrowSize - 7;
            arrowY = menuY - arrowSize + 7;
            arrowView.setRotation(180);
        }

        // Clamping keeps the menu one margin from each side edge, while the arrow stays centred on
        // the card, so near an edge the arrow is not under the menu's middle.
        if (menuX < menuMargin) {
            menuX = menuMargin;
        } else if (menuX + menuWidth > screenWidth - menuMargin) {
            menuX = screenWidth - menuWidth - menuMargin;
        }

        menuContainerView.setX(menuX);
        menuContainerView.setY(menuY);
        arrowView.setX(centerX - arrowSize / 2.0F);
        arrowView.setY(arrowY);
    }

    /**
     * Keeps each item except a revoke item whose numeric expiredTime is earlier than the current
     * time; null entries are dropped, items without a revoke code or an expiredTime are kept, and
     * an expiry equal to the current time is kept.
     */
    private void processMenuData(Object menuData) {
        if (!(menuData instanceof JSONObject)) {
            return;
        }

        JSONObject menuInfo = (JSONObject) menuData;

        long serverCurrentTime = getCurrentServerTimeInMilliseconds();

        JSONObject allSelectMenuData = menuInfo.getJSONObject("allSelectMenuData");
        if (allSelectMenuData == null) {
            return;
        }

        JSONArray items = allSelectMenuData.getJSONArray("items");
        if (items == null) {
            return;
        }

        JSONArray filteredItems = new JSONArray();

        for (int i = 0; i < items.size(); i++) {
            JSONObject item = items.getJSONObject(i);
            if (item == null) {
                continue;
            }

            String code = item.getString("code");
            String expiredTimeStr = item.getString("expiredTime");

            if ("revoke".equals(code) && expiredTimeStr != null) {
                try {
                    long expiredTime = Long.parseLong(expiredTimeStr);
                    if (serverCurrentTime > expiredTime) {
                        continue;
                    }
                } catch (NumberFormatException e) {
                    // an unparsable expiry keeps the item
                }
            }

            filteredItems.add(item);
        }

        allSelectMenuData.put("items", filteredItems);
    }

    /**
     * Returns the device clock in milliseconds.
     */
    private long getCurrentServerTimeInMilliseconds() {
        return System.currentTimeMillis();
    }

    /**
     * Clearing the fields right away means a second call, or a showMenuWhenPosted still waiting,
     * sees null and does nothing; removal from the decor view is posted so it runs after the
     * current dispatch, such as the menu item click that led to the close.
     */
    public void closePopLayer() {
        if (backgroundView == null && menuContainerView == null && arrowView == null) {
            return;
        }

        if (menuContainerView != null) {
            menuContainerView.setVisibility(View.GONE);
        }
        if (arrowView != null) {
            arrowView.setVisibility(View.GONE);
        }
        if (backgroundView != null) {
            backgroundView.setVisibility(View.GONE);
        }

        // Local copies are needed because the fields are nulled before the posted removal runs.
        FrameLayout menuM = menuContainerView;
        ImageView arrowM = arrowView;
        CBUMessageMenuPassThroughView backgroundM = backgroundView;

        menuContainerView = null;
        arrowView = null;
        backgroundView = null;

        post(() -> removeMenuViews(this, menuM, arrowM, backgroundM));
    }

    /**
     * The posted step of closePopLayer: takes the menu, arrow and background views (each may be
     * null) out of their parents.
     */
    public static void removeMenuViews(MessageMenuComponent component, View menu, View arrow, View background) {
        if (menu != null) {
            component.removeViewFromParent(menu);
        }
        if (arrow != null) {
            component.removeViewFromParent(arrow);
        }
        if (background != null) {
            component.removeViewFromParent(background);
        }
    }

    private void removeViewFromParent(View view) {
        // Does nothing when the view has already been taken out of its parent.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private int getStatusBarHeight() {
        // Looks up the platform's status_bar_height dimension by name and falls back to 0 when it
        // is not found.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;
    }

    private int dpToPx(int dp) {
        // Rounds to the nearest pixel: at density 2.75, 11 dp is 30.25 and becomes 30.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }
}
