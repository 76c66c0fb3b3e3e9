/*
 * Inflates the row for one day group, made of a title and a grid of item views, and binds a
 * GalleryItemGroup to it. setData grows or shrinks the grid's children to match the group's item
 * count, reusing existing child mediators, then binds item i to child i. The mediator stores
 * itself as the row's tag so the list adapter can recover it from a recycled view. onUpdate lets
 * it serve as the callback for metadata requests.
 */
package com.duanqu.qupai.gallery;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import com.duanqu.qupai.recorder.R;
import com.duanqu.qupai.utils.AsynImageLoader;

import java.util.ArrayList;

@TargetApi(14)
public class GalleryItemGroupMediator
    implements GalleryManager.UpdateCallback {

    private final View              _GroupView;
    private final TextView          _TitleView;
    private final GridLayout        _GridLayout;

    private final GalleryManager    _Manager;
    
    private AsynImageLoader mImageLoader;

    private final ArrayList<GalleryItemViewMediator>
                                    _ViewList
            = new ArrayList<GalleryItemViewMediator>();

    private final View.OnClickListener
                                    _Listener;
    private GalleryItem[]           _ItemList;

    public GalleryItemGroupMediator(
                            final GalleryManager galleryManager,
                            ViewGroup parent,
                            View.OnClickListener listener, AsynImageLoader asynImageLoader) {

        _Manager = galleryManager;
        mImageLoader = asynImageLoader;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        _GroupView = inflater.inflate(
                    R.layout.gallery_group_item, parent, false);
        // The adapter reads this tag back when it recycles a row, so it must be set before the
        // view is handed out.
        _GroupView.setTag(this);

        _TitleView = (TextView) _GroupView.findViewById(
                R.id.gallery_group_item_text);

        _GridLayout = (GridLayout) _GroupView.findViewById(
                    R.id.gallery_group_item_grid);

        _Listener = listener;
    }

    public void setData(GalleryItemGroup group) {
        Context context = _GridLayout.getContext();

        // A null group counts as zero items: all children are removed, while the title and
        // _ItemList keep their earlier values.
        int count = (null == group) ? 0
                    : group.getItemList().length;

        while(_ViewList.size() < count) { // add view
            final GalleryItemViewMediator
                    mediator = new GalleryItemViewMediator(context, _GridLayout,mImageLoader);
            // Only newly made children get the listener here, because reused ones already carry
            // it.
            mediator.getView().setOnClickListener(_Listener);
            _ViewList.add(mediator);
            _GridLayout.addView(mediator.getView());
        }

        while(_ViewList.size() > count) { // remove view
            GalleryItemViewMediator
                    mediator = _ViewList.remove(_ViewList.size() - 1);
            _GridLayout.removeView(mediator.getView());
        }

        if(null != group) {
            _TitleView.setText(group.getTitle(context));
            _ItemList = group.getItemList();

            // After the two loops, _ViewList.size() equals the item count, so index i stays within
            // _ItemList.
            for(int i = 0; i < _ViewList.size(); ++i) {
                _ViewList.get(i).setData(_ItemList[i]);
            }
        }
    }

    public View getView() {
        return _GroupView;
    }

    @Override
    public void onUpdate(GalleryManager manager, GalleryItem... item) {
        // Refreshes every child, not just the items passed in.
        for(GalleryItemViewMediator mediator : _ViewList) {
            mediator.onMetaDataUpdate();
        }
    }

}
