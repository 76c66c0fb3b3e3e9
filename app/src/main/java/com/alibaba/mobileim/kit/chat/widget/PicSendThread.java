/*
 * Sends each listed picture as a chat image message from a background thread. For every path it
 * either forwards a GIF unchanged or decodes the picture into a bitmap. It saves a full image
 * (re-encoded or copied) to a random file in the storage directory and writes a small cropped
 * preview beside it with a "_comp" suffix. Finished messages go to the MessageSender on the main
 * thread, or, for "my computer" conversations, to a Qianniu advice upload call. The chained
 * setters configure the thread and should be called before start() so run() sees their values.
 */
package com.alibaba.mobileim.kit.chat.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.aop.BaseAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomQianniuChattingUIAdvice;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.YWEnum;
import com.alibaba.mobileim.channel.helper.ImageMsgPacker;
import com.alibaba.mobileim.channel.upload.FileUploadPointer;
import com.alibaba.mobileim.channel.upload.UploadManager;
import com.alibaba.mobileim.channel.util.FileUtils;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.utility.IMFileTools;
import com.alibaba.mobileim.utility.IMImageCache;
import com.alibaba.mobileim.utility.IMImageUtils;
import com.alibaba.mobileim.utility.IMThumbnailUtils;
import com.alibaba.wxlib.config.StorageConstant;
import com.alibaba.wxlib.util.WXFileTools;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 压缩并发送图片的线程类
 */
public class PicSendThread extends Thread {

  protected static final String TAG = "PicSendThread";

  /**
   * 图片消息发送接口
   */
  public interface MessageSender {

    public void sendPicMessage(YWMessage ywMessage);

  }

  protected List<String> picPaths;
  protected Context context;
  private MessageSender messageSender;
  /**
   * Static, so every instance shares the size limits taken from the first Context passed to
   * init(); later instances never recompute them.
   */
  protected static int widthpixels = 0;
  protected static int heightpixels = 0;
  /**
   * Bound to the main looper so sendPicMessage runs on the UI thread rather than on this worker
   * thread.
   */
  protected Handler mHandler = new Handler(Looper.getMainLooper());
  private BaseAdvice baseAdvice;
  // 是否压缩
  protected boolean mNeedCompress = true;
  // 生成的缩略图是否需要圆角
  protected boolean mNeedRound = false;
  // 圆角半径
  protected float mRoundPixels = 0;
  // 是否我的电脑会话
  protected boolean mIsMyComputerConv = false;
  // 图片消息的来源
  private String localMessageFromType = "";

  static {
    ReportUtil.addClassCallTime(-1339561497);
  }

  /**
   * Applied only to ordinary conversations, and only when non-empty; GIF messages and "my
   * computer" uploads ignore it.
   */
  public PicSendThread setLocalMessageFromType(String localMessageFromType) {
    this.localMessageFromType = localMessageFromType;
    return this;
  }

  public PicSendThread(List<String> picPaths, Context context, MessageSender messageSender) {
    init(picPaths, context, messageSender);
  }

  public PicSendThread setThumnailNeedRound(boolean isNeedRound) {
    mNeedRound = isNeedRound;
    return this;
  }

  public PicSendThread setThumnailRoundPixels(float roundPixels) {
    mRoundPixels = roundPixels;
    return this;
  }

  public PicSendThread setNeedCompress(boolean needCompress) {
    mNeedCompress = needCompress;
    return this;
  }

  public PicSendThread setIsMyComputerConv(boolean isMyComputerConv) {
    mIsMyComputerConv = isMyComputerConv;
    return this;
  }

  /**
   * Passed to getAndCacheChattingBitmap when the preview is cached; it may be null if setAdviceUI
   * was never called.
   */
  protected BaseAdvice baseAdviceUI;

  public PicSendThread setAdviceUI(BaseAdvice adviceUI) {
    baseAdviceUI = adviceUI;
    return this;
  }

  public PicSendThread setAdvice(BaseAdvice advice) {
    baseAdvice = advice;
    return this;
  }

