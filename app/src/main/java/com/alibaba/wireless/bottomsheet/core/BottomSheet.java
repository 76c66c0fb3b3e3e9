/*
 * Builds, shows and dismisses a bottom-sheet dialog whose body comes from a pluggable
 * ISheetContent. Builder creates the sheet, and build calls createDialog, which applies the
 * SheetConfig to a BottomFlowSheetDialog, installs a delegate and asks the adapter for content.
 * show, on the main thread, lets the content prepare and registers the sheet on the EventBus. The
 * dialog itself opens only when SheetHandler receives SHOW, and DISMISS closes it once. Bus
 * packets whose code matches the content's event hash drive close-and-navigate, peek status
 * changes and dismissal.
 */
package com.alibaba.wireless.bottomsheet.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.bottomsheet.adapter.ISheetContentAdapter;
import com.alibaba.wireless.bottomsheet.container.ISheetContent;
import com.alibaba.wireless.bottomsheet.core.dialog.BottomFlowSheetDialog;
import com.alibaba.wireless.nav.Navn;

import app.adapter.AdapterRegistry;
import app.bottomsheet.PeakStatusUtil;
import app.events.EventHub;
import app.events.Packet;
import com.alibaba.wireless.bottomsheet.core.dialog.IDialogDelegate;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.lang.ref.WeakReference;

@SuppressWarnings({"unused"})
public final class BottomSheet {
    // Static hook: when InstrumentAPI.support reports a method's key, that method's work is
    // dispatched here and the local body is skipped.
    private transient static ISurgeon $surgeonFlag;

    // Assigned by createDialog; show, dismiss and the static helpers dereference it, so build must
    // run before any of them.
    public BottomFlowSheetDialog dialog;

    public final Activity activity;
    // Defaults to the registry's adapter; Builder.setAdapter replaces it only with a non-null
    // adapter.
    @NonNull
    public ISheetContentAdapter adapter = AdapterRegistry.getSheetContentAdapter();

    // Null when the adapter returns no content; the dialog then gets no content view, and show
    // skips pendingShow.
    @Nullable
    public ISheetContent content;

    public final SheetConfig config;

    // Main-looper handler passed to the adapter when content is created, so content can post Event
    // codes back to this sheet.
    public final SheetHandler handler;

    // The sheet registers on this bus in show and unregisters in dismissDialog.
    public final EventBus eventBus;

    @Nullable
    public OnDismissListener dismissListener;

    // The handler built here holds only a weak reference back to this sheet.
    public BottomSheet(Activity activity, SheetConfig config) {
        eventBus = EventHub.getInstance().getBus();
        handler = new SheetHandler(this);
        this.activity = activity;
        this.config = config;
    }

