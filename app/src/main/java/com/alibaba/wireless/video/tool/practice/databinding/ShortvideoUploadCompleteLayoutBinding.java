/*
 * View binding for the video publish result page, whose root is a ConstraintLayout holding
 * twenty-five required child views. Data flows one way: either inflate overload builds the view
 * tree, optionally attaches it to a parent, and passes the inflated root to bind. bind finds each
 * child by id in a fixed order and then calls the private constructor, which only stores the
 * references. If any child is missing, no binding is created and a NullPointerException names that
 * view. Every field is final and set once, so a binding object always refers to one complete set
 * of views from a single inflated tree.
 */
package com.alibaba.wireless.video.tool.practice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.alibaba.wireless.R;
import com.taobao.android.ugcvision.template.modules.mediapick.ui.widget.SqTUrlImageView;
import com.taobao.taopai.business.image.preview.view.roundedimageview.RoundedImageView;

/**
 * 视频发布结果页，视图
 */
public final class ShortvideoUploadCompleteLayoutBinding implements ViewBinding {
    /**
     * Root of the publish result layout; bind casts it to a ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * First view looked up in bind, so a layout missing bt_back is reported as missing this one
     * even if later views are absent too.
     */
    @NonNull
    public final ImageView btBack;

    /**
     * Named like a button but typed TextView; the layout may declare a TextView or any subclass
     * such as Button, since bind only casts to TextView.
     */
    @NonNull
    public final TextView btBackEdit;

    @NonNull
    public final TextView btCancel;

    @NonNull
    public final ImageView btCheck;

    /**
     * Container found by its own id and held separately from btCheck; bind does not check that
     * btCheck sits inside it.
     */
    @NonNull
    public final LinearLayout btCheckLayout;

    @NonNull
    public final LinearLayout btCoverRule;

    @NonNull
    public final TextView btExit;

    @NonNull
    public final ImageView btPreview;

    /**
     * Typed Button, so the layout must declare a Button or a subclass; a plain TextView with this
     * id fails the cast in bind.
     */
    @NonNull
    public final Button btnConfirm;

    @NonNull
    public final Button btnRecord;

    /**
     * Looked up immediately before the nested constraintLayout view, so its absence is reported
     * before any of the ConstraintLayout children.
     */
    @NonNull
    public final LinearLayout closeLayout;

    /**
     * A nested ConstraintLayout looked up by id. It is separate from rootView, although both have
     * the same type.
     */
    @NonNull
    public final ConstraintLayout constraintLayout;

    @NonNull
    public final ImageView ivEdit;

    /**
     * The preview image uses a library image view type, so the layout must declare exactly that
     * class or the cast in bind fails.
     */
    @NonNull
    public final SqTUrlImageView ivPreview;

    /**
     * An androidx CardView; the declared class must be CardView or a subclass, because bind casts
     * the found view directly.
     */
    @NonNull
    public final CardView ivPreviewLayout;

    /**
     * One of three non-root ConstraintLayout fields; each comes from findViewById on its own id,
     * not from getRoot.
     */
    @NonNull
    public final ConstraintLayout layoutPhoto;

    @NonNull
    public final ConstraintLayout offerLayout;

    /**
     * Header image declared as a RoundedImageView; the cast in bind depends on the layout using
     * this class.
     */
    @NonNull
    public final RoundedImageView shortvideoSmartHeaderImg;

    /**
     * Looked up directly after the RoundedImageView header image, so the two header views are
     * validated together in the chain.
     */
    @NonNull
    public final TextView shortvideoSmartHeaderLabel;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final TextView tvLabel;

    @NonNull
    public final TextView tvPrice;

    @NonNull
    public final TextView tvShortvideoCameraTitle;

    @NonNull
    public final TextView tvTitle;

    /**
     * Last view in the lookup order; if only this one is missing, all twenty-four earlier lookups
     * still run before bind throws.
     */
    @NonNull
    public final TextView tvUnit;

