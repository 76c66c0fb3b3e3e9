/*
 * Lays out every adapter item as a direct child with no recycling, then hides any text item whose
 * last line ends in an ellipsis. notifyDataChange rebuilds all children each time it runs. The
 * ellipsis check is posted to each item's queue because a TextView has no Layout until it has been
 * measured.
 */
package com.alibaba.wireless.detail_v2.widget;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.mvvm.view.NestListView;

public class TagContainer extends NestListView {


	public TagContainer(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public TagContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TagContainer(Context context) {
		super(context);
	}


	@Override
	public void notifyDataChange() {
		if(getAdapter() == null){
			return;
		}
		// Old children are removed first so a rebuild doesn't add duplicates; with no adapter the
		// existing children stay.
		removeAllViews();
		for(int i=0;i<getAdapter().getItemCount();i++){
			int type = getAdapter().getItemViewType(i);
			ViewHolder viewHolder = getAdapter().createViewHolder(this, type);
			getAdapter().bindViewHolder(viewHolder, i);
			addView(viewHolder.itemView);
			isEllipsis(viewHolder.itemView);
		}
	}

	private boolean isEllipsis(final View itemView) {
		if(itemView instanceof TextView){
			itemView.post(new Runnable() {
				@Override
				public void run() {

					// If the Layout is still null when the posted check runs, the item's
					// visibility is left as it was.
					Layout layout = ((TextView) itemView).getLayout();

					if (layout != null) {
						int lines = layout.getLineCount();
						if (lines > 0) {
							// A non-zero ellipsis count on the last line means the text was cut,
							// so the tag is hidden rather than shown truncated.
							if (layout.getEllipsisCount(lines-1) > 0) {
								itemView.setVisibility(GONE);
								return ;
							}
						}

						itemView.setVisibility(VISIBLE);
					}
				}
			});
		}

		return true;
	}
}
