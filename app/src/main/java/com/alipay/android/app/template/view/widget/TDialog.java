/*
 * Presents a template layout inside an AlertDialog that scripts can open and close. inflateView
 * wraps the component's layout in mParentLayout. showDialog, run on the UI thread by show and
 * showModal, builds a fresh mPPLayout around that layout and a new dialog whenever mDialog is
 * null; otherwise it re-shows the existing dialog. close dismisses a showing dialog, detaches
 * mParentLayout and drops mPPLayout and mDialog, so the next show rebuilds them. While the dialog
 * is showing, the activity's decor view is tagged with the dialog's decor view.
 */
package com.alipay.android.app.template.view.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alipay.android.app.template.ScriptPropertyType;
import com.alipay.android.app.template.TScriptConfigHelper;
import com.alipay.android.app.template.TemplateWindow;
import com.alipay.android.app.template.util.TemplateLayoutParams;
import com.alipay.android.app.template.util.UiUtil;
import com.alipay.android.app.util.ResUtils;
import com.alipay.tag.html.Html;

public class TDialog extends TBaseComponent {
    /**
     * Holds mLayout for the component's whole lifetime and is the piece moved into each new
     * mPPLayout.
     */
    private FrameLayout    mParentLayout = null;
    /**
     * A vertical container created on each dialog build and set as its content; null before the
     * first build and after close.
     */
    private LinearLayout   mPPLayout     = null;
    /**
     * Holds the last state requested through setOpen, or false once close runs; show on its own
     * does not set it.
     */
    private boolean        open;
    protected AlertDialog  mDialog;

    public TDialog(TemplateLayoutParams proparser, TemplateWindow parent) {
        super(proparser, parent);
    }

    public View getCurrentRootLayout() {
        // Returns null unless the dialog is built and showing, so the tag set after a failed
        // show() is null.
        if (mDialog != null && mPPLayout != null && mDialog.isShowing()) {
            return mDialog.getWindow().getDecorView();
        } else {
            return null;
        }
    }

    @Override
    void resetElementView(Activity context, boolean restorePosition) {
        super.resetElementView(context, restorePosition);
    }

    public Spanned getText() {
        // Null or empty text gives null; otherwise the text goes through markUp before HTML
        // parsing.
        if (!TextUtils.isEmpty(mProparser.text)) {
            return Html.fromHtml(UiUtil.DP, markUp(mProparser.text));
        }

        return null;
    }

    @Override
    protected boolean shouldLayoutByParent() {
        return false;
    }

    @Override
    void inflateView(Activity context) {
        super.inflateView(context);

        mParentLayout = new FrameLayout(context);
        mParentLayout.addView(mLayout);
    }

    @Override
    public void extendParentProperty(TemplateLayoutParams parerntParser) {
        super.extendParentProperty(parerntParser);

        if (mProparser.textDecoration == null && parerntParser.textDecoration != null) {
            // 如果当前View 没有设置textDecoration 继承父亲的textDecoration
            mProparser.textDecoration = parerntParser.textDecoration;
        }
        if (mProparser.textOverflow == null && parerntParser.textOverflow != null) {
            // 如果当前View 没有设置textOverflow 继承父亲的textOverflow
            mProparser.textOverflow = parerntParser.textOverflow;
        }
        // whiteSpace is a string, so an empty value also counts as unset, unlike the two null
        // checks above.
        if (TextUtils.isEmpty(mProparser.whiteSpace)
            && !TextUtils.isEmpty(parerntParser.whiteSpace)) {
            mProparser.whiteSpace = parerntParser.whiteSpace;
        }
    }

    protected int getDefaultGravity() {
        return Gravity.LEFT;
    }

    @Override
    public void fillElementView(Activity context) {
        super.fillElementView(context);
    }

    @Override
    public void putJsConfig(TScriptConfigHelper configHelper, String jsObjName)
                                                                               throws NoSuchMethodException {
        super.putJsConfig(configHelper, jsObjName);

        // innerText and open are registered with a setter only; their getter slot is null.
        configHelper.putFieldConfig(jsObjName, "innerText", null,
            getClass().getMethod("setInnerHtml", String.class));
        configHelper.putFieldConfig(jsObjName, "open", null,
            getClass().getMethod("setOpen", Boolean.class));

        configHelper.putMethodConfig(jsObjName, "show", getClass().getMethod("show"));
        configHelper.putMethodConfig(jsObjName, "showModal", getClass().getMethod("showModal"));
        configHelper.putMethodConfig(jsObjName, "close", getClass().getMethod("close"));
    }

    /**
     * Unboxing a null open throws NullPointerException. The flag changes at once, even though show
     * does its work on the UI thread.
     */
    public void setOpen(Boolean open) {
        if (this.open != open) {
            if (open) {
                show();
            } else {
                close();
            }

            this.open = open;
        }
    }

    @Override
    public String getJsObjName() {
        return "dialog";
    }

