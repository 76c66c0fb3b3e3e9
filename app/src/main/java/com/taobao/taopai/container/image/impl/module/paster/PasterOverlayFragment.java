/*
 * Shows sticker images as draggable views on a label group and keeps a draft of them. When its
 * view is created, the fragment registers a callback with the owning module group. That callback
 * checks a sticker limit, loads the paster's image, and adds a touch view tagged with the Paster.
 * Draft tracks handed to restoreDraft are held until the view exists, then replayed through
 * addPaster with their saved position, scale and rotation. saveDraft reads those values back from
 * each tagged touch view. Deleting a sticker removes its URL from the module's parameters.
 */
package com.taobao.taopai.container.image.impl.module.paster;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.business.draft.DraftHelperV2;
import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.business.image.edit.entities.Paster;
import com.taobao.taopai.business.image.edit.tag.LabelGroup;
import com.taobao.taopai.business.image.edit.view.SinglePointTouchView;
import com.taobao.taopai.business.image.external.Config;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.business.util.UgcExtraUtils;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.taopai.embed.ImageSupport;
import com.taobao.tixel.dom.v1.PasterTrack;

import java.util.List;

/**
 * Paster 模块的交互 fragment
 *
 */

public class PasterOverlayFragment extends CustomFragment<PasterOverlayModule> {

    /**
     * Holds the sticker views. Its direct SinglePointTouchView children are what the limit check
     * counts and what saveDraft walks.
     */
    private LabelGroup mLabelGroup;
    private Config mConfig;


    // 草稿信息（临时）
    private List<PasterTrack> mPasterTracks;

    static {
        Dog.watch(143, "com.taobao.android:taopai_business");
    }

    public PasterOverlayFragment() {
        // The config is fetched once at construction, so later changes to the global config do not
        // reach this fragment.
        mConfig = Pissarro.instance().getConfig();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ly_paster_overlay, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The label group and its delete button must exist before the interface below is
        // registered, because every callback uses mLabelGroup.
        mLabelGroup = (LabelGroup) view.findViewById(R.id.labelGroup);
        mLabelGroup.setDeleteButton(view.findViewById(R.id.ll_delete_btn_and_text));

        // Registration is repeated on each view creation and replaces any earlier interface, so
        // pasters always go to the current label group.
        getModule().getModuleGroup().registerOverlayInterface(new PasterModuleGroup.IOverlayInterface() {
            @Override
            public void addPaster(Paster paster) {
                // The limit check runs before loading, so pasters requested while images are still
                // loading are not yet counted. The limit can therefore be passed by a few.
                if (getAddedStickerCount(mLabelGroup) >= mConfig.getMaxStickerCount()) {
                    Context context = getContext();
                    if (context != null) {
                        ToastUtil.toastShow(context, R.string.taopai_pissarro_maximum_sticker, mConfig.getMaxStickerCount());
                    }
                    return;
                }

                // The sticker URL is recorded before the image loads and removed again if loading
                // fails.
                UgcExtraUtils.addStickerUrl(getModule().getTaopaiParams(), paster.getImgUrl());

                // 在这儿加载的图片
                ImageOptions imageOptions = new ImageOptions.Builder().build();
                // View.post moves the view work onto the label group's UI thread, whichever thread
                // delivers the bitmap.
                ImageSupport.getImageBitmap(paster.getImgUrl(), imageOptions).subscribe(result -> {
                    mLabelGroup.post(new Runnable() {
                        @Override
                        public void run() {
                            // The Paster tag is what saveDraft and the delete listener later look
                            // for. A view without it is counted toward the limit but never saved.
                            SinglePointTouchView overlayImageView = addStickerView(mLabelGroup, result.getBitmap());

                            if (overlayImageView != null) {
                                overlayImageView.setTag(paster);
                            }
                        }
                    });
                }, e -> UgcExtraUtils.removeStickerUrl(getModule().getTaopaiParams(), paster.getImgUrl()));
            }
        });

        // 从草稿恢复贴纸
        if (mPasterTracks != null) {
            // Each track is rebuilt as a Paster that holds only the source URI. The other Paster
            // fields stay at their defaults when the draft is saved again.
            for (PasterTrack pasterTrack : mPasterTracks) {
                Paster paster = new Paster();
                paster.setImgUrl(pasterTrack.getSourceUri());
                addPaster(paster, pasterTrack.getPosition(), pasterTrack.getScale(), pasterTrack.getRotationZValue());
            }

            // 草稿信息用完后，置空最佳
            mPasterTracks = null;
        }
    }