    public static BottomSheet createDialog(final BottomSheet sheet) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (BottomSheet) $surgeonFlag.surgeon$dispatch("1",new Object[]{sheet});
        }
        sheet.dialog = new BottomFlowSheetDialog(sheet.activity);
        Activity activity = sheet.activity;
        sheet.dialog.setOwnerActivity(activity);
        SheetConfig config = sheet.config;
        sheet.dialog.setCanSoftInputLinkage(config.isCanSoftInputLinkage());
        // Passes the allowed peek statuses and the initial status from the config.
        sheet.dialog.setPeakStatusFlow(config.getSupportStatuses(), config.getStatus());
        sheet.dialog.setWindowMaskColor(config.getMaskColor());
        sheet.dialog.setCanSlidOff(config.isSupportSlidOff());
        sheet.dialog.setDraggable(config.isDraggable());
        sheet.dialog.setShowGuide(config.isShowGuide());
        sheet.dialog.setCanceledOnTouchOutside(config.isCanCanceledOnTouchOutside());
        IDialogDelegate dialogDelegate;
        // Key "7" lets the hook supply the dialog delegate; otherwise a SheetDialog wrapping this
        // sheet is used.
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            dialogDelegate = (IDialogDelegate) $surgeonFlag.surgeon$dispatch("7",new Object[]{sheet});
        } else {
            dialogDelegate = new SheetDialog(sheet);
        }
        sheet.dialog.setDialogDelegate(dialogDelegate);
        // The content's create runs before its container is read, and the content then becomes the
        // dialog's peak-flow listener so it receives status callbacks.
        sheet.content = sheet.adapter.onCreate(activity, config, sheet.handler);
        if (sheet.content != null) {
            sheet.content.create(activity);
            sheet.dialog.setContentView(sheet.content.getContentContainer());
            sheet.dialog.setPeakFlowListener(sheet.content);
        }
        return sheet;
    }

    // Runs on the main looper whatever thread posts to it. The weak reference lets the sheet be
    // collected while messages are pending, and the released flag drops every message after the
    // first handled DISMISS.
    public static final class SheetHandler extends Handler {
        private transient static ISurgeon $surgeonFlag;

        public final WeakReference<BottomSheet> sheetRef;

        public boolean released = false;

        public SheetHandler(BottomSheet sheet) {
            super(Looper.getMainLooper());
            sheetRef = new WeakReference<>(sheet);
        }

        @Override
        public final void handleMessage(@NonNull Message msg) {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                $surgeonFlag.surgeon$dispatch("1",new Object[]{this,msg});
                return;
            }
            // Once released, SHOW and DISMISS are both ignored for good.
            if (released) {
                return;
            }
            switch (msg.what) {
                case Event.SHOW:
                    if (sheetRef != null && sheetRef.get() != null) {
                        // showDialog itself ignores a finishing activity or a dialog already
                        // showing, so repeated SHOW messages open the dialog only once.
                        showDialog(sheetRef.get());
                    }
                    break;
                case Event.DISMISS:
                    if (sheetRef != null && sheetRef.get() != null) {
                        // released is set before dismiss, so later messages are ignored even when
                        // dismiss returns early because the dialog isn't showing.
                        released = true;
                        sheetRef.get().dismiss();
                    }
                    break;
            }
        }
    }

    // Delivered on the main thread, which also satisfies dismiss's thread check. Only packets
    // whose code equals the content's event hash and whose tag is non-null are handled; for
    // example, a Weex2 content without a hash tag only matches packets carrying its hashCode.
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(final Packet packet) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4",new Object[]{this,packet});
            return;
        }
        if (content != null && packet.getCode() == content.getEventHash() && packet.getTag() != null) {
            switch (packet.getTag()) {
                case "CloseAndNav":
                    // The content decides when to run this runnable. It closes the dialog through
                    // dismissDialog, then navigates only if the payload carries a navUrl.
                    content.pendingDismiss(new Runnable() {
                        private transient static ISurgeon $surgeonFlag;

                        @Override
                        public void run() {
                            if (InstrumentAPI.support($surgeonFlag, "1")) {
                                $surgeonFlag.surgeon$dispatch("1",new Object[]{this});
                                return;
                            }
                            dismissDialog(BottomSheet.this);
                            // With no payload or no navUrl the sheet just closes, with no
                            // navigation.
                            if (packet.getPayload() == null || packet.getPayload().getString("navUrl") == null) {
                                return;
                            }
                            String navUrl = packet.getPayload().getString("navUrl");
                            String httpMethod = packet.getPayload().getString("method");
                            String params = packet.getPayload().getString("data");
                            Intent intent = new Intent();
                            // The data string is attached as the PARAMS extra only when the method
                            // is exactly "POST" and the data is non-empty; for other methods it is
                            // not passed on.
                            if ("POST".equals(httpMethod) && !TextUtils.isEmpty(params))
                            {
                                intent.putExtra("PARAMS", params);
                            }

                            Navn.from(activity).to(Uri.parse(navUrl),intent);
                        }
                    });
                    // falls through: the status is applied as well
                case "StatusChange":
                    // The status text is converted by PeakStatusUtil and applied to the dialog's
                    // peek state.
                    String status = packet.getPayload().getString("status");
                    dialog.setPeakStatus(PeakStatusUtil.parseStatus(status));
                    break;
                case "PopupDismiss":
                    dismiss();
                    break;
            }
        }
    }

    public static void showDialog(BottomSheet sheet) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3",new Object[]{sheet});
            return;
        }
        // Returns silently for an ending activity or an already visible dialog, so this can be
        // called repeatedly from handler messages.
        if (sheet.activity.isFinishing() || sheet.activity.isDestroyed()) {
            return;
        }
        if (sheet.dialog.isShowing()) {
            return;
        }
        sheet.dialog.show();
    }

    public static void dismissDialog(BottomSheet sheet) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6",new Object[]{sheet});
            return;
        }
        // Both guards return before the unregister, so the sheet stays on the bus when the dialog
        // isn't showing or the activity is ending.
        if (!sheet.dialog.isShowing()) {
            return;
        }
        if (sheet.activity.isFinishing() || sheet.activity.isDestroyed()) {
            return;
        }
        sheet.dialog.superDismiss();

        // Unlike dismiss(), this removes the sheet from the bus, so no further packets reach
        // onEvent.
        if (sheet.eventBus.isRegistered(sheet)) {
            sheet.eventBus.unregister(sheet);
        }
    }

    /**
     * 供外部API调用接口onActivityResult
     */
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10",new Object[]{this,requestCode, resultCode, data});
            return;
        }
        // Forwarded to the content only when content exists.
        if (content != null) {
            content.onActivityResult(requestCode, resultCode, data);
        }
    }

    public final void setDismissListener(@Nullable OnDismissListener listener) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8",new Object[]{this,listener});
            return;
        }
        dismissListener = listener;
    }

    /**
     * 隐藏浮层
     * 必须保持和show函数使用同一个线程
     */
    public final void dismiss() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5",new Object[]{this});
            return;
        }
        // Throws RuntimeException when called off the main thread; otherwise it does nothing
        // unless the dialog is showing and the activity is alive.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("current thread must be main thread");
        }
        if (!dialog.isShowing()) {
            return;
        }
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        dialog.dismiss();
    }

    /**
     * 显示浮层
     * 必须保持和dismiss函数使用同一个线程
     */
    public final void show() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2",new Object[]{this});
            return;
        }
        // Order matters: thread check, then activity state, then visibility, then content
        // preparation, then bus registration.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("current thread must be main thread");
        }
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (dialog.isShowing()) {
            return;
        }
        if (content != null) {
            content.pendingShow(activity);
        }
        // Guarded so that calling show repeatedly registers the sheet only once.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    // Both constructors create the BottomSheet at once; the URL form builds its SheetConfig
    // through SheetConfig.SheetConfigBuilder.
    public static final class Builder {

        private transient static ISurgeon $surgeonFlag;

        public final BottomSheet sheet;

        public Builder(@NonNull Activity activity, @NonNull String url) {
            SheetConfig config = new SheetConfig.SheetConfigBuilder(url).getConfig();
            sheet = new BottomSheet(activity, config);
        }

        public Builder(@NonNull Activity activity, @NonNull SheetConfig config) {
            sheet = new BottomSheet(activity, config);
        }

        public final Builder setAdapter(@Nullable ISheetContentAdapter adapter) {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                return (Builder) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, adapter});
            }
            if (adapter != null) {
                sheet.adapter = adapter;
            }
            return this;
        }

        /**
         * Each call re-runs createDialog on the same sheet, replacing its dialog and content with
         * new ones.
         */
        public final BottomSheet build() {
            if (InstrumentAPI.support($surgeonFlag, "3")) {
                return (BottomSheet) $surgeonFlag.surgeon$dispatch("3",new Object[]{this});
            }
            return createDialog(sheet);
        }
    }

    // Message codes handled by SheetHandler; Weex2SheetContent posts 2 to request dismissal.
    public @interface Event {
        int SHOW = 1;
        int DISMISS = 2;
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    public interface OnShowListener {
        void onShow();
    }
}
