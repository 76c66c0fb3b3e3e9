/*
 * Implements the DinamicX web-image hook with AlibabaImageView. buildView creates an
 * AlibabaOOMImageView scaled fitCenter, and setImage copies a DXImageWidgetNode.ImageOption onto
 * that view. setImage sets the origin URL only when the option asks for it. It then applies
 * sizing, bitmap release, placeholder, corners, border, an optional height-limit strategy and the
 * success listener.
 */
package com.alibaba.wireless.cybertron.view;

import android.content.Context;
import android.widget.ImageView;

import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.image.fresco.view.AlibabaOOMImageView;
import com.taobao.android.AliImageStrategyConfigBuilderInterface;
import com.taobao.android.ImageStrategyConfigBuilderAdapter;
import com.taobao.android.dinamicx.widget.DXImageWidgetNode;
import com.taobao.android.dinamicx.widget.IDXWebImageInterface;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.tao.image.ImageStrategyConfig;

public class AlibabaImageViewDXImpl implements IDXWebImageInterface {
    @Override
    public ImageView buildView( Context context) {
        AlibabaImageView imageView = new AlibabaOOMImageView(context);
        // fitCenter is set once at creation, and setImage does not change the scale type.
        imageView.setActualImageScaleType("fitCenter");
        return imageView;
    }

    @Override
    public void setImage( ImageView imageView, String url, final DXImageWidgetNode.ImageOption option) {
        // The cast needs a view built by buildView or another AlibabaImageView.
        AlibabaImageView aliImageView = (AlibabaImageView) imageView;
        if (option.isNeedSetImageUrl()) {
            aliImageView.setOriginImageUrl(url);
        }
        aliImageView.setSkipAutoSize(option.isAnimated() || option.isForceOriginal());
        aliImageView.setAutoRelease(option.isAutoRelease());
        aliImageView.setPlaceHoldForeground(option.placeHolder);
        aliImageView.setPlaceHoldImageResId(option.placeHolderResId);

        if (option.isNeedClipRadius()) {
            // Indices 3 and 2 are passed in swapped order, so array entries 0, 1, 3, 2 go to the
            // setter's four parameters in that order.
            aliImageView.setCornerRadius(option.cornerRadii[0], option.cornerRadii[1], option.cornerRadii[3], option.cornerRadii[2]);
        }
        if (option.isNeedBorderWidth()) {
            aliImageView.setStrokeWidth(option.borderWidth);
        }

        if (option.isNeedBorderColor()) {
            aliImageView.setStrokeColor(option.borderColor);
        }

        if (option.isNeedLimitSize() && "heightLimit".equals(option.sizeType)) {
            // A strategy config is set only for the height limit; the adapter wraps an
            // ImageStrategyConfig builder named after option.module, and outside this branch no
            // strategy is set here.
            AliImageStrategyConfigBuilderInterface builderAdapter = new ImageStrategyConfigBuilderAdapter(ImageStrategyConfig.newBuilderWithName(option.module));
            builderAdapter.setSizeLimitType(AliImageStrategyConfigBuilderInterface.AliSizeLimitType.HEIGHT_LIMIT);
            aliImageView.setStrategyConfig(builderAdapter.build());
        }

        if(option.listener != null) {
            // The Phenix success event is wrapped into an ImageResult that carries only its
            // drawable, and the callback returns false in every case.
            aliImageView.succListener(new IPhenixListener<SuccPhenixEvent>() {
                @Override
                public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                    DXImageWidgetNode.ImageResult imageResult = new DXImageWidgetNode.ImageResult();
                    imageResult.drawable = succPhenixEvent.getDrawable();
                    option.listener.onHappen(imageResult);
                    return false;
                }
            });
        }else{
            // Passing null replaces any success listener that an earlier call set on this view.
            aliImageView.succListener(null);
        }

    }

}
