/*
 * Loads images into Android ImageViews through the Phenix library and fetches bitmaps as RxJava
 * Singles. TUrlImageView targets get URLs and PhenixOptions built by toPhenixOptions. Plain
 * ImageViews get a PhenixCreator whose returned PhenixTicket is kept in the view's tag, so the
 * next request on the same view cancels the earlier one first. File paths and resource ids are
 * wrapped into URIs and sent through the two-argument setImage. Requests built by toPhenixCreator
 * always include ROTATOR.
 */
package com.taobao.ntaopai;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.wireless.R;
import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.bitmap.BitmapSupplier;
import com.taobao.phenix.compat.effects.CropCircleBitmapProcessor;
import com.taobao.phenix.compat.effects.RoundedCornersBitmapProcessor;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.PhenixTicket;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.phenix.request.SchemeInfo;
import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.business.image.util.Utils;
import com.taobao.taopai.common.ITPImageAdapter;
import com.taobao.taopai.common.Options;
import com.taobao.taopai.provider.ThumbnailCache;
import com.taobao.taopai.reactive.android.PhenixJob;
import com.taobao.uikit.extend.feature.features.PhenixOptions;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import io.reactivex.Single;

import java.util.Objects;

public class TPImgAdapterImpl implements ITPImageAdapter {

    /**
     * Used only by the Options-based setImage; toPhenixCreator calls Phenix.instance() itself.
     */
    private final Phenix phenix = Phenix.instance();

    /**
     * Rotates a decoded bitmap by the angle Utils.readExifInterface returns for its URL, so 90
     * yields a bitmap with width and height swapped. A zero angle, or any error while reading the
     * angle, returns the input unchanged.
     */
    static final BitmapProcessor ROTATOR = new BitmapProcessor() {
        @Override
        public String getId() {
            return "rotate";
        }

        @Override
        public Bitmap process(String url, BitmapSupplier supplier, Bitmap bitmap) {
            final int rotation;
            try {
                rotation = Utils.readExifInterface(url);
                if (rotation == 0) {
                    return bitmap;
                }
            } catch (Throwable ignore) {
                return bitmap;
            }
            try {
                Matrix matrix = new Matrix();
                matrix.reset();
                matrix.setRotate(rotation);
                // If memory runs out, the catch below leaves bitmap as the unrotated original, so
                // decoding still yields an image.
                final Bitmap resBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                bitmap = resBitmap;
            } catch (OutOfMemoryError error) {
                error.printStackTrace();
            }
            return bitmap;
        }
    };

    @Override
    public void setImage(String path, ImageView img) {
        // TUrlImageView loads by itself, so the URL is set only when it differs, which avoids a
        // reload for the same path.
        if (img instanceof TUrlImageView) {
            TUrlImageView urlImg = (TUrlImageView) img;
            if (!Objects.equals(urlImg.getImageUrl(), path)) {
                urlImg.setImageUrl(path);
            }
        } else {
            Options options = new Options();
            options.placeholderResId = R.drawable.taopai_ic_ww_default_pic_left;
            setImage(path, img, options);
        }
    }

    @Override
    public void setImage(String path, ImageView img, Options options) {
        // Cancelling the previous ticket keeps an older, slower request from overwriting the new
        // image.
        if (img.getTag() instanceof PhenixTicket) {
            PhenixTicket presentTicket = (PhenixTicket) img.getTag();
            presentTicket.cancel();
        }

        int decodeWidth = 0;
        int decodeHeight = 0;

        PhenixCreator creator = phenix.load(path);
        if (options != null) {
            if (options.placeholderResId != 0) {
                creator.placeholder(options.placeholderResId);
            }
            if (options.decodeImageSize != null) {
                decodeWidth = options.decodeImageSize.width;
                decodeHeight = options.decodeImageSize.height;
            }
        }

        PhenixTicket newTicket;
        // 0 by 0 means no decode target. If either size is set, both are passed, so width 200 and
        // height 0 gives into(img, 200, 0).
        if (decodeWidth == 0 && decodeHeight == 0) {
            newTicket = creator.into(img);
        } else {
            newTicket = creator.into(img, decodeWidth, decodeHeight);
        }

        img.setTag(newTicket);
    }

