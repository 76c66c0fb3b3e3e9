/*
 * Shows Ultron-rendered content in a full-width dialog fragment whose content panel sits at the
 * bottom of the window. A Builder collects the host engine, DMContext, config and components, and
 * create() hands it to newInstance, which copies its values into fields through setBuilder.
 * onCreateView then styles the dialog window, inflates the configured layout, sizes and decorates
 * the container, and renders the builder's components through a new HaloPopupEngine. The window
 * height comes from the config: either screen height minus a bottom gap, or the full height. The
 * content height is a fraction of the screen height. show(), close() and isShowing() wrap the
 * fragment and dialog state.
 */
package com.alibaba.android.halo.base.popup;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import compat.DisplayCutoutCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.fancy.ultron.widget.HaloUltronContainer;
import com.alibaba.android.halo.base.HaloEngine;
import com.alibaba.android.halo.base.hook.IHaloPopupLifecycleHook;
import com.alibaba.wireless.R;
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics;
import com.taobao.android.dinamicx.view.CLipRadiusHandler;
import com.taobao.android.dinamicx.widget.utils.DXScreenTool;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.imp.DMContext;

import java.io.Serializable;
import java.util.List;

public class HaloPopupWindow extends DialogFragment {

    public static final String BUILDER = "builder";

    private static final String TAG = "HaloPopupWindow";

    private HaloEngine hostEngine;

    private Context context;
    private IHaloPopupLifecycleHook callback;
    private String popupType;
    private PopupWindowConfig popupWindowConfig;
    private List<IDMComponent> components;
    private HaloUltronContainer haloUltronContainer;
    private HaloPopupEngine haloPopupEngine;
    private IDMComponent currentComponent;
    /**
     * Null when the fragment was created without setBuilder; onCreateView checks this first.
     */
    private Builder builder;
    private DMContext dmContext;

    private void initStyle() {
        // Window features must be requested before the dialog's content is set, which is why this
        // runs from onCreateView before the view is returned.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window dialogWindow = getDialog().getWindow();
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);

