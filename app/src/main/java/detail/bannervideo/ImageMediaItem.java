/*
 * Represents one image page of a banner that can be shown inside a drag-to-dismiss layout. A
 * MediaModel set through setItemHolder supplies the context, the item model and the screen origin.
 * ensureImageView then builds the image view lazily, bindImage loads the picture sized to the
 * screen width, and addToLayout places the view in a DragDismissLayout that the later bounds,
 * pull-listener and animation calls delegate to. Every method first asks the instrumentation hook
 * whether it handles its key and, if so, returns the hook's result and skips the local body.
 */
package detail.bannervideo;

import android.graphics.Color;
import android.graphics.Rect;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import service.ServiceLocator;
import app.url.ImageLoader2;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail_ng.components.bigimagev2.model.BannerItemModel;
import com.alibaba.wireless.detail_ng.lightoff.reuse.ComponentType;
import com.alibaba.wireless.detail_ng.lightoff.widget.ReuseImageView;
import com.alibaba.wireless.detail_ng.lightoff.widget.drag.DragDismissLayout;
import com.alibaba.wireless.detail_ng.lightoff.widget.photo.PhotoViewAttacher;
import com.alibaba.wireless.detail_ng.lightoffv2.adapter.LightOffPagerAdapterV2;
import com.alibaba.wireless.detail_ng.utils.ODUtils;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.DensityUtil2;

import java.util.HashMap;

public final class ImageMediaItem extends BannerItem {
	private static transient ISurgeon $surgeonFlag;

	public DragDismissLayout dragLayout;
	/**
	 * Layouts this item has been added to, keyed by the index passed to addToLayout; release
	 * clears it and sets it to null.
	 */
	public HashMap<Integer, FrameLayout> layouts = new HashMap<>();
	public ReuseImageView imageView;