    /**
     * Every view is required: bind never passes null here, so all public fields are non-null once
     * the binding exists.
     */
    private ShortvideoUploadCompleteLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btBack,
                                                  @NonNull TextView btBackEdit, @NonNull TextView btCancel, @NonNull ImageView btCheck,
                                                  @NonNull LinearLayout btCheckLayout, @NonNull LinearLayout btCoverRule, @NonNull TextView btExit,
                                                  @NonNull ImageView btPreview, @NonNull Button btnConfirm, @NonNull Button btnRecord,
                                                  @NonNull LinearLayout closeLayout, @NonNull ConstraintLayout constraintLayout, @NonNull ImageView ivEdit,
                                                  @NonNull SqTUrlImageView ivPreview, @NonNull CardView ivPreviewLayout,
                                                  @NonNull ConstraintLayout layoutPhoto, @NonNull ConstraintLayout offerLayout,
                                                  @NonNull RoundedImageView shortvideoSmartHeaderImg,
                                                  @NonNull TextView shortvideoSmartHeaderLabel, @NonNull TextView tvContent, @NonNull TextView tvLabel,
                                                  @NonNull TextView tvPrice, @NonNull TextView tvShortvideoCameraTitle, @NonNull TextView tvTitle,
                                                  @NonNull TextView tvUnit) {
        // Each assignment stores a reference to a live view in the inflated tree, so changes made
        // through a field show up on screen directly.
        this.rootView = rootView;
        this.btBack = btBack;
        this.btBackEdit = btBackEdit;
        this.btCancel = btCancel;
        this.btCheck = btCheck;
        this.btCheckLayout = btCheckLayout;
        this.btCoverRule = btCoverRule;
        this.btExit = btExit;
        this.btPreview = btPreview;
        this.btnConfirm = btnConfirm;
        this.btnRecord = btnRecord;
        this.closeLayout = closeLayout;
        // Kept apart from rootView even though both share the same type; code that needs the page
        // root should call getRoot, not use this field.
        this.constraintLayout = constraintLayout;
        this.ivEdit = ivEdit;
        this.ivPreview = ivPreview;
        this.ivPreviewLayout = ivPreviewLayout;
        this.layoutPhoto = layoutPhoto;
        this.offerLayout = offerLayout;
        this.shortvideoSmartHeaderImg = shortvideoSmartHeaderImg;
        this.shortvideoSmartHeaderLabel = shortvideoSmartHeaderLabel;
        this.tvContent = tvContent;
        this.tvLabel = tvLabel;
        this.tvPrice = tvPrice;
        this.tvShortvideoCameraTitle = tvShortvideoCameraTitle;
        this.tvTitle = tvTitle;
        this.tvUnit = tvUnit;
    }

    /**
     * Overrides the ViewBinding method with a narrower ConstraintLayout return type, so callers
     * can use layout-specific methods without casting.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the same root object that bind received, whether or not it was attached to a
        // parent.
        return rootView;
    }

    /**
     * Inflates without a parent; the root's layout params are then not taken from any container.
     */
    @NonNull
    public static ShortvideoUploadCompleteLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root's layout_ attributes get no LayoutParams from a container
        // until the view is added somewhere.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the result page. parent supplies layout params, and the root is attached only when
     * attachToParent is true.
     */
    @NonNull
    public static ShortvideoUploadCompleteLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the returned view as the layout root rather than the parent, which
        // bind requires.
        View root = inflater.inflate(R.layout.shortvideo_upload_complete_layout, parent, false);
        // A caller passing true must also pass a non-null parent, because addView is called on it
        // here.
        if (attachToParent) {
            // Attaching after inflation keeps the same root object that bind receives.
            parent.addView(root);
        }
        // bind runs on the inflated root itself, so lookups are limited to this layout's own tree
        // even after it has been attached.
        return bind(root);
    }

    /**
     * Resolves all twenty-five required child views in a fixed order and throws on the first one
     * missing. rootView must be a ConstraintLayout.
     */
    @NonNull
    public static ShortvideoUploadCompleteLayoutBinding bind(@NonNull View rootView) {
        // Declared outside the labelled block so it stays in scope after the break and can be used
        // to build the error message.
        int id;
        // The labelled block works as a single exit point: the break below skips the return and
        // jumps to the throw.
        missingId:
        {
            // id is overwritten before every lookup, so when the chain stops it identifies the
            // view that was not found.
            id = R.id.bt_back;
            // Each cast assumes the layout declares this view with a compatible class; a mismatch
            // throws ClassCastException, not the missing-view error.
            ImageView btBack = (ImageView) rootView.findViewById(id);
            // Each lookup is nested inside the previous null check, so the first null stops the
            // chain. For example, if bt_cancel is absent, bt_back and bt_back_edit are found, id
            // is left as R.id.bt_cancel, none of the later views are looked up, and the message
            // names bt_cancel.
            if (btBack != null) {
                id = R.id.bt_back_edit;
                TextView btBackEdit = (TextView) rootView.findViewById(id);
                if (btBackEdit != null) {
                    id = R.id.bt_cancel;
                    TextView btCancel = (TextView) rootView.findViewById(id);
                    if (btCancel != null) {
                        // Looked up after bt_cancel; once this view is found, its container
                        // bt_check_layout is looked up next.
                        id = R.id.bt_check;
                        ImageView btCheck = (ImageView) rootView.findViewById(id);
                        if (btCheck != null) {
                            id = R.id.bt_check_layout;
                            LinearLayout btCheckLayout = (LinearLayout) rootView.findViewById(id);
                            if (btCheckLayout != null) {
                                // Typed LinearLayout although named like a button; a different
                                // layout class with this id throws ClassCastException.
                                id = R.id.bt_cover_rule;
                                LinearLayout btCoverRule = (LinearLayout) rootView.findViewById(id);
                                if (btCoverRule != null) {
                                    id = R.id.bt_exit;
                                    TextView btExit = (TextView) rootView.findViewById(id);
                                    if (btExit != null) {
                                        // Another bt-prefixed view that is cast to ImageView, so
                                        // the layout must declare an ImageView or a subclass here.
                                        id = R.id.bt_preview;
                                        ImageView btPreview = (ImageView) rootView.findViewById(id);
                                        if (btPreview != null) {
                                            id = R.id.btn_confirm;
                                            Button btnConfirm = (Button) rootView.findViewById(id);
                                            if (btnConfirm != null) {
                                                // Both Button lookups come one after the other; bind
                                                // requires both to exist even if a screen shows only
                                                // one of them.
                                                id = R.id.btn_record;
                                                Button btnRecord = (Button) rootView.findViewById(id);
                                                if (btnRecord != null) {
                                                    id = R.id.close_layout;
                                                    LinearLayout closeLayout = (LinearLayout) rootView.findViewById(id);
                                                    if (closeLayout != null) {
                                                        // This id refers to a child view, not the root;
                                                        // findViewById also matches the root itself if the
                                                        // root carries this id.
                                                        id = R.id.constraintLayout;
                                                        ConstraintLayout constraintLayout = (ConstraintLayout) rootView.findViewById(id);
                                                        if (constraintLayout != null) {
                                                            // Lookups of the image group start here, with ivEdit
                                                            // first, then the preview image, then its CardView
                                                            // container.
                                                            id = R.id.iv_edit;
                                                            ImageView ivEdit = (ImageView) rootView.findViewById(id);
                                                            if (ivEdit != null) {
                                                                id = R.id.iv_preview;
                                                                // A found view of a different class fails this cast
                                                                // instead of reaching the missing-view error below.
                                                                SqTUrlImageView ivPreview = (SqTUrlImageView) rootView.findViewById(id);
                                                                if (ivPreview != null) {
                                                                    id = R.id.iv_preview_layout;
                                                                    // A CardView found by its own id; bind does not
                                                                    // check that it contains the preview image.
                                                                    CardView ivPreviewLayout = (CardView) rootView.findViewById(id);
                                                                    if (ivPreviewLayout != null) {
                                                                        id = R.id.layout_photo;
                                                                        // The layoutPhoto and offerLayout lookups run one
                                                                        // after the other, and each must find a distinct
                                                                        // ConstraintLayout by id.
                                                                        ConstraintLayout layoutPhoto = (ConstraintLayout) rootView.findViewById(id);
                                                                        if (layoutPhoto != null) {
                                                                            id = R.id.offer_layout;
                                                                            ConstraintLayout offerLayout = (ConstraintLayout) rootView.findViewById(id);
                                                                            if (offerLayout != null) {
                                                                                id = R.id.shortvideo_smart_header_img;
                                                                                // The cast requires the layout to declare exactly
                                                                                // this rounded image class or a subclass; a plain
                                                                                // ImageView with this id fails here.
                                                                                RoundedImageView shortvideoSmartHeaderImg = (RoundedImageView) rootView.findViewById(id);
                                                                                if (shortvideoSmartHeaderImg != null) {
                                                                                    id = R.id.shortvideo_smart_header_label;
                                                                                    TextView shortvideoSmartHeaderLabel = (TextView) rootView.findViewById(id);
                                                                                    if (shortvideoSmartHeaderLabel != null) {
                                                                                        // From here to the end, the remaining lookups are
                                                                                        // TextViews, so any TextView subclass in the layout
                                                                                        // passes the cast.
                                                                                        id = R.id.tv_content;
                                                                                        TextView tvContent = (TextView) rootView.findViewById(id);
                                                                                        if (tvContent != null) {
                                                                                            id = R.id.tv_label;
                                                                                            TextView tvLabel = (TextView) rootView.findViewById(id);
                                                                                            if (tvLabel != null) {
                                                                                                // The price and unit texts are separate views,
                                                                                                // looked up as tv_price here and tv_unit at the end
                                                                                                // of the chain.
                                                                                                id = R.id.tv_price;
                                                                                                TextView tvPrice = (TextView) rootView.findViewById(id);
                                                                                                if (tvPrice != null) {
                                                                                                    id = R.id.tv_shortvideo_camera_title;
                                                                                                    TextView tvShortvideoCameraTitle = (TextView) rootView.findViewById(id);
                                                                                                    if (tvShortvideoCameraTitle != null) {
                                                                                                        // findViewById returns the first match in this tree,
                                                                                                        // so if another tv_title existed in the hierarchy,
                                                                                                        // this field would get whichever is found first.
                                                                                                        id = R.id.tv_title;
                                                                                                        TextView tvTitle = (TextView) rootView.findViewById(id);
                                                                                                        if (tvTitle != null) {
                                                                                                            // The final lookup; only when it succeeds is the
                                                                                                            // constructor call reached.
                                                                                                            id = R.id.tv_unit;
                                                                                                            TextView tvUnit = (TextView) rootView.findViewById(id);
                                                                                                            if (tvUnit != null) {
                                                                                                                // Reached only when every lookup succeeded; the root
                                                                                                                // cast happens last, so missing children are
                                                                                                                // reported before a wrong root type.
                                                                                                                return new ShortvideoUploadCompleteLayoutBinding(
                                                                                                                        (ConstraintLayout) rootView, btBack, btBackEdit, btCancel, btCheck,
                                                                                                                        btCheckLayout, btCoverRule, btExit, btPreview, btnConfirm, btnRecord,
                                                                                                                        closeLayout, constraintLayout, ivEdit, ivPreview, ivPreviewLayout,
                                                                                                                        layoutPhoto, offerLayout, shortvideoSmartHeaderImg,
                                                                                                                        shortvideoSmartHeaderLabel, tvContent, tvLabel, tvPrice,
                                                                                                                        tvShortvideoCameraTitle, tvTitle, tvUnit);
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached when any lookup in the chain returned null; id still holds that lookup's id.
            break missingId;
        }
        // Converts the failing id to its resource name so the exception names the missing view.
        String missingId2 = rootView.getResources().getResourceName(id);
        // getResourceName gives a name in package:id/entry form, so a missing tv_unit produces a
        // message ending in id/tv_unit rather than a bare integer.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId2));
    }
}
