package com.alibaba.wireless.launcher.biz.viewsync;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.ImageServiceHolder;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.sync.ImageSync;
import com.alibaba.wireless.mvvm.sync.SyncValueHelper;
import com.alibaba.wireless.library.ioc.mvc.util.StringUtils;
import com.alibaba.wireless.util.AppUtil;

import service.ServiceLocator;

public class MsgImageViewSync extends ImageSync {
    /**
     * When InstrumentAPI.support accepts this flag for a method's id, that method hands its
     * arguments to surgeon$dispatch and returns that result instead of running its own body.
     */
    private static transient ISurgeon $surgeonFlag;
    private static final String TAG = ImageSync.class.getSimpleName();
    private static String[] IMG_INTERNET_HOST = {"https", "http", "//", "file"};
    private static String[] IMG_LOCAL_HOST = {"local"};

    /**
     * Multiplies by the display density and adds 0.5 before the int cast truncates, which rounds
     * non-negative input to the nearest pixel. For example, 55 at density 2.0 gives 110.5, cast to
     * 110, and 55 at density 1.5 gives 83.0, cast to 83.
     */
    public static int dip2px(Context context, float pxValue) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("3", new Object[]{context, pxValue})).intValue();
        }
        return (int) (pxValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public Class viewType() {
		if (InstrumentAPI.support($surgeonFlag, "1")) {
			return (Class) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
		}
		return AlibabaImageView.class;
    }

    @Override
    public void buildSyncs() {
		if (InstrumentAPI.support($surgeonFlag, "2")) {
			$surgeonFlag.surgeon$dispatch("2", new Object[]{this});
			return;
		}
		super.buildSyncs();
		bind("srcNoStrategy", new ISyncToView() {
			private static transient ISurgeon $surgeonFlag;

			@Override
			public void syncToView(View view, String viewField, IViewModel vm, Object newValue) {
				if (InstrumentAPI.support($surgeonFlag, "1")) {
					$surgeonFlag.surgeon$dispatch("1", new Object[]{this, view, viewField, vm, newValue});
					return;
				}
				// The value is read from vm by the bound field name; a null result leaves the
				// image view as it was.
				Object resolvedValue = SyncValueHelper.resolveValue(viewField, vm);
			    if (resolvedValue != null) {
			        ImageView imageView = (ImageView) view;
					String url = String.valueOf(resolvedValue);
					// The internet list is checked first and returns early, so a value matching
					// both lists never reaches the local branch.
					if (StringUtils.containHost(url, MsgImageViewSync.IMG_INTERNET_HOST)) {
						ServiceLocator.get(ImageService.class).bindImageWithoutStrategy(imageView, url, MsgImageViewSync.dip2px(AppUtil.getApplication(), 55.0f), MsgImageViewSync.dip2px(AppUtil.getApplication(), 55.0f));
						return;
					}
					if (StringUtils.containHost(url, MsgImageViewSync.IMG_LOCAL_HOST)) {
						try {
							// "local<resId>" is turned into a res:// URI of this package
							int resId = Integer.parseInt(url.replace(MsgImageViewSync.IMG_LOCAL_HOST[0], ""));
							String localImageUrl = "res://" + imageView.getContext().getPackageName() + "/" + resId;
							ImageServiceHolder.getInstance().getImageService().bindImage(imageView, localImageUrl);
						} catch (NumberFormatException exception) {
							Log.e(MsgImageViewSync.TAG, "you have set a unformatable value to bind a local image", exception);
						} catch (Exception e) {
							Log.e(MsgImageViewSync.TAG, "you have set a unformatable value to bind a local image", e);
						}
					} else if (resolvedValue instanceof Integer) {
					    imageView.setImageResource(((Integer) resolvedValue).intValue());
					}
			    }
			}
		});
    }
}
