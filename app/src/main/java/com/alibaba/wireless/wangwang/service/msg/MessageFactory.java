/*
 * Builds outgoing chat MessageModel objects: text, image, audio, location and goods-link messages,
 * plus card messages whose content is a JSON string. Plain messages get a fresh UUID, the
 * conversation id, the current user as author and a timestamp, and subType tells which kind of
 * message it is. Card messages are built from two parts. getGeneralData supplies the sender and
 * either tribeId or receiver, and a card-specific builder supplies cardCode, cardParams and
 * appkey. The card is nested under "data" before the whole object is serialised into the content.
 * formatDate turns incoming timestamps into yyyy-MM-dd for the coupon and free-shipping cards.
 */
package com.alibaba.wireless.wangwang.service.msg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.model.MessageModel;
import com.alibaba.wireless.wangwang.ui2.talking.model.H5CouponModel;
import com.alibaba.wireless.wangwang.ui2.talking.model.H5FreeShipModel;
import com.alibaba.wireless.wangwang.ui2.talking.model.H5OffersCardModel;
import com.alibaba.wireless.wangwang.ui2.talking.model.H5RedPackageModel;
import com.alibaba.wireless.wangwang.util.WWAliUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import pnf.this_.object.does.not.Exist;

public class MessageFactory {
    /**
     * APP_PATH and CACHEDIR_NAME form the <root>/1688/cache directory that getCacheDir resolves,
     * under external storage or under the app's data directory.
     */
    private static final String APP_PATH = "1688";
    private static final String CACHEDIR_NAME = "cache";

    // 群卡片：优惠券类型
    public static final int H5_CARD_RED_PACKAGE = 1;
    public static final int H5_CARD_COUPON = 2;
    public static final int H5_CARD_FREE_SHIP = 3;

    public static final int H5_CARD_OFFER = 4; // 一个offer
    public static final int H5_CARD_OFFERS = 5; // 多个offer

    /**
     * 创建一个文本消息
     *
     * @param content 文本消息的文字
     * @return 文本消息
     */
    public static MessageModel createTextMessage(String sessionId, String content) {
        Exist.b(Exist.a() ? 1 : 0);
        MessageModel messageModel = new MessageModel();

        messageModel.setConversationId(sessionId);

        // The plain factories store the server time divided by 1000 with integer truncation,
        // except createGoodsUrlMessage, which takes the time from the EgoAccount instead.
        messageModel.setTime(TimeStampManager.getServerTime() / 1000);
        messageModel.setMsgId(WXUtil.getUUID());

        messageModel.setAuthorId(WXAliContext.getInstance().getUserId());

        messageModel.setContent(content);

        // subType 0 marks text; the other factories here use 1 for image, 2 for audio, 8 for
        // location and 65 for every card.
        messageModel.setSubType(0);

        // hasSend is set to 1 on text, image, audio and location messages; createGoodsUrlMessage
        // and the card factories leave it at MessageModel's default.
        messageModel.setHasSend(1);

        return messageModel;
    }

    /**
     * 创建一个图片消息
     *
     * @param filePath      图片的绝对路径：如 sdcard/test.png
     * @param thumbnailPath 缩略图的绝对路径：如 sdcard/test.png
     * @return 图片消息
     */
    public static MessageModel createImageMessage(String sessionId, String filePath, String thumbnailPath) {
        Exist.b(Exist.a() ? 1 : 0);
        MessageModel messageModel = new MessageModel();
        messageModel.setMsgId(WXUtil.getUUID());
        messageModel.setConversationId(sessionId);
        messageModel.setAuthorId(WXAliContext.getInstance().getUserId());
        messageModel.setTime(TimeStampManager.getServerTime() / 1000);
        // The mime type is always "png", whatever the file at filePath actually is; nothing here
        // reads the file.
        messageModel.setMimeType("png");
        messageModel.setSubType(1);
        messageModel.setHasRead(0);
        messageModel.setHasSend(1);

        // The content holds the local image path rather than a URL, and the thumbnail path goes
        // into previewUrl.
        messageModel.setContent(filePath);
        messageModel.setPreviewUrl(thumbnailPath);

        return messageModel;
    }

