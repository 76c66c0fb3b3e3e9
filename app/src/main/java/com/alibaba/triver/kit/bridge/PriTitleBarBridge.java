/*
 * Shows a one-time tip bubble under the page's custom right-hand text button in the title bar,
 * through the UI-thread bridge action showMenuTip. The call checks the page, title bar, desc,
 * button and a per-page flag, and may run a domain check on the icon URL. It then inflates the tip
 * layout into a focusable PopupWindow near the button. Posted runnables align the triangle with
 * the button, call the blur hook and widen the close tap area. The popup closes on tap or after 4
 * seconds, and SHOW_MENU_TIP is set in the page's scene params on success.
 */
package com.alibaba.triver.kit.bridge;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.AutoCallback;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.triver.content.TriverTitleBar;
import com.alibaba.triver.kit.api.common.DomainNameController;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.alibaba.triver.kit.widget.action.PriRightTextAction;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.uikit.feature.features.RoundFeature;

public class PriTitleBarBridge implements BridgeExtension {

    static {
        Dog.watch(459, "com.taobao.android:triver_kit");
        Dog.watch(7, "com.alibaba.ariver:ariver-kernel-api");
    }

    /**
     * Called from the post-layout runnable with the activity and the tip's container; it is empty
     * here, so only a subclass that overrides it changes anything.
     */
    protected void addGaussianBlur(Context context, View view) {
    }

