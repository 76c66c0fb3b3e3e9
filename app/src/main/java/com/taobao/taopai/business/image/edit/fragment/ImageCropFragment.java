/*
 * Crops one bitmap supplied by the host: the bitmap is loaded into PissarroCropView, an optional
 * global aspect ratio is fixed, and the view offers rotate, reset, cancel, confirm and up to four
 * preset ratio buttons. Which ratio buttons appear depends on the params' aspect-ratio flags, and
 * a ratio chosen earlier and passed in the arguments is reapplied by simulating a click on its
 * button. Confirm passes the cropped bitmap and crop rectangle to OnCropCallback and removes the
 * fragment; cancel only removes it. setSourceBitmap must be called before the view is created.
 */
package com.taobao.taopai.business.image.edit.fragment;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.edit.crop.view.PissarroCropView;
import com.taobao.taopai.business.image.external.AspectRatio;
import com.taobao.taopai.business.image.external.Constants;
import com.taobao.taopai.logging.Log;

import java.io.Serializable;

/**
 * 图片裁剪
 *
 */

public class ImageCropFragment extends BaseFragment implements View.OnClickListener {

    private PissarroCropView mCropView;

    private RadioGroup mRadioGroup;
    /**
     * Set by the host through setSourceBitmap and read only once, in onViewCreated; it stays null
     * if that setter was not called in time.
     */
    private Bitmap mSourceBitmap;
    private View mBottomImage;
    private OnCropCallback mCallback;

    public static ImageCropFragment newInstance() {
        return new ImageCropFragment();
    }

    public void setCallback(OnCropCallback callback) {
        this.mCallback = callback;
    }

    public void setSourceBitmap(Bitmap sourceBitmap) {
        this.mSourceBitmap = sourceBitmap;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.taopai_image_clip_fragment;
    }

    public PissarroCropView getCropView() {
        return mCropView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCropView = (PissarroCropView) view.findViewById(R.id.crop_image);
        final TaopaiParams params = (TaopaiParams) getArguments().getSerializable("pissaro_taopai_param");
        final Serializable lastSelectedRatio = getArguments().getSerializable("pissaro_selected_ratio");
        // The saved ratio code, or -2 when none was passed; -2 matches no branch below, so no
        // button is preselected.
        final int selected = lastSelectedRatio != null? (Integer) lastSelectedRatio : -2;
        final AspectRatio aspectRatio = Pissarro.instance().getConfig().getAspectRatio();
        // The configured ratio applies only when both sides are positive; for example, 3 by 4
        // gives a target of 3 / 4 = 0.75. A null or zero ratio leaves the crop view's own default.
        if (aspectRatio != null && aspectRatio.getAspectRatioX() > 0 && aspectRatio.getAspectRatioY() > 0) {
            mCropView.getOverlayView().setFreestyleCropMode(0);
            mCropView.getCropImageView().setTargetAspectRatio(aspectRatio.getAspectRatioX() * 1.0f / aspectRatio.getAspectRatioY());
            mCropView.getCropImageView().setImageToWrapCropBounds(false);
        }
        mCropView.getCropImageView().setImageBitmap(mSourceBitmap);

        view.findViewById(R.id.rorate).setOnClickListener(this);
        view.findViewById(R.id.reset).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.confirm).setOnClickListener(this);

        mRadioGroup = (RadioGroup) view.findViewById(R.id.radioGroup_size);
        // State saving is off for the group and, below, for each button, so Android does not
        // restore the checked button on its own; the choice is restored only from the
        // pissaro_selected_ratio argument.
        mRadioGroup.setSaveEnabled(false);


        mBottomImage = view.findViewById(R.id.bottom_image);
        // The empty listener still makes the bottom area clickable, so taps there are consumed
        // instead of reaching the views beneath it.
        mBottomImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // With ratio cutting disabled, the whole group is hidden and none of the ratio buttons
        // gets a click listener.
        if (!params.enableCutRatio) {
            mRadioGroup.setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.radioButton_size_9).setOnClickListener(this);  // 9:16
            view.findViewById(R.id.radioButton_size_1).setOnClickListener(this);  // 1:1
            view.findViewById(R.id.radioButton_size_16).setOnClickListener(this);  // 16:9
            view.findViewById(R.id.radioButton_size_34).setOnClickListener(this);  // 3:4

            view.findViewById(R.id.radioButton_size_9).setSaveEnabled(false);
            view.findViewById(R.id.radioButton_size_1).setSaveEnabled(false);
            view.findViewById(R.id.radioButton_size_16).setSaveEnabled(false);
            view.findViewById(R.id.radioButton_size_34).setSaveEnabled(false);