    /**
     * 红包消息
     */
    public static MessageModel createRedPackageMessage(String uid, H5RedPackageModel h5Offer, boolean isTribe) {
        Exist.b(Exist.a() ? 1 : 0);
        MessageModel message = new MessageModel();
        // Card messages set only subType and content; no msgId, conversation id, author or time is
        // put on the model, because sender and receiver or tribe travel inside the JSON.
        message.setSubType(65);
        // h5Offer must be non-null; its three fields go straight into the 1688_cashgift card
        // without checks.
        JSONObject data = buildRedPackageCardJson(h5Offer.getContent(), h5Offer.getCouponType(), h5Offer.getApplyUrl());
        JSONObject tmp = getGeneralData(uid, isTribe);
        // The resulting content has the shape {sender, receiver or tribeId, version,
        // data:{cardCode, cardParams, appkey}}.
        tmp.put("data", data);
        message.setContent(tmp.toJSONString());
        return message;
    }

    /**
     * 店铺优惠券消息
     */
    public static MessageModel createShopCouponMessage(String uid, H5CouponModel h5Offer, boolean isTribe) {
        Exist.b(Exist.a() ? 1 : 0);
        MessageModel message = new MessageModel();
        message.setSubType(65);
        // The start and end times pass through formatDate inside the builder, so an unparsable
        // time ends up as a null value in cardParams.
        JSONObject data = buildShopCouponCardJson(h5Offer.getAmount(), h5Offer.getStartFee(), h5Offer.getStartTime(), h5Offer.getEndTime(), h5Offer.getApplyUrl());
        JSONObject tmp = getGeneralData(uid, isTribe);
        tmp.put("data", data);
        message.setContent(tmp.toJSONString());
        return message;
    }

    /**
     * 单品优惠券消息
     */
    public static MessageModel createItemCouponMessage(String uid, H5CouponModel h5Offer, boolean isTribe) {
        Exist.b(Exist.a() ? 1 : 0);
        MessageModel message = new MessageModel();
        message.setSubType(65);
        // Takes the same inputs as the shop coupon; only the cardCode differs, 1688_itemcoupon
        // instead of 1688_shopcoupon.
        JSONObject data = buildItemCouponCardJson(h5Offer.getAmount(), h5Offer.getStartFee(), h5Offer.getStartTime(), h5Offer.getEndTime(), h5Offer.getApplyUrl());
        JSONObject tmp = getGeneralData(uid, isTribe);
        tmp.put("data", data);
        message.setContent(tmp.toJSONString());
        return message;
    }

    /**
     * 免运费消息
     */
    public static MessageModel createFreeShipMessage(String uid, H5FreeShipModel h5Offer, boolean isTribe) {
        Exist.b(Exist.a() ? 1 : 0);
        MessageModel message = new MessageModel();
        message.setSubType(65);
        JSONObject data = buildFreeShipCardJson(h5Offer.getStartTime(), h5Offer.getEndTime(), h5Offer.getApplyUrl());
        JSONObject tmp = getGeneralData(uid, isTribe);
        tmp.put("data", data);
        message.setContent(tmp.toJSONString());
        return message;
    }

    /**
     * 商品消息
     */
    public static MessageModel createOffersMessage(String uid, H5OffersCardModel h5Offer, boolean isTribe) {
        Exist.b(Exist.a() ? 1 : 0);
        MessageModel message = new MessageModel();
        message.setSubType(65);
        JSONObject data;
        // An offer count of exactly 1 gives the single-item card, which has no count. Any other
        // value, including 0 or a negative, gives the multi-item card with the count stored as
        // amount. For example, a count of 3 yields cardCode 1688_items and amount 3.
        if (1 == h5Offer.getOfferCount()) {
            data = buildOfferCardJson(h5Offer.getTitle(), h5Offer.getPrice(), h5Offer.getImgUrl(), h5Offer.getTargetUrl());
        } else {
            data = buildOffersCardJson(h5Offer.getTitle(), h5Offer.getPrice(), h5Offer.getImgUrl(), h5Offer.getOfferCount(), h5Offer.getTargetUrl());
        }
        JSONObject tmp = getGeneralData(uid, isTribe);
        tmp.put("data", data);
        message.setContent(tmp.toJSONString());
        return message;
    }

    /**
     * 获得基本信息
     */
    private static JSONObject getGeneralData(String uid, boolean isTribe) {
        Exist.b(Exist.a() ? 1 : 0);
        JSONObject data = new JSONObject();
        // sender is always the logged-in user from WXAliContext, never a parameter.
        data.put("sender", WXAliContext.getInstance().getUserId());
        // uid is written under exactly one key: tribeId for group chats or receiver for one-to-one
        // chats, never both.
        if (isTribe) {
            data.put("tribeId", uid);
        } else {
            data.put("receiver", uid);
        }
        // 版本号
        data.put("version", "3.3.0_ANDROID_MYT");
        return data;
    }

