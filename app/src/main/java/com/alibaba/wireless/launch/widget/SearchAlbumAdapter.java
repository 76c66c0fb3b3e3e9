/*
 * Shows image thumbnails sized for a five-column grid and opens an image search or reports a
 * picked photo when a cell is tapped. Each entry is an SSVModel whose type (history or gallery
 * photo) becomes the view type. Binding makes every cell a square of the precomputed width, loads
 * "http" URLs through the image service and anything else as a local thumbnail through the shared
 * LocalPhotoLoader singleton. The adapter is the click listener for every cell and reads the
 * tapped model back from the view tag set during binding. The constructor and loadBitmap both
 * switch that loader's loading flag.
 */
package com.alibaba.wireless.launch.widget;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.divine_imagesearch.capture.SearchParamModel;
import com.alibaba.wireless.divine_imagesearch.capture.imageedit.ab.ImageSearchOptimizeABConfig;
import com.alibaba.wireless.divine_imagesearch.result.ImageSearchResultActivity;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.photopicker.localphotoloader.LocalPhotoLoader;
import com.alibaba.wireless.photopicker.localphotoloader.Request;
import com.alibaba.wireless.photopicker.util.PhotoPickBroadcastManager;
import com.alibaba.wireless.ut.UTLog;
import com.taobao.message.uikit.util.DisplayUtil;

import java.util.ArrayList;

public class SearchAlbumAdapter extends RecyclerView.Adapter<SearchAlbumAdapter.ViewHolder> implements View.OnClickListener {

    public static final int SSV_MODEL_HISTORY = 0;
    public static final int SSV_MODEL_PHOTO = 1;
    private ArrayList<SSVModel> mList = new ArrayList<>();
    private final ImageService imageService = ServiceManager.get(ImageService.class);
    protected boolean mIsLoad = true;
    private final float itemWidth;

    public SearchAlbumAdapter() {
        // The loader is a process-wide singleton, so building this adapter turns loading on for
        // every other user of it too.
        LocalPhotoLoader.getInstance().setStartLoading(true);
        // Screen width minus two 9dp edge gaps and four 5dp column gaps, split five ways; with a
        // 1080px screen where dip2px(9)=27 and dip2px(5)=15, (1080-54-60)/5 = 193.2, used as 193px
        // after the int casts below.
        itemWidth = (DisplayUtil.getScreenWidth() - DisplayUtil.dip2px(9) * 2 - DisplayUtil.dip2px(5) * 4) / 5f;
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list are
     * not seen until setList is called again.
     */
    public void setList(ArrayList<SSVModel> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        SSVModel model = mList.get(position);
        if (model != null) {
            return model.getType();
        }
        // A null entry reports 0, the same value as SSV_MODEL_HISTORY.
        return 0;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_album, parent, false), viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SSVModel model = mList.get(position);
        // These casts assume item_iv sits in a FrameLayout and item_content_rl in a RelativeLayout
        // in item_search_album; any other parent throws ClassCastException.
        FrameLayout.LayoutParams ivLp = (FrameLayout.LayoutParams) holder.itemIv.getLayoutParams();
        RelativeLayout.LayoutParams rlLp = (RelativeLayout.LayoutParams) holder.itemRl.getLayoutParams();
        ivLp.width = (int) itemWidth;
        ivLp.height = (int) itemWidth;
        // The 5dp gap is set only on the first four items of each five-item row. The fifth column
        // has its right margin set to zero.
        if (position % 5 != 4) {
            rlLp.rightMargin = DisplayUtil.dip2px(5);
        } else {
            rlLp.rightMargin = 0;
        }
        holder.itemIv.setLayoutParams(ivLp);
        holder.itemRl.setLayoutParams(rlLp);
        if (model != null) {
            // Anything not starting with "http" is treated as a local path and decoded as a
            // thumbnail at cell size, with a transparent placeholder.
            if (model.getUrl().startsWith("http")) {
                imageService.bindImage(holder.itemIv, model.getUrl());
            } else {
                try {
                    Request request = new Request.Builder(model.getUrl(), R.drawable.transparent)
                            .setBitmapType(Request.THUMB)
                            .resize((int) itemWidth, (int) itemWidth)
                            .build();
                    LocalPhotoLoader.getInstance().intoView(holder.itemIv, request);
                } catch (Exception e) {
                    // On a load failure the cell is set to transparent so a recycled holder does
                    // not keep showing the previous item's image.
                    Log.w("SearchAlbumAdapter", "local thumbnail load failed", e);
                    holder.itemIv.setImageResource(R.drawable.transparent);
                }
            }
        }
        // The tag is set even when the model is null; onClick's instanceof check then ignores that
        // cell.
        holder.itemRl.setTag(mList.get(position));
        holder.itemRl.setOnClickListener(this);
    }

    /**
     * Passing false only pauses the shared loader; passing true resumes it and rebinds every row
     * so the cells request their images again.
     */
    public void loadBitmap(boolean isLoad) {
        mIsLoad = isLoad;
        LocalPhotoLoader.getInstance().setStartLoading(mIsLoad);
        if (mIsLoad) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView itemIv;
        private RelativeLayout itemRl;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            itemIv = itemView.findViewById(R.id.item_iv);
            itemRl = itemView.findViewById(R.id.item_content_rl);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() != null && v.getTag() instanceof SSVModel) {
            SSVModel model = (SSVModel) v.getTag();
            String url = model.getUrl();
            if (model.getType() == SSV_MODEL_PHOTO) {
                UTLog.pageButtonClick("PhotoTakeGalleryClick");
                PhotoPickBroadcastManager.sendAdded(v.getContext(), url);
            } else if (model.getType() == SSV_MODEL_HISTORY) {
                UTLog.pageButtonClick("PhotoTakeHistoryClick");
                SearchParamModel searchParamModel = new SearchParamModel();
                searchParamModel.TFSkey = url;
                // TFSkey always carries the URL; the A/B action "upload" also puts it in httpUrl,
                // "base64" in picUri, and any other value leaves both unset.
                if (ImageSearchOptimizeABConfig.getImageHandleAction().equals("upload")) {
                    searchParamModel.httpUrl = url;
                } else if (ImageSearchOptimizeABConfig.getImageHandleAction().equals("base64")) {
                    searchParamModel.picUri = url;
                }
                searchParamModel.from = 60;
                searchParamModel.needYolocrop = true;

                ImageSearchResultActivity.launch(v.getContext(), searchParamModel, true, 0);
            }
        }
    }

}
