/*
 * Builds and shows the anchor's modal dialogs: the live-rights claim, the house-number
 * congratulation, anchor grade upgrade and downgrade notices, and a house-number poster that can
 * be saved as an image. Every method follows the same sequence: inflate a layout into a dialog
 * themed with anchor_grade_dialog, fill its text and images, attach click listeners, show it
 * through DialogUtil.showWithState, then resize the window. Window sizing only happens when
 * showWithState returns true. Actions that need work beyond the dialog are posted to the caller's
 * EventBus as a BackgroundMethodEvent, a name plus a parameter map. The congratulation dialog
 * hands off to the poster dialog.
 */
package com.alibaba.wireless.anchor.publish;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.anchor.event.BackgroundMethodEvent;
import com.alibaba.wireless.anchor.mtop.publish.PublishInfoData;
import com.alibaba.wireless.anchor.util.AnchorAnalytics;
import com.alibaba.wireless.anchor.util.AnchorWorkBeanchUTLogHelper;
import com.alibaba.wireless.anchor.util.DialogUtil;
import com.alibaba.wireless.anchor.util.PhotoUtil;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

public final class DialogHelper {
    static {
        // Runs once, when the class is first loaded, before any dialog method executes.
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    /**
     * Private constructor: the class is only a holder for static methods and is never
     * instantiated.
     */
    private DialogHelper() {}

    /**
     * Shows a non-cancelable dialog offering live rights for houseNo. "No" and close just dismiss
     * it. "Yes" posts a receiveLivePower event and leaves the dialog open, so whoever handles the
     * event decides when it goes away. Both "no" and "yes" record a button-click analytics event
     * that combines the common args with the workbench args.
     */
    public static void showOrdinaryPlayerRightsClaim(final Activity context, final String houseNo, String gradeAlterMsg, final EventBus eventBus) {
        // Wrapping the activity in a ContextThemeWrapper applies the anchor_grade_dialog style to
        // the AlertDialog's frame.
        final AlertDialog alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.anchor_grade_dialog)).create();
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_ordinary_player_rights_claim, null);
        // Zero view spacing makes the inflated layout fill the dialog with no default AlertDialog
        // padding around it.
        alertDialog.setView(view, 0, 0, 0, 0);
        alertDialog.show();
        // The dialog was already shown on the line above; this call is still the gate. If it
        // returns false, nothing below runs, including the listener wiring and the house-number
        // text.
        if (!DialogUtil.showWithState(alertDialog)) {
            return;
        }
        // Back presses and outside touches are both disabled, so the three buttons are the only
        // way to leave the dialog.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);

        WindowManager m = context.getWindowManager();
        int w = m.getDefaultDisplay().getWidth();
        WindowManager.LayoutParams l = alertDialog.getWindow().getAttributes();
        // The dialog takes five sixths of the display width, using integer division. For example,
        // w = 1080 gives 1080 - 180 = 900 px, and w = 1000 gives 1000 - 166 = 834 px.
        l.width = w - w / 6;
        l.height = WindowManager.LayoutParams.WRAP_CONTENT;
        l.gravity = Gravity.CENTER;
        alertDialog.getWindow().setAttributes(l);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.no) {
                    DialogUtil.dimiss(alertDialog);
                    Map<String, String> args = AnchorAnalytics.getCommonArgs();
                    args.putAll(AnchorWorkBeanchUTLogHelper.getInstance().getArgs());
                    AnchorAnalytics.pageButtonClick("LiveEnterAbandonAuthority", args);
                } else if (id == R.id.yes) {
                    BackgroundMethodEvent event = new BackgroundMethodEvent();
                    event.methodName = "receiveLivePower";
                    event.param = new HashMap<String, Object>();
                    event.param.put("houseNo", houseNo);
                    // The map holds the dialog only through a WeakReference, so the event does not
                    // keep the dialog strongly reachable.
                    event.param.put("dialogRef", new WeakReference<Dialog>(alertDialog));
                    eventBus.post(event);
                    Map<String, String> args = AnchorAnalytics.getCommonArgs();
                    args.putAll(AnchorWorkBeanchUTLogHelper.getInstance().getArgs());
                    AnchorAnalytics.pageButtonClick("LiveEnterGetAuthority", args);
                } else if (id == R.id.close) {
                    DialogUtil.dimiss(alertDialog);
                }
            }
        };
        TextView content = (TextView) view.findViewById(R.id.grade_alter_msg);
        // An empty or null message keeps whatever text the layout defines for grade_alter_msg.
        if (!TextUtils.isEmpty(gradeAlterMsg)) {
            content.setText(gradeAlterMsg);
        }
        Button no = (Button) view.findViewById(R.id.no);
        no.setOnClickListener(listener);
        Button yes = (Button)view.findViewById(R.id.yes);
        yes.setOnClickListener(listener);
        view.findViewById(R.id.close).setOnClickListener(listener);

        TextView _houseNo = (TextView) view.findViewById(R.id.house_no);
        // As above, an empty houseNo leaves the layout's own text in place.
        if (!TextUtils.isEmpty(houseNo)) {
            _houseNo.setText(houseNo);
        }
    }

    /**
     * Shows the congratulation for receiving houseNo. Its generate button dismisses this dialog
     * and opens the EventBus variant of showHouseNoPoster with the same house number, company name
     * and bus. This dialog stays cancelable.
     */
    public static void showCongratsGetHouseNO(final Activity context, final String houseNo, final String companyName, final EventBus eventBus) {
        final AlertDialog alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.anchor_grade_dialog)).create();
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_congrats_get_house_no, null);


        alertDialog.setView(view, 0, 0, 0, 0);
        // Unlike showOrdinaryPlayerRightsClaim, there is no separate show() call here;
        // showWithState alone decides whether the dialog appears.
        if (!DialogUtil.showWithState(alertDialog)) {
            return;
        }
        WindowManager m = context.getWindowManager();
        int w = m.getDefaultDisplay().getWidth();
        WindowManager.LayoutParams l = alertDialog.getWindow().getAttributes();
        l.width = w - w / 6;
        l.height = WindowManager.LayoutParams.WRAP_CONTENT;
        l.gravity = Gravity.CENTER;
        alertDialog.getWindow().setAttributes(l);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                // Order matters: this dialog is dismissed before the poster dialog is created, so
                // the two are never on screen together.
                if (id == R.id.generate_sharing_poster) {
                    DialogUtil.dimiss(alertDialog);
                    showHouseNoPoster(context, houseNo, companyName, eventBus);
                } else if (id == R.id.close) {
                    DialogUtil.dimiss(alertDialog);
                }
            }
        };
        Button submit = (Button) view.findViewById(R.id.generate_sharing_poster);
        submit.setOnClickListener(listener);
        view.findViewById(R.id.close).setOnClickListener(listener);
        TextView _houseNo = (TextView) view.findViewById(R.id.house_no);
        // Here an empty houseNo explicitly clears the field, instead of keeping the layout's
        // default text.
        if (TextUtils.isEmpty(houseNo)) {
            _houseNo.setText("");
        } else {
            _houseNo.setText(houseNo);
        }

    }

    /**
     * Renders a grade change from msgInfo in dialog_grade_show, with two grade badges separated by
     * an arrow. The upgrade or downgrade branch is chosen from msgType, and the images and message
     * from the lastGrade to grade pair. The view is fully populated before it is attached and
     * shown.
     */
    public static void showGradeChange(final Activity context, final PublishInfoData.MsgInfo msgInfo) {
        final AlertDialog alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.anchor_grade_dialog)).create();
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_grade_show, null);

        final ImageView pos1Image = (ImageView) view.findViewById(R.id.grade_pos1_image);
        final TextView pos1Text = (TextView) view.findViewById(R.id.grade_pos1_tv);
        final TextView arrowText = (TextView) view.findViewById(R.id.arrow_tv);
        final ImageView arrowImage = (ImageView) view.findViewById(R.id.arrow);
        final ImageView pos2Image = (ImageView) view.findViewById(R.id.grade_pos2_image);
        final TextView pos2Text = (TextView) view.findViewById(R.id.grade_pos2_tv);
        final TextView contentText = (TextView) view.findViewById(R.id.content);
        final Button button = (Button) view.findViewById(R.id.btn);
        final ImageView closeButton = (ImageView) view.findViewById(R.id.close);

        String gradeDesc = msgInfo.gradeDesc;
        String lastGradeDesc = msgInfo.lastGradeDesc;
        // Null descriptions become "", so setText below never receives null.
        gradeDesc = gradeDesc == null ? "" : gradeDesc;
        lastGradeDesc = lastGradeDesc == null ? "" : lastGradeDesc;

        // msgType is dereferenced directly, so it must be non-null here. showGradeChange2 compares
        // the other way round and tolerates null.
        if (msgInfo.msgType.equals("1")) {  //升级的对话框
            pos1Text.setText(lastGradeDesc);
            pos2Text.setText(gradeDesc);
            arrowText.setText(R.string.anchor_upgrade);
            arrowImage.setImageResource(R.drawable.anchor_arrow1);
            button.setText("知道啦");
            // Only the pairs 1 to 2, 1 to 3 and 2 to 3 set the badges and the message. Any other
            // pair keeps the layout's default images and content text, while the labels, arrow and
            // button are already set.
            if (msgInfo.lastGrade == 1) {
                if (msgInfo.grade == 2) {
                    pos1Image.setImageResource(R.drawable.grade1);
                    pos2Image.setImageResource(R.drawable.grade2);
                    contentText.setText("恭喜你成为达人主播，可以上频道获取更多粉丝啦!");
                } else if (msgInfo.grade == 3) {
                    pos1Image.setImageResource(R.drawable.grade1);
                    pos2Image.setImageResource(R.drawable.grade3);
                    contentText.setText("恭喜你成为荣耀主播，获得频道免审权，可轻松上频道哦!");
                }
            } else if (msgInfo.lastGrade == 2) {
                if (msgInfo.grade == 3) {
                    pos1Image.setImageResource(R.drawable.grade2);
                    pos2Image.setImageResource(R.drawable.grade3);
                    contentText.setText("恭喜你成为荣耀主播，获得频道免审权，可轻松上频道哦!");
                }
            }

        } else if (msgInfo.msgType.equals("2")) { //降级的对话框
            pos1Text.setText(gradeDesc);
            pos2Text.setText(lastGradeDesc);
            arrowText.setText(R.string.anchor_downgrade);
            arrowImage.setImageResource(R.drawable.anchor_arrow2);
            button.setText("继续努力");
            if (msgInfo.lastGrade == 2) {
                if (msgInfo.grade == 1) {
                    pos1Image.setImageResource(R.drawable.grade1);
                    pos2Image.setImageResource(R.drawable.grade2);
                    contentText.setText("你最近有点偷懒，已降级为普通主播，暂时不能上频道了哦!");
                }
            } else if (msgInfo.lastGrade == 3) {
                if (msgInfo.grade == 2) {
                    pos1Image.setImageResource(R.drawable.grade2);
                    pos2Image.setImageResource(R.drawable.grade3);
                    contentText.setText("你最近有点偷懒，已降级为达人主播，频道免审权被收回了!");
                } else if (msgInfo.grade == 1) {
                    pos1Image.setImageResource(R.drawable.grade1);
                    pos2Image.setImageResource(R.drawable.grade3);
                    contentText.setText("你最近有点偷懒，已降级为普通主播，暂时不能上频道了哦!");
                }
            }
        }

        // A single listener serves the close icon and the button, and both simply dismiss.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.dimiss(alertDialog);
            }
        };
        closeButton.setOnClickListener(listener);
        button.setOnClickListener(listener);

        // setView comes after population, so the dialog is shown with its final content.
        alertDialog.setView(view, 0, 0, 0, 0);
        if (!DialogUtil.showWithState(alertDialog)) {
            return;
        }
        WindowManager m = context.getWindowManager();
        int w = m.getDefaultDisplay().getWidth();
        WindowManager.LayoutParams l = alertDialog.getWindow().getAttributes();
        // Same five-sixths width as the other full-width dialogs, for example 900 px on a 1080 px
        // display.
        l.width = w - w / 6;
        l.height = WindowManager.LayoutParams.WRAP_CONTENT;
        l.gravity = Gravity.CENTER;
        alertDialog.getWindow().setAttributes(l);
    }

    /**
     * Routes by msgType: "1" goes to showUpgrade and "2" to showDownGrade. Any other value,
     * including null, shows nothing, because the literal is the receiver of equals.
     */
    public static void showGradeChange2(final Activity context, final PublishInfoData.MsgInfo msgInfo) {
        if ("1".equals(msgInfo.msgType)) {
            showUpgrade(context, msgInfo);
        } else if ("2".equals(msgInfo.msgType)) {

            showDownGrade(context, msgInfo);
        }

    }

    /**
     * Shows the upgrade notice in dialog_grade_change. The window has a fixed narrow width and a
     * removed background, so only the layout's own drawing is visible.
     */
    public static void showUpgrade(final Activity context, final PublishInfoData.MsgInfo msgInfo) {
        final AlertDialog alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.anchor_grade_dialog)).create();
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_grade_change, null);

        view.findViewById(R.id.upgrade_lay);
        TextView desc1 = (TextView) view.findViewById(R.id.desc1);
        TextView desc2 = (TextView) view.findViewById(R.id.desc2);
        TextView desc3 = (TextView) view.findViewById(R.id.desc3);

        final Button button = (Button) view.findViewById(R.id.btn);
        String gradeDesc = msgInfo.gradeDesc;
        String gradeAlterMsg = msgInfo.gradeAlterMsg;
        gradeDesc = (gradeDesc == null ? "" : gradeDesc);
        gradeAlterMsg = (gradeAlterMsg == null ? "" : gradeAlterMsg);
        // When called directly with a msgType other than "1", the text views keep their layout
        // defaults and only the button gets a listener. A null msgType throws here.
        if (msgInfo.msgType.equals("1")) {  //升级的对话框

            desc1.setText("恭喜你获得");
            if (!TextUtils.isEmpty(gradeDesc)) {
                // The grade name is shown with the title suffix appended, and only when it is
                // non-empty; otherwise desc2 keeps its layout text.
                desc2.setText(gradeDesc + "称号");
            }

            if (!TextUtils.isEmpty(gradeAlterMsg)) {
                desc3.setText(gradeAlterMsg);
            }
        }

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.dimiss(alertDialog);
            }
        });
        alertDialog.setView(view, 0, 0, 0, 0);
        if (!DialogUtil.showWithState(alertDialog)) {
            return;
        }

        WindowManager windowManager = context.getWindowManager();
        // The width is the smaller of 100 dp converted to pixels by DisplayUtil and the display
        // width. Narrow screens therefore never get a dialog wider than themselves.
        int minWidth = DisplayUtil.dipToPixel(100.0F);
        int w = windowManager.getDefaultDisplay().getWidth();
        int width = minWidth > w ? w : minWidth;
        WindowManager.LayoutParams l = alertDialog.getWindow().getAttributes();
        l.width = width;
        l.height = WindowManager.LayoutParams.WRAP_CONTENT;
        l.gravity = Gravity.CENTER;
        // Clearing the window background drops the theme's frame drawing, so any rounded or
        // transparent edges in the layout show through.
        alertDialog.getWindow().setBackgroundDrawable(null);
        alertDialog.getWindow().setAttributes(l);
    }



    /**
     * Shows the downgrade notice in dialog_grade_change2. It writes only desc2, the new grade name
     * after the downgrade prefix, and sizes the window to its background artwork.
     */
    public static void showDownGrade(final Activity context, final PublishInfoData.MsgInfo msgInfo) {
        final AlertDialog alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.anchor_grade_dialog)).create();
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_grade_change2, null);

        TextView desc2 = (TextView) view.findViewById(R.id.desc2);
        final Button button = (Button) view.findViewById(R.id.btn);
        String gradeDesc = msgInfo.gradeDesc;
        gradeDesc = gradeDesc == null ? "" : gradeDesc;


        // A null gradeDesc has already become "", so the text is never "null" and falls back to
        // the bare prefix.
        String desc = "你已降级为" + gradeDesc;
        desc2.setText(desc);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.dimiss(alertDialog);
            }
        });
        alertDialog.setView(view, 0, 0, 0, 0);
        if (!DialogUtil.showWithState(alertDialog)) {
            return;
        }

        WindowManager windowManager = context.getWindowManager();
        // The width follows the intrinsic pixel width of anchor_downgrade_bg, capped at the
        // display width. For example, a 1200 px drawable on a 1080 px display gives 1080.
        int w1 = context.getResources().getDrawable(R.drawable.anchor_downgrade_bg).getIntrinsicWidth();
        int w2 = windowManager.getDefaultDisplay().getWidth();
        int width = w1 > w2 ? w2 : w1;
        WindowManager.LayoutParams l = alertDialog.getWindow().getAttributes();
        l.width = width;
        l.height = WindowManager.LayoutParams.WRAP_CONTENT;
        l.gravity = Gravity.CENTER;
        alertDialog.getWindow().setBackgroundDrawable(null);
        alertDialog.getWindow().setAttributes(l);


    }




    /**
     * Integer overload of showGradeChange for fixed transitions, with all text taken from
     * resources and literals instead of a MsgInfo. The values are 1 for becoming grade 2, 2 for
     * becoming grade 3, 3 for dropping to grade 2 and 4 for dropping to grade 1. Any other value
     * leaves the whole layout at its defaults, still with working dismiss listeners.
     */
    public static void showGradeChange(final Activity context, int i) {
        final AlertDialog alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.anchor_grade_dialog)).create();
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_grade_show, null);

        final ImageView pos1Image = (ImageView) view.findViewById(R.id.grade_pos1_image);
        final TextView pos1Text = (TextView) view.findViewById(R.id.grade_pos1_tv);
        final TextView arrowText = (TextView) view.findViewById(R.id.arrow_tv);
        final ImageView arrowImage = (ImageView) view.findViewById(R.id.arrow);
        final ImageView pos2Image = (ImageView) view.findViewById(R.id.grade_pos2_image);
        final TextView pos2Text = (TextView) view.findViewById(R.id.grade_pos2_tv);
        final TextView contentText = (TextView) view.findViewById(R.id.content);
        final Button button = (Button) view.findViewById(R.id.btn);
        final ImageView closeButton = (ImageView) view.findViewById(R.id.close);
        //1升级为达人
        if (i == 1) {
            pos1Image.setImageResource(R.drawable.grade1);
            pos1Text.setText(R.string.anchor_grade1);
            pos2Image.setImageResource(R.drawable.grade2);
            pos2Text.setText(R.string.anchor_grade2);
            arrowText.setText(R.string.anchor_upgrade);
            arrowImage.setImageResource(R.drawable.anchor_arrow1);
            contentText.setText("恭喜你成为达人主播，可以上频道获取更多粉丝啦!");
            button.setText("知道啦");
        } else if (i == 2) {//升级为荣耀
            pos1Image.setImageResource(R.drawable.grade2);
            pos1Text.setText(R.string.anchor_grade2);
            pos2Image.setImageResource(R.drawable.grade3);
            pos2Text.setText(R.string.anchor_grade3);
            arrowText.setText(R.string.anchor_upgrade);
            arrowImage.setImageResource(R.drawable.anchor_arrow1);
            contentText.setText("恭喜你成为荣耀主播，获得频道免审权，可轻松上频道哦!");
            button.setText("知道啦");
        } else if (i == 3) {//降级为达人
            pos1Image.setImageResource(R.drawable.grade2);
            pos1Text.setText(R.string.anchor_grade2);
            pos2Image.setImageResource(R.drawable.grade3);
            pos2Text.setText(R.string.anchor_grade3);
            arrowText.setText(R.string.anchor_downgrade);
            arrowImage.setImageResource(R.drawable.anchor_arrow2);
            contentText.setText("你最近有点偷懒，已降级为达人主播，频道免审权被收回了!");
            button.setText("继续努力");
        } else if (i == 4) {//降级为普通
            pos1Image.setImageResource(R.drawable.grade1);
            pos1Text.setText(R.string.anchor_grade1);
            pos2Image.setImageResource(R.drawable.grade2);
            pos2Text.setText(R.string.anchor_grade2);
            arrowText.setText(R.string.anchor_downgrade);
            arrowImage.setImageResource(R.drawable.anchor_arrow2);
            contentText.setText("你最近有点偷懒，已降级为普通主播，暂时不能上频道了哦!");
            button.setText("继续努力");
        }


        // Close and the button share this dismiss-only listener, as in the MsgInfo overload.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.dimiss(alertDialog);
            }
        };
        closeButton.setOnClickListener(listener);
        button.setOnClickListener(listener);

        alertDialog.setView(view, 0, 0, 0, 0);
        if (!DialogUtil.showWithState(alertDialog)) {
            return;
        }

        WindowManager m = context.getWindowManager();
        int w = m.getDefaultDisplay().getWidth();
        WindowManager.LayoutParams l = alertDialog.getWindow().getAttributes();
        l.width = w - w / 6;
        l.height = WindowManager.LayoutParams.WRAP_CONTENT;
        l.gravity = Gravity.CENTER;
        alertDialog.getWindow().setAttributes(l);
    }

    /**
     * Shows the house-number poster as a plain Dialog, not an AlertDialog. When save is tapped, it
     * snapshots poster_lay into a bitmap and hands it to the event bus as a save event, under the
     * key bitmap. Only the save button is wired, and cancelability is left at Dialog's default.
     */
    public static void showHouseNoPoster(final Activity context, final String houseNo, final String companyName, final EventBus eventBus) {
        final Dialog alertDialog = new Dialog(context,R.style.anchor_grade_dialog);
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_room_no_poster, null);

        // Both branches assign the same value, so a null or empty companyName is passed straight
        // to setText.
        TextView _companyName = (TextView) view.findViewById(R.id.companyName);
        if (!TextUtils.isEmpty(companyName)) {
            _companyName.setText(companyName);
        } else {
            _companyName.setText(companyName);
        }
        alertDialog.setContentView(view);
        alertDialog.show();
        // The dialog is shown on the line above; a false result here skips sizing, the save
        // listener and the house-number text.
        if (!DialogUtil.showWithState(alertDialog)) {
            return;
        }


        WindowManager m = context.getWindowManager();
        int w = m.getDefaultDisplay().getWidth();
        WindowManager.LayoutParams l = alertDialog.getWindow().getAttributes();
        l.width = w - w / 6;
        l.height = WindowManager.LayoutParams.WRAP_CONTENT;
        l.gravity = Gravity.CENTER;
        alertDialog.getWindow().setAttributes(l);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.save) {
                    // The drawing cache is enabled just long enough to read it. createBitmap
                    // copies it so the posted bitmap does not rely on the view's cache once
                    // caching is turned off again.
                    View poster = view.findViewById(R.id.poster_lay);
                    poster.setDrawingCacheEnabled(true);
                    final Bitmap bitmap = Bitmap.createBitmap(poster.getDrawingCache());
                    poster.setDrawingCacheEnabled(false);
                    // With a null bus, the snapshot is taken and discarded, and the dialog is
                    // still dismissed below.
                    if (eventBus != null) {
                        BackgroundMethodEvent methodEvent = new BackgroundMethodEvent();
                        methodEvent.methodName = "save";
                        methodEvent.param = new HashMap<String, Object>();
                        methodEvent.param.put("bitmap", bitmap);
                        eventBus.post(methodEvent);
                    }
                    // Dismissal follows posting, so the poster view has already been captured
                    // before it is torn down.
                    DialogUtil.dimiss(alertDialog);
                }
            }
        };
        Button submit2 = (Button) view.findViewById(R.id.save);
        submit2.setOnClickListener(listener);
        TextView _houseNo = (TextView) view.findViewById(R.id.house_no);
        if (!TextUtils.isEmpty(houseNo)) {
            _houseNo.setText(houseNo);
        }
    }

    /**
     * Same poster dialog, but it saves the snapshot itself instead of using an event bus. On save,
     * a Runnable posted through Handler_ checks the storage permission, writes the bitmap with
     * PhotoUtil and reports the outcome in a toast.
     */
    public static void showHouseNoPoster(final Activity context, final String houseNo, final String companyName) {
        final Dialog alertDialog = new Dialog(context,R.style.anchor_grade_dialog);
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_room_no_poster, null);

        TextView _companyName = (TextView) view.findViewById(R.id.companyName);
        // companyName is applied unconditionally, so null or empty values reach setText directly.
        _companyName.setText(companyName);
        alertDialog.setContentView(view);
        alertDialog.show();
        if (!DialogUtil.showWithState(alertDialog)) {
            return;
        }

        WindowManager m = context.getWindowManager();
        int w = m.getDefaultDisplay().getWidth();
        WindowManager.LayoutParams l = alertDialog.getWindow().getAttributes();
        l.width = w - w / 6;
        l.height = WindowManager.LayoutParams.WRAP_CONTENT;
        l.gravity = Gravity.CENTER;
        alertDialog.getWindow().setAttributes(l);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.save) {
                    View poster = view.findViewById(R.id.poster_lay);
                    poster.setDrawingCacheEnabled(true);

                    final Bitmap bitmap = Bitmap.createBitmap(poster.getDrawingCache());
                    poster.setDrawingCacheEnabled(false);
                    // Only the bitmap and context are captured, so the Runnable does not depend on
                    // the dialog, which is dismissed right after posting.
                    Handler_.getInstance(false).post(new Runnable() {

                        @Override
                        public void run() {
                            // A null bitmap makes the Runnable do nothing: no permission prompt
                            // and no toast.
                            if (bitmap != null) {
                                // Without WRITE_EXTERNAL_STORAGE, permission is requested with
                                // request code 100 and this bitmap is not saved. The user has to
                                // open the poster and tap save again after granting it.
                                if (!EasyPermissions.hasPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    EasyPermissions.requestPermissions(context, "“手机阿里”想访问您的手机存储，为了把图片等资源保存到您的手机",
                                            100,Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                }else  if (PhotoUtil.saveImageToGallery(context, bitmap)) {
                                    ToastUtil.showToast("保存成功");
                                } else {
                                    ToastUtil.showToast("保存失败");
                                }
                            }
                        }
                    });
                    // Dismissal does not wait for the Runnable, so the save result appears as a
                    // toast after the dialog has gone.
                    DialogUtil.dimiss(alertDialog);
                }
            }
        };
        Button submit2 = (Button) view.findViewById(R.id.save);
        submit2.setOnClickListener(listener);
        // An empty houseNo leaves the layout's default house-number text.
        TextView _houseNo = (TextView) view.findViewById(R.id.house_no);
        if (!TextUtils.isEmpty(houseNo)) {
            _houseNo.setText(houseNo);
        }
    }




}