    /**
     * 通用卡片
     */
    private static JSONObject buildCommonCardJson(String title, String content, String imgUrl, String targetLink) {
        Exist.b(Exist.a() ? 1 : 0);
        JSONObject root = new JSONObject();
        // 卡片类型：general U卡卡片通用协议
        root.put("cardCode", "general");
        JSONObject cardParams = new JSONObject();
        cardParams.put("title", title);
        cardParams.put("content", content);
        cardParams.put("imgUrl", imgUrl);
        // Unlike the 1688_* cards, this generic card uses the key url for the link and imgUrl for
        // the picture, where the offer cards use applyUrl and picUrl.
        cardParams.put("url", targetLink);
        root.put("cardParams", cardParams);

        // appkey is fetched from AppUtil on each call and sits beside cardCode and cardParams at
        // the root, the same layout every card builder here produces.
        root.put("appkey", AppUtil.getAppKey());
        return root;
    }

    /**
     * 红包卡片
     */
    private static JSONObject buildRedPackageCardJson(String content, String couponType, String targetUrl) {
        Exist.b(Exist.a() ? 1 : 0);
        JSONObject root = new JSONObject();
        root.put("cardCode", "1688_cashgift");
        JSONObject cardParams = new JSONObject();
        cardParams.put("content", content);
        cardParams.put("couponType", couponType);
        cardParams.put("applyUrl", targetUrl);
        root.put("cardParams", cardParams);

        root.put("appkey", AppUtil.getAppKey());
        return root;
    }

    /**
     * 店铺优惠券
     */
    private static JSONObject buildShopCouponCardJson(double amount, double startFee, String startTime, String endTime, String targetUrl) {
        JSONObject root = new JSONObject();
        root.put("cardCode", "1688_shopcoupon");
        JSONObject cardParams = new JSONObject();
        // amount and startFee stay as doubles in the JSON; no rounding or currency formatting is
        // done here.
        cardParams.put("amount", amount);
        cardParams.put("startFee", startFee);
        cardParams.put("startTime", formatDate(startTime));
        cardParams.put("endTime", formatDate(endTime));
        cardParams.put("applyUrl", targetUrl);
        root.put("cardParams", cardParams);

        root.put("appkey", AppUtil.getAppKey());
        return root;
    }

    /**
     * 单品优惠券
     */
    private static JSONObject buildItemCouponCardJson(double amount, double startFee, String startTime, String endTime, String targetUrl) {
        JSONObject root = new JSONObject();
        root.put("cardCode", "1688_itemcoupon");
        JSONObject cardParams = new JSONObject();
        cardParams.put("amount", amount);
        cardParams.put("startFee", startFee);
        cardParams.put("startTime", formatDate(startTime));
        cardParams.put("endTime", formatDate(endTime));
        cardParams.put("applyUrl", targetUrl);
        root.put("cardParams", cardParams);
        root.put("appkey", AppUtil.getAppKey());
        return root;
    }


    /**
     * 免运费
     */
    private static JSONObject buildFreeShipCardJson(String startTime, String endTime, String targetUrl) {
        Exist.b(Exist.a() ? 1 : 0);
        JSONObject root = new JSONObject();
        root.put("cardCode", "1688_freeshipping");
        JSONObject cardParams = new JSONObject();
        cardParams.put("startTime", formatDate(startTime));
        cardParams.put("endTime", formatDate(endTime));
        cardParams.put("applyUrl", targetUrl);
        root.put("cardParams", cardParams);

        root.put("appkey", AppUtil.getAppKey());
        return root;
    }

    /**
     * 一个offer卡片
     */
    private static JSONObject buildOfferCardJson(String title, String price, String imgUrl, String targetUrl) {
        Exist.b(Exist.a() ? 1 : 0);
        JSONObject root = new JSONObject();
        root.put("cardCode", "1688_item");
        JSONObject cardParams = new JSONObject();
        cardParams.put("title", title);
        cardParams.put("price", price);
        cardParams.put("picUrl", imgUrl);
        cardParams.put("applyUrl", targetUrl);
        root.put("cardParams", cardParams);

        root.put("appkey", AppUtil.getAppKey());
        return root;
    }

