// Stand-in for the class com.taobao.android.mediapick.IMediaPickClient of the media picker SDK (com.taobao.android.mediapick): a
// grid of picker items over a data source; it keeps its view, style, pick mode and limit, the registered cell kinds, its
// listener and the items picked (pickMedia / unPickMedia tell the listener, past the limit nothing more is picked). In a
// recycler view it shows each item in the first registered cell kind made for the item's class: a tap on the cell is a
// click, a tap on the cell's pick view picks or unpicks it.
package com.taobao.android.mediapick;

import com.taobao.android.mediapick.media.LocalMedia;
import com.taobao.android.mediapick.media.Media;

import java.util.ArrayList;
import java.util.List;

public class IMediaPickClient {
    private android.view.View mView;
    private BaseDataSource mDataSource;
    private EventListener mListener;
    private PickMode mPickMode = PickMode.SINGLE;
    private UISytle mUIStyle;
    private int mMaxPickCount = Integer.MAX_VALUE;
    private final List<Class> mCells = new ArrayList<>();
    private final List<LocalMedia> mPicked = new ArrayList<>();

    public IMediaPickClient() {
    }

    public IMediaPickClient(android.view.View view) {
        mView = view;
        if (view instanceof androidx.recyclerview.widget.RecyclerView) {
            ((androidx.recyclerview.widget.RecyclerView) view).setAdapter(new CellAdapter());
        }
    }

    public BaseDataSource getDataSource() {
        return mDataSource;
    }

    public java.util.List<? extends com.taobao.android.mediapick.media.Media> getPickedMediaList() {
        return new ArrayList<>(mPicked);
    }

    public android.view.View getView() {
        return mView;
    }

    public void notifyDataChange() {
        if (mView instanceof androidx.recyclerview.widget.RecyclerView
                && ((androidx.recyclerview.widget.RecyclerView) mView).getAdapter() != null) {
            ((androidx.recyclerview.widget.RecyclerView) mView).getAdapter().notifyDataSetChanged();
        }
    }

    public void notifyItemChange(int p0) {
        if (mView instanceof androidx.recyclerview.widget.RecyclerView
                && ((androidx.recyclerview.widget.RecyclerView) mView).getAdapter() != null) {
            ((androidx.recyclerview.widget.RecyclerView) mView).getAdapter().notifyItemChanged(p0);
        }
    }

    /** Picks media (position -1 when picked by code); in single mode it takes the place of the one picked before. */
    public void pickMedia(LocalMedia p0, int p1) {
        if (p0 == null || mPicked.contains(p0)) {
            return;
        }
        if (mPickMode == PickMode.SINGLE && !mPicked.isEmpty()) {
            unPickMedia(mPicked.get(0), -1);
        }
        if (mPicked.size() >= mMaxPickCount) {
            return;
        }
        mPicked.add(p0);
        if (mListener != null) {
            mListener.onMediaPicked(p0, p1);
        }
    }

    public void registerCell(java.lang.Class p0) {
        if (p0 != null && !mCells.contains(p0)) {
            mCells.add(p0);
        }
    }

    public void setDataSource(com.taobao.android.mediapick.BaseDataSource p0) {
        mDataSource = p0;
        if (p0 != null && mView != null) {
            p0.addObsever(new BaseDataSource.Observer() {
                @Override
                public void onDataChanged() {
                    if (mDataSource == p0) {
                        notifyDataChange();
                    }
                }
            });
            p0.setContext(mView.getContext());
            p0.fetchData();
        } else {
            notifyDataChange();
        }
    }

    public void setListener(EventListener p0) {
        mListener = p0;
    }

    public void setMaxPickCount(int p0) {
        mMaxPickCount = p0;
    }

    public void setPickMode(PickMode p0) {
        mPickMode = p0;
    }

