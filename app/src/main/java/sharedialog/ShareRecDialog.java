/*
 * Builds the share recommendation dialog from its layout and wires a radio toggle that persists
 * whether the user's own token is shown. It then binds the title, the image and the confirm and
 * close actions to a share token callback. initViews creates the Dialog and stores the looked-up
 * views in fields inherited from ResendDialog. bindContent reads the fields that initViews
 * assigns, so it expects initViews to have run first. The toggle's state lives in tokenShown and
 * is mirrored to TokenPrefs under "isShowMyToken".
 */
package sharedialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dialog.ResendDialog;

import app.share.token.ShareTokenController;
import app.share.token.TokenPrefs;

import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.ut.DataTrack;

import service.ServiceLocator;

public final class ShareRecDialog extends ResendDialog {
    
    public AlibabaImageView zhiImage;
    /**
     * Fetched once per dialog from ServiceLocator and used only by bindContent to load the image
     * URL.
     */
    public final ImageService imageService = ServiceLocator.get(ImageService.class);
    
    public ImageView radioButton;
    /**
     * Starts false, so the first tap on the radio button checks it and stores true.
     */
    public boolean tokenShown = false;
    
    public ShareRecDialog(Context context){
        super(context);
    }

    @Override
    public final void initViews() {
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.share_rec_zhi_dialog_layout);
        sureButton = (TextView) dialog.findViewById(R.id.wave_resend_sure);
        titleView = (TextView) dialog.findViewById(R.id.zhi_offer_title);
        cancelButton = (TextView) dialog.findViewById(R.id.wave_resend_cancel);
        closeButton = (ImageView) dialog.findViewById(R.id.wave_resend_close);
        ImageView imageView = (ImageView) dialog.findViewById(R.id.zhi_loading);
        zhiImage = (AlibabaImageView) dialog.findViewById(R.id.zhi_image);
        LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.share_content_normal);
        LinearLayout linearLayout2 = (LinearLayout) dialog.findViewById(R.id.share_content_reload);
        LinearLayout linearLayout3 = (LinearLayout) dialog.findViewById(R.id.share_content_reload_fail);
        LinearLayout linearLayout4 = (LinearLayout) dialog.findViewById(R.id.share_show_itself_ll);
        radioButton = (ImageView) dialog.findViewById(R.id.share_radio_button);
        radioButton.setOnClickListener(new View.OnClickListener() {
            
            public void onClick(View view) {
                // Each tap flips the state. Going from checked to unchecked saves false and
                // returns early, skipping click tracking. Going from unchecked to checked saves
                // true and logs a click event.
                if(tokenShown) {
                    radioButton.setBackgroundResource(R.drawable.share_radiobutton_nochecked);
                    tokenShown = false;
                    TokenPrefs.putBoolean(ShareRecDialog.this.context, "isShowMyToken", false);
                    return;
                }
                radioButton.setBackgroundResource(R.drawable.share_radiobutton_checked);
                tokenShown = true;
                TokenPrefs.putBoolean(ShareRecDialog.this.context, "isShowMyToken", true);
                DataTrack.getInstance().viewClick("Page_ShareTokenRecDialog", "alicode_susccess_hidecode_1688_android_");
            }
        });
    }

    public final void bindContent(String title, String imageUrl, ShareTokenController.RecDialogCallback callback) {
        this.titleView.setText(title);
        // TextUtils.isEmpty treats null and "" alike, so either leaves zhiImage without an image
        // request.
        if (!TextUtils.isEmpty(imageUrl)) {
            imageService.bindImage(zhiImage, imageUrl);
        }
        // Each call installs new listeners that replace earlier ones, so rebinding with another
        // callback redirects both buttons.
        sureButton.setOnClickListener(new ConfirmClickListener(callback));
        
        // The close icon maps to onCancel. This method sets no listener on cancelButton.
        closeButton.setOnClickListener(new CancelClickListener(callback));
    }
}
