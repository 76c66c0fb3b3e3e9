/*
 * Lists image-search history in a RecyclerView as title rows and image thumbnails, and on a
 * thumbnail tap sends the image on according to the entry type. Items pass through
 * filterExistingItems whenever they are supplied, so local images whose files are gone are not
 * shown. An item's type picks its holder in onCreateViewHolder and its binding in
 * onBindViewHolder. handleItemClick reads the adapter's entryType, captureType and schemeParams
 * and the shared resultUrl, so the setters must run before a tap for their values to take effect.
 */
package com.alibaba.wireless.divine_imagesearch.history.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.divine_imagesearch.base.ImageHandleStrategy;
import com.alibaba.wireless.divine_imagesearch.base.InteractionModel;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ScreenUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import bitmap.BitmapUtil;

import event.QrScanImageEvent;

import model.HistoryItem;

import service.ServiceLocator;

public final class ImageSearchHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Static, so every adapter instance shares it: a setCaptureType call on any one of them
     * changes the page that TAKE_PICTURE taps on all of them open.
     */
    public static String resultUrl = "http://newphotosearchresult.market.example/index.htm";
    public final Activity activity;
    public String captureType = "";
    /**
     * The branch handleItemClick takes when setEntryType is never called.
     */
    public String entryType = "TAKE_PICTURE";
    /**
     * Holds HistoryItem objects; because the list is a raw type, every read casts to HistoryItem.
     */
    public final ArrayList items = new ArrayList<>();
    public InteractionModel schemeParams = new InteractionModel();

    public static class ImageHolder extends RecyclerView.ViewHolder {
        public final AlibabaImageView imageView;
        public final View foregroundView;
        public final ImageService imageService = ServiceLocator.get(ImageService.class);
        /**
         * Four cells share the screen width minus 30dp, and the value is computed once when the
         * class loads. For a 1080px-wide screen where 30dp is 90px, (1080 - 90) / 4 gives 247,
         * because integer division drops the .5.
         */
        public static final int imageSize = (ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(30.0F)) / 4;

        public ImageHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img);
            foregroundView = itemView.findViewById(R.id.fg_view);
        }

        /**
         * Only the "upload" and "base64" image types are drawn. A base64 string that fails to
         * decode, or any other type, clears whatever image the recycled view last showed.
         */
        public final void bindItem(HistoryItem item) {
            AlibabaImageView imageView = this.imageView;
            // The thumbnail is left at its layout size when the view has no layout params.
            if (imageView.getLayoutParams() != null) {
                imageView.getLayoutParams().height = imageSize;
                imageView.getLayoutParams().width = imageSize;
            }
            if ("upload".equals(item.imageType)) {
                imageService.bindImage(imageView, item.image);
            } else if ("base64".equals(item.imageType)) {
                Bitmap bitmap = BitmapUtil.base64ToBitmap(item.image);
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                } else {
                    imageView.setImageDrawable(null);
                }
            } else {
                imageView.setImageDrawable(null);
            }
            // The foreground overlay gets the same square size as the thumbnail.
            View foregroundView = this.foregroundView;
            if (foregroundView.getLayoutParams() != null) {
                foregroundView.getLayoutParams().width = imageSize;
                foregroundView.getLayoutParams().height = imageSize;
            }
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    public static class TitleHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;

        public TitleHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
        }

        public final void setTitle(String title) {
            titleView.setText(title);
        }
    }

    /**
     * Only the filtered list is stored, so entries whose local file is gone never reach a holder.
     */
    public ImageSearchHistoryAdapter(FragmentActivity activity, List list) {
        this.activity = activity;
        items.addAll(filterExistingItems(list));
    }

    /**
     * Type 0 entries are titles and are always kept, and so are uploaded images, which are remote
     * addresses. Any other entry is kept only if a file still exists at its image path.
     */
    public final List<HistoryItem> filterExistingItems(@NonNull List<HistoryItem> list) {
        ArrayList<HistoryItem> arrayList = new ArrayList<>();
        for (HistoryItem item : list) {
            if (item.type == 0) {
                arrayList.add(item);
            } else if ("upload".equals(item.imageType) || new File(item.image).exists()) {
                arrayList.add(item);
            }
        }
        return arrayList;
    }

    /**
     * Also rebuilds the static resultUrl with the capture type in its query, which affects every
     * instance. The capture type is sent again as an intent extra on TAKE_PICTURE taps.
     */
    public final void setCaptureType(String captureType) {
        this.captureType = captureType;
        resultUrl = String.format("http://newphotosearchresult.market.example/index.htm?captureType=%s", captureType);
    }

    /**
     * Unlike replaceItems, this leaves the list empty. Both call notifyDataSetChanged, so every
     * row binds again.
     */
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public final void setEntryType(String entryType) {
        this.entryType = entryType;
    }

    public final void setSchemeParams(InteractionModel schemeParams) {
        this.schemeParams = schemeParams;
    }

    public final void replaceItems(@NonNull List<HistoryItem> list) {
        items.clear();
        items.addAll(filterExistingItems(list));
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    /**
     * The item's type is also its view type: onCreateViewHolder maps 0 to a title row and any
     * other value to an image cell.
     */
    @Override
    public final int getItemViewType(int position) {
        return ((HistoryItem) items.get(position)).type;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint({"RecyclerView"}) int position) {
        // Title rows return before a click listener is set, so only image cells respond to taps.
        if (holder instanceof TitleHolder) {
            ((TitleHolder) holder).setTitle(((HistoryItem) items.get(position)).title);
            return;
        }
        ((ImageHolder) holder).bindItem((HistoryItem) items.get(position));
        // The listener keeps the position from bind time. clear and replaceItems bind all rows
        // again, which keeps that position in step with the list.
        holder.itemView.setOnClickListener(v -> handleItemClick(this, position));
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new TitleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.image_history_item_title_layout, parent, false));
        }
        return new ImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.image_history_item_image_layout, parent, false));
    }

    /**
     * Static, so it takes the adapter as an argument. An entryType other than the three cases
     * below does nothing.
     */
    public static void handleItemClick(ImageSearchHistoryAdapter adapter, int position) {
        ArrayList items = adapter.items;
        String imageSource = ((HistoryItem) items.get(position)).image;
        String type = ((HistoryItem) items.get(position)).imageType;
        
        String entryType = adapter.entryType;
        switch (entryType) {
            case "SHOP_RECOGNIZE":
                // A stored image type wins, and only an empty one is resolved from the image
                // string itself. Only base64 images open the shop result page; any other type ends
                // the tap with no effect.
                String imageType = TextUtils.isEmpty(type) ? ImageHandleStrategy.INSTANCE.resolveInputType(imageSource) : type;
                if ("base64".equals(imageType)) {
                    Uri.Builder builder = Uri.parse("http://photosearchshopresult.example/index.htm").buildUpon();
                    builder.appendQueryParameter("imageUrl", imageSource);
                    builder.appendQueryParameter("from", "history");
                    Intent intent = new Intent();
                    intent.putExtra("from", 60);
                    Navn.from(AppUtil.getApplication().getApplicationContext())
                            .to(builder.build(), intent);
                }
                break;
            case "QR_SCAN":
                // Passes the image to listeners of QrScanImageEvent, then closes the history
                // screen unless it is already finishing.
                EventBus.getDefault().post(new QrScanImageEvent(imageSource));
                Activity activity = adapter.activity;
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
                break;
            case "TAKE_PICTURE":
                Intent intent2 = new Intent();
                intent2.putExtra("capture_type", adapter.captureType);
                intent2.putExtra("schemeParams", adapter.schemeParams);
                // resultUrl may already carry a captureType query from setCaptureType; imageUrl
                // and from=history are appended after it.
                Uri.Builder builder2 = Uri.parse(resultUrl).buildUpon();
                builder2.appendQueryParameter("imageUrl", imageSource);
                builder2.appendQueryParameter("from", "history");
                Navn.from(AppUtil.getApplication().getApplicationContext())
                        .to(builder2.build(), intent2);
                break;
        }
    }
}