            // Flag codes, as the hide checks show: 2 is 1:1, 1 is 9:16, 4 is 16:9 and 8 is 3:4; a
            // button whose ratio is not allowed is hidden.
            if (!params.hasAspectRatio(2)) {
                view.findViewById(R.id.radioButton_size_1).setVisibility(View.GONE);
            }
            if (!params.hasAspectRatio(1)) {
                view.findViewById(R.id.radioButton_size_9).setVisibility(View.GONE);
            }
            if (!params.hasAspectRatio(4)) {
                view.findViewById(R.id.radioButton_size_16).setVisibility(View.GONE);
            }
            if (!params.hasAspectRatio(8)) {
                view.findViewById(R.id.radioButton_size_34).setVisibility(View.GONE);
            }
            // Restores a saved choice using the same codes, but only when its button is visible.
            // performClick runs onClick, which checks the button again and applies its ratio to
            // the crop view.
            if (selected == 8) {
                if (view.findViewById(R.id.radioButton_size_34).getVisibility() != View.GONE) {
                    mRadioGroup.clearCheck();
                    mRadioGroup.check(R.id.radioButton_size_34);
                    view.findViewById(R.id.radioButton_size_34).performClick();
                }
            } else if(selected == 1) {
                if (view.findViewById(R.id.radioButton_size_9).getVisibility() != View.GONE) {
                    mRadioGroup.clearCheck();
                    mRadioGroup.check(R.id.radioButton_size_9);
                    view.findViewById(R.id.radioButton_size_9).performClick();
                }
            } else if(selected == 2) {
                if (view.findViewById(R.id.radioButton_size_1).getVisibility() != View.GONE) {
                    mRadioGroup.clearCheck();
                    mRadioGroup.check(R.id.radioButton_size_1);
                    view.findViewById(R.id.radioButton_size_1).performClick();
                }
            } else if(selected == 4) {
                if (view.findViewById(R.id.radioButton_size_16).getVisibility() != View.GONE) {
                    mRadioGroup.clearCheck();
                    mRadioGroup.check(R.id.radioButton_size_16);
                    view.findViewById(R.id.radioButton_size_16).performClick();
                }
            }
        }
    }

    /**
     * Read from the crop image view on each call, so it reflects the rotations and resets made so
     * far.
     */
    public float getAngle() {
        return mCropView.getCropImageView().getCurrentAngle();
    }

    public Matrix getCurrentImageMatrix() {
        return mCropView.getCropImageView().getCurrentImageMatrix();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rorate) {
            // Each press rotates by -90 degrees, so four presses add up to a full turn of -360.
            mCropView.rotateByAngle(-90);

        } else if (id == R.id.cancel) {
            removeThis();
        } else if (id == R.id.confirm) {
            // The rectangle is read next to the bitmap, so the callback receives both from the
            // same crop state.
            Bitmap bitmap = mCropView.getCroppedBitmap();
            RectF rectF = mCropView.getCropRect();
            // A null result keeps the fragment open and only logs; the callback and the usage flag
            // are both skipped.
            if (bitmap == null) {
                Log.e(ImageCropFragment.class.getName(), "null bitmap");
            } else {
                // The fragment is removed before the callback runs, and the usage statistic is
                // recorded after it.
                removeThis();
                if (mCallback != null) {
                    mCallback.onCropComplete(bitmap, rectF);
                }
                Constants.Statictis.setIsUsageCut(true);
            }
        } else if (id == R.id.reset) {
            reset();
        } else if (id == R.id.radioButton_size_9) {
            mRadioGroup.check(R.id.radioButton_size_9);
            mCropView.getOverlayView().setFreestyleCropMode(0);
            // 0.75 × 0.75 = 0.5625, which equals 9 / 16, the width-to-height ratio of 9:16.
            mCropView.getCropImageView().setTargetAspectRatio(0.75f * 0.75f);
            mCropView.getCropImageView().setImageToWrapCropBounds(false);
        } else if (id == R.id.radioButton_size_1) {
            mRadioGroup.check(R.id.radioButton_size_1);
            mCropView.getOverlayView().setFreestyleCropMode(0);
            mCropView.getCropImageView().setTargetAspectRatio(1f);
            mCropView.getCropImageView().setImageToWrapCropBounds(false);
        } else if (id == R.id.radioButton_size_16) {
            mRadioGroup.check(R.id.radioButton_size_16);
            mCropView.getOverlayView().setFreestyleCropMode(0);
            // 1.7777778 is 16 / 9 at float precision.
            mCropView.getCropImageView().setTargetAspectRatio(1.7777778f);
            mCropView.getCropImageView().setImageToWrapCropBounds(false);
        } else if (id == R.id.radioButton_size_34) {
            mRadioGroup.check(R.id.radioButton_size_34);
            mCropView.getOverlayView().setFreestyleCropMode(0);
            // 3 / 4 = 0.75 as width over height.
            mCropView.getCropImageView().setTargetAspectRatio(0.75f);
            mCropView.getCropImageView().setImageToWrapCropBounds(false);
        }
    }

    /**
     * 删除自己
     */
    private void removeThis() {
        // When the fragment is detached, it returns without removing anything.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        FragmentManager manager = activity.getSupportFragmentManager();
        if (manager == null) {
            return;
        }

        FragmentTransaction transaction = manager.beginTransaction();

        transaction.remove(this)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);

        // This commit is allowed even after the activity has saved its state, so a late cancel or
        // confirm does not throw; the removal can then be lost if the state is restored.
        transaction.commitAllowingStateLoss();
    }

    private void reset() {
        mCropView.reset();
    }

    /**
     * The host implements this to receive the confirmed result; cropRect is the crop view's
     * rectangle at the moment of confirm.
     */
    public interface OnCropCallback {

        void onCropComplete(Bitmap bitmap, RectF cropRect);
    }
}