    /**
     * 多个offer卡片
     */
    private static JSONObject buildOffersCardJson(String title, String price, String imgUrl, int offerCount, String targetUrl) {
        Exist.b(Exist.a() ? 1 : 0);
        JSONObject root = new JSONObject();
        root.put("cardCode", "1688_items");
        JSONObject cardParams = new JSONObject();
        cardParams.put("title", title);
        cardParams.put("price", price);
        cardParams.put("picUrl", imgUrl);
        // The offer count is stored under the key amount, the same key the coupon cards use for
        // the discount value.
        cardParams.put("amount", offerCount);
        cardParams.put("applyUrl", targetUrl);
        root.put("cardParams", cardParams);

        root.put("appkey", AppUtil.getAppKey());
        return root;
    }

    /**
     * 创建一个语音消息
     *
     * @param filePath   文件的绝对路径：如 sdcard/test.amr
     * @param timelength 时间时长
     * @return 语音消息，filePath 为 null 时返回 null
     */
    public static MessageModel createAudioMessage(String conversationId, String filePath, int timelength) {
        Exist.b(Exist.a() ? 1 : 0);
        MessageModel messageModel = null;
        // A null path returns null, so callers must check the result; a non-null path that names
        // no file still produces a message.
        if (filePath != null) {
            File audioFile = new File(filePath);
            messageModel = new MessageModel();

            messageModel.setMsgId(WXUtil.getUUID());
            messageModel.setConversationId(conversationId);
            messageModel.setAuthorId(WXAliContext.getInstance().getUserId());
            messageModel.setTime(TimeStampManager.getServerTime() / 1000);

            messageModel.setContent(filePath);
            // File.length() returns 0 for a missing file, and the cast to int wraps sizes above
            // Integer.MAX_VALUE.
            messageModel.setFileSize((int) audioFile.length());
            messageModel
                    .setMimeType("amr");
            // playTime is the caller's timelength unchanged; the audio file is not inspected for
            // its duration.
            messageModel.setPlayTime(timelength);

            messageModel.setSubType(2);
            messageModel.setHasRead(0);
            messageModel.setHasSend(1);
        }
        return messageModel;
    }

    /**
     * 创建一个地理位置消息
     *
     * @param latitude  纬度
     * @param longitude 经度
     * @param position  位置描述
     * @return 地理位置消息
     */
    public static MessageModel createGeoMessage(String sessionId, double latitude, double longitude,
                                                String position) {
        MessageModel msg = new MessageModel();
        msg.setMsgId(WXUtil.getUUID());
        msg.setConversationId(sessionId);

        msg.setLatitude(latitude);
        msg.setLongitude(longitude);
        msg.setAuthorId(WXAliContext.getInstance()
                .getUserId());
        // The content carries the readable position text, while the coordinates live only in the
        // latitude and longitude fields; hasRead is not set here.
        msg.setContent(position);
        msg.setSubType(8);
        msg.setTime(TimeStampManager.getServerTime() / 1000);
        msg.setHasSend(1);
        return msg;
    }

    /**
     * 创建物品url消息
     *
     * @param goodsUrl      物品url
     * @param account       账号
     * @param conversaionId 对话id
     * @return 物品url消息
     */
    public static MessageModel createGoodsUrlMessage(String goodsUrl, EgoAccount account, String conversaionId) {
        Exist.b(Exist.a() ? 1 : 0);
        MessageModel msg = new MessageModel();
        msg.setMsgId(WXUtil.getUUID());

        // The URL goes in as plain text under subType 0, so this message differs from a text
        // message only in its content and in where its time comes from.
        msg.setContent(goodsUrl);
        msg.setAuthorId(WXAliContext.getInstance().getUserId());
        msg.setConversationId(conversaionId);

        msg.setSubType(0);
        // account must be non-null; its server time replaces TimeStampManager here and is reduced
        // the same way, by integer division by 1000.
        long t = account.getServerTime();
        msg.setTime(t / 1000);
        return msg;
    }

    /**
     * 获得缓存目录下的文件
     *
     * @param fileNameWidthSuffix 带后缀的文件名：如 test.mp3
     * @return 缓存目录下的该文件
     */
    private static File getCacheFile(String fileNameWidthSuffix, Context activity) {
        Exist.b(Exist.a() ? 1 : 0);
        // Only a File handle is returned; the file itself is not created here.
        File dir = new File(getCacheDir(activity));
        dir.mkdirs();
        return new File(dir, fileNameWidthSuffix);
    }


    /**
     * 获得缓存目录的路径，外部存储未挂载时使用应用内部目录
     */
    private static String getCacheDir(Context activity) {
        Exist.b(Exist.a() ? 1 : 0);
        // The default root is <external storage>/1688. When the storage state is not
        // MEDIA_MOUNTED, the root falls back to the parent of the app cache directory, so a cache
        // dir of /data/data/pkg/cache gives /data/data/pkg/1688.
        String uriPrefix = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + APP_PATH;

        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            uriPrefix = activity.getCacheDir().getParent() + "/" + APP_PATH;
        }

