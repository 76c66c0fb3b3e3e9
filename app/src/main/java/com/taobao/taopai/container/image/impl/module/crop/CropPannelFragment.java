/*
 * Lets the user crop the editor's current page. It loads that page's merged bitmap into a
 * PissarroCropView and offers rotate, reset, fixed aspect ratio buttons, cancel and confirm. On
 * confirm it stores the cropped bitmap in the disk cache and points the page at the stored file.
 * The editor and PluginCompat come from the module's editor session in onCreate, so the view
 * callbacks and clicks depend on that having run first. Cancel and confirm both end by closing the
 * "Crop" image module, and the shared Handler delays the confirm work and is cleared in onDestroy.
 */
package com.taobao.taopai.container.image.impl.module.crop;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.edit.ImageMergeCallback;
import com.taobao.taopai.business.image.edit.crop.view.PissarroCropView;
import com.taobao.taopai.business.image.edit.fragment.ImageCropFragment;
import com.taobao.taopai.business.image.external.AspectRatio;
import com.taobao.taopai.business.image.external.Constants;
import com.taobao.taopai.business.image.util.disk.DiskLruCacheHelper;
import com.taobao.taopai.container.edit.mediaeditor.ImageEditor;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.taopai.container.plugin.PluginCompat;
import com.taobao.taopai.logging.Log;

public class CropPannelFragment extends CustomFragment<CropPannelModule> {
    private PissarroCropView mCropView;
    private ImageEditor mImageEditor;
    private PluginCompat mPluginCompat;
    private RadioGroup mRadioGroup;
    private Handler mHandler;
    private View mBottomImage;