    @Override
    public void setImage(ImageView imageView, String uri, @Nullable ImageOptions option) {
        if (imageView instanceof TUrlImageView) {
            TUrlImageView urlImg = (TUrlImageView) imageView;
            // One resource serves as both the error and the placeholder image. Max size is applied
            // only when both dimensions are nonzero.
            if (option != null) {
                urlImg.setErrorImageResId(option.placeholderResId);
                urlImg.setPlaceHoldImageResId(option.placeholderResId);
                if (option.maxWidth != 0 && option.maxHeight != 0) {
                    urlImg.setMaxHeight(option.maxHeight);
                    urlImg.setMaxWidth(option.maxWidth);
                }
            }
            // This is null when option is null, so the URL is then set without PhenixOptions.
            PhenixOptions options = toPhenixOptions(option);
            urlImg.setImageUrl(uri, options);
        } else {
            // 先取消原来的
            Object ticketObj = imageView.getTag();
            if (ticketObj instanceof PhenixTicket) {
                PhenixTicket ticket = (PhenixTicket) ticketObj;
                ticket.cancel();
            }
            final PhenixCreator creator = toPhenixCreator(uri, imageView, option);
            PhenixTicket newTicket;
            // The sized into is used when either bound is nonzero, although toPhenixCreator
            // applies limitSize only when both are positive.
            if (option != null && ((option.maxWidth != 0) || (option.maxHeight != 0))) {
                newTicket = creator.into(imageView, option.maxWidth, option.maxHeight);
            } else {
                newTicket = creator.into(imageView);
            }
            imageView.setTag(newTicket);
        }
    }

    @Override
    public void setImagePath(ImageView imageView, String path) {
        // Reuses the URL path, including the default placeholder for plain ImageViews.
        setImage(SchemeInfo.wrapFile(path), imageView);
    }

    @Override
    public void setImageResource(ImageView imageView, int resId) {
        String uri = SchemeInfo.wrapRes(resId);
        setImage(uri, imageView);
    }

    @Override
    public void setImageOptions(ImageView img, ImageOptions options) {
        // Only TUrlImageView keeps options for later loads; other views are left unchanged.
        if (img instanceof TUrlImageView) {
            TUrlImageView urlImg = (TUrlImageView) img;
            PhenixOptions phenixOptions = toPhenixOptions(options);
            urlImg.setPhenixOptions(phenixOptions);
        }
    }

    @Override
    public Uri getImageThumbnailUri(Context context, long origId, int size) {
        return ThumbnailCache.getImageThumbnailUri(context, "external", size, origId);
    }

    @Override
    public Uri getVideoThumbnailUri(Context context, long origId, int size) {
        return ThumbnailCache.getVideoThumbnailUri(context, "external", size, origId);
    }

    @Override
    public Single<BitmapDrawable> getImageBitmap(String path, ImageOptions options) {
        // Lazy: nothing loads until subscription, and every subscriber starts its own fetch. There
        // is no target view, animated images come back as a still frame, and the drawable is
        // mapped out of PhenixJob's success event.
        return Single.<SuccPhenixEvent>create(observer -> {
            PhenixCreator creator = toPhenixCreator(path, null, options);
            creator.forceAnimationToBeStatic(true);
            PhenixJob job = new PhenixJob(observer);
            job.fetch(creator);
        }).map(SuccPhenixEvent::getDrawable);

    }

    /**
     * View may be null, as it is in getImageBitmap.
     */
    private PhenixCreator toPhenixCreator(String uri, View view, @Nullable ImageOptions option) {
        PhenixCreator creator = Phenix.instance().load(uri);
        // Added before the option checks, so rotation applies even when option is null.
        creator.bitmapProcessors(ROTATOR);
        if (option != null) {
            if (option.thumbnail) {
                creator.asThumbnail(1, true);
            }
            if (option.maxWidth > 0 && option.maxHeight > 0) {
                creator.limitSize(view, option.maxWidth, option.maxHeight);
            }
            if (option.placeholderResId != 0) {
                creator.placeholder(option.placeholderResId);
            }
        }
        return creator;
    }

    /**
     * Returns null for a null option. A border radius above zero wins over cropCircle, and ROTATOR
     * is not added on this path.
     */
    private PhenixOptions toPhenixOptions(ImageOptions option) {
        PhenixOptions options = null;
        if (option != null) {
            options = new PhenixOptions();

            // 运营图处理器只加载保留一个
            if (option.borderRadius > 0) {
                options.bitmapProcessors(new RoundedCornersBitmapProcessor(option.borderRadius, 0));
            } else if (option.cropCircle) {
                options.bitmapProcessors(new CropCircleBitmapProcessor());
            }

            // 图片自动缩放
            options.scaleFromLarge(option.autoScale);

            if (option.thumbnail) {
                options.asThumbnail(1, true);
            }
        }
        return options;
    }

}
