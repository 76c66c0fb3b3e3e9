/*
 * Feeds a RecyclerView of face-shape adjustment rows, backed by the public itemInfos list that the
 * constructor fills either with fixed entries or through FaceTemplateManager. Position 0 always
 * gets the card layout, while every other position gets the edit row layout. setFilterInfo inserts
 * a card entry at index 0 and marks one row as chosen; tapping that card reports the stored
 * faceTypePosition through the callback and removes the inserted entry again. Tapping an edit row
 * moves currentPos, updates the chosen flags and reports the click through OnItemListener.
 */
package com.taobao.taopai.business.beautyfilter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.embed.ImageSupport;

import java.util.ArrayList;

public class FaceDetailEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row data in display order; index 0 is always bound as the card whether or not setFilterInfo
     * has inserted one.
     */
    public ArrayList<EditInfo> itemInfos;
    private FaceDetailEditInterface callback;
    private static final String TAG = "FaceDetailEditAdapter";
    private Context context;
    private final int FACE_TYPE = 1;
    /**
     * Stays -1 until setFilterInfo stores a value, and is what the card's click callback receives.
     */
    private int faceTypePosition = -1;
    private boolean useAlimedia;
    private FaceTemplateManager faceTemplateManager;

    static {
        Dog.watch(143, "com.taobao.android:taopai_business");
    }

    public interface FaceDetailEditInterface {
        void onCallback(int position);
    }

    /**
     * One row's title, drawable, adjustment range and selection state; choosed drives the
     * highlighted look in loadEditView.
     */
    public static class EditInfo {
        public String title;
        public int bmpId;
        public int rateCount;//数量
        public int zeroPos;//中间位置
        public int selPos;
        public int mRateVaule;//结果值
        public boolean choosed;
        public int typePosition;

        static {
            Dog.watch(143, "com.taobao.android:taopai_business");
        }

        /**
         * Leaves rateCount, zeroPos, selPos and mRateVaule at 0; setFilterInfo uses it with
         * typePosition -1, the marker that the card click checks before removing index 0.
         */
        public EditInfo(String title, @DrawableRes int bmpId, int typePosition) {
            this.title = title;
            this.bmpId = bmpId;
            this.typePosition = typePosition;
        }

        public EditInfo(String title, @DrawableRes int bmpId, int rateCount, int zeroPos, int typePosition) {
            this.title = title;
            this.bmpId = bmpId;
            this.rateCount = rateCount;

            this.zeroPos = zeroPos;
            // Selection starts at the zero position, so the rate value starts at 0; for zeroPos
            // 50, selPos is 50 and mRateVaule is 50 - 50 = 0. Later setters do not recompute
            // mRateVaule.
            this.selPos = zeroPos;
            this.mRateVaule = this.selPos - this.zeroPos;
            this.typePosition = typePosition;
        }

        public int getTypePosition() {
            return typePosition;
        }

        public void setTitle(String tiele) {
            this.title = tiele;
        }

        public void setBmpId(Integer bmpId) {
            this.bmpId = bmpId;
        }

        public String getTitle() {
            return title;
        }

        public int getBmpId() {
            return bmpId;
        }

        public int getRateCount() {
            return rateCount;
        }

        public void setRateCount(int rateCount) {
            this.rateCount = rateCount;
        }

        public int getZeroPos() {
            return zeroPos;
        }

        public void setZeroPos(int zeroPos) {
            this.zeroPos = zeroPos;
        }

        public int getSelPos() {
            return selPos;
        }

        public void setSelPos(int selPos) {
            this.selPos = selPos;
        }

        public int getRateVaule() {
            return mRateVaule;
        }

        public void setRateVaule(int mRateVaule) {
            this.mRateVaule = mRateVaule;
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Refreshes the previously selected row before currentPos moves, so its highlight is
            // redrawn as cleared.
            notifyItemChanged(currentPos);
            // Reads the boxed position that loadEditView stored as the tag during binding.
            currentPos = ((Integer) v.getTag()).intValue();
            // Chosen flags change only when a listener is registered and the tapped position is
            // not the card at 0.
            if (mOnItemListener != null && getItemViewType(currentPos) != FACE_TYPE) {
                //点击的时候，更新保存状态信息
                updateItemInfosStatus(currentPos);
                notifyItemChanged(currentPos);
            }
            if (mOnItemListener != null) {
                mOnItemListener.onItemClick(v, currentPos);
            }

        }
    };

    public FaceDetailEditAdapter(Context context, FaceTemplateManager faceTemplateManager, boolean useAlimedia) {
        this.context = context;
        this.faceTemplateManager = faceTemplateManager;
        this.useAlimedia = useAlimedia;
        // The data source is fixed at construction, and either branch leaves itemInfos non-null
        // for getItemCount.
        if (!useAlimedia) {
            initBeautyShapeInfoData();
        } else {
            initAMBeautyShapeInfoData();
        }
    }

    public void initBeautyShapeInfoData() {
        itemInfos = new ArrayList<>();
        // Fourteen fixed rows with typePosition 1 to 14 and rateCount 100; the zero position is 0
        // for some rows and 50 for others.
        itemInfos.add(new EditInfo("\u7626\u8138", R.drawable.taopai_face_facestrength1, 100, 0, 1));
        itemInfos.add(new EditInfo("\u5c0f\u8138", R.drawable.taopai_face_facestrength3, 100, 0, 2));
        itemInfos.add(new EditInfo("\u524a\u8138", R.drawable.taopai_face_facestrength2, 100, 0, 3));
        itemInfos.add(new EditInfo("\u989d\u5934", R.drawable.taopai_face_headstrength, 100, 50, 4));
        itemInfos.add(new EditInfo("\u98a7\u9aa8", R.drawable.taopai_face_cheekbone, 100, 0, 5));
        itemInfos.add(new EditInfo("\u5927\u773c", R.drawable.taopai_face_eyestrength, 100, 0, 6));
        itemInfos.add(new EditInfo("\u773c\u89d2", R.drawable.taopai_face_eyeangle, 100, 50, 7));
        itemInfos.add(new EditInfo("\u773c\u8ddd", R.drawable.taopai_face_eyedist, 100, 50, 8));
        itemInfos.add(new EditInfo("\u7626\u9f3b", R.drawable.taopai_face_nosestrength, 100, 0, 9));
        itemInfos.add(new EditInfo("\u9f3b\u7ffc", R.drawable.taopai_face_nosewing, 100, 50, 10));
        itemInfos.add(new EditInfo("\u9f3b\u9ad8\u5ea6", R.drawable.taopai_face_noselength, 100, 50, 11));
        itemInfos.add(new EditInfo("\u4e0b\u5df4", R.drawable.taopai_face_chin, 100, 50, 12));
        itemInfos.add(new EditInfo("\u5634\u578b", R.drawable.taopai_face_mouthstrength, 100, 50, 13));
        itemInfos.add(new EditInfo("\u5634\u9ad8\u5ea6", R.drawable.taopai_face_mouthhigh, 100, 50, 14));
    }

    public void initAMBeautyShapeInfoData() {

        itemInfos = new ArrayList<>();

        // Hands the new empty list to the manager to fill in place.
        faceTemplateManager.getAliBeautyitemInfos(itemInfos);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = null;
        // Only FACE_TYPE gets the card layout; every other view type value gets the edit row
        // layout.
        if (viewType == FACE_TYPE) {
            view = inflater.inflate(R.layout.taopai_item_recorder_face_filter, parent, false);
            viewHolder = new FilterViewHolder(view);
        } else {
            view = inflater.inflate(R.layout.taopai_item_recorder_face_detail, parent, false);
            viewHolder = new EditViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof FilterViewHolder) {
            FilterViewHolder filterViewHolder = (FilterViewHolder) holder;
            if (itemInfos == null) {
                return;
            }
            // Rounded-corner options are rebuilt on every bind of the card before its image is
            // set.
            ImageOptions options = new ImageOptions.Builder()
                    .setBorderRadius(context, R.dimen.taopai_face_detail_corner_radius)
                    .build();

            ImageSupport.setImageOptions(filterViewHolder.mCoverImageView, options);
            ImageSupport.setImageResource(filterViewHolder.mCoverImageView, itemInfos.get(position).getBmpId());
            filterViewHolder.mTitleTextView.setText(itemInfos.get(position).getTitle());
            filterViewHolder.mBackView.setVisibility(View.VISIBLE);
            filterViewHolder.mCoverView.setVisibility(View.VISIBLE);
            // The card title is always shown disabled, unlike edit rows, whose enabled state
            // follows choosed.
            filterViewHolder.mTitleTextView.setEnabled(false);
            filterViewHolder.mCoverImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (callback != null) {
                        callback.onCallback(faceTypePosition);
                        // Clicking the card drops the entry at index 0, which is the one inserted
                        // by setFilterInfo, so the next setFilterInfo call does not stack a second
                        // card. The adapter is then refreshed in full, since every row shifts up
                        // by one.
                        if (itemInfos != null && itemInfos.size() > 0 && itemInfos.get(0).getTypePosition() == -1) {
                            itemInfos.remove(0);
                            notifyDataSetChanged();
                        }
                    }
                }
            });
        } else if (holder instanceof EditViewHolder) {
            EditViewHolder editViewHolder = (EditViewHolder) holder;
            loadEditView(position, editViewHolder);
            // All edit rows share one listener, which tells them apart by the tag that
            // loadEditView set.
            editViewHolder.itemView.setOnClickListener(mOnClickListener);
        }
    }


    /**
     * 实现view复用
     */
    static class EditViewHolder extends RecyclerView.ViewHolder {
        ImageView mCoverImageView;
        TextView tv_title;

        static {
            Dog.watch(143, "com.taobao.android:taopai_business");
        }

        public EditViewHolder(View itemView) {
            super(itemView);
            mCoverImageView = (ImageView) itemView.findViewById(R.id.iv_icon);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

    @Override
    public int getItemCount() {
        return itemInfos.size();
    }

    public int getItemViewType(int position) {
        int type = 0;
        // Position 0 is the card regardless of the entry stored there, and other positions take
        // the base adapter's default type, 0.
        if (position == 0) {
            type = FACE_TYPE;

        } else {
            type = super.getItemViewType(position);
        }
        return type;
    }

    //外部交互
    public void setFilterInterface(FaceDetailEditInterface callback) {
        this.callback = callback;
    }

    public static class FilterViewHolder extends RecyclerView.ViewHolder {
        private ImageView mCoverImageView;
        private TextView mBackView;
        private TextView mTitleTextView;
        private View mCoverView;

        static {
            Dog.watch(143, "com.taobao.android:taopai_business");
        }

        public FilterViewHolder(View itemView) {
            super(itemView);
            mCoverImageView = (ImageView) itemView.findViewById(R.id.filter_imageview);
            mBackView = (TextView) itemView.findViewById(R.id.filter_choose_backview);
            mTitleTextView = (TextView) itemView.findViewById(R.id.filter_textview);
            mCoverView = itemView.findViewById(R.id.filter_choose_coverview);
        }
    }

    private OnItemListener mOnItemListener;
    /**
     * Starts at 0, so the first tap notifies position 0 before moving.
     */
    private int currentPos;

    //定义接口
    public interface OnItemListener {
        void onItemClick(View view, int position);
    }

    //设置点击事件
    public void setOnItemLitener(OnItemListener onItemLitener) {
        mOnItemListener = onItemLitener;
    }


    /**
     * info supplies the card's name and drawable; faceTypePosition is kept for the card's
     * callback, and position selects which row becomes chosen.
     */
    public void setFilterInfo(FaceTemplateManager.TPFaceInfo info, int faceTypePosition, int position) {
        this.faceTypePosition = faceTypePosition;
        EditInfo editInfo = new EditInfo(info.name, info.drawableId, -1);
        // Inserting at 0 shifts every existing row up by one index, so the position passed on must
        // already count the new entry.
        itemInfos.add(0, editInfo);
        // position must be within 0 to size-1 of the grown list, or the status update throws.
        updateItemInfosStatus(position);
        notifyDataSetChanged();
    }


    /**
     * After it runs, exactly one entry has choosed set; the loop clears every flag before the one
     * at position is set.
     */
    private void updateItemInfosStatus(int position) {
        if (itemInfos != null) {
            for (int i = 0; i < itemInfos.size(); i++) {
                itemInfos.get(i).choosed = false;
            }
            // No bounds check, so an out-of-range position throws from ArrayList.get.
            itemInfos.get(position).choosed = true;
        }
    }

    private void loadEditView(int position, EditViewHolder mHolder) {
        EditInfo rbInfo = itemInfos.get(position);

        // Stores the bound position for mOnClickListener; rebinding after the list shifts
        // refreshes it.
        mHolder.itemView.setTag(Integer.valueOf(position));
        mHolder.mCoverImageView.setBackgroundResource(rbInfo.getBmpId());
        mHolder.tv_title.setText(rbInfo.getTitle());

        // Both the icon's activated state and the title's enabled state are set in each branch, so
        // a reused holder never keeps a stale look.
        if (rbInfo.choosed) {
            mHolder.mCoverImageView.setActivated(true);
            mHolder.tv_title.setEnabled(true);
        } else {
            mHolder.tv_title.setEnabled(false);
            mHolder.mCoverImageView.setActivated(false);
        }


    }

    /**
     * Returns the whole entry at position, not its typePosition field.
     */
    public EditInfo getTypePosition(int position) {
        return itemInfos.get(position);
    }
}
