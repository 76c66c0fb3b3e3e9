/*
 * Binds one gallery grid cell's views to a GalleryItem. The constructor inflates the cell layout
 * and finds its thumbnail and label views. setData stores the item, fills or clears the duration
 * label and starts an asynchronous thumbnail load. onMetaDataUpdate turns the stored duration into
 * minutes and seconds, so setData must be called first.
 */
package com.duanqu.qupai.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.duanqu.qupai.recorder.R;
import com.duanqu.qupai.utils.AsynImageLoader;

public class GalleryItemViewMediator {

    private final View                  _ItemView;
    private final ImageView             _ThumbnailView;
    private final TextView              _DurationView;
    private AsynImageLoader mImageLoader;

    private GalleryItem                 _Data;

    public GalleryItemViewMediator(Context context,
			ViewGroup parent,
			AsynImageLoader asynImageLoader) {
		LayoutInflater inflater = LayoutInflater.from(context);
		mImageLoader = asynImageLoader;
		_ItemView = inflater.inflate(R.layout.gallery_grid_item, parent,
				false);
		// Storing this mediator as the view's tag lets code that holds only the view get back to
		// it.
		_ItemView.setTag(this);

		_ThumbnailView = (ImageView) _ItemView
				.findViewById(R.id.gallery_grid_item_thumbnail);
		_DurationView = (TextView) _ItemView
				.findViewById(R.id.gallery_grid_item_desc);
	}

    public View getView() {
        return _ItemView;
    }

    public void setData(GalleryItem data) {
        _Data = data;

        // A zero duration clears the previous text, so a recycled view shows none until
        // metadata arrives.
        if(0 != _Data.duration) {
            onMetaDataUpdate();
        } else {
            _DurationView.setText("");
        }
        
        // The thumbnail request runs even when the duration is zero, with the default icon passed
        // as the placeholder drawable.
        mImageLoader.showImageAsyn(_ThumbnailView, data.path.getAbsolutePath(),data.thumbId,R.drawable.import_default_icon);
    }

    public GalleryItem getData() { return _Data; }

    /**
     * Returns at once while the duration is zero, so it can be called again once the duration has
     * been filled in.
     */
    public void onMetaDataUpdate() {
        if(0 == _Data.duration)
            return;

        int min,  sec;
        // Rounds to whole seconds, e.g. 125400 ms gives 125 s, shown as "2:05"; minutes are not
        // capped at 60.
        int time = Math.round(_Data.duration / 1000.f);

        // For example, 59 s takes the else branch and shows "0:59", while 3725 s gives 62 minutes
        // and 5 seconds.
        if(time >= 60) {
            String temp = time/60+"";
            min = Integer.parseInt(temp);
            
            sec = time % 60;
        } else {
        	min = 0;
            sec = time;
        }

        String t_min = min + "";
        String t_sec = "";
        // Pads seconds to two digits, so 5 s shows as "05".
        if(sec < 10) {
            t_sec = "0" + sec;
        } else {
            t_sec = sec + "";
        }

        _DurationView.setText(t_min +":" + t_sec);
    }
}