        View decorView = dialogWindow.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = getWindowHeight();
        // Plain assignment replaces every flag already on the window. FLAG_NOT_TOUCH_MODAL lets
        // touches outside the window reach the windows behind it.
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // On Android P and later, the cutout settings are applied so the layout can extend under a
        // display cutout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            DisplayCutoutCompat.applyTo(lp);
        }
        lp.y = 0;
        // Pinned to the top with y 0; the height from getWindowHeight decides how far down the
        // window reaches.
        lp.gravity = Gravity.TOP;
        dialogWindow.setAttributes(lp);
    }

    /**
     * Returns the dialog window's height in pixels, or MATCH_PARENT when there is no builder or
     * config. A nonzero bottomHeightToDodge takes precedence: with a screen height of 2000 px and
     * a gap of 120, the window gets 1880 px, leaving the bottom 120 px uncovered. An exception
     * while measuring falls back to MATCH_PARENT.
     */
    public int getWindowHeight() {
        if (builder == null || popupWindowConfig == null) {
            return WindowManager.LayoutParams.MATCH_PARENT;
        }
        // getCss never returns null, because the config substitutes a default style, so only the
        // gap value decides this branch.
        if (popupWindowConfig.getCss() != null && popupWindowConfig.getCss().getBottomHeightToDodge() != 0) {
            try {
                Context context = getContext();
                float screenHeight = context == null ? 0.0f : DisplayMetrics.getheightPixels(context.getResources().getDisplayMetrics());
                return (int) (screenHeight - popupWindowConfig.getCss().getBottomHeightToDodge());
            } catch (Exception e) {
                return WindowManager.LayoutParams.MATCH_PARENT;
            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
        }
        // As with getCss, getOptions substitutes defaults when options are unset.
        if (popupWindowConfig.getOptions() == null) {
            return WindowManager.LayoutParams.MATCH_PARENT;
        }
        String aboveComponent = popupWindowConfig.getOptions().getAboveComponent();
        // The default aboveComponent is the empty string, so this lookup runs only when a
        // component key was configured.
        if (!TextUtils.isEmpty(aboveComponent)) {
            hostEngine.getComponent(aboveComponent);
            throw null;
        } else if (popupWindowConfig.getOptions().getNeedDodgeStickyBottom()) {
            try {
            } catch (Exception e) {
                return WindowManager.LayoutParams.MATCH_PARENT;
            }
        }
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    /**
     * Content height is the screen height times the config's height fraction; for example, 2000 px
     * × the default 0.6 gives 1200 px.
     */
    private int getDialogHeight() {
        try {
            Context context = getContext();
            float screenHeight = context == null ? 0.0f : DisplayMetrics.getheightPixels(context.getResources().getDisplayMetrics());
            return (int) (screenHeight * builder.popupWindowConfig.getCss().getHeight());
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private void initView(View rootView) {
        // 外部可点击消失
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // The close button shows only when the options ask for it; unset options default to false,
        // which hides it.
        ImageView closeButton = (ImageView) rootView.findViewById(R.id.halo_popup_close_button);
        closeButton.setVisibility(popupWindowConfig.getOptions().getNeedCloseButton() ? View.VISIBLE : View.GONE);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // The container is bottom-aligned inside the root with its own height, so taps on the root
        // area above it go to the dismissing root click listener.
        haloUltronContainer = rootView.findViewById(R.id.halo_container);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)haloUltronContainer.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.height = getDialogHeight();
        haloUltronContainer.setLayoutParams(layoutParams);
        // An unset or unparsable bgColor makes parseColor throw; the exception is swallowed and
        // the background stays as the layout defines it.
        try {
            haloUltronContainer.setBackgroundColor(Color.parseColor(popupWindowConfig.getCss().getBgColor()));
        } catch (Exception e) {}

        CLipRadiusHandler clipRadiusHandler = new CLipRadiusHandler();
        // The configured radius, in dp, is converted to px for the first two radius arguments; the
        // last two are 0.
        clipRadiusHandler.setRadius(haloUltronContainer, DXScreenTool.dip2px(getContext(), popupWindowConfig.getCss().getRadius()), DXScreenTool.dip2px(getContext(), popupWindowConfig.getCss().getRadius()), 0, 0);
    }

    /**
     * The builder is kept only in a field, not in the fragment arguments.
     */
    public static HaloPopupWindow newInstance(Builder builder) {
        HaloPopupWindow haloPopupWindow = new HaloPopupWindow();
        haloPopupWindow.setBuilder(builder);
        return haloPopupWindow;
    }

    /**
     * Must run after initView, because the engine is handed the container that initView looks up.
     * The component list is whatever setComponents stored and may be null.
     */
    private void render() {
        haloPopupEngine = new HaloPopupEngine(hostEngine, haloUltronContainer, builder);
        haloPopupEngine.render(builder.getComponents());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // An instance without a builder, such as one the framework recreates through the no-arg
        // constructor, dismisses itself and returns no view.
        if (builder == null) {
            dismissAllowingStateLoss();
            return null;
        }
        initStyle();
        // The layout resource comes from the config, so a custom layout must still contain
        // halo_popup_close_button and halo_container for initView.
        View rootView = LayoutInflater.from(getContext()).inflate(popupWindowConfig.getResource(), container, false);
        initView(rootView);
        render();
        onShow();
        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (hostEngine != null) {
            throw null;
        }
    }

    public void onShow() {
        if (hostEngine != null) {
            throw null;
        }
    }

    /**
     * Copies the builder's values into the fragment's fields. A null builder clears the builder
     * field but leaves the previously copied values in place.
     */
    public void setBuilder(Builder builder) {
        this.builder = builder;
        if (builder != null) {
            context = builder.getContext();
            hostEngine = builder.getHostEngine();
            popupType = builder.getPopupType();
            popupWindowConfig = builder.getPopupWindowConfig();
            components = builder.getComponents();
            dmContext = builder.dmContext;
        }
    }

    public void show() {
        // Skips showing when the fragment is already added, visible or being removed, so repeated
        // calls do not add it twice.
        if (!isAdded() && !isVisible() && !isRemoving()) {
            try {
                // The stored context must be a FragmentActivity; a wrong type, a null context or a
                // fragment-manager failure is caught and only printed.
                show(((FragmentActivity)context).getSupportFragmentManager(), TAG);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void close() {
        // Dismisses even after the host's state has been saved, where a plain dismiss would throw.
        dismissAllowingStateLoss();
    }

    public HaloPopupEngine getEngine() {
        return haloPopupEngine;
    }

    public HaloUltronContainer getHaloUltronContainer() {
        return haloUltronContainer;
    }

    /**
     * The dialog is null until the fragment has created it, so this reads false before the first
     * show.
     */
    public boolean isShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    public void setCallback(IHaloPopupLifecycleHook callback) {
        this.callback = callback;
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Collects everything the popup needs before create(); setters return the builder so calls can
     * be chained.
     */
    public static class Builder implements Serializable {

        private HaloEngine hostEngine;
        private Context context;
        private String popupType;
        private PopupWindowConfig popupWindowConfig;
        private List<IDMComponent> components;
        private IDMComponent currentComponent;
        private DMContext dmContext;

        public Builder(@NonNull HaloEngine hostEngine, PopupWindowConfig popupWindowConfig) {
            throw null;
        }

        /**
         * Leaves the context null; show() needs a FragmentActivity context in the popup's fields.
         */
        public Builder(@NonNull HaloEngine hostEngine, @NonNull DMContext dmContext, PopupWindowConfig popupWindowConfig) {
            this.hostEngine = hostEngine;
            this.context = null;
            this.dmContext = dmContext;
            this.popupWindowConfig = popupWindowConfig;
        }

        /**
         * Each call makes a new fragment from this same builder object.
         */
        public HaloPopupWindow create() {
            return HaloPopupWindow.newInstance(this);
        }

        public List<IDMComponent> getComponents() {
            return components;
        }

        public Context getContext() {
            return context;
        }

        public IDMComponent getCurrentComponent() {
            return currentComponent;
        }

        public DMContext getDmContext() {
            return dmContext;
        }

        public HaloEngine getHostEngine() {
            return hostEngine;
        }

        public String getPopupType() {
            return popupType;
        }

        public PopupWindowConfig getPopupWindowConfig() {
            return popupWindowConfig;
        }

        public Builder setComponents(List<IDMComponent> components) {
            this.components = components;
            return this;
        }

        public Builder setCurrentComponent(IDMComponent currentComponent) {
            this.currentComponent = currentComponent;
            return this;
        }

        public Builder setPopupType(String popupType) {
            this.popupType = popupType;
            return this;
        }
    }
}
