/*
 * Binds an ImageView's src attribute. onCreateView stores an ImageModel holding the AttributeEvent
 * and BindContext in the ViewModel under the view's id. The src strategy reads that model back by
 * the same id to find the xpaths of the optional phenix attributes: effect number, effect
 * parameters, placeholder and error image. The source value then picks the loading path. Strings
 * matching the network or local markers go through the image adapter from MVVM.instance(), with or
 * without effects. Integer values are set as a drawable resource directly.
 */
package com.taobao.message.zhouyi.databinding.sync;

import android.view.View;
import android.widget.ImageView;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.zhouyi.databinding.IViewModel;
import com.taobao.message.zhouyi.databinding.MVVM;
import com.taobao.message.zhouyi.databinding.binding.ISyncToView;
import com.taobao.message.zhouyi.databinding.event.AttributeEvent;
import com.taobao.message.zhouyi.databinding.support.BindContext;
import com.taobao.message.zhouyi.databinding.support.ViewModel;
import com.taobao.message.zhouyi.databinding.util.StringUtil;
import com.taobao.message.zhouyi.databinding.view.ImageModel;
import com.taobao.phenix.request.SchemeInfo;
import com.taobao.tao.log.TLog;

import java.util.HashMap;

/**
 * <p>
 * Package：com.taobao.message.zhouyi.databinding.sync
 * <p>
 * Description ImageView 属性同步器
 * <p>
 */
public class ImageViewSync extends ViewSync {
    static {
        Dog.watch(111, "com.taobao.android:tb_msg_zhouyi");
    }

    private static final String TAG = ImageViewSync.class.getSimpleName();
    /**
     * Markers passed to StringUtil.containHost to send a source through the adapter unchanged.
     */
    private static String[] IMG_INTERNET_HOST = new String[]{"https", "http", "//", "file"};
    /**
     * Marker for local sources; its first entry is also removed from the value to leave a numeric
     * resource id.
     */
    private static String[] IMG_LOCAL_HOST = new String[]{"local"};

    @Override
    public void onCreateView(AttributeEvent attributeEvent, BindContext bindContext) {
        int viewId = attributeEvent.getView().getId();
        // Views without an id, or a ViewModel that is not the concrete ViewModel, get no
        // ImageModel. The src strategy tests the same two conditions before reading one back.
        if (viewId != 0 && bindContext.iViewModel != null && bindContext.iViewModel instanceof ViewModel) {
            ImageModel imageModel = new ImageModel();
            imageModel.attributeEvent = attributeEvent;
            imageModel.bindContext = bindContext;
            ((ViewModel) bindContext.iViewModel).setLifecycleModel(viewId, imageModel);
        }
    }