  private void init(List<String> picPaths, Context context, MessageSender messageSender) {
    // Copying the list keeps later changes made by the caller from affecting the loop in run().
    this.picPaths = new ArrayList<String>(picPaths);
    this.context = context;
    this.messageSender = messageSender;
    if (widthpixels == 0) {
      // 支持的最大宽高由实际屏幕宽高决定
      widthpixels = context.getResources().getDisplayMetrics().widthPixels;
      // 32 * density is evaluated before the subtraction, so 32 dp is removed from the screen
      // height; for example 1920 px at density 2.0 gives 1920 - 64 = 1856.
      heightpixels = (int) (context.getResources().getDisplayMetrics().heightPixels - 32
          * context.getResources().getDisplayMetrics().density);
    }
  }

  @Override
  public void run() {
    if (picPaths != null && !picPaths.isEmpty()) {
      // Both the full image and the "_comp" preview are written into this directory, so it must
      // exist before the loop starts.
      File f = new File(StorageConstant.getFilePath());
      f.mkdirs();
      for (String pic : picPaths) {
        if (TextUtils.isEmpty(pic)) {
          continue;
        }
        // Stays 0 for a missing path; the uncompressed branch then skips the picture, and a GIF is
        // sent with size 0.
        int fileSize = 0;
        File picFile = new File(pic);
        if (picFile.exists() && picFile.isFile()) {
          fileSize = (int) picFile.length();
        } else {
          WxLog.w(TAG, "pic:" + pic + " is empty, pls check!");
        }
        // A GIF is sent in full by handleGifPic and needs none of the decoding below.
        if (handleGifPic(pic, fileSize)) {
          continue;
        }
        // A random UUID hashed into a file name gives each picture its own output file, so two
        // sends of the same path do not collide.
        String thumbnailPath = StorageConstant.getFilePath() + File.separator
            + WXUtil.getMD5FileName(UUID.randomUUID().toString());
        int picOrientation = IMImageUtils.getOrientation(pic, context, null);
        Bitmap orgPicBitmap = null;

        // After compression the reported size is re-read from thumbnailPath if that file exists;
        // otherwise the original file's size is kept.
        if (mNeedCompress) {
          orgPicBitmap = IMThumbnailUtils.compressFileAndRotateToBitmapThumb(pic, widthpixels, heightpixels, picOrientation,
                          thumbnailPath, true, false);//压缩
          if (orgPicBitmap == null) {
            continue;
          } else {
            File thumFile = new File(thumbnailPath);
            if (thumFile.exists() && thumFile.isFile()) {
              fileSize = (int) thumFile.length();
            } else {
              WxLog.w(TAG, "pic:" + pic + " is empty, pls check!");
            }


          }

        } else {// 原图
          // An uncompressed send needs a real, non-empty source file, so a size of 0 skips the
          // picture.
          if (fileSize == 0) {
            continue;
          }
          orgPicBitmap = IMThumbnailUtils.compressFileAndRotateToBitmapThumb(pic, widthpixels, heightpixels, picOrientation, thumbnailPath,
                          false, false);//不压缩
          if (orgPicBitmap == null) {
            WxLog.d(TAG, " IMFileTools.decodeBitmap(pic) fail !TOO BIG ");
            continue;
          } else {
            File thumFile = new File(pic);
            if (thumFile.exists() && thumFile.isFile()) {
              fileSize = (int) thumFile.length();
              WxLog.d("PicSendThread@OriginalPic", "文件大小: " + WXFileTools.bytes2KOrM(fileSize) + "(" + fileSize + ")");
            }
          }
        }
        // The preview is written next to the full image under the same name plus "_comp".
        String compFile = thumbnailPath + "_comp";
        ImageMsgPacker imgPacker = new ImageMsgPacker(YWChannel.getApplication());
        // 根据原图尺寸计算缩略图尺寸
        int height = imgPacker.getMaxNeedServerToGiveThumnailHeight();
        int width = imgPacker.getMinWidth();
        // The four returned values are passed straight through to the crop-and-scale call that
        // follows.
        int[] thumbDimen = IMThumbnailUtils.getResizedDimensionOfThumbnail(orgPicBitmap.getWidth(),
            orgPicBitmap.getHeight(), width, height);
        Bitmap comppicBitmap = IMThumbnailUtils.getCropAndScaledBitmap(
            orgPicBitmap, thumbDimen[0], thumbDimen[1], thumbDimen[2], thumbDimen[3], false);
        if (comppicBitmap == null) {
          continue;
        }

        // Defaults to "jpg" and becomes "png" only when the decoded MIME type says so, so exactly
        // one of the two compress calls runs.
        String imgType = getImageType(pic, picFile, "jpg");
        FileOutputStream fosComp = null;
        try {
          fosComp = new FileOutputStream(compFile);
          if (imgType.equals("jpg")) {
            comppicBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fosComp);
          } else if (imgType.equals("png")) {
            comppicBitmap.compress(Bitmap.CompressFormat.PNG, 90, fosComp);
          }
        } catch (FileNotFoundException e) {
          WxLog.w(TAG, "run", e);
          // A failed open is reported as a possible out-of-space condition, and this picture is
          // skipped.
          FileUploadPointer.getInstance().pointENOSPC(e);
          continue;
        } finally {
          try {
            if (fosComp != null) {
              fosComp.close();
            }
          } catch (IOException e) {
          }
        }
        IMImageCache thumbCache = IMImageCache.findOrCreateCache(context,
            StorageConstant.getFilePath());

        // The preview is decoded and cached from compFile, with rounding applied as configured.
        Bitmap compBitmap =	IMImageUtils.getAndCacheChattingBitmap(compFile, comppicBitmap, mNeedRound, mRoundPixels,
            baseAdviceUI, thumbCache, true);

        // Holds the size of the decoded full bitmap, not the preview; it becomes the width and
        // height sent in the message.
        Rect comppicBound = new Rect();
        comppicBound.set(0, 0, orgPicBitmap.getWidth(), orgPicBitmap.getHeight());
        Rect compThumbBound = new Rect();
        compThumbBound.set(0, 0, compBitmap.getWidth(), compBitmap.getHeight());

        // 保存到savepath路径下
        savePicToSavePath(pic, thumbnailPath, orgPicBitmap);
        if (!new File(thumbnailPath).exists()) {
          continue;
        }

        int originalImageSize = fileSize;
        // The && chain calls writeExifForFZ only for JPEG output, so PNG files are never passed to
        // ExifInterface.
        boolean extendedWriteExif = !TextUtils.isEmpty(imgType) &&
                (TextUtils.equals(imgType.toLowerCase(), "jpg") || TextUtils.equals(imgType.toLowerCase(), "jpeg")) &&
                writeExifForFZ(pic, thumbnailPath);

        // 写入Exif后文件大小会变化，重新取大小
        if (extendedWriteExif) {
          originalImageSize = (int) new File(thumbnailPath).length();
        }

        // The full image path goes in as desPicPath, its size as ogPicSize, the "_comp" preview as
        // thumbPath, and the full bitmap's bounds as thumbBound.
        sendImageMessage(thumbnailPath, originalImageSize, compFile, comppicBound, imgType);
      }
    }
  }

  /**
   * 仅在特定应用下，将原图的Exif信息写入缩略图。
   *
   * @param origin 原图地址
   * @param thumb  缩略图地址
   */
  public boolean writeExifForFZ(String origin, String thumb) {

    // Copying is limited to the app whose IMChannel.getAppId() is 100; every other app returns
    // false and keeps the size measured earlier.
    if (IMChannel.getAppId() != 100) {
      return false;
    }
    if (!new File(origin).exists() || !new File(thumb).exists()) {
      return false;
    }

    try {
      saveExif(origin, thumb);
      // Only compressed output has its copied orientation tag overwritten with ORIENTATION_NORMAL;
      // an uncompressed copy keeps the original's tag.
      if (mNeedCompress) {
        ExifInterface thumbExif = new ExifInterface(thumb);
        thumbExif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_NORMAL));
        thumbExif.saveAttributes();
      }
      return true;
    } catch (Throwable e) {
      e.printStackTrace();
    }
    return false;
  }

  public static void saveExif(String origin, String thumb) throws Exception {
    ExifInterface oldexif = new ExifInterface(origin);
    ExifInterface newexif = new ExifInterface(thumb);

    // getFields lists the public fields; only those whose names start with "TAG" are treated as
    // attribute-name constants.
    Field[] exifFields = ExifInterface.class.getFields();
    String curName;
    String attribute;

    for (int i = 0, length = exifFields.length; i < length; i++) {
      curName = exifFields[i].getName();
      if (TextUtils.isEmpty(curName) || !curName.startsWith("TAG")) {
        continue;
      }
      // The fields are static, so the argument to get() is ignored and the constant's value, the
      // attribute name, is read.
      curName = exifFields[i].get(ExifInterface.class).toString();
      attribute = oldexif.getAttribute(curName);
      if (attribute != null) {
        newexif.setAttribute(curName, attribute);
      }
    }

    // Nothing reaches the thumb file until saveAttributes() writes all copied values in one pass.
    newexif.saveAttributes();
  }


  /**
   * A failed write or copy is logged and the partial file removed, so run() finds no file and
   * skips the picture.
   */
  protected void savePicToSavePath(String pic, String thumbnailPath, Bitmap orgPicBitmap) {
    if (orgPicBitmap != null) {
      try {
        saveToSavePath(pic, thumbnailPath, mNeedCompress, orgPicBitmap);
      } catch (IOException e) {
        e.printStackTrace();
        WxLog.e(TAG + UploadManager.TAG, e.getMessage());
        IMFileTools.deleteFile(thumbnailPath);
      }
    }
  }

  /**
   * @param desPicPath  图片的临时压缩地址
   * @param ogPicSize   压缩后的图片大小
   * @param thumbPath   缩略图地址
   * @param thumbBound  图片宽高
   * @param ImgPostfix  图片类型
   */
  protected void sendImageMessage(String desPicPath, int ogPicSize, String thumbPath, Rect thumbBound,
                                  String ImgPostfix) {
    // Without a CustomQianniuChattingUIAdvice in baseAdvice, a "my computer" conversation sends
    // nothing.
    if (mIsMyComputerConv) {
      if (baseAdvice instanceof CustomQianniuChattingUIAdvice) {
        ((CustomQianniuChattingUIAdvice) baseAdvice).uploadAndSendDeviceImageMessage(desPicPath,
            thumbPath, thumbBound.width(), thumbBound.height(), ogPicSize, ImgPostfix, mNeedCompress
                ? YWEnum.SendImageResolutionType.BIG_IMAGE
                : YWEnum.SendImageResolutionType.ORIGINAL_IMAGE);
      }
    } else {
      // mNeedCompress picks the resolution type: BIG_IMAGE when compressed, ORIGINAL_IMAGE
      // otherwise.
      final YWMessage ywMessage = YWMessageChannel.createImageMessage(desPicPath, thumbPath, thumbBound.width(), thumbBound.height(),
          ogPicSize, ImgPostfix, mNeedCompress ? YWEnum.SendImageResolutionType.BIG_IMAGE :
              YWEnum.SendImageResolutionType.ORIGINAL_IMAGE);
      if (!TextUtils.isEmpty(localMessageFromType)) {
        ((Message) ywMessage).setLocalMessageFromType(localMessageFromType);
      }

      WxLog.i("imagecky", "PicSendThread sendImageMessage msg=" + ywMessage);
      if (messageSender != null) {
        // The message is built on this thread but handed off on the main thread; with no sender it
        // is built and dropped.
        mHandler.post(new Runnable() {

          @Override
          public void run() {
            messageSender.sendPicMessage(ywMessage);
          }
        });
      }
    }
  }

  protected String getImageType(String pic, File picFile, String imgType) {
    // Only the bounds are decoded here, to read outMimeType without loading the pixels.
    if (picFile.isFile() && picFile.exists() && picFile.exists() && picFile.isFile()) {
      BitmapFactory.Options opts = new BitmapFactory.Options();
      opts.inJustDecodeBounds = true;
      BitmapFactory.decodeFile(pic, opts);
      // 只在调试状态打点
      if (IMChannel.DEBUG) {
        WxLog.d("PicSendThread@OriginalPic", "send pic mimeType = " + opts.outMimeType);
      }

      if (!TextUtils.isEmpty(opts.outMimeType)) {
        if (opts.outMimeType.contains("png") || opts.outMimeType.contains("PNG")) {
          imgType = "png";
        }
      }

    }
    return imgType;
  }

  protected boolean handleGifPic(String pic, int picSize) {
    if (isGifFile(pic)) {
      // The GIF bytes are copied unchanged to a random file, and that same path serves as both
      // image and thumbnail.
      String thumbPath = StorageConstant.getFilePath() + File.separator
          + WXUtil.getMD5FileName(UUID.randomUUID().toString());
      FileUtils.copyFile(new File(pic), new File(thumbPath));
      BitmapFactory.Options opts = new BitmapFactory.Options();
      opts.inJustDecodeBounds = true;
      BitmapFactory.decodeFile(pic, opts);
      final YWMessage ywMessage = YWMessageChannel.createGifImageMessage(thumbPath,
          thumbPath, opts.outWidth, opts.outHeight, picSize);
      if (messageSender != null) {
        mHandler.post(new Runnable() {

          @Override
          public void run() {
            messageSender.sendPicMessage(ywMessage);
          }
        });
      }
      // Returning true tells run() the picture is handled, even when no sender was set.
      return true;
    }
    return false;
  }

  private boolean isGifFile(String pic) {
    try {
      if (!new File(pic).exists()) {
        return false;
      }
      BitmapFactory.Options opts = new BitmapFactory.Options();
      opts.inJustDecodeBounds = true;
      //只解码边界，判断图片类型
      BitmapFactory.decodeFile(pic, opts);
      if (!TextUtils.isEmpty(opts.outMimeType)) {
        if (opts.outMimeType.contains("gif") || opts.outMimeType.contains("GIF")) {
          return true;
        }
      }
      // 检查GIF文件头("GIF8")和结尾字节(';')
      FileInputStream fis = new FileInputStream(pic);
      int[] b = new int[5];
      b[0] = fis.read();
      b[1] = fis.read();
      b[2] = fis.read();
      b[3] = fis.read();
      // Skipping available() - 1 bytes after the first four leaves the stream on the file's last
      // byte.
      fis.skip(fis.available() - 1);
      b[4] = fis.read();
      fis.close();
      if ((b[0] == 0x47) && (b[1] == 0x49) && (b[2] == 0x46) && (b[3] == 0x38) && (b[4] == 0x3B)) {
        return true;
      }

    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
      WxLog.w(TAG, pic, e);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * 即使图片不需要压缩，也需要复制到本地路径下
   *
   * @param pic           原图地址
   * @param imageName     保存地址
   * @param mNeedCompress 是否压缩
   * @param comppicBitmap 要写入的图片
   * @throws IOException
   */
  private void saveToSavePath(String pic, String imageName, boolean mNeedCompress,
                              Bitmap comppicBitmap) throws IOException {
    // Deleting first makes sure a failed copy cannot leave an older file at this path.
    IMFileTools.deleteFile(imageName);
    if (mNeedCompress) {
      IMFileTools.writeBitmap(imageName, comppicBitmap, 90);
    } else {
      // A failed copy is turned into an IOException so that savePicToSavePath removes the target.
      if (!WXFileTools.copyFile(new File(pic), new File(imageName))) {
        throw new IOException("copy failed: " + imageName);
      }
    }
  }
}
