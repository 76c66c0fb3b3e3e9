/*
 * Feeds a marquee with two-row pages. onCreateView inflates a page, builds holders that are stored
 * as view tags, and gives both rows one shared click listener. onUpdateView recovers the page
 * holder from its tag, picks the pair of items for the requested step and binds each row's icon,
 * title and title colour. The list set through setData is shared state, read only when a page is
 * updated.
 */
package com.alibaba.wireless.home.component.industryinfo;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.home.R;
import com.alibaba.wireless.home.common.data.ItemModel;
import com.alibaba.wireless.home.component.industryinfo.view.MarqueeAdapter;
import com.alibaba.wireless.home.utils.NavUtils;
import com.alibaba.wireless.home.utils.ResourceUtils;
import com.alibaba.wireless.image.ImageService;

import java.util.List;

public class IndustryMarqueeAdapter implements MarqueeAdapter {

    /**
     * Held by reference and null until setData is called; onUpdateView does nothing while it is
     * null.
     */
    private List<ItemModel> mData;

    public void setData(List<ItemModel> data) {
        mData = data;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup root) {
        View view = inflater.inflate(R.layout.home_marquee_content,root,false);
        ViewHolder vh = ViewHolder.create(view);
        // One listener serves both rows: it reads the RowViewHolder stored as the tapped row's
        // tag, so it always follows the item last bound to that row, and ignores rows with no
        // link.
        View.OnClickListener listener = new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                RowViewHolder rvh = getTagObj(v,RowViewHolder.class);
                if(rvh != null && rvh.data!=null && !TextUtils.isEmpty(rvh.data.getLinkUrl())){
                    NavUtils.to(rvh.data.getLinkUrl());
                }
            }
        };
        vh.firstRow.bindEvent(listener);
        vh.secondRow.bindEvent(listener);
        return view;
    }

    @Override
    public void onUpdateView(View view, int posToAnim) {
        if (mData != null) {
            ViewHolder vh = getTagObj(view, ViewHolder.class);
            if(vh!=null){
                List<ItemModel> msgs = mData;
                // items are shown in pairs, so at least two are needed
                if (view == null || msgs == null || msgs.size() < 2) {
                    return;
                }
                // Pages are consecutive pairs and the step wraps over the number of whole pairs.
                // Example: with 5 items, 5/2 = 2 pages, so steps 0, 1, 2, 3 give pairs (0,1),
                // (2,3), (0,1), (2,3) and item 4 is never shown.
                int posToUse = posToAnim % (msgs.size()/2);
                ItemModel itemModel1 = msgs.get(0+posToUse*2);
                ItemModel itemModel2 = msgs.get(1+posToUse*2);
                // If either item of the pair is null the page is left showing its previous rows.
                if(itemModel1!=null && itemModel2!=null){
                    vh.bindData(itemModel1,itemModel2);
                }
            }
        }
    }

    @Override
    public int getMarqueeTime() {
        return 0;
    }

    @Override
    public int getMarqueeAnimationTime() {
        return 0;
    }

    /**
     * Returns the tag only when its class is exactly clz, so a subclass instance is rejected; a
     * null view, class or tag also gives null.
     */
    private <T> T getTagObj(View v, Class<T> clz){
        T ret = null;
        if(v!=null && clz!=null){
            Object viewTag =  v.getTag();
            if(viewTag!=null && viewTag.getClass()==clz){
                ret = (T) viewTag;
            }
        }
        return ret;
    }

    /**
     * Holder for one page; create stores it as the page root's tag, which is how onUpdateView
     * finds it again.
     */
    private static class ViewHolder {
        View root;
        RowViewHolder firstRow;
        RowViewHolder secondRow;

        static ViewHolder create(View root) {
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.root = root;
            viewHolder.firstRow = RowViewHolder.create(root.findViewById(R.id.item_1));
            viewHolder.secondRow = RowViewHolder.create(root.findViewById(R.id.item_2));
            root.setTag(viewHolder);
            return viewHolder;
        }

        void bindData(ItemModel data1, ItemModel data2){
            firstRow.bindData(data1);
            secondRow.bindData(data2);
        }
    }

    private static class RowViewHolder {

        View root;
        ImageView icon;
        TextView title;
        /**
         * Item last bound to this row; the shared click listener reads its link from here.
         */
        ItemModel data;

        static RowViewHolder create(View root) {
            RowViewHolder viewHolder = new RowViewHolder();
            viewHolder.root = root;
            viewHolder.icon = (ImageView) root.findViewById(R.id.icon);
            viewHolder.title = (TextView) root.findViewById(R.id.content);
            root.setTag(viewHolder);
            return viewHolder;
        }

        void bindData(ItemModel data) {
            if (root != null) {
                this.data = data;
                // The image service is looked up from ServiceManager on each bind.
                ImageService service = (ImageService) ServiceManager.get(ImageService.class);
                service.bindImage(icon, data.getIcon());
                // Uses the item's title colour through ResourceUtils.getColor, passing 0xFF807F7F
                // as the fallback colour.
                title.setTextColor(ResourceUtils.getColor(data.getMainTitleColor(), 0xFF807F7F));
                title.setText(data.getMainTitle());
            }
        }

        void bindEvent(View.OnClickListener listener){
            if(root!=null){
                root.setOnClickListener(listener);
            }
        }
    }
}
