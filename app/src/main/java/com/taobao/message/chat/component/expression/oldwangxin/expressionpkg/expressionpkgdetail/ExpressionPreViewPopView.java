/*
 * Shows a floating preview of an expression image just above a given anchor view. `show()` drops
 * calls with no url and no path, or whose anchor is not on screen. It then builds the
 * `PopupWindow` once, reads the anchor's global rect, centres the popup above it and keeps it
 * inside the screen padding. The amount of that shift goes to the frame layout. `refreshView`
 * loads either a local file or a network image and hides the progress bar once loading ends.
 * `rect` and `oldRect` hold the current and previous anchor bounds, and `lastUrl` and `lastPath`
 * hold the image last shown, so a repeat call on the same anchor can keep the open popup.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.expressionpkgdetail;

import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.alibaba.wireless.R;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.interfacex.IXExpressionPreViewPopView;
import com.taobao.message.kit.util.Env;
import com.taobao.message.uikit.util.DisplayUtil;
import com.taobao.message.uikit.util.UiUtils;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.io.File;

import imageevent.BitmapLoadEvent;
import imageevent.LocalLoadFailEvent;

public class ExpressionPreViewPopView implements IXExpressionPreViewPopView {
    private String lastUrl, lastPath;
    private PopupWindow popupWindow;
    private Rect rect = new Rect();
    private Rect oldRect = new Rect();
    private int popupWidth, popupHeight;
    /**
     * Minimum gap in pixels kept between the popup and the left or right screen edge.
     */
    private int EXPRESSION_POPUP_PADDING;

    public ExpressionPreViewPopView() {
        popupWidth = Env.getApplication().getResources().getDimensionPixelSize(R.dimen.expression_preview_pop_w);
        popupHeight = Env.getApplication().getResources().getDimensionPixelSize(R.dimen.expression_preview_pop_h);

        EXPRESSION_POPUP_PADDING = Env.getApplication().getResources().getDimensionPixelSize(R.dimen.expression_popup_padding);
    }

    public static class ViewHolder {
        TUrlImageView gifImageView;
        ProgressBar progressBar;

        public ViewHolder(View v) {
            progressBar = (ProgressBar) v.findViewById(R.id.bar_loading);
            gifImageView = (TUrlImageView) v.findViewById(R.id.img_gif);
        }
    }

    /**
     * Undoes the loading state that `refreshView` sets, where the bar is made determinate and
     * visible.
     */
    private void dimissProgressBar(ViewHolder holder) {
        holder.progressBar.setIndeterminate(true);
        holder.progressBar.setVisibility(View.GONE);
    }

    private void initPopWindow() {
        popupWindow = new PopupWindow(initView(), popupWidth, popupHeight);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A non-null background combined with outside-touchable lets a touch outside the popup
        // close it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                ExpressionPreViewPopView.this.onDismiss();
            }
        });
    }

    /**
     * Binds a fresh holder to the popup's single content view each time, so earlier listeners on
     * the image view are replaced when a network load sets new ones.
     */
    private void refreshView(View v, ShowParam param, int relativeLeft) {
        final ViewHolder holder = new ViewHolder(v);
        ((ExpressionPopViewFrameLayout) v.findViewById(R.id.img_popup_frame)).setRelativeLeft(relativeLeft);
        holder.progressBar.setIndeterminate(false);
        holder.progressBar.setVisibility(View.VISIBLE);

        // 如果是本地图片
        if (!TextUtils.isEmpty(param.path) && !URLUtil.isNetworkUrl(param.path)) {
            if (new File(param.path).exists()) {
                holder.gifImageView.setImageUrl(param.path);
                dimissProgressBar(holder);
            }
        } else {
            holder.gifImageView.succListener(new IPhenixListener<BitmapLoadEvent>() {
                @Override
                public boolean onHappen(BitmapLoadEvent bitmapLoadOkEvent) {
                    // Hiding is posted to the view, so it runs on the UI thread whichever thread
                    // raised the load event.
                    holder.gifImageView.post(new Runnable() {

                        @Override
                        public void run() {
                            dimissProgressBar(holder);

                        }
                    });
                    return false;
                }
            });

            holder.gifImageView.failListener(new IPhenixListener<LocalLoadFailEvent>() {

                @Override
                public boolean onHappen(LocalLoadFailEvent localLoadFailEvent) {
                    holder.gifImageView.post(new Runnable() {

                        @Override
                        public void run() {
                            dimissProgressBar(holder);
                        }
                    });
                    return false;
                }
            });
            // When `UiUtils.setImageUrl` returns false, the progress bar is hidden right away
            // through the same posted call.
            if (!UiUtils.setImageUrl(holder.gifImageView, param.url)) {
                holder.gifImageView.post(new Runnable() {
                    @Override
                    public void run() {
                        dimissProgressBar(holder);
                    }
                });
            }
        }
    }

    @Override
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void show(String url, String path, View v) {
        show(new ShowParam(url, path), v);
    }

    private void show(ShowParam param, View view) {

        if (param.url == null && param.path == null) {
            return;
        }

        if (view == null || !view.isShown()) {
            return;
        }

        if (null == popupWindow) {
            initPopWindow();
        }
        // Keep the previous anchor bounds before overwriting `rect`, so the showing branch below
        // can tell whether the anchor changed.
        oldRect.set(rect);
        view.getGlobalVisibleRect(rect);
        // 弹窗被屏幕边距挤开时，offsetLeft 记录相对原位置的偏移
        int offsetLeft = 0;
        // Centres the popup on the anchor. For example, an anchor left of 100 and width 80 with a
        // popup 200 wide gives 100 + (80-200)/2 = 40; with a padding of 50 this is clamped to 50
        // and `offsetLeft` becomes -10.
        int left = rect.left + (rect.width() - popupWidth) / 2;
        int top = rect.top - popupHeight;
        int right = DisplayUtil.getScreenWidth() - EXPRESSION_POPUP_PADDING - popupWidth;
        if (left < EXPRESSION_POPUP_PADDING) {
            offsetLeft = left - EXPRESSION_POPUP_PADDING;
            left = EXPRESSION_POPUP_PADDING;
        } else if (left > right) {
            offsetLeft = left - right;
            left = right;
        }
        if (popupWindow.isShowing()) {
            if (rect.equals(oldRect)) {
                // Same anchor while showing: the content is reloaded only when the url and the
                // path both differ from the last ones, where a null value counts as differing. The
                // popup is never re-shown here.
                if ((param.url == null || !param.url.equals(lastUrl)) && (param.path == null ||
                        !param.path.equals(lastPath))) {
                    refreshView(popupWindow.getContentView(), param, offsetLeft);
                }
                return;
            }
            // A different anchor closes the open popup first, so it reopens at the new position
            // below.
            popupWindow.dismiss();
        }
        if (param.url != null && param.url.startsWith("res://")) {
            return;
        }
        lastUrl = param.url;
        lastPath = param.path;
        refreshView(popupWindow.getContentView(), param, offsetLeft);
        popupWindow.showAtLocation(view, Gravity.TOP | Gravity.LEFT, left, top);
    }

    /**
     * 获取到popupwindow的view
     */
    private View initView() {
        return LayoutInflater.from(Env.getApplication()).inflate(R.layout.alimp_content_expression_popview_layout, null);
    }

    @Override
    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    /**
     * 弹出窗关闭时的回调
     */
    public void onDismiss() {

    }

    /**
     * Carries the image source to `show()`. A null url or null path means that source is absent.
     */
    public static class ShowParam {
        public ShowParam(String url, String path) {
            this.url = url;
            this.path = path;
        }

        public ShowParam(int resId) {
            this.resId = resId;
        }

        String url, path;
        int resId;
    }
}