    /**
     * Adds a sticker with an explicit center, scale and rotation. It is used when replaying a
     * draft. Unlike the interface callback, it does not add the URL to the module parameters, and
     * a failed load is ignored silently.
     */
    public void addPaster(Paster paster, Point centerPoint, float scale, float degree) {
        if (getAddedStickerCount(mLabelGroup) >= mConfig.getMaxStickerCount()) {
            Context context = getContext();
            if (context != null) {
                ToastUtil.toastShow(context, R.string.taopai_pissarro_maximum_sticker, mConfig.getMaxStickerCount());
            }
            return;
        }

        // 在这儿加载的图片
        ImageOptions imageOptions = new ImageOptions.Builder().build();
        ImageSupport.getImageBitmap(paster.getImgUrl(), imageOptions).
                subscribe(result -> {
                    BitmapDrawable bitmapDrawable = result;
                    // The one-element array lets the posted lambda assign the view, since a lambda
                    // can only capture effectively final locals.
                    final SinglePointTouchView[] overlayImageView = {null};
                    mLabelGroup.post(() -> {
                        overlayImageView[0] = addStickerView(mLabelGroup, bitmapDrawable.getBitmap());

                        if (overlayImageView[0] != null) {
                            overlayImageView[0].setTag(paster);
                            // addStickerView first centers the sticker in the label group. The
                            // saved center, scale and degree then overwrite that placement.
                            overlayImageView[0].mCenterPoint = centerPoint;
                            overlayImageView[0].setSacle(scale);
                            overlayImageView[0].setDegree(degree);
                        }
                    });
                }, throwable -> {
                });
    }

    @Nullable
    private SinglePointTouchView addStickerView(LabelGroup labelGroup, Bitmap bmp) {
        // With no bitmap or no attached context, no view is created and null is returned, so
        // callers skip tagging.
        if (bmp == null || getContext() == null) return null;

        // The center uses the current label group size. If the group has not been laid out yet,
        // this is (0, 0).
        Point centerPoint = new Point(labelGroup.getWidth() / 2, labelGroup.getHeight() / 2);
        final SinglePointTouchView mSinglePointTouchView = new SinglePointTouchView(getContext());
        mSinglePointTouchView.setImageBitmap(bmp, centerPoint);
        mSinglePointTouchView.setEditable(true);
        labelGroup.addStickerView(mSinglePointTouchView);
        // Edit mode follows the region detection. It turns on when a touch lands inside the
        // sticker and off when a touch lands outside it, and the getEditable checks avoid
        // redundant updates.
        mSinglePointTouchView.setOnRegionDetectListener(new SinglePointTouchView.OnRegionDetectListener() {
            @Override
            public void onDetectInArea() {
                if (!mSinglePointTouchView.getEditable()) mSinglePointTouchView.setEditable(true);
            }

            @Override
            public void onDetectOutArea() {
                if (mSinglePointTouchView.getEditable()) mSinglePointTouchView.setEditable(false);
            }
        });

        // Only views tagged with a Paster have a URL to remove. Any other tag, or no tag, leaves
        // the parameters unchanged.
        mSinglePointTouchView.setOnDeleteListener(new SinglePointTouchView.OnDeleteListener() {
            @Override
            public void onDelete(View view) {
                if (view.getTag() != null && (view.getTag() instanceof Paster)) {
                    Paster paster = (Paster) view.getTag();
                    UgcExtraUtils.removeStickerUrl(getModule().getTaopaiParams(), paster.getImgUrl());
                }
            }
        });

        return mSinglePointTouchView;
    }


    /**
     * @param stickerSiblingView 需要 计算的父亲 view
     * @return 已添加的贴纸数量
     */
    private int getAddedStickerCount(ViewGroup stickerSiblingView) {
        // Only direct children are inspected. Sticker views nested deeper in the group are not
        // counted.
        int count = 0;

        int childCount = stickerSiblingView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = stickerSiblingView.getChildAt(i);
            if (child instanceof SinglePointTouchView) {
                count++;
            }
        }

        return count;
    }


    /************* 草稿相关操作 **************/
    @Override
    public void saveDraft(DraftHelperV2 draftHelperV2) {
        super.saveDraft(draftHelperV2);

        // Every tagged sticker is written under track index 0, in child order, with the live
        // scale, degree and center read from its touch view fields.
        int childCount = mLabelGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = mLabelGroup.getChildAt(i);
            if (child instanceof SinglePointTouchView) {
                SinglePointTouchView touchView = (SinglePointTouchView) child;
                Object tag = touchView.getTag();
                if (tag != null && (tag instanceof Paster)) {
                    draftHelperV2.addPasterDraft(0, (Paster) touchView.getTag(),
                    touchView.mCurrentSacle, touchView.mDegree, touchView.mCenterPoint);
                }
            }
        }
    }

    @Override
    public void restoreDraft(int trackPosition, Object draftExtension) {
        super.restoreDraft(trackPosition, draftExtension);

        // The draft is kept only if it is a non-empty List whose first element is a PasterTrack.
        // Only that first element is checked, and anything else leaves earlier tracks in place.
        if (!(draftExtension instanceof List)) {
            return;
        }
        List list = (List) draftExtension;
        if (list.size() > 0 && (list.get(0) instanceof PasterTrack)) {
            mPasterTracks = list;
        }
    }
}
