/*
 * Opens an SMS composer with the message text, or the share text when that is null, followed by a
 * space and the wrapped link. On SDK versions above KITKAT_VERSION it sends an ACTION_SEND text
 * intent aimed at the default SMS app. On older versions it uses ACTION_SENDTO with an smsto: URI
 * and the sms_body extra. Only the plain doShare sends; the handler variant returns false.
 */
package com.ut.share.executor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Telephony;

import com.ut.share.SharePlatform;
import com.ut.share.component.IShareHandler;

public class MessageExecutor extends Executor {

	public MessageExecutor(Context context, SharePlatform spt) {
		super(context, spt);
	}

	@Override
	public boolean doShare()
	{
		String shareContent ;
		if(mShareData.getMessageText() != null)
			shareContent = mShareData.getMessageText() + " " + mShareData.getWrappedLink();
		else 
			shareContent = mShareData.getText() + " " + mShareData.getWrappedLink();
		// With KITKAT_VERSION at 18, SDK 19 takes the ACTION_SEND path and SDK 18 takes the smsto:
		// path; Telephony.Sms.getDefaultSmsPackage exists only from API 19.
		if (Build.VERSION.SDK_INT > KITKAT_VERSION) 
			return shareSMSKitKatOrAfter(shareContent);
		else
			return shareSMSbeforeKitKat(shareContent);
		
	}
	
	
	private boolean shareSMSbeforeKitKat(String body) 
	{
		Uri smsToUri = Uri.parse("smsto:");
		Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
		intent.putExtra("sms_body", body);
		try
		{
			// FLAG_ACTIVITY_NEW_TASK lets startActivity run from a non-activity context; a failed
			// launch, such as no app handling the intent, returns false.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		}
		catch (Exception e)
		{
			return false;
		}
		return true;
	}
	
	
    @SuppressLint("NewApi")
    private boolean shareSMSKitKatOrAfter(String body) {
    	String defaultSmsPackageName;
    	try
    	{
            // The lookup sits inside the try, so a failure here also yields false rather than
            // reaching Executor.share.
            defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(mContext);
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain"); 
            sendIntent.putExtra(Intent.EXTRA_TEXT, body);

        // Can be null in case that there is no default, then the user would be able to choose
        // any app that support this intent.
            if (defaultSmsPackageName != null)
            {
              sendIntent.setPackage(defaultSmsPackageName);
            }
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(sendIntent);
    	}
    	catch (Exception e)
    	{
    		return false;
    	}
        return true;
    }
	    

	
	@Override
	public boolean isDirectly() {
		return true;
	}

	private static final int KITKAT_VERSION = 18;

    @Override
    protected boolean doShare(IShareHandler handler) {
        return false;
    }
}
