/*
 * Fills in missing media details on an outgoing message before it is sent, and parses image sizes
 * out of URLs. A static map keyed by message type holds handlers for 102, 105 and 116, which build
 * image, video and geo bodies. fullfillImageData runs the matching handler. Each handler rebuilds
 * a body object from the message's original data and local extension, updates it, then writes both
 * maps back into the message. getImageInfoFromUrl is separate and falls back to caller-given or
 * built-in sizes.
 */
package com.taobao.message.datasdk.facade.message.util;

import android.graphics.BitmapFactory;

import com.taobao.message.datasdk.facade.message.newmsgbody.NewGeoMsgBody;
import com.taobao.message.datasdk.facade.message.newmsgbody.NewImageMsgBody;
import com.taobao.message.datasdk.facade.message.newmsgbody.NewVideoMsgBody;
import com.taobao.message.kit.util.ImageUtil;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.ThumbnailUtils;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;

import java.io.File;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MessageBuildHelper {
    private static final String TAG = "MessageBuildHelper";
    /**
     * Public and mutable, so other code can register or replace the handler for a message type.
     */
    public static HashMap<Integer, MessageBuildHelpHandler> map = new HashMap<>();
    static {
        map.put(102, new MessageBuildHelpHandler() {
            @Override
            public boolean handle(SendMessageModel msg,long time) {
                NewImageMsgBody msgBody = new NewImageMsgBody(msg.getOriginalData(), msg.getLocalExt());
                if (!TextUtils.isEmpty(msgBody.getUrl())) {  //已经上传成功的图片就不需要再处理了
                    return true;
                }
                String picPath = msgBody.getLocalUrl();
                File file = new File(picPath);
                // When the local file is missing or unreadable, copyImage supplies another path,
                // and that path replaces the body's local URL before decoding.
                if (!file.exists() || !file.canRead()) {
                    picPath = ThumbnailUtils.copyImage(picPath);
                    msgBody.setLocalUrl(picPath);
                }

                BitmapFactory.Options options = new BitmapFactory.Options();
                // decodePath writes the decoded size into options and returns the path to use. The
                // body's original flag and the time value are passed through.
                String path = ThumbnailUtils.decodePath(picPath, options, msgBody.isOriginal(),time);

                int width = options.outWidth;
                int height = options.outHeight;
                if (TextUtils.isEmpty(path) || width <= 0 || height <= 0) {  //图片处理出问题啦
                    return false;
                }
                // Sizes already on the body take priority, and only a zero dimension is filled.
                // For example, a body with width 640 and height 0, decoded as 1280x960, ends up
                // 640x960.
                if (msgBody.getWidth() == 0) {
                    msgBody.setWidth(width);
                }
                if (msgBody.getHeight() == 0) {
                    msgBody.setHeight(height);
                }
                // Both the local URL and the thumbnail point at the path from decodePath, which
                // may differ from picPath.
                msgBody.setLocalUrl(path);
                msgBody.setLocalThumbnailPath(path);
                // The suffix is filled only when empty, using the MIME type that ImageUtil derives
                // from the decode options.
                if (TextUtils.isEmpty(msgBody.getSuffix())) {
                    msgBody.setSuffix(ImageUtil.getMimeType(options));
                }
                // The edits live only in msgBody until they are copied back here. Without this
                // step the message would be sent unchanged.
                msg.setLocalExt(msgBody.getLocalData());
                msg.setOriginalData(msgBody.getOriginData());
                return true;
            }
        });
        map.put(105, new MessageBuildHelpHandler() {
            @Override
            public boolean handle(SendMessageModel msg,long time) {

                NewVideoMsgBody msgBody = new NewVideoMsgBody(msg.getOriginalData(), msg.getLocalExt());
                if (!TextUtils.isEmpty(msgBody.getUrl())) {  //已经上传成功的视频就不需要再处理了
                    return true;
                }
                String videoPath = msgBody.getLocalVideoPath();
                File videofile = new File(videoPath);
                // Uses the same copy-when-unreadable step as the image handler, here for the video
                // file.
                if(!videofile.exists() || !videofile.canRead()){
                    videoPath = ThumbnailUtils.copyVideo(videoPath);
                    msgBody.setLocalVideoPath(videoPath);
                }
                // The local picture path is passed to getThumbailByVideoPath, and its result
                // replaces that path on the body.
                String picPath = ThumbnailUtils.getThumbailByVideoPath(msgBody.getLocalPicPath());
                msgBody.setLocalPicPath(picPath);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The original flag is fixed to true here, whereas the image handler passes the
                // body's own flag.
                String path = ThumbnailUtils.decodePath(picPath, options, true,time);
                int width = options.outWidth;
                int height = options.outHeight;

                if (TextUtils.isEmpty(path) || width <= 0 || height <= 0) {
                    return false;
                }

                // As with images, only zero dimensions are replaced. Unlike the image handler, the
                // local URL and suffix are left untouched.
                if (msgBody.getWidth() == 0) {
                    msgBody.setWidth(options.outWidth);
                }
                if (msgBody.getHeight() == 0) {
                    msgBody.setHeight(options.outHeight);
                }

                msg.setOriginalData(msgBody.getOriginData());
                msg.setLocalExt(msgBody.getLocalData());
                return true;
            }
        });

        map.put(116,new MessageBuildHelpHandler() {
            @Override
            public boolean handle(SendMessageModel msg,long time) {
                NewGeoMsgBody msgBody = new NewGeoMsgBody(msg.getOriginalData(), msg.getLocalExt());
                BitmapFactory.Options options = new BitmapFactory.Options();
                boolean success = false;
                String localPicPath = msgBody.getLocalPicPath();
                if(!TextUtils.isEmpty(localPicPath)){
                    // With inJustDecodeBounds set, decodeFile reads only the image size into
                    // options and allocates no bitmap.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(localPicPath, options);
                    // success only records that a path was present. Whatever decodeFile put in
                    // outWidth and outHeight is copied to the body, even if the decode failed.
                    success = true;
                }
                if(success) {
                    msgBody.setWidth(options.outWidth);
                    msgBody.setHeight(options.outHeight);
                }
                msg.setLocalExt(msgBody.getLocalData());
                msg.setOriginalData(msgBody.getOriginData());
                return true;
            }
        });
    }


    /**
     * Types with no registered handler pass through as true. time is forwarded unchanged as the
     * handler's timeDiff.
     */
    public static boolean fullfillImageData(SendMessageModel msg,long time) {//补充一些字段

        if (!map.containsKey(msg.getMsgType())) {
            return true;
        }

        return map.get(msg.getMsgType()).handle(msg,time);

    }

    /**
     * Returns {width, height} parsed from the URL, or null for an empty URL. Any other result has
     * both values positive, thanks to the fallback below.
     */
    public static int[] getImageInfoFromUrl(String url, int... defaultSize) {
        if (android.text.TextUtils.isEmpty(url)) {
            return null;
        }

        int heightIndex = 0;
        int widthIndex = 0;
        try {
            // URLs containing a "-W-H." part are parsed first. For "a-300-400.jpg" the width is
            // 300 and the height 400, and only the first match counts.
            if (isNewTypePicUrl(url)) {
                Pattern pattern = Pattern.compile("-(\\d+)-(\\d+)\\.");
                Matcher matcher = pattern.matcher(url);
                if (matcher.find()) {
                    widthIndex = Integer.parseInt(matcher.group(1));
                    heightIndex = Integer.parseInt(matcher.group(2));
                }
            } else {
                // Other URLs are parsed only when they contain "&". With none, both sizes stay 0
                // and the fallback applies.
                String[] s = url.split("&");
                //单独处理新的借口
                if (s.length > 1) {
                    if (!url.toLowerCase().startsWith("http://interface.im")
                            && !url.toLowerCase().startsWith("https://interface.im")) {
                        // The last "&" segment is read as WxH. For "...&640x480" the width becomes
                        // 640 and the height 480.
                        heightIndex = Integer.parseInt(s[s.length - 1].split("x")[1]);
                        widthIndex = Integer.parseInt(s[s.length - 1].split("x")[0]);
                    } else {
                        // For the interface.im hosts, the width= and height= query parameters are
                        // read instead, matched by key prefix.
                        s = url.split("\\?")[1].split("&");
                        for (int i = 0; i < s.length; i++) {
                            if (s[i].startsWith("width")) {
                                widthIndex = Integer.parseInt(s[i].split("=")[1]);
                            }
                            if (s[i].startsWith("height")) {
                                heightIndex = Integer.parseInt(s[i].split("=")[1]);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any parse failure, such as a segment without "x" or a non-number, is logged. Sizes
            // already set are kept, then the fallback check runs.
            MessageLog.e(TAG, "Parse Error Img Load DefaultSize " + e.getMessage());
        }
        if (widthIndex <= 0 || heightIndex <= 0) {
            // defaultSize is used only when exactly two positive values are passed. Passing
            // (100,150) gives {100,150}, while passing nothing or (0,150) gives {200,200}.
            if (defaultSize.length == 2 && defaultSize[0] > 0 && defaultSize[1] > 0) {
                widthIndex = defaultSize[0];
                heightIndex = defaultSize[1];

            } else {
                widthIndex = 200;
                heightIndex = 200;
            }

        }
        return new int[]{widthIndex, heightIndex};
    }

    private static boolean isNewTypePicUrl(String url) {
        // Same pattern as the parse branch, so a true result means that branch will find a match.
        Pattern pattern = Pattern.compile("-(\\d+)-(\\d+)\\.");
        Matcher matcher = pattern.matcher(url);
        return matcher.find();
    }


    public interface MessageBuildHelpHandler {

        /**
         * fullfillImageData returns this result directly, so false from a handler reaches its
         * caller.
         */
        boolean handle(SendMessageModel msg,long timeDiff);

    }
}
