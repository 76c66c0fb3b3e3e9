/*
 * Shows a list of menu items in a full-screen popup window over a transparent overlay, sliding the
 * list in from the bottom and out again. The popup, its views and the adapter are built on the
 * first show call and reused after that. Items can be added or replaced at any time, and the
 * adapter refreshes once it exists. Closing goes through MyPopupWidow.dismiss, which first runs
 * animateOut through the before-dismiss listener and closes the real window 300 ms later. Separate
 * animation listener classes switch the content and overlay visibility as each animation starts or
 * ends.
 */
package com.alibaba.wireless.photopicker.popup;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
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
import android.widget.RelativeLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.widget.layout.MenuInfo;
import com.alibaba.wireless.widget.view.RedDotTextView;

import java.util.ArrayList;

import service.ServiceLocator;

/**
 * Popup window with slide up from the bottom. It's contains a transparent
 * overlay on the window of Activity.
 */
public class IOSMenu {
	/**
	 * Rows cast each entry to MenuInfo when they are bound, so only MenuInfo objects may be added.
	 */
	public final ArrayList items = new ArrayList();
	public final Context context;
	/**
	 * Null until the first show call, so dismiss does nothing before the menu has been shown.
	 */
	public MyPopupWidow popupWindow;
	public ListView listView;
	public View contentView;
	/**
	 * Window anchor for the popup, set by show and cleared by dismiss.
	 */
	public View anchorView;
	public View overlayView;
	public View closeView;
	/**
	 * Null until the first show, so addItems and setMenus only store items before then.
	 */
	public BaseAdapter adapter;

	public IOSMenu(Context context) {
		this.context = context;
	}

	/** Add menu items and refresh the list */
	public final void addItems(ArrayList menuInfos) {
		// Unlike setMenus, a null list is not accepted here, because addAll throws on null.
		items.addAll(menuInfos);
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/** Replace the menu items and refresh the list */
	public void setMenus(java.util.List<MenuInfo> menus) {
		// A null list simply empties the menu.
		items.clear();
		if (menus != null) {
			items.addAll(menus);
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/** Show the menu rising from the bottom over the anchor's window */
	public final void showAsUpward(View view) {
		show(view);
	}

	/** Show popup window */
	public final void show(View view) {
		anchorView = view;
		// The popup and its views are built only once; later calls reuse them and only replay the
		// animations.
		if (popupWindow == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			contentView = inflater.inflate(R.layout.layout_ios_menu, null);
			// Starts invisible; MenuShowAnimationListener makes it visible when the slide-in ends.
			contentView.setVisibility(View.INVISIBLE);

			// Fills the parent so the overlay covers the screen behind the list; the final true
			// makes the popup focusable.
			popupWindow = new MyPopupWidow(contentView,
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);
			popupWindow.setAnimationStyle(1);
			popupWindow.setClippingEnabled(false);

			listView = (ListView) contentView
					.findViewById(R.id.v6_pop_content);
			Resources resources = context.getResources();
			listView.setDivider(new ColorDrawable(resources
					.getColor(R.color.color_e5e5e5)));
			listView.setDividerHeight(1);
			adapter = new MenuAdapter();
			listView.setAdapter(adapter);
			overlayView = contentView
					.findViewById(R.id.v6_favorite_transparent_view);
			closeView = contentView.findViewById(R.id.close);

			// Starts the exit animations whenever the popup is dismissed, before MyPopupWidow
			// closes the window after its delay.
			popupWindow.setBeforeDismissEvent(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					IOSMenu.animateOut(IOSMenu.this);
				}
			});

			closeView.setOnClickListener(new CloseClickListener(this));
			overlayView.setOnClickListener(new OverlayClickListener(this));

			popupWindow.setTouchable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
		}

		// Cancels a window close still pending from a recent dismiss, so reopening within 300 ms
		// is not closed by the old timer.
		Handler_.getHandler().removeCallbacks(popupWindow.realDismiss);
		DensityUtil2.getScreenWidth();
		DensityUtil2.getScreenHeight();
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) listView
				.getLayoutParams();
		// Resets the list's bottom margin to zero on every show.
		layoutParams.bottomMargin = 0;
		Animation showAnim = AnimationUtils.loadAnimation(context,
				R.anim.pop_in_from_bottom);
		listView.setLayoutParams(layoutParams);
		showAnim.setAnimationListener(new MenuShowAnimationListener(this));
		contentView.startAnimation(showAnim);

		Animation overlayInAnim = AnimationUtils.loadAnimation(context,
				R.anim.pop_in_alpha);
		overlayInAnim.setAnimationListener(new MenuOverlayFadeInListener(this));
		// The overlay becomes visible as soon as its fade-in starts, not when it ends.
		overlayView.startAnimation(overlayInAnim);

		try {
			// The popup is shown only while the anchor's window and application window tokens
			// exist and their binders are alive; a BadTokenException from a window that goes away
			// in between is caught and ignored.
			if (anchorView != null && anchorView.getWindowToken() != null
					&& anchorView.getWindowToken().isBinderAlive()
					&& anchorView.getApplicationWindowToken() != null
					&& anchorView.getApplicationWindowToken().isBinderAlive()) {
				popupWindow.showAtLocation(anchorView,
						Gravity.NO_GRAVITY, 0, 0);
			}
		} catch (WindowManager.BadTokenException e) {

		}
	}

