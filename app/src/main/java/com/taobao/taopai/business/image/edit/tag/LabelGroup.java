/*
 * Hosts draggable tag labels and stickers over an edited image and keeps them in step with a
 * TagManager. TagChangedListener adds, moves and removes OnionLabel children, found by tag index,
 * and places each one using the image size set by updateImageRect. Each child gets a LabelListener
 * that clamps drags to this group, shows the delete button while dragging, shrinks a sticker when
 * it enters the button's area, and removes it on release. Taps and label clicks become
 * performAddTag requests on the LabelGroupCallback. Call updateImageRect before tags arrive, or
 * labels are placed against the default 800x1066 size.
 */
package com.taobao.taopai.business.image.edit.tag;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.taobao.taopai.business.image.edit.view.SinglePointTouchView;

public class LabelGroup extends RelativeLayout {
    private final static int NOT_SET = -1; // 表示没有设置位置的标签
    private final String TAG = "LabelGroup";
    public static String EXTRA_IMAGE_NAME = "com.test.jade.mytestapp.imagename";
    private View mDeleteButton;
    /**
     * Hit rectangle of the delete button, refreshed on every layout. It stays empty until the
     * button has been laid out, so contains() is false before then.
     */
    private Rect mDeleteArea;
    /**
     * True while the dragged view sits shrunk inside the delete area; the toggle makes the scale
     * animation run once per crossing, not on every move event.
     */
    private boolean mDeleting;
    private String imageName;
    private Rect imageRect = null;
    /**
     * Defaults used until updateImageRect runs; width and height scale a tag's fractional
     * position, and marginTop shifts it down to the image's top edge.
     */
    private int width = 800, height = 1066, marginTop = 0;


    public LabelGroup(Context context) {
        super(context);
        init(context);
    }

    public LabelGroup(Context context, AttributeSet attr) {
        super(context, attr);
        init(context);
    }

    private void init(Context context) {
        mDeleteArea = new Rect();
        mDeleting = false;
        imageName = "";
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mDeleteButton != null) {
            // getHitRect gives the button's bounds in its parent's coordinates, which onLabelMove
            // compares with the dragged view's getX/getY values.
            mDeleteButton.getHitRect(mDeleteArea);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }


    public LabelListener newLabelListener() {
        return new LabelListener();
    }