    public void setUIStyle(com.taobao.android.mediapick.IMediaPickClient.UISytle p0) {
        mUIStyle = p0;
        if (p0 != null && p0.columnCount > 0 && mView instanceof androidx.recyclerview.widget.RecyclerView
                && ((androidx.recyclerview.widget.RecyclerView) mView).getLayoutManager() instanceof androidx.recyclerview.widget.GridLayoutManager) {
            ((androidx.recyclerview.widget.GridLayoutManager) ((androidx.recyclerview.widget.RecyclerView) mView).getLayoutManager()).setSpanCount(p0.columnCount);
        }
    }

    public void setUISytle(com.taobao.android.mediapick.IMediaPickClient.UISytle p0) {
        setUIStyle(p0);
    }

    private List<?> items() {
        List<?> data = mDataSource != null ? mDataSource.getData() : null;
        return data != null ? data : java.util.Collections.emptyList();
    }

    /** The media class a cell kind is made for: the type argument of its BaseCellView superclass. */
    private static Class<?> cellMediaClass(Class<?> cellClass) {
        for (Class<?> c = cellClass; c != null && c != Object.class; c = c.getSuperclass()) {
            java.lang.reflect.Type type = c.getGenericSuperclass();
            if (type instanceof java.lang.reflect.ParameterizedType
                    && ((java.lang.reflect.ParameterizedType) type).getRawType() == BaseCellView.class) {
                java.lang.reflect.Type arg = ((java.lang.reflect.ParameterizedType) type).getActualTypeArguments()[0];
                return arg instanceof Class ? (Class<?>) arg : Media.class;
            }
        }
        return Media.class;
    }

    private class CellHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
        final BaseCellView cell;

        CellHolder(android.view.View itemView, BaseCellView cell) {
            super(itemView);
            this.cell = cell;
        }
    }

    private class CellAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter<CellHolder> {

        @Override
        public int getItemViewType(int position) {
            Object item = items().get(position);
            for (int i = 0; i < mCells.size(); i++) {
                if (cellMediaClass(mCells.get(i)).isInstance(item)) {
                    return i;
                }
            }
            return 0;
        }

        @Override
        public CellHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
            android.app.Activity activity = (android.app.Activity) parent.getContext();
            BaseCellView cell;
            try {
                cell = (BaseCellView) mCells.get(viewType).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException | IndexOutOfBoundsException e) {
                throw new IllegalStateException("no cell registered for view type " + viewType, e);
            }
            cell.setContext(activity);
            cell.mClient = IMediaPickClient.this;
            android.view.View view = cell.onCreateView(activity, null);
            return new CellHolder(view, cell);
        }

        @Override
        public void onBindViewHolder(final CellHolder holder, int position) {
            final Media item = (Media) items().get(position);
            final boolean picked = item instanceof LocalMedia && mPicked.contains(item);
            holder.cell.onBindView(item, picked);
            holder.itemView.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onMediaClicked(item, holder.getAdapterPosition());
                }
            });
            android.view.View pickView = holder.cell.getPickView();
            if (pickView != null && item instanceof LocalMedia) {
                pickView.setOnClickListener(v -> {
                    int pos = holder.getAdapterPosition();
                    if (mPicked.contains(item)) {
                        unPickMedia((LocalMedia) item, pos);
                    } else {
                        pickMedia((LocalMedia) item, pos);
                        if (mPicked.contains(item) && holder.cell.enablePickAnimation()) {
                            holder.cell.playPickAnimation();
                        }
                    }
                    notifyDataSetChanged();
                });
            }
        }

        @Override
        public int getItemCount() {
            return items().size();
        }
    }

    public void unPickMedia(LocalMedia p0, int p1) {
        if (mPicked.remove(p0) && mListener != null) {
            mListener.onMediaUnPicked(p0, p1);
        }
    }

    public static interface EventListener {

        void onMediaClicked(com.taobao.android.mediapick.media.Media p0, int p1);

        void onMediaPicked(com.taobao.android.mediapick.media.Media p0, int p1);

        void onMediaUnPicked(com.taobao.android.mediapick.media.Media p0, int p1);
    }

    public enum PickMode {
        SINGLE, MUTIP
    }

    public static class UISytle {
        public int columnCount;
        public int gapColor;
        public int gapWidth;

        public UISytle() {
        }
    }
}