        File fDir = new File(uriPrefix, CACHEDIR_NAME);
        // The result of mkdirs is not checked, so the returned path may name a directory that does
        // not exist.
        if (!fDir.exists()) {
            fDir.mkdirs();
        }

        return fDir.getAbsolutePath();
    }

    private static void processBitmap(final MessageModel messageModel) {
        Exist.b(Exist.a() ? 1 : 0);
        // The work runs on a fresh single-thread executor, so the method returns before width and
        // height are set on messageModel; callers cannot rely on those fields right after the
        // call.
        ExecutorService picThreadPool = Executors.newFixedThreadPool(1);
        picThreadPool.submit(new Runnable() {

            @SuppressWarnings("resource")
            @Override
            public void run() {
                // getImagePreUrl is used as a local file path for BitmapFactory.decodeFile. Any
                // path containing "gif" anywhere, not only as the extension, skips all processing.
                String imgUrl = messageModel.getImagePreUrl();
                if (imgUrl.contains("gif")) {
                    return;
                } else {
                    try {

                        int WIDTH = 480;
                        int HEIGHT = 800;

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // The first pass reads only the dimensions into outWidth and outHeight,
                        // without allocating pixels.
                        options.inJustDecodeBounds = true;

                        BitmapFactory.decodeFile(imgUrl, options);

                        // Each ratio is rounded up against a 480x800 target. For example, a
                        // 960x3200 image gives w=2 and h=4, so inSampleSize=4 and a 240x800
                        // bitmap. Sampling only happens when both ratios exceed 1, so a 400x2000
                        // image (w=1, h=3) is decoded at full size.
                        int h = (int) Math.ceil(options.outHeight / (float) HEIGHT);
                        int w = (int) Math.ceil(options.outWidth / (float) WIDTH);
                        // 如果想要缩小的话，这个值肯定要大于1
                        if (h > 1 && w > 1) {
                            // 缩小
                            if (h > w) {
                                options.inSampleSize = h;
                            } else {
                                options.inSampleSize = w;
                            }
                        }


                        // The second pass decodes the pixels using the chosen inSampleSize.
                        options.inJustDecodeBounds = false;

                        Bitmap bm = BitmapFactory.decodeFile(imgUrl, options);
                        int bitmapwidth = bm.getWidth();// 获得图片的宽
                        int bitmapheight = bm.getHeight();// 获得图片的高

                        // The stored width and height are those of the sampled bitmap, not of the
                        // original file.
                        messageModel.setWidth(bitmapwidth);
                        messageModel.setHeight(bitmapheight);

                        //压缩保存到cache目录
                        if (bm != null) {
                            // The cache file is named after the current time in milliseconds with
                            // a .png suffix, and it is obtained through WWAliUtil rather than this
                            // class's own getCacheFile.
                            File cacheFile = WWAliUtil.getCacheFile(System.currentTimeMillis() + ".png", AppUtil.getApplication());
                            FileOutputStream out = new FileOutputStream(cacheFile);
                            // Android ignores the quality argument for PNG, which is lossless, so
                            // 75 has no effect on the output.
                            bm.compress(Bitmap.CompressFormat.PNG, 75, out);

                            cacheFile.getAbsolutePath();

                            bm.recycle();
                        }

                    } catch (Exception e) {
                        // Any failure, including a file that cannot be decoded, is only printed;
                        // the message keeps whatever width and height were set before the failure.
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    public static String formatDate(String s) {
        Exist.b(Exist.a() ? 1 : 0);
        String result = null;
        try {
            // Every Z in s becomes " UTC" so that the trailing Z pattern letter can parse it as a
            // time-zone name. The input must include milliseconds, as in yyyy-MM-ddTHH:mm:ss.SSSZ,
            // or parsing fails.
            String ss = s.replace("Z", " UTC");
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS Z");
            Date date = format.parse(ss);
            // The output holds only the date, in the device's default time zone, so an instant
            // near midnight UTC can land on the neighbouring day.
            SimpleDateFormat dateformatter = new SimpleDateFormat("yyyy-MM-dd");
            result = dateformatter.format(date);
        } catch (ParseException e) {
            // On ParseException the error is logged and null is returned; a null s throws
            // NullPointerException, which is not caught here.
            Log.e("talkbusinesswangwang", "convert time error");
        }
        return result;

    }
}
