// Stand-in for the outside class ImageStrategyConfigBuilderAdapter (com.taobao.android, not served): the members that the app calls, with plain default answers.
// Wraps a Phenix ImageStrategyConfig.Builder; the size limit set here goes to that builder and build() returns its config.
package com.taobao.android;

import com.taobao.tao.image.ImageStrategyConfig;

public class ImageStrategyConfigBuilderAdapter extends AliImageStrategyConfigBuilderInterface {
    private ImageStrategyConfig.Builder builder;

    public ImageStrategyConfigBuilderAdapter() {
    }

    public ImageStrategyConfigBuilderAdapter(ImageStrategyConfig.Builder builder) {
        this.builder = builder;
    }

    @Override
    public void setSizeLimitType(String type) {
        if (builder != null) {
            builder.setSizeLimitType(ImageStrategyConfig.SizeLimitType.valueOf(type));
        }
    }

    @Override
    public Object build() {
        return builder != null ? builder.build() : null;
    }
}