	/**
	 * Clears the anchor and, if the popup is on screen, starts the animated close.
	 */
	public final void dismiss() {
		anchorView = null;
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/** Adapter that binds menu items to the list */
	private final class MenuAdapter extends BaseAdapter {
		@Override
		public final int getCount() {
			return items.size();
		}

		@Override
		public final Object getItem(int i) {
			return items.get(i);
		}

		/**
		 * Every row reports id 0; clicks pass MenuInfo.getItemId to the listener instead.
		 */
		@Override
		public final long getItemId(int i) {
			return 0;
		}

		@Override
		public final View getView(final int position, View view, ViewGroup vGp) {
			// Reuses a recycled row when one is given; otherwise inflates a new row.
			if (view == null) {
				view = LayoutInflater.from(context).inflate(
						R.layout.v6_title_item, null);
			}
			ImageView imageView = (ImageView) view
					.findViewById(R.id.v6_title_item_iv);
			RedDotTextView title_tv = (RedDotTextView) view
					.findViewById(R.id.v6_title_item_tv);
			final MenuInfo menu = (MenuInfo) getItem(position);
			bindItemIcon(IOSMenu.this, menu, imageView);
			title_tv.setText(menu.getTitle());
			// The second argument is true only for a count above zero, so 3 passes true while 0 or
			// a negative count passes false.
			if (getNum(menu) > 0) {
				title_tv.setUnReadNum(getNum(menu), true);
			} else {
				title_tv.setUnReadNum(getNum(menu), false);
			}
			// A click closes the popup first, which starts the exit animation, then passes the
			// item's id to the item's own listener if it has one.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					if (menu.getClickListener() != null) {
						menu.getClickListener().OnClickListener(menu.getItemId());
					}
				}
			});
			return view;
		}

		/**
		 * A null entry counts as zero.
		 */
		private int getNum(MenuInfo info) {
			if (info == null) {
				return 0;
			} else {
				return info.getCount();
			}
		}
	}

	/**
	 * Picks the icon source in this order: a positive resource id, then a bitmap, then a non-empty
	 * URL loaded through the ImageService from ServiceLocator. With none of these the image is set
	 * to GONE. VISIBLE is set first because rows are reused and an earlier item may have hidden
	 * the view. Null info or image leaves the view untouched.
	 */
	public static void bindItemIcon(IOSMenu menu, MenuInfo info, ImageView image) {
		if (info != null && image != null) {
			image.setVisibility(View.VISIBLE);
			if (info.getIconResId() > 0) {
				image.setImageResource(info.getIconResId());
			} else {
				if (info.getIconBitmap() != null) {
					image.setImageBitmap(info.getIconBitmap());
				} else {
					if (!TextUtils.isEmpty(info.getIconUrl())) {
						ImageService service = ServiceLocator
								.get(ImageService.class);
						service.bindImage(image, info.getIconUrl());
					} else {
						image.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	/**
	 * Uses the content and overlay views made by show, so show must have run first; their
	 * listeners hide the content and remove the overlay when each animation ends.
	 */
	public static void animateOut(IOSMenu menu) {
		Animation hideAnim = AnimationUtils.loadAnimation(menu.context,
				R.anim.pop_out_from_top);
		hideAnim.setAnimationListener(new MenuHideAnimationListener(menu));
		menu.contentView.startAnimation(hideAnim);

		Animation overlayOutAnim = AnimationUtils.loadAnimation(menu.context,
				R.anim.pop_out_alpha);
		menu.overlayView.startAnimation(overlayOutAnim);
		// Setting the listener after startAnimation still takes effect, because the animation only
		// begins on a later draw pass.
		overlayOutAnim
				.setAnimationListener(new MenuOverlayFadeOutListener(menu));
	}

	/** Popup window to show menu items */
	public class MyPopupWidow extends PopupWindow {
		/**
		 * Set through setBeforeDismissEvent; dismiss calls it without a null check, so it must be
		 * set before any dismiss.
		 */
		OnDismissListener listener;

		/**
		 * Performs the real PopupWindow close and skips the overridden dismiss; dismiss posts it
		 * with a delay, and show cancels it.
		 */
		final Runnable realDismiss = new Runnable() {
			@Override
			public final void run() {
				MyPopupWidow.super.dismiss();
			}
		};

		public MyPopupWidow(View view, int width, int height, boolean bool) {
			super(view, width, height, bool);
		}

		/** Notifies the listener first, so the exit animation can run before the window closes */
		@Override
		public void dismiss() {
			// In IOSMenu this listener starts the exit animations.
			listener.onDismiss();
			// The 300 ms delay gives the exit animation time to run before the window goes away.
			// A close still pending from an earlier call is replaced.
			Handler_.getHandler().removeCallbacks(realDismiss);
			Handler_.getHandler().postDelayed(realDismiss, 300);
		}

		/** Sets the listener called before the window is dismissed */
		public void setBeforeDismissEvent(OnDismissListener listener) {
			this.listener = listener;
		}

	}
}
