package com.taobao.message.filetransfer.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.wireless.R;
import com.taobao.message.kit.util.Env;

public class Utils {

    /**
     * format file size into "M"
    */
    public static String formatFileSizeM(long fileSize, boolean compact) {
        // Converts bytes to megabytes, so 1572864 bytes gives 1.5. The compact flag drops decimals
        // as the value grows: 1.5 shows as "1.5 M" when compact and "1.50 M" otherwise.
        float desiredFileSize = (float) fileSize / 1024.0f / 1024.0f;

        String result = "";
        if (desiredFileSize < 1.0f) {
            // like 0.99M
            result = String.format("%.2f", desiredFileSize);
        } else if (desiredFileSize < 10.0f) {
            // like 9.10M
            result = compact ? String.format("%.1f", desiredFileSize) : String.format("%.2f", desiredFileSize);
        } else if (desiredFileSize < 100.0f) {
            // like 99.3M
            result = compact ? String.format("%.0f", desiredFileSize) : String.format("%.2f", desiredFileSize);
        } else {
            // like 999M
            result = String.format("%.0f", desiredFileSize);
        }

        return result + " M";
    }

    public static void showShort(Context mContext, String text) {
        Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * according to download/preview url error response with http code of 'errCode', 'description' and 'type'
     * of operation (downloading or previewing)
     * @param errCode
     * @param description
     * @param type
     */
    public static String getErrorTip(int errCode, String description, String type){
        // A server-supplied description always wins. Otherwise the message depends on the
        // operation type, and only the two URL request types have the error code appended.
        if(!TextUtils.isEmpty(description)){
            return description;
        }

        if(type != null && type.equals("getDownloadUrl")){
            return Env.getApplication().getString(R.string.ft_get_download_url_err) + errCode;
        } else if(type != null && type.equals("getPreviewUrl")){
            return Env.getApplication().getString(R.string.ft_get_preview_url_err) + errCode;
        } else {
            return Env.getApplication().getString(R.string.ft_server_err);
        }
    }
}