    @Override
    public void buildSyncs() {
        super.buildSyncs();
        this.bind("src", new ISyncToView() {
            @Override
            public void syncToView(View view, String key, IViewModel viewModel, Object params) {
                Object imgSrcObserable = AttributeUtil.getAttrValue(key, viewModel);
                if (imgSrcObserable == null) {
                    return;
                }
                ImageView imageView = (ImageView) view;
                // The source string is the value's toString. If the view has no id or the
                // ViewModel is not the concrete ViewModel, the defaults stay in force: no effect,
                // a null effects map, and -1 for both placeholder and error.
                String host = imgSrcObserable.toString();
                int phenixEffects = 0;
                HashMap<String, String> effects = null;
                int placeHolder = -1;
                int errorUrl = -1;
                int viewId = view.getId();
                if (viewId != 0 && viewModel instanceof ViewModel) {
                    // Phenix attributes are resolved through the xpaths recorded in the stored
                    // AttributeEvent, not looked up by their raw names.
                    ImageModel imageModel = (ImageModel) ((ViewModel) viewModel).getLifecycleModel(viewId);
                    AttributeEvent attributeEvent = imageModel.attributeEvent;
                    Object phenixEffectsValue = AttributeUtil.getAttrValue("phenixEffects", attributeEvent, viewModel);
                    if (phenixEffectsValue != null) {
                        // The value is parsed from its string form, so Integer 2 and String "2"
                        // both give 2; a non-numeric value throws NumberFormatException.
                        phenixEffects = Integer.parseInt(phenixEffectsValue + "");
                        // 0 表示不加效果
                        if (phenixEffects != 0) {
                            effects = new HashMap<String, String>();
                            // Each effect number collects its own parameters into the map as
                            // strings. 1 takes phenixRadius and phenixMargin, 2 takes
                            // phenixStrockRatio and phenixStrockColor, and 3 takes
                            // phenixBlurRadius. Any other non-zero number passes an empty map.
                            switch (phenixEffects) {
                                case 1:
                                    Object phenixRadius = AttributeUtil.getAttrValue("phenixRadius", attributeEvent, viewModel);
                                    if (phenixRadius != null) {
                                        effects.put("phenixRadius", String.valueOf(phenixRadius));
                                    }
                                    Object phenixMargin = AttributeUtil.getAttrValue("phenixMargin", attributeEvent, viewModel);
                                    if (phenixMargin != null) {
                                        effects.put("phenixMargin", String.valueOf(phenixMargin));
                                    }
                                    break;
                                case 2:
                                    Object phenixStrockRatio = AttributeUtil.getAttrValue("phenixStrockRatio", attributeEvent, viewModel);
                                    if (phenixStrockRatio != null) {
                                        effects.put("phenixStrockRatio", String.valueOf(phenixStrockRatio));
                                    }
                                    Object phenixStrockColor = AttributeUtil.getAttrValue("phenixStrockColor", attributeEvent, viewModel);
                                    if (phenixStrockColor != null) {
                                        effects.put("phenixStrockColor", String.valueOf(phenixStrockColor));
                                    }
                                    break;
                                case 3:
                                    Object phenixBlurRadius = AttributeUtil.getAttrValue("phenixBlurRadius", attributeEvent, viewModel);
                                    if (phenixBlurRadius != null) {
                                        effects.put("phenixBlurRadius", String.valueOf(phenixBlurRadius));
                                    }
                                    break;
                            }
                        }
                    }
                    // Placeholder and error ids are parsed the same way and stay -1 when their
                    // attribute is absent.
                    Object phenixPlaceHold = AttributeUtil.getAttrValue("phenixPlaceHold", attributeEvent, viewModel);
                    if (phenixPlaceHold != null) {
                        placeHolder = Integer.parseInt(phenixPlaceHold + "");
                    }
                    Object phenixError = AttributeUtil.getAttrValue("phenixError", attributeEvent, viewModel);
                    if (phenixError != null) {
                        errorUrl = Integer.parseInt(phenixError + "");
                    }
                }
                /** 正常图片url  以https、//等开头*/
                if (StringUtil.containHost(host, IMG_INTERNET_HOST)) {
                    // With phenixEffects 0 the shorter overload is used, and the effects map,
                    // still null in that case, is never passed.
                    if (phenixEffects == 0) {
                        MVVM.instance().getImageAdapter().bindImage(imageView, host, placeHolder, errorUrl);
                    } else {
                        MVVM.instance().getImageAdapter().bindImage(imageView, host, placeHolder, errorUrl, phenixEffects, effects);
                    }
                } else if (StringUtil.containHost(host, IMG_LOCAL_HOST)) {
                    /** 本地图片  以 local 开头 */
                    try {
                        String url = "res://" + imageView.getContext().getPackageName() + "/" + Integer.parseInt(host.replace(IMG_LOCAL_HOST[0], ""));
                        if (phenixEffects == 0) {
                            MVVM.instance().getImageAdapter().bindImage(imageView, SchemeInfo.wrapFile(url), placeHolder, errorUrl);
                        } else {
                            MVVM.instance().getImageAdapter().bindImage(imageView, SchemeInfo.wrapFile(url), placeHolder, errorUrl, phenixEffects, effects);
                        }
                    } catch (NumberFormatException e) {
                        // Both catches log the same message, so neither a bad value nor an
                        // exception raised by the adapter escapes syncToView.
                        TLog.loge(TAG, "you have set a unformatable value to bind a local image", e);
                    } catch (Exception e) {
                        TLog.loge(TAG, "you have set a unformatable value to bind a local image", e);
                    }
                } else if (imgSrcObserable instanceof Integer) {
                    // Integer sources matching neither marker are set as drawable resource ids
                    // without the adapter, so placeholder, error and effects do not apply.
                    imageView.setImageResource((Integer) imgSrcObserable);
                }
            }
        });
    }

}
