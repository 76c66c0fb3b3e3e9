/*
 * Renders a list of JSON entries as tappable text rows, optionally preceded by one tips header row
 * at position 0. setData replaces both the list and the header data and redraws everything. When a
 * header is present, every adapter position is shifted down by one to reach its list index. Taps
 * on rows and on the header icon go to one listener, with a flag telling which was tapped.
 * closePopWindow sets a flag that makes the red header icon fall back to the normal icon on its
 * next bind.
 */
package com.alibaba.wireless.melvitro.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Tools;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.taobao.phenix.request.SchemeInfo;

import java.util.List;

public class BottomLabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private OnItemClickListener onItemClickListener;
    private List<JSONObject> mList;
    private Context context;
    /**
     * Set to true only by closePopWindow and never reset here; once true, the header binds the
     * normal icon instead of the red one and stops reporting the tip to the listener on bind.
     */
    private Boolean dismissPopWindow = false;
    /**
     * Time of the last accepted header icon tap, in milliseconds, used to drop taps that arrive
     * within one second of it; starting at zero lets the first tap through.
     */
    private long tipsHeaderLastClickTime = 0;
    /**
     * When non-null, adds exactly one header row at position 0; when null, every position is an
     * item row.
     */
    private JSONObject headerData;

    public BottomLabAdapter(Context context) {
        this.context = context;
    }

    /**
     * Both references are stored as passed; a null list makes the count zero even if header data
     * is given.
     */
    public void setData(List<JSONObject> list, JSONObject headerObj) {
        this.mList = list;
        this.headerData = headerObj;
        this.notifyDataSetChanged();
    }

    /**
     * Rebinds only position 0, which is the header row only while headerData is non-null.
     */
    public void closePopWindow() {
        dismissPopWindow = true;
        notifyItemChanged(0);
    }

    @Override
    public int getItemCount() {
        if (mList == null) {
            return 0;
        } else {
            // Example: a list of 3 entries with header data gives 4 rows, and without header data
            // gives 3.
            return headerData == null ? mList.size() : mList.size() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (headerData == null) {
            return TYPE_ITEM;
        }
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_tips_header, null);
            return new HeaderViewHolder(itemView);
        } else if (viewType == TYPE_ITEM) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.bottom_lab_item_layout, null);
            return new Holder(itemView);
        }
        // Reached only for a view type other than the two constants, and getItemViewType returns
        // only those two.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof Holder) {
            bindItemViewHolder((Holder) holder, position);

        } else if (holder instanceof HeaderViewHolder) {
            bindHeaderViewHolder((HeaderViewHolder) holder);
        }
    }

    private void bindItemViewHolder(Holder holder, final int position) {

        // With a header, adapter position 1 maps to list index 0, and the clamp keeps the index at
        // 0 if position 0 ever reaches this method.
        int index = position;
        if (headerData != null) {
            index -= 1;
            if (index < 0) {
                index = 0;
            }
        }

        JSONObject data = mList.get(index);
        String showText = data.containsKey("showText") ? (String) data.get("showText") : "";
        String query = data.containsKey("query") ? (String) data.get("query") : "";

        // Hidden first so that a recycled row that showed an icon before does not keep it; only an
        // "icon" frontObj with non-empty content turns it back on.
        holder.mImageIv.setVisibility(View.GONE);
        if (data.containsKey("frontObj")) {
            JSONObject frontObj = data.getJSONObject("frontObj");
            if (frontObj.containsKey("type")) {
                String type = frontObj.getString("type");
                // Only a frontObj of type "icon" can make the image visible.
                if ("icon".equals(type)) {
                    if (frontObj.containsKey("content")) {
                        String content = frontObj.getString("content");
                        if (!TextUtils.isEmpty(content)) {
                            holder.mImageIv.setVisibility(View.VISIBLE);
                            holder.setImageView(content);
                        } else {
                            holder.mImageIv.setVisibility(View.GONE);
                        }
                    } else {
                        holder.mImageIv.setVisibility(View.GONE);
                    }
                }
            }
        }
        holder.tv_name.setText(showText);

        // The tap reports isHeader false, the list index rather than the adapter position, and the
        // row's query, which is empty when the entry has no "query" key.
        int finalIndex = index;
        String finalQuery = query;
        holder.tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(false, finalIndex, finalQuery);
                }
            }
        });

    }

    private void bindHeaderViewHolder(HeaderViewHolder headerViewHolder) {
        if (headerData != null) {
            // Missing "show" or "red" keys count as false; only the first entry of tipList becomes
            // the tip text, and it stays empty when the list is absent or empty.
            Boolean isShowIcon = headerData.containsKey("show") ? headerData.getBoolean("show") : false;
            Boolean isRed = headerData.containsKey("red") ? headerData.getBoolean("red") : false;
            String tipsInfo = "";

            if (headerData.containsKey("tipList")) {
                JSONArray tipList = headerData.getJSONArray("tipList");
                if (tipList.size() > 0) {
                    tipsInfo = tipList.getString(0);
                }
            }

            // show false hides the icon; show true with red false gives the normal icon; show true
            // with red true gives the red icon until closePopWindow, then the normal one.
            if (isShowIcon) {
                headerViewHolder.tipsIconMsg.setVisibility(View.VISIBLE);
                if (isRed) {
                    if (dismissPopWindow) {
                        headerViewHolder.tipsIconMsg.setImageResource(R.drawable.icon_tips_nomal);
                    } else {
                        headerViewHolder.tipsIconMsg.setImageResource(R.drawable.icon_tips_red);
                        // Each bind of the red header before closePopWindow reports the tip to the
                        // listener as if it were tapped, so every rebind reports it again.
                        onItemClickListener.onItemClick(true, 0, tipsInfo);
                    }
                } else {
                    headerViewHolder.tipsIconMsg.setImageResource(R.drawable.icon_tips_nomal);
                }
            } else {
                headerViewHolder.tipsIconMsg.setVisibility(View.GONE);
            }

            String finalTipsInfo = tipsInfo;
            headerViewHolder.tipsIconMsg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        long curTime = System.currentTimeMillis();
                        // Example: taps at 5000 ms and 5600 ms mean the second is ignored, while a
                        // tap at 6100 ms passes because 1100 is not under 1000.
                        if (curTime - tipsHeaderLastClickTime < 1_000L) {
                            return;
                        }
                        tipsHeaderLastClickTime = curTime;
                        onItemClickListener.onItemClick(true, 0, finalTipsInfo);
                    }
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public class Holder extends RecyclerView.ViewHolder {
        private TextView tv_name;
        private AlibabaImageView mImageIv;
        /**
         * Each holder gets its own reference from ServiceManager when it is created.
         */
        private ImageService imageService = ServiceManager.get(ImageService.class);

        public Holder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            mImageIv = itemView.findViewById(R.id.tips_icon);
        }

        /**
         * An empty path leaves the current image untouched. Paths starting with "http" or "//" are
         * used as URLs, and anything else is wrapped as a local file by SchemeInfo.wrapFile. The
         * image is requested at 90 dp square, converted to pixels.
         */
        public void setImageView(String imageViewPath) {
            if (!TextUtils.isEmpty(imageViewPath)) {
                boolean isUrl = imageViewPath.startsWith("http") || imageViewPath.startsWith("https") || imageViewPath.startsWith("//");
                String url = isUrl ? imageViewPath : SchemeInfo.wrapFile(imageViewPath);

                imageService.bindImage(mImageIv, url, Tools.dip2px(90), Tools.dip2px(90));
            }
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        private ImageView tipsIconMsg;

        HeaderViewHolder(View itemView) {
            super(itemView);
            tipsIconMsg = itemView.findViewById(R.id.tips_icon_msg);
        }
    }

    /**
     * Header taps pass true, position 0 and the tip text; row taps pass false, the list index and
     * the row query.
     */
    public interface OnItemClickListener {
        void onItemClick(boolean isHeader, int position, String query);
    }
}
