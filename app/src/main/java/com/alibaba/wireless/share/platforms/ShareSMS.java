/*
 * Text-only channel named message that hands the text to an SMS app. textShare calls the base
 * first and then shareToSMS, which uses the ACTION_SEND variant with the text/plain type. Card and
 * image share are both reported as unsupported.
 */
package com.alibaba.wireless.share.platforms;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Telephony;

import com.alibaba.wireless.adapter.IntentPackageAdapter;

public class ShareSMS extends IShare {
    private static final String CHANNEL_NAME = "message";
    @Override
    protected boolean supportCardShare() {
        return false;
    }

    @Override
    protected boolean supportImageShare() {
        return false;
    }

    @Override
    protected boolean supportTextShare() {
        return true;
    }

    @Override
    protected void textShare(Context activity, String shareText, boolean isSystem) {
        super.textShare(activity, shareText, isSystem);
        shareToSMS(activity, shareText);
    }

    private void shareToSMS(Context context, String smsText) {
        shareSMSKitKatOrAfter(context, smsText);
    }

    private void shareSMSKitKatOrAfter(Context context, String smsText) {
        try {
            // The default SMS package may be null. The intent then carries no package, and any app
            // that handles text/plain may receive it.
            String smsApp = Telephony.Sms.getDefaultSmsPackage(context);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, smsText);
            if (smsApp != null) {
                intent.setPackage(smsApp);
            }
            // Any exception from the package lookup or the activity start is caught and dropped,
            // so a failed share gives the caller no signal.
            IntentPackageAdapter.startActivity(context, intent);
        } catch (Exception e) {
        }
    }

    private void shareSMSbeforeKitKat(Context context, String smsText) {
        // Opens a composer for an empty smsto: recipient, with the text in the sms_body extra.
        Uri smsToUri = Uri.parse("smsto:");
        Intent smsIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        smsIntent.putExtra("sms_body", smsText);
        try {
            IntentPackageAdapter.startActivity(context, smsIntent);
        } catch (Exception e) {
        }
    }

    @Override
    protected String channelName() {
        return CHANNEL_NAME;
    }
}