    public void setDeleteButton(View button) {
        mDeleteButton = button;
        if (mDeleteButton != null) {
            // INVISIBLE rather than GONE keeps the button laid out, so mDeleteArea still holds its
            // real bounds while it is hidden.
            mDeleteButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Runs for 400 ms; only a SinglePointTouchView takes the animated scale, while other views
     * stay unscaled even though mDeleting still toggles.
     */
    private void scaleView(final View target, float from, float to) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(400);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentValue = (float) animation.getAnimatedValue();
                if (target instanceof SinglePointTouchView) {
                    ((SinglePointTouchView) target).setScale(currentValue);
                }
            }
        });
        animator.start();
    }

    /**
     * Example: a rect of (0, 200, 1080, 1640) gives width 1080, height 1440 and marginTop 200.
     * Only labels placed after this call use the new values.
     */
    public void updateImageRect(Rect rect) {
        imageRect = rect;
        width = imageRect.right - imageRect.left;
        height = imageRect.bottom - imageRect.top;
        marginTop = imageRect.top;
    }

    /**
     * Requests a type 0 tag with empty text at the tap point; the false flag is passed as
     * tagIsFromUser.
     */
    public void performOuterClick(int x, int y) {
        if (mLabelGroupCallback != null) {
            mLabelGroupCallback.performAddTag(0, "", x, y, false);
        }
    }

    /**
     * A tap that asks for a goods tag (type 1) at the tap point.
     */
    public void performOuterGoodClick(int x, int y) {
        if (mLabelGroupCallback != null) {
            mLabelGroupCallback.performAddTag(1, "", x, y, false);
        }
    }

    private TagManager mTagManager;

    public void setTagManager(TagManager tagManager) {
        mTagManager = tagManager;
    }

    /**
     * Linear scan over the children; it returns the first OnionLabel with a matching index, or
     * null if none has it.
     */
    private OnionLabel findLabel(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof OnionLabel && ((OnionLabel) child).getIndex() == index) {
                return (OnionLabel) child;
            }
        }
        return null;
    }

    /**
     * Direction falls back to "left" when the tag has none. Example with width 1080, height 1440
     * and marginTop 200: posX 0.5 gives leftMargin 540, and posY 0.25 gives topMargin 200 + 360 =
     * 560.
     */
    private void placeLabel(OnionLabel label, Tag tag) {
        label.setLabelText(tag.getTagName());
        label.setLabelDirection(tag.getDirection() != null ? tag.getDirection() : "left");
        label.setLabelPosX(tag.getPosX());
        label.setLabelPosY(tag.getPosY());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = (int) (tag.getPosX() * width);
        params.topMargin = marginTop + (int) (tag.getPosY() * height);
        label.setLayoutParams(params);
    }

    /**
     * Keeps the label views of this group in step with the tags of its TagManager.
     */
    public class TagChangedListener implements TagManager.ITagChangedListener {
        @Override
        public void onTagUpdate(Tag rigisterTag) {
            // An update for an index that has no label view is ignored; it does not create one.
            OnionLabel label = findLabel(rigisterTag.getIndex());
            if (label != null) {
                placeLabel(label, rigisterTag);
            }
        }

        @Override
        public void onTagAdd(Tag rigisterTag) {
            OnionLabel label = new OnionLabel(getContext(), 12, width, height);
            label.setIndex(rigisterTag.getIndex());
            // Each label gets its own listener, but all listeners share this group's delete area
            // and mDeleting flag.
            label.setListener(new LabelListener());
            placeLabel(label, rigisterTag);
            addView(label);
        }

        @Override
        public void onTagDelete(int index) {
            OnionLabel label = findLabel(index);
            if (label != null) {
                removeView(label);
            }
        }
    }

    public void addStickerView(SinglePointTouchView stickView) {
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        param.gravity = Gravity.CENTER;
        // The listener ties the sticker into the same drag, clamp and drag-to-delete handling as
        // the labels.
        stickView.setILabelListener(new LabelListener());
        addView(stickView, param);
    }

    private class LabelListener implements ILabelListener {
        @Override
        public void onLabelMove(View labelView, int addLeft, int addTop) {
            // Only the view's top-left corner after the move is tested against the delete area.
            int l = (int) labelView.getX() + addLeft;
            int t = (int) labelView.getY() + addTop;
            if (mDeleteButton != null) {
                mDeleteButton.setVisibility(View.VISIBLE);
            }
            // Example: with a delete area of (400, 1500, 680, 1640), a view at (450, 1480) moved
            // by addTop 40 gives t = 1520, which is inside, so the view shrinks.
            if (mDeleteArea.contains(l, t)) {
                if (!mDeleting) {
                    Log.d(TAG, "move in delete area");
                    scaleView(labelView, 1f, 0f);
                    mDeleting = true;
                }
            } else {
                if (mDeleting) {
                    Log.d(TAG, "move out delete area");
                    scaleView(labelView, 0f, 1f);
                    mDeleting = false;
                }
            }
        }

        @Override
        public void onLabelMoveRelease(View labelView) {
            if (mDeleteButton != null) {
                mDeleteButton.setVisibility(View.INVISIBLE);
            }
            // Only a SinglePointTouchView is removed. Its listener is cleared first so it sends no
            // more callbacks, and its delete listener hears about it before removeView. mDeleting
            // is reset for any view type.
            if (mDeleting) {
                if (labelView instanceof SinglePointTouchView) {
                    SinglePointTouchView touchView = (SinglePointTouchView) labelView;
                    touchView.setILabelListener(null);
                    if (touchView.getOnDeleteListener() != null) {
                        touchView.getOnDeleteListener().onDelete(touchView);
                    }
                    removeView(labelView);
                }
                mDeleting = false;
            }
        }

        @Override
        public void onLabelClicked(int tagType, String text) {
            if (mLabelGroupCallback != null) {
                // A clicked label asks for an add with no position, marked by NOT_SET for both
                // coordinates.
                mLabelGroupCallback.performAddTag(tagType, text, NOT_SET, NOT_SET, false);
            }
        }

        @Override
        public int onClampLeft(View labelView, int addLeft) {
            // Keeps the proposed left between the left padding and the group width minus the view
            // width. Example: with group width 1080 and view width 200, an addLeft of 950 becomes
            // 880.
            if (LabelGroup.this.getPaddingLeft() > addLeft) {
                return LabelGroup.this.getPaddingLeft();
            } else if ((LabelGroup.this.getWidth() - labelView.getWidth()) < addLeft) {
                return LabelGroup.this.getWidth() - labelView.getWidth();
            } else {
                return addLeft;
            }
        }

        @Override
        public int onClampTop(View labelView, int addTop) {
            // Same clamp on the vertical axis, between the top padding and the group height minus
            // the view height.
            if (LabelGroup.this.getPaddingTop() > addTop) {
                return LabelGroup.this.getPaddingTop();
            } else if ((LabelGroup.this.getHeight() - labelView.getHeight()) < addTop) {
                return LabelGroup.this.getHeight() - labelView.getHeight();
            } else {
                return addTop;
            }
        }
    }


    LabelGroupCallback mLabelGroupCallback;

    public void setLabelGroupCallback(LabelGroupCallback labelGroupCallback) {
        this.mLabelGroupCallback = labelGroupCallback;
    }

    public interface LabelGroupCallback {
        void performAddTag(int tagType, String text, int tagLeft, int tagTop, boolean tagIsFromUser);
    }
}
