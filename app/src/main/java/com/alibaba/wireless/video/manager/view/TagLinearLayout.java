/*
 * Shows a row of fixed-size image tags, one per non-empty URL, keeping only as many as fit the
 * row's width. setTagUrls builds and measures every tag but attaches none. Once a layout reports a
 * positive width, setDistance is posted and adds the tags left to right with a 9dp gap. The isSet
 * flag limits that fitting to once per URL list, and initViews resets it.
 */
package com.alibaba.wireless.video.manager.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TagLinearLayout extends LinearLayout {
    private List<String> mTagUrls;
    private float mTagSpace;

    private List<View> mAllTagView;
    private HashMap<View, Integer> mAllViewWidth;

    private ImageService imageService = ServiceManager.get(ImageService.class);

    public TagLinearLayout(Context context) {
        this(context, null);
    }

    public TagLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        setOrientation(LinearLayout.HORIZONTAL);
        mTagSpace = DisplayUtil.dipToPixel(9);
        this.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, final int left, final int top, final int right, final int bottom, int oldLeft, int oldTop, int oldRight,
                                       int oldBottom) {
                // A zero width, as before the first real layout, is skipped so that no tags are
                // fitted into an empty row.
                if (right - left > 0) {
                    // Posting moves the addView calls out of the layout callback that triggered
                    // them.
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            setDistance(right-left);
                        }
                    });
                }
            }
        });
        mAllTagView = new ArrayList<>();
        mAllViewWidth = new HashMap<>();

    }

    private boolean isSet;
    private void setDistance(int parentW ) {
        if(isSet) {
            return;
        }
        int size = mAllTagView.size();



        if(size<=0) {
            return;
        }
        int w_ = 0;

        // Tag i is kept only while the widths of tags 0 to i plus i gaps stay below parentW. With
        // 120px tags, 27px gaps and a 300px row, tag 0 (120) and tag 1 (267) fit, and tag 2 (414)
        // stops the loop.
        for(int i=0;i<size;i++){
            View view = mAllTagView.get(i);
            // Widths come from the exact measure done at creation against the fixed
            // 40dp layout params.
            w_ += mAllViewWidth.get(view);
            //避免最后一个被截断
            if(w_ + (int)(i*mTagSpace) >= parentW ){
                break;
            }
            LayoutParams lp = (LayoutParams) view.getLayoutParams();
            view.setLayoutParams(lp);
            // Only tags after the first get a left margin, which matches the i gaps counted in the
            // width check.
            if(i>0) {
                lp.leftMargin = (int)mTagSpace;
            }
            addView(view);
        }
        // This is set only after a non-empty fit, so later layout changes leave the chosen tags
        // alone until initViews runs.
        isSet = true;
    }

    public void setTagUrls(List<String> tagUrls) {
        this.mTagUrls = tagUrls;
        initViews();
    }

    private void createTextView(String url) {
        // Null or empty URLs yield no tag, so the tag list can be shorter than the URL list.
        if (TextUtils.isEmpty(url)) {
            return ;
        }
        AlibabaImageView imageView = (AlibabaImageView)inflate(getContext(), R.layout.sv_content_tag, null);
        LayoutParams params = new LayoutParams(DisplayUtil.dipToPixel(40), DisplayUtil.dipToPixel(14));
        imageView.setLayoutParams(params);
        imageService.bindImage(imageView, url);
        // Measuring with EXACTLY specs from the layout params gives a width before the view is
        // attached, which setDistance needs to decide what fits.
        imageView.measure(MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY));
        int w = imageView.getMeasuredWidth();
        mAllTagView.add(imageView);
        mAllViewWidth.put(imageView, w);
    }

    private void initViews() {
        isSet = false;
        removeAllViews();
        mAllTagView.clear();
        mAllViewWidth.clear();

        if (mTagUrls == null) {
            requestLayout();
            return;
        }

        int childSize = mTagUrls.size();
        for (int index = 0; index < childSize; index++) {
            createTextView(mTagUrls.get(index));
        }
    }




}