    public void show() {
        // runOnUiThread runs the build at once when the caller is already on the UI thread, and
        // later otherwise.
        mWindow.getContext().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                showDialog(false);
            }
        });
    }

    private void showDialog(boolean touchCancel) {
        // A dialog that exists but is hidden is shown again as it is; exceptions from show() are
        // swallowed.
        if (mDialog != null) {
            if (!mDialog.isShowing()) {
                try {
                    mDialog.show();
                } catch (Exception e) {

                }
            }// 如果已经显示了，什么都不做
        } else {
            Context context = mLayout.getContext();

            // A new container is needed on each build because close discards the old one after
            // removing mParentLayout from it; addView would throw if mParentLayout still had a
            // parent.
            mPPLayout = new LinearLayout(context);
            mPPLayout.setOrientation(LinearLayout.VERTICAL);
            mPPLayout.setId(ResUtils.getId("dialog_linear_layout"));
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            mParentLayout.setLayoutParams(layoutParams1);
            mPPLayout.addView(mParentLayout);

            if (UiUtil.isOppoDevice()) {
                // oppo 手机 需要指定其主题为 Theme_Holo_Light_Dialog_MinWidth
                mDialog = new AlertDialog.Builder(context,
                    android.R.style.Theme_Holo_Light_Dialog_MinWidth).create();

                // 但是 增加了其主题之后，dialog 增加了外框。 所以再次清楚外框 背景
                mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            } else {
                mDialog = new AlertDialog.Builder(context).create();
            }

            // show and showModal both pass false, so a touch outside never cancels the dialog.
            mDialog.setCanceledOnTouchOutside(touchCancel);
            try {
                mDialog.show();
            } catch (Exception e) {

            }

            // Runs after show(), since getCurrentRootLayout returns null unless the dialog is
            // showing.
            mWindow.getContext().getWindow().getDecorView().setTag(this.getCurrentRootLayout());
            mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Only the back key's down event is handled. An open keyboard is hidden first;
                    // otherwise the onKeyDown script, or the registered JS method with the
                    // window's current event, runs and its result decides whether the key is
                    // consumed. Every other key and action returns false.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (mWindow.hiddenKeyboardService(getCurrentRootLayout(), false)) {
                            return true; // 需要隐藏键盘,后续逻辑不处理
                        }
                        if (!TextUtils.isEmpty(mProparser.onKeyDownScript)) {
                            return mWindow.executePropertyScript(mProparser.onKeyDownScript,
                                ScriptPropertyType.onkeydown);
                        } else if (!TextUtils.isEmpty(mOnkeydownKey)) {
                            return mWindow.callJsMethod(mOnkeydownKey, new Object[]{getWindow()
                                .getEvent()});
                        }
                    }
                    return false;
                }
            });

            // Keeps the soft keyboard hidden when the dialog window opens.
            mDialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            // 允许 dialog 获取焦点并弹出输入法
            mDialog.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            
            // Only a width or height that differs from DEFAULT_UNITSPEC is converted through
            // UiUtil and written into mProparser.
            if (mProparser.widthStr != TemplateLayoutParams.DEFAULT_UNITSPEC) {
                int width = UiUtil.convertPxToDp(mProparser.widthStr);
                mProparser.width = width;
            }
            
            if (mProparser.heightStr != TemplateLayoutParams.DEFAULT_UNITSPEC) {
                int height = UiUtil.convertPxToDp(mProparser.heightStr);
                mProparser.height = height;
            }

            mProparser.gravity = Gravity.CENTER;

            // The window fills the screen, and mPPLayout gives mParentLayout MATCH_PARENT with
            // weight 1, so the content takes the whole area.
            mDialog.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
            mDialog.getWindow().setGravity(Gravity.CENTER);
            mDialog.setContentView(mPPLayout);
            View root = mWindow.getBodyElement().getElementView();
            Drawable dw = root.getBackground();
            root.setBackgroundDrawable(dw);
        }
    }

    public void showModal() {
        mWindow.getContext().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // TouchCancel 不能cancelable
                showDialog(false);
            }
        });
    }

    public void close() {
        open = false;
        // Unless the dialog is showing, close only clears open, so a built but hidden dialog stays
        // in mDialog.
        if (mDialog != null && mDialog.isShowing()) {
            // Hiding the keyboard and tearing down a custom one both use the dialog's decor view,
            // so they run before dismiss.
            mWindow.hiddenKeyboardService(this.getCurrentRootLayout(), true);

            if (!mWindow.isDefaultKeyboard()) {
                // 不是默认键盘
                mWindow.getTemplateKeyboardService().destroyKeyboard(
                    this.mDialog.getWindow().getDecorView());
            }
            mDialog.dismiss();

            mWindow.getContext().getWindow().getDecorView().setTag(null);

            // Detaching mParentLayout lets the next build add it to a fresh mPPLayout, and nulling
            // mDialog makes the next showDialog rebuild the dialog instead of re-showing it.
            mPPLayout.removeView(mParentLayout);
            mPPLayout = null;
            mDialog = null;
        }
    }

    public void setInnerHtml(String html) {
        mProparser.text = html;
        // The message is applied only when the dialog exists, because mDialog is null before the
        // first show and after close.
        if (mDialog != null) {
            mDialog.setMessage(getText());
        }
    }

    @Override
    public void destroy() {
        // The decor-view tag is cleared even if no dialog was ever shown.
        if (mWindow != null && mWindow.getContext() != null) {
            mWindow.getContext().getWindow().getDecorView().setTag(null);
        }

        // Only a showing dialog is dismissed; the layouts are then released before the base class
        // cleans up.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }

        mParentLayout = null;
        mPPLayout = null;
        super.destroy();
    }
}