	public static ImageMediaItem obtain() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "1")) {
			return (ImageMediaItem) surgeon.surgeon$dispatch("1", new Object[0]);
		}
		return new ImageMediaItem();
	}

	@Override
	public final void release() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "13")) {
			surgeon.surgeon$dispatch("13", new Object[]{this});
			return;
		}
		// Drops the view, layout and model, and clears the model's context first so the model no
		// longer holds a Context even if it is still referenced elsewhere.
		imageView = null;
		dragLayout = null;
		if (layouts != null) {
			layouts.clear();
		}
		layouts = null;
		if (state != null) {
			state.context = null;
		}
		state = null;
	}

	@Nullable
	@Override
	public final Rect getDragBounds() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "19")) {
			return (Rect) surgeon.surgeon$dispatch("19", new Object[]{this});
		}
		ISurgeon surgeon1 = $surgeonFlag;
		if (InstrumentAPI.support(surgeon1, "6")) {
			return (Rect) surgeon1.surgeon$dispatch("6", new Object[]{this});
		}
		final int h;
		// Needs state and its model to be set. Big images use a width-to-height ratio of 3:4, so a
		// 1080-pixel screen width gives h = 1440, otherwise h = 1080; the rect's top-left is the
		// model's x,y.
		if (state.model.getBigImage()) {
			h = DensityUtil2.getScreenWidth() * 4 / 3;
		} else {
			h = DensityUtil2.getScreenWidth();
		}
		return new Rect(state.x, state.y,
				DensityUtil2.getScreenWidth() + state.x,
				state.y + h);
	}

	@Override
	public final ComponentType getComponentType() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "12")) {
			return (ComponentType) surgeon.surgeon$dispatch("12", new Object[]{this});
		}
		return ComponentType.IMG;
	}

	public final void ensureImageView() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "2")) {
			surgeon.surgeon$dispatch("2", new Object[]{this});
			return;
		}
		// Does nothing before setItemHolder has supplied a model, since the view needs its
		// context; an existing view is kept as is.
		if (imageView == null && state != null) {
			this.imageView = new ReuseImageView(state.context);
		}
	}

	@javax.annotation.Nullable
	public final ReuseImageView getImageView() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "10")) {
			return (ReuseImageView) surgeon.surgeon$dispatch("10", new Object[]{this});
		}
		return imageView;
	}

	public final void setItemHolder(MediaModel state) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "3")) {
			surgeon.surgeon$dispatch("3", new Object[]{this, state});
			return;
		}
		this.state = state;
	}

	public final void bindImage(BannerItemModel model) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "9")) {
			surgeon.surgeon$dispatch("9", new Object[]{this, model});
			return;
		}
		// Without a view from ensureImageView there is nothing to load into.
		if (imageView == null) {
			return;
		}
		imageView.setBackgroundColor(Color.TRANSPARENT);
		int w = DensityUtil2.getScreenWidth();
		int h = DensityUtil2.getScreenWidth();
		// Height defaults to the screen width, a square box; big images get w * 4 / 3, so a width
		// of 1080 loads at 1080x1440.
		if (state != null) {
			if (state.model.getBigImage()) {
				h = w * 4 / 3;
			}
		}
		// 只在未绑定其他图片时加载
		if (imageView.getTag() == null || imageView.getTag().equals(model.getImageUrl())) {
			// Because the tag is compared with this URL, reloading the same URL still goes
			// through.
			ImageLoader2.loadImage(
					imageView,
					model.getImageUrl(),
					w, h, ServiceLocator.get(ImageService.class));
		}
	}

	public final void addToLayout(int index, DragDismissLayout dragLayout, FrameLayout.LayoutParams params, LightOffPagerAdapterV2.OnLightOffItemClickListener listener, int position) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "7")) {
			surgeon.surgeon$dispatch("7", new Object[]{this, index, dragLayout, params, listener, position});
			return;
		}
		// Keeps the first layout recorded for an index; later calls with the same index do not
		// replace it.
		if (!layouts.containsKey(index)) {
			layouts.put(index, dragLayout);
		}
		ISurgeon surgeon1 = $surgeonFlag;
		if (InstrumentAPI.support(surgeon1, "8")) {
			surgeon1.surgeon$dispatch("8", new Object[]{this, listener, position});
		} else {
			if (imageView != null) {
				imageView.setOnClickListener(new LightOffItemClickListener(listener, position));
			}
		}
		ISurgeon surgeon2 = $surgeonFlag;
		if (InstrumentAPI.support(surgeon2, "5")) {
			surgeon2.surgeon$dispatch("5", new Object[]{this});
		} else {
			if (imageView != null) {
				final PhotoViewAttacher attacher = imageView.getAttacher();
				if (attacher != null) {
					attacher.enableTouchDispatch = true;
				}
			}
		}
		// A View can have only one parent, and addView throws if the view is still attached
		// elsewhere, so it is detached first.
		ODUtils.removeFromParent(imageView);
		dragLayout.addView(imageView, params);
		// Remembered so that the location, pull-listener and animation methods below act on this
		// layout.
		this.dragLayout = dragLayout;
		dragLayout.setTargetView(imageView);
	}

	@Override
	public final void setContentInitScreenLocation(Rect bounds) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "14")) {
			surgeon.surgeon$dispatch("14", new Object[]{this, bounds});
			return;
		}
		if (dragLayout != null) {
			dragLayout.setTargetViewInitScreenLocation(bounds);
		}
	}

	@Override
	public final void setDragPullListener(DragDismissLayout.PullListener listener) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "15")) {
			surgeon.surgeon$dispatch("15", new Object[]{this, listener});
			return;
		}
		if (dragLayout != null) {
			dragLayout.setPullListener(listener);
		}
	}

	@Override
	public final void startEnterAnimation() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "17")) {
			surgeon.surgeon$dispatch("17", new Object[]{this});
			return;
		}
		if (dragLayout != null) {
			dragLayout.startEnterAnimation();
		}
	}

	@Override
	public final boolean startExitAnimation() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "18")) {
			return (Boolean) surgeon.surgeon$dispatch("18", new Object[]{this});
		}
		// With no layout attached the caller gets false and no exit animation runs.
		if (dragLayout != null) {
			return dragLayout.startExitAnimation();
		}
		return false;
	}
}
