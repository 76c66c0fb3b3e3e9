// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.image.edit.view.MosaicSizeView: the row of
// mosaic brush sizes in the image editor. Each child view is one size: tapping it checks it and tells the listener
// its index.
package com.taobao.taopai.business.image.edit.view;

public class MosaicSizeView extends android.widget.LinearLayout {
    private OnCheckChangedListener mOnCheckChangedListener;
    private int mChecked = -1;

    public MosaicSizeView(android.content.Context context) { super(context); }

    public MosaicSizeView(android.content.Context context, android.util.AttributeSet attrs) { super(context, attrs); }

    public MosaicSizeView(android.content.Context context, android.util.AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public void setOnCheckChangedListener(OnCheckChangedListener listener) { this.mOnCheckChangedListener = listener; }

    @Override
    public void onViewAdded(android.view.View child) {
        super.onViewAdded(child);
        child.setOnClickListener(v -> setChecked(indexOfChild(v)));
    }

    public void setChecked(int index) {
        if (index == mChecked) return;
        mChecked = index;
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setSelected(i == index);
        if (mOnCheckChangedListener != null) mOnCheckChangedListener.onCheckChanged(index);
    }

    public int getChecked() { return mChecked; }

    public interface OnCheckChangedListener {
        void onCheckChanged(int index);
    }
}
