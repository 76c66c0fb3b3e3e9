/*
 * Implements the DinamicX web-image hook on top of the image service's URL image view: buildView
 * creates the view, and setImage copies a DXImageWidgetNode.ImageOption onto it. setImage first
 * loads the URL with loader extras, trace context and placeholder, but only when the option asks
 * for it. It then applies display settings: fade-in, sizing, bitmap release, placeholder,
 * dark-mode overlay, corners, border, load strategy and success listener. Fade-in is decided per
 * page. needAnim finds the page's root view from whatever Context the view carries, and
 * needAnimRootView keeps the set of URLs already shown in that root view's tag, so each URL fades
 * in once per root view.
 */
package com.alibaba.wireless.cybertron.view;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;


import com.alibaba.wireless.R;
import com.alibaba.wireless.image.phenix.support.ImageServiceSupportByPhenix;
import com.alibaba.wireless.roc.component.ComponentContext;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.taobao.android.AliImageListener;
import com.taobao.android.AliImageOptions;
import com.taobao.android.AliImageServiceFetcher;
import com.taobao.android.AliImageStrategyConfigBuilderInterface;
import com.taobao.android.AliImageSuccEvent;
import com.taobao.android.AliUrlImageView;
import com.taobao.android.AliUrlImageViewInterface;
import com.taobao.android.dinamicx.asyncrender.ViewContext;
import com.taobao.android.dinamicx.widget.DXImageWidgetNode;
import com.taobao.android.dinamicx.widget.IDXWebImageInterface;
import com.taobao.application.common.ApmManager;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AlibabaDXImageViewImpl implements IDXWebImageInterface {
    @Override
    public ImageView buildView(Context context) {
        // Returns whatever view the global image service creates; setImage casts it to
        // AliUrlImageViewInterface, so any view passed there must come from this method or
        // otherwise implement that interface.
        return AliImageServiceFetcher.getImageService().newUrlImageView(context);
    }

    @Override
    public void setImage( ImageView imageView, String url, final DXImageWidgetNode.ImageOption option) {
        AliUrlImageViewInterface aliUrlImageView = (AliUrlImageViewInterface) imageView;
        // When the option says the URL need not be set, the request part is skipped and only the
        // display settings below are refreshed on the existing view.
        if(option.isNeedSetImageUrl()) {
            //设置图片链接
            AliImageOptions aliImageOptions = new AliImageOptions();

            //添加请求参数
            if (option != null && option.getExtendParams() != null) {
                // Each extend param becomes a loader extra on the request, with key and value
                // unchanged.
                for (Map.Entry<String, String> entry : option.getExtendParams().entrySet()) {
                    aliImageOptions.addLoaderExtra(entry.getKey(), entry.getValue());
                }
            }
            //设置TraceId,进行请求流程跟踪
            if (option != null && option.getOpenTraceContext() != null) {
                aliImageOptions.setOpenTraceContext(option.getOpenTraceContext());
            }
            //设置加载过程中的占位图
            if (option != null && option.placeHolderResId > 0) {
                aliUrlImageView.setPlaceHoldImageResId(option.placeHolderResId);
            }

            // The request options are filled in before this call because setImageUrl takes them
            // together with the URL.
            aliUrlImageView.setImageUrl(url, aliImageOptions);
        }

        //淡入效果，同一页面内同一链接只做一次
        if(aliUrlImageView instanceof AliUrlImageView){
            ((AliUrlImageView)aliUrlImageView).setFadeIn(needAnim(imageView.getContext(), url));
        }

        //设置是否继续使用ImageView的大小
        aliUrlImageView.setSkipAutoSize(option.isAnimated() || option.isForceOriginal());

        //设置是否自动释放Bitmap资源
        aliUrlImageView.setAutoRelease(option.isAutoRelease());

        // Placeholder foreground and resource id are applied here on every call, whatever the URL
        // branch did, and this includes a resource id of zero or less.
        aliUrlImageView.setPlaceHoldForeground(option.placeHolder);
        aliUrlImageView.setPlaceHoldImageResId(option.placeHolderResId);

        //设置是否有暗色模式的黑色蒙版
        aliUrlImageView.setDarkModeOverlay(option.isNeedDarkModeOverlay(), (int) (option.getDarkModeOverlayOpacity() * 255.0));

        //设置是否需要圆角
        if (option.isNeedClipRadius()) {
            // Indices 3 and 2 are passed in swapped order, so array entries 0, 1, 3, 2 go to the
            // setter's four parameters in that order.
            aliUrlImageView.setCornerRadius(option.cornerRadii[0], option.cornerRadii[1], option.cornerRadii[3], option.cornerRadii[2]);
            //设置圆角模式
            aliUrlImageView.setShape(1);
        }

        //设置边框粗细
        if (option.isNeedBorderWidth()) {
            aliUrlImageView.setStrokeWidth(option.borderWidth);
        }

        //设置边框颜色
        if (option.isNeedBorderColor()) {
            aliUrlImageView.setStrokeColor(option.borderColor);
        }

        //设置自定义策略
        AliImageStrategyConfigBuilderInterface builder;
        // The two-argument builder is used only when module is non-empty and moduleId is zero or
        // more; for example, module "home" with moduleId -1 falls back to the module-only builder,
        // as does an empty module with any id.
        if (!TextUtils.isEmpty(option.module) && option.moduleId > -1) {
            builder = aliUrlImageView.newImageStrategyConfigBuilder(option.module, option.moduleId);
        } else {
            builder = aliUrlImageView.newImageStrategyConfigBuilder(option.module);
        }

        // Height-limit sizing needs both the limit flag and a sizeType of exactly "heightLimit";
        // putting the constant first means a null sizeType just fails the test.
        if (option.isNeedLimitSize() && "heightLimit".equals(option.sizeType)) {
            builder.setSizeLimitType(AliImageStrategyConfigBuilderInterface.AliSizeLimitType.HEIGHT_LIMIT);
        }
        // The built strategy is applied on every call, even when no size limit was set.
        aliUrlImageView.setStrategyConfig(builder.build());

        if(option.listener != null) {
            // The success event is wrapped into an ImageResult that carries only the drawable, and
            // the callback returns false in every case.
            aliUrlImageView.succListener(new AliImageListener<AliImageSuccEvent>() {
                @Override
                public boolean onHappen(AliImageSuccEvent aliImageSuccEvent) {
                    DXImageWidgetNode.ImageResult imageResult = new DXImageWidgetNode.ImageResult();
                    imageResult.drawable = aliImageSuccEvent.getDrawable();
                    option.listener.onHappen(imageResult);
                    return false;
                }
            });
        }else{
            // With no listener, null is passed so that any success listener set by an earlier call
            // on this view is replaced.
            aliUrlImageView.succListener(null);
        }
    }

    //根据context找到页面根视图，判断该链接是否需要淡入
    private boolean needAnim(Context context, String url) {
        // A global switch in ImageServiceSupportByPhenix turns fade-in off for all images before
        // any context lookup.
        if (!ImageServiceSupportByPhenix.sImageAnimEnable) {
            return false;
        }
        if (context != null) {
            Log.d("DXImageContext", "context:" + context.getClass().getName());
            // Context types are tried in a fixed order: ComponentContext, then a ViewContext
            // wrapping a PageContext, then PageContext, Activity and Application; each resolves a
            // root view whose tag holds the shown-URL set.
            if (context instanceof ComponentContext) {
                PageContext pageContext = ((ComponentContext) context).getPageContext();
                // A fragment reference that is missing or already cleared gives no fade-in.
                if (pageContext.getFragmentWeakRef() != null && pageContext.getFragmentWeakRef().get() != null) {
                    return needAnimRootView(pageContext.getFragmentWeakRef().get().getView(), url);
                }
            } else {
                if (context instanceof ViewContext) {
                    ViewContext viewContext = (ViewContext) context;
                    if (viewContext.getCurrentContext() instanceof PageContext) {
                        PageContext currentContext = (PageContext) viewContext.getCurrentContext();
                        if (currentContext.getFragmentWeakRef() != null
                                && currentContext.getFragmentWeakRef().get() != null) {
                            return needAnimRootView(currentContext.getFragmentWeakRef().get().getView(), url);
                        }
                        // A ViewContext wrapping a PageContext with no live fragment returns false
                        // here instead of falling through to the checks below.
                        return false;
                    }
                }
                if (context instanceof PageContext) {
                    PageContext pageContext = (PageContext) context;
                    if (pageContext.getFragmentWeakRef() != null && pageContext.getFragmentWeakRef().get() != null) {
                        return needAnimRootView(pageContext.getFragmentWeakRef().get().getView(), url);
                    }
                } else {
                    if (context instanceof Activity) {
                        // For an Activity the window's decor view is the root, so all images in
                        // that window share one set.
                        return needAnimRootView(((Activity) context).getWindow().getDecorView(), url);
                    }
                    if (context instanceof Application) {
                        // An application context has no page of its own, so the current top
                        // activity from ApmManager supplies the root; when there is no top
                        // activity there is no fade-in.
                        Activity topActivity = ApmManager.getTopActivity();
                        if (topActivity == null) {
                            return false;
                        }
                        return needAnimRootView(topActivity.getWindow().getDecorView(), url);
                    }
                }
            }
        } else {
            Log.d("DXImageContext", "context: null");
        }
        // Any context type not matched above ends here without fade-in.
        return false;
    }

    //根视图的tag里记录已经淡入过的链接
    @SuppressWarnings("unchecked")
    private boolean needAnimRootView(View rootView, String url) {
        if (rootView == null) {
            return false;
        }
        // The set lives in the root view's tag under IMAGE_FADE_IN, so it lasts as long as that
        // view and is shared by every image resolved to it.
        Object tag = rootView.getTag(R.id.IMAGE_FADE_IN);
        if (tag instanceof Set) {
            Set<Object> shownUrls = (Set<Object>) tag;
            // Example: the first image with URL u under a root gets true and records u; a second
            // image, or a rebind with u under the same root, gets false.
            if (shownUrls.contains(url)) {
                return false;
            }
            shownUrls.add(url);
            return true;
        }
        // When the tag is absent or is not a Set, a new HashSet replaces it and the URL counts as
        // shown for the first time.
        Set<Object> shownUrls = new HashSet<>();
        rootView.setTag(R.id.IMAGE_FADE_IN, shownUrls);
        shownUrls.add(url);
        return true;
    }
}