    /**
     * Returns FORBIDDEN_ERROR without a Triver title bar, or SUCCESS with no tip when there is no
     * inner title bar. Error 2 means no desc, 101 no custom button, 102 a tip already shown, 4 a
     * failed icon domain check and 5 a missing or finishing activity. SUCCESS is returned once the
     * popup is shown.
     */
    @ThreadType(ExecutorType.UI)
    @ActionFilter
    @AutoCallback
    public BridgeResponse showMenuTip(@BindingParam("icon") final String iconUrl, @BindingParam("desc") final String desc,
                          @BindingNode(Page.class) final Page page, @BindingNode(App.class) App app,
                          @BindingApiContext final ApiContext apiContext) {
        // A null page, a null page context or a title bar of another type all end here, which is
        // what makes the TriverTitleBar cast below hold.
        if (page == null || page.getPageContext() == null
                || !(page.getPageContext().getTitleBar() instanceof TriverTitleBar)) {
            return BridgeResponse.FORBIDDEN_ERROR;
        }
        ITitleBar titleBar = ((TriverTitleBar) page.getPageContext().getTitleBar()).getTitleBar();
        // A missing inner title bar counts as success, so the caller gets neither an error nor a
        // tip.
        if (titleBar == null) {
            return BridgeResponse.SUCCESS;
        }

        if (TextUtils.isEmpty(desc)) {
            return BridgeResponse.newError(2, "参数错误：缺少desc");
        }

        // The popup is anchored to this action's text view further down, so without the action
        // there is nothing to point at.
        if (titleBar.getAction(PriRightTextAction.class) == null) {
            return BridgeResponse.newError(101, "当前页面没有设置自定义按钮");
        }

        // Reads the flag written at the end of a successful call; without scene params the check
        // is skipped and the tip can show again.
        if (page.getSceneParams() != null && page.getSceneParams().getBoolean(SHOW_MENU_TIP)) {
            return BridgeResponse.newError(102, "当前页面仅能显示一次Tip");
        }

        // The check runs only for a non-empty icon URL and only when needAuthentication holds for
        // the app; the URL must then be in both the official domain list and the plugin's
        // permission model list.
        if(!TextUtils.isEmpty(iconUrl)&&TRiverUtils.needAuthentication(app)&&
            !DomainNameController.urlBothInOfficialDomainListAndPermissionModelList(iconUrl,
                    app, apiContext.getPluginId())){
            return BridgeResponse.newError(4, "无权调用该接口：icon url 需使用可信域名");
        }

        final View menuTipView = View.inflate(apiContext.getActivity(), R.layout.triver_pri_show_menu_tip,
                null);
        final View triangleView = menuTipView
                .findViewById(R.id.triangle);
        final View container = menuTipView.findViewById(R.id.container);
        TUrlImageView iconView = (TUrlImageView) menuTipView
                .findViewById(R.id.icon);
        TextView descView = (TextView) menuTipView.findViewById(R.id.desc);
        final View exitView = menuTipView.findViewById(R.id.exit);
        if (!TextUtils.isEmpty(iconUrl)) {
            iconView.setImageUrl(iconUrl);
            iconView.addFeature(new RoundFeature());
        }
        descView.setText(desc);
        final PopupWindow mPopWindow = new PopupWindow(
                apiContext.getActivity());
        mPopWindow.setContentView(menuTipView);
        mPopWindow.setOutsideTouchable(false);
        mPopWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopWindow.setFocusable(true);
        mPopWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        final View anchor = titleBar.getAction(PriRightTextAction.class).getTextView();
        mPopWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        Rect rect = new Rect();
        anchor.getGlobalVisibleRect(rect);
        // The popup's top sits 9dp below the anchor's visible bottom; if dip2px turns 9dp into
        // 27px, an anchor ending at y=200 gives y=227.
        int popupBottomOffSet = rect.bottom + CommonUtils.dip2px(apiContext.getAppContext(), 9f) ;
        if(apiContext.getActivity()!= null && !apiContext.getActivity().isFinishing()){
            // With RIGHT|TOP gravity the x offset counts from the right edge, so the bubble's
            // right side sits 9dp in from the edge.
            mPopWindow.showAtLocation(anchor,
                    Gravity.RIGHT|Gravity.TOP, CommonUtils.dip2px(apiContext.getAppContext(), 9f), popupBottomOffSet);
        }
        else {
            return BridgeResponse.newError(5, "no Activity Context");
        }

        // center the triangle under the anchor once the popup is laid out
        menuTipView.post(new Runnable() {
            @Override
            public void run() {
                int location[] = new int[2];
                anchor.getLocationOnScreen(location);
                int triangleLocation[] = new int[2];
                triangleView.getLocationOnScreen(triangleLocation);
                RelativeLayout.LayoutParams triangleLayoutParams = (RelativeLayout.LayoutParams)triangleView.getLayoutParams();
                // Moves the triangle so its centre meets the anchor's centre on screen: an anchor
                // at x=900 with width 100 centres at 950, and a triangle at x=920 with width 20
                // centres at 930, giving leftMargin 20.
                triangleLayoutParams.leftMargin = location[0] + anchor.getWidth()/2 - (triangleLocation[0] + triangleView.getWidth()/2);
                triangleView.setLayoutParams(triangleLayoutParams);

                addGaussianBlur(apiContext.getActivity(), container);
            }
        });

        // The exit view's rect, in the container's coordinates once laid out, is grown by 3dp on
        // every side and handed to the container's TouchDelegate, which enlarges the close tap area.
        container.post(new Runnable() {
            @Override
            public void run() {
                int[] exitLocation = new int[2];
                exitView.getLocationOnScreen(exitLocation);
                int[] containerLocation = new int[2];
                container.getLocationOnScreen(containerLocation);
                // Subtracting the container's screen position gives container coordinates, which
                // TouchDelegate works in; exit at (1000, 300) inside a container at (700, 280)
                // gives left 300, top 20.
                int left = exitLocation[0] - containerLocation[0];
                int top = exitLocation[1] - containerLocation[1];
                Rect closeRect = new Rect(left, top, left + exitView.getWidth(), top + exitView.getHeight());
                // At 3px per dp each side moves out 9px, so a 40x40px close view gets a 58x58px
                // touch area.
                closeRect.bottom += com.alibaba.triver.utils.CommonUtils.dp2px(3);
                closeRect.right += com.alibaba.triver.utils.CommonUtils.dp2px(3);
                closeRect.left -= com.alibaba.triver.utils.CommonUtils.dp2px(3);
                closeRect.top -= com.alibaba.triver.utils.CommonUtils.dp2px(3);
                TouchDelegate touchDelegate = new TouchDelegate(closeRect, exitView);
                container.setTouchDelegate(touchDelegate);
            }
        });

        exitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the popup only while it is still showing, so a tap after the timeout has
                // nothing left to dismiss.
                if(apiContext != null && apiContext.getActivity().isFinishing()){
                    return;
                }
                if (mPopWindow.isShowing()) {
                    mPopWindow.dismiss();
                }
            }
        });

        // dismiss popWindow after 4s;
        menuTipView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The popup is dismissed only if it is still showing, since the user may already
                // have closed it. It is dismissed even while the activity is finishing.
                if(apiContext == null){
                    return;
                }
                if (mPopWindow.isShowing()) {
                    mPopWindow.dismiss();
                }
            }
        }, 4000);

        // Written only on this path, after the popup was shown, so a call that failed earlier
        // leaves the flag unset.
        if (page.getSceneParams() != null) {
            page.getSceneParams().putBoolean(SHOW_MENU_TIP, true);
        }
        return BridgeResponse.SUCCESS;
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @Override
    public Permission permit() {
        // Returns null, so this extension declares no permission of its own.
        return null;
    }

    public static final String SHOW_MENU_TIP = "showMenuTip";

}