    static {
        Dog.watch(143, "com.taobao.android:taopai_business");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The module must already carry an editor session here; both fields set in this method are
        // read later by the view setup and by the click listener.
        mImageEditor = getModule().getEditorSession().getImageEditor();

        mPluginCompat = new PluginCompat(getModule().getEditorSession());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout_ attributes on the XML root are not resolved
        // against the container.
        return inflater.inflate(R.layout.ly_crop_panel, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCropView = (PissarroCropView) view.findViewById(R.id.crop_image);
        // Created on the thread running onViewCreated, the main thread, so runnables posted by
        // confirm run there and may touch views.
        mHandler = new Handler();
        AspectRatio aspectRatio = Pissarro.instance().getConfig().getAspectRatio();
        // A configured ratio is applied only when both parts are positive, which also rules out
        // dividing by zero; for X=3, Y=4 the float multiply gives 0.75 where int division would
        // give 0. These are the same three calls each ratio button makes.
        if (aspectRatio != null && aspectRatio.getAspectRatioX() > 0 && aspectRatio.getAspectRatioY() > 0) {
            mCropView.getOverlayView().setFreestyleCropMode(0);
            mCropView.getCropImageView().setTargetAspectRatio(aspectRatio.getAspectRatioX() * 1.0f / aspectRatio.getAspectRatioY());
            mCropView.getCropImageView().setImageToWrapCropBounds(false);
        }
        // This progress is dismissed only inside the merge callback, before the result is checked.
        showProgress();
        mImageEditor.getMergeBitmap(mImageEditor.getCurrentPage(), new ImageMergeCallback() {
            @Override
            public void onMerged(Bitmap bmp) {
                dismissProgress();
                // A missing or recycled merge result leaves the crop view without an image.
                if (bmp == null || bmp.isRecycled())
                    return;
                mCropView.getCropImageView().setImageBitmap(bmp);
            }
        });
        // One shared listener, dispatching on view id, serves these buttons and the ratio buttons.
        view.findViewById(R.id.rorate).setOnClickListener(clickListener);
        view.findViewById(R.id.reset).setOnClickListener(clickListener);
        view.findViewById(R.id.cancel).setOnClickListener(clickListener);
        view.findViewById(R.id.confirm).setOnClickListener(clickListener);

        mRadioGroup = (RadioGroup) view.findViewById(R.id.radioGroup_size);
        // Saving is off for the group and, below, for each ratio button, so a recreated view does
        // not restore a checked button; the crop ratio is set only by clicks or by the configured
        // ratio.
        mRadioGroup.setSaveEnabled(false);

        mBottomImage = view.findViewById(R.id.bottom_image);
        // swallow clicks on the bottom image
        mBottomImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // With cut ratios disabled, the whole group is hidden and no ratio listeners are attached.
        if (!getModule().getTaopaiParams().enableCutRatio) {
            mRadioGroup.setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.radioButton_size_9).setOnClickListener(clickListener);
            view.findViewById(R.id.radioButton_size_1).setOnClickListener(clickListener);
            view.findViewById(R.id.radioButton_size_16).setOnClickListener(clickListener);
            view.findViewById(R.id.radioButton_size_34).setOnClickListener(clickListener);

            view.findViewById(R.id.radioButton_size_9).setSaveEnabled(false);
            view.findViewById(R.id.radioButton_size_1).setSaveEnabled(false);
            view.findViewById(R.id.radioButton_size_16).setSaveEnabled(false);
            view.findViewById(R.id.radioButton_size_34).setSaveEnabled(false);

            // Each ratio button stays visible only if hasAspectRatio accepts its own value: 2 for
            // the 1:1 button, 1 for 9:16, 4 for 16:9 and 8 for 3:4.
            if (!getModule().getTaopaiParams().hasAspectRatio(2)) {
                view.findViewById(R.id.radioButton_size_1).setVisibility(View.GONE);
            }
            if (!getModule().getTaopaiParams().hasAspectRatio(1)) {
                view.findViewById(R.id.radioButton_size_9).setVisibility(View.GONE);
            }
            if (!getModule().getTaopaiParams().hasAspectRatio(4)) {
                view.findViewById(R.id.radioButton_size_16).setVisibility(View.GONE);
            }
            if (!getModule().getTaopaiParams().hasAspectRatio(8)) {
                view.findViewById(R.id.radioButton_size_34).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing all callbacks drops a pending confirm runnable, so it does not run after the
        // fragment is destroyed.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.rorate) {
                // Each click turns by -90 degrees, so four clicks add up to -360.
                mCropView.rotateByAngle(-90);
            } else if (id == R.id.cancel) {
                // Cancel closes the module without changing the page image.
                mPluginCompat.closeImageModule("Crop");
            } else if (id == R.id.confirm) {
                showProgress();
                // The crop runs one second later on the main-thread handler while progress is
                // shown; onDestroy cancels it if it has not run yet.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        Bitmap bitmap = mCropView.getCroppedBitmap();
                        // With no usable bitmap, the module closes and the page keeps its old
                        // image.
                        if (bitmap == null || bitmap.isRecycled()) {
                            Log.e(ImageCropFragment.class.getName(), "null bitmap");
                            mPluginCompat.closeImageModule("Crop");
                            return ;
                        }
                        // Inside the Runnable, hashCode() is the runnable's own; it is added to
                        // the current time in milliseconds and printed as a number, so 1000 plus 5
                        // gives the key "1005".
                        String filePath = String.valueOf(System.currentTimeMillis() + hashCode());
                        // The store is synchronous on the main thread, and the path it returns
                        // becomes the current page's image.
                        String croppedPath = DiskLruCacheHelper.syncStoreBitmap(getContext(), bitmap, filePath);
                        mImageEditor.setImagePath(mImageEditor.getCurrentPage(), croppedPath);
                        // The cropped bitmap is recycled once stored, since from here on the page
                        // is given by the stored path.
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                        mPluginCompat.closeImageModule("Crop");
                        // Cropping is recorded in the shared statistics only on this successful
                        // path.
                        Constants.Statictis.setIsUsageCut(true);

                    }
                },1000);


            } else if (id == R.id.reset) {
                // Reset is left to the crop view; the checked ratio button is not changed.
                mCropView.reset();
            } else if (id == R.id.radioButton_size_9) {
                // Each ratio button checks itself, fixes the crop to width over height (here 9/16
                // = 0.5625) and uses the same mode and wrap calls as the configured ratio.
                mRadioGroup.check(R.id.radioButton_size_9);
                mCropView.getOverlayView().setFreestyleCropMode(0);
                mCropView.getCropImageView().setTargetAspectRatio(9 * 1.0f / 16);
                mCropView.getCropImageView().setImageToWrapCropBounds(false);
            } else if (id == R.id.radioButton_size_1) {
                mRadioGroup.check(R.id.radioButton_size_1);
                mCropView.getOverlayView().setFreestyleCropMode(0);
                mCropView.getCropImageView().setTargetAspectRatio(1.0f);
                mCropView.getCropImageView().setImageToWrapCropBounds(false);
            } else if (id == R.id.radioButton_size_16) {
                mRadioGroup.check(R.id.radioButton_size_16);
                mCropView.getOverlayView().setFreestyleCropMode(0);
                // 16/9 is about 1.778, the inverse of the 9:16 button.
                mCropView.getCropImageView().setTargetAspectRatio(16 * 1.0f / 9);
                mCropView.getCropImageView().setImageToWrapCropBounds(false);
            } else if (id == R.id.radioButton_size_34) {
                mRadioGroup.check(R.id.radioButton_size_34);
                mCropView.getOverlayView().setFreestyleCropMode(0);
                // 3/4 gives 0.75.
                mCropView.getCropImageView().setTargetAspectRatio(3 * 1.0f / 4);
                mCropView.getCropImageView().setImageToWrapCropBounds(false);
            }
        }
    };
}
