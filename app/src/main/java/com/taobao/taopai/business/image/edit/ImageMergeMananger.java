/*
 * Builds one final bitmap per MediaImage and hands the finished set to a listener. Each image is
 * loaded at the size BitmapSizeUtil reports and passed through ImageExporter when it has a filter.
 * If the image has a draft id, the saved project's paster, graffiti and mosaic tracks go to
 * EditorImageModuleManager, and mergeModule draws the bitmaps it returns over a copy of the base
 * image. mearge stores each result in the disk cache and posts the sorted list through mHandler
 * once every image has either succeeded or failed. Per-image work state is held in maps keyed by
 * position.
 */
package com.taobao.taopai.business.image.edit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.edit.tag.Tag;
import com.taobao.taopai.business.image.external.BitmapSize;
import com.taobao.taopai.business.image.external.Image;
import com.taobao.taopai.business.image.task.ImageExporter;
import com.taobao.taopai.business.image.util.BitmapSizeUtil;
import com.taobao.taopai.business.image.util.disk.DiskLruCacheHelper;
import com.taobao.taopai.business.project.ProjectBuilder1;
import com.taobao.taopai.business.project.json.Project1;
import com.taobao.taopai.container.image.EditorImageModuleManager;
import com.taobao.taopai.embed.ImageSupport;
import com.taobao.taopai.logging.Log;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.v1.DrawingTrack;
import com.taobao.tixel.dom.v1.FilterTrack;
import com.taobao.tixel.dom.v1.ImageTrack;
import com.taobao.tixel.dom.v1.PasterTrack;
import com.taobao.tixel.dom.v1.Track;
import com.taobao.tixel.dom.v1.TrackGroup;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 合并图片
 */
@SuppressLint("UseSparseArrays")
public class ImageMergeMananger {

  /**
   * Receives the collected images through mHandler once a mearge run has accounted for every
   * input.
   */
  public interface CompleteListener {
    void onComplete(List<Image> images);
  }

  static {
    Dog.watch(143, "com.taobao.android:taopai_business");
  }

  private Context mContext;
  private TaopaiParams mParams;
  private EditorImageModuleManager mModuleManager;
  /**
   * Built without an explicit Looper, so posted work runs on the thread that constructed this
   * manager, which therefore needs a Looper.
   */
  private Handler mHandler = new Handler();
  /**
   * Counts images in the current mearge run whose capture delivered a null bitmap; mearge resets
   * it to zero.
   */
  private volatile int errorNum = 0;
  /**
   * Guards mHandledList and the completion check, so concurrent captures add results and test the
   * final count one at a time.
   */
  private Object mLockObj = new Object();

  synchronized void addErrorNum() {
    errorNum++;
  }

  synchronized int getErrorNum() {
    return errorNum;
  }

  public EditorImageModuleManager getModuleManager() {
    return mModuleManager;
  }

  public ImageMergeMananger(Context context, TaopaiParams params, EditorImageModuleManager moduleManager){
    this.mContext = context;
    this.mParams = params;
    this.mModuleManager = moduleManager;
  }

  /**
   * 合并图片，并加上草稿中保存的模块渲染
   */
  public void mearge(final List<MediaImage> mediaImages, final CompleteListener listener) {
    // Holds only successful images; failures are counted in errorNum instead.
    final List<Image> mHandledList = new ArrayList<>();
    errorNum = 0;
    for (int i = 0; i < mediaImages.size(); i++) {
      final int finalI = i;
      final MediaImage mediaImage = mediaImages.get(finalI);
      final Image image = new Image();
      // The sequence keeps the input index, so results can be reordered after completing out of
      // order.
      image.setSequence(finalI);
      // Captures are queued on the serial executor, so they start one at a time in index order,
      // although loading and merging continue asynchronously.
      AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
        @Override public void run() {
          captureBitmap(mediaImage, finalI, new CaptureCallback() {

            @Override
            public void onCaptured(Bitmap bitmap) {
              if (bitmap != null) {
                // The cache key is the current time plus this manager's hashCode.
                final String key = String.valueOf(System.currentTimeMillis() + hashCode());
                String path = DiskLruCacheHelper.syncStoreBitmap(mContext, bitmap, key);
                image.setPath(path);
                image.setOriginalPath(mediaImage.getRegularPath());
                // The bitmap is recycled once written to disk, so the listener only ever gets file
                // paths.
                bitmap.recycle();
              }
              synchronized (mLockObj) {
                if (bitmap != null) {
                  mHandledList.add(image);
                } else {
                  addErrorNum();
                }
                // Fires when successes plus failures reach the input size; for example, with 3
                // images, 2 stored and 1 null gives 1 + 2 == 3.
                if (mHandledList.size() == mediaImages.size() || (getErrorNum() + mHandledList.size() == mediaImages.size())) {
                  Collections.sort(mHandledList);
                  runOnMainThread(mHandledList, listener);
                }
              }
            }
          });
        }
      });
    }
  }

  private void runOnMainThread(final List<Image> list, final CompleteListener listener) {
    mHandler.post(new Runnable() {
      @Override
      public void run() {
        listener.onComplete(list);
      }
    });
  }

  /**
   * ImageView 的 layoutWidth和 height 都不为0，就按照view的布局进行合并， 否则按照view绘图的实际高度和宽度进行合并
   *  @param image
   *         页面图片
   * @param callback
   *         合并结果
   * @param position
   */
  public void captureBitmap(final MediaImage image, final int position, final CaptureCallback callback) {
    // The bitmap is loaded scaled to the size returned by getLoadedBitmapSize rather than at full
    // resolution.
    String path = image.getRegularPath();
    BitmapSize size = BitmapSizeUtil.getLoadedBitmapSize(mContext);
    ImageSupport.getImageBitmap(path, new ImageOptions.Builder().override(size.getWidth(), size.getHeight()).build())
        .subscribe(new Consumer<BitmapDrawable>() {
      @Override
      public void accept(BitmapDrawable drawable) throws Exception {
        final Bitmap bitmap = drawable.getBitmap();
        if (bitmap == null) {
          return;
        }
        // The filter runs only when the filter resource and its dir are both set; otherwise the
        // loaded bitmap is merged directly.
        if (image.getFilterRes() != null&&image.getFilterRes().dir!=null) {
          final ImageExporter exporter = new ImageExporter.Builder().bindFilter(image.getFilterRes()).bindBitmap(bitmap).build(mContext);
          exporter.setCallback(new ImageExporter.Callback() {
            @Override
            public void call(final Bitmap b) {
              // A null export counts as a failed capture, and the exporter is released first.
              if (b == null) {
                exporter.release();
                callback.onCaptured(null);
                return;
              }
              // The merge is posted to mHandler and the exporter is released only after mergeImage
              // returns.
              mHandler.post(new Runnable() {
                @Override
                public void run() {
                  mergeImage(image, callback, position, b, true);
                  exporter.release();
                }
              });
            }
          });
          exporter.start();
        } else {
          // Passing false means mergeModule will not recycle the bitmap it was given.
          mergeImage(image, callback, position, bitmap, false);
        }
      }
    }, new Consumer<Throwable>() {
      @Override
      public void accept(Throwable throwable) throws Exception {
        // 加载失败时按无图片回调
        callback.onCaptured(null);
      }
    });
  }

  /**
   * Collects draft module objects for one image, asks the module manager to render each of them,
   * and then either returns the base bitmap or composites the modules through mergeModule.
   */
  private void mergeImage(final MediaImage image, final CaptureCallback callback, final int position, final Bitmap bitmap, final  boolean recycleBitmap) {
    try{
      // Fresh maps replace any that are left for this position from an earlier call.
      Map<String, Bitmap> mergeBitmapMap = new LinkedHashMap<>();
      mModuleBitmapMaps.put(position, mergeBitmapMap);
      LinkedHashMap<String, Object> mergeConfigMap = new LinkedHashMap<>();
      mModuleObjectMaps.put(position, mergeConfigMap);
      // The layout size is used only when both dimensions are nonzero; these dimensions are passed
      // to every module merge for this image.
      if (image.getLayoutWidth() != 0 && image.getLayoutheight() != 0) {
        mMeargeWidth = image.getLayoutWidth();
        mMeargeHeight = image.getLayoutheight();
      } else {
        mMeargeWidth = bitmap.getWidth();
        mMeargeHeight = bitmap.getHeight();
      }
      // Modules are gathered only from a draft; without a draft id the object map stays empty and
      // the base bitmap is returned.
      if (image.getDraftId() != null && !"".equals(image.getDraftId())) {
        Project1 project = getProject(mParams.bizScene, image.getDraftId());
        // A missing or unreadable draft returns the base bitmap unchanged.
        if (project == null) {
          callback.onCaptured(bitmap);
          return;
        }
        if (!(project.rootTrack instanceof TrackGroup)) {
          // content json is error
          callback.onCaptured(bitmap);
          return;
        }

        try {
          List<PasterTrack> pasterTracks = new ArrayList<>();
          /**
           * 遍历图片配置文件的节点和所保存的元素
           */
          for (Node node : project.rootTrack.getChildNodes()) {
            Track track = (Track)node;
            if (track instanceof ImageTrack) {

              String tag = null;
              if (track.getExtras() != null) {
                tag = track.getExtras().get("draft_key_tag");
                if(!TextUtils.isEmpty(tag)) {
                  JSON.parseArray(tag, Tag.class);
                }
              }

            } else if (track instanceof TrackGroup) {
              //模块贴纸合并
              for (Node node_json : track.getChildNodes()) {
                // Every child of a track group is cast to PasterTrack, and all groups feed one
                // list stored under "Paster".
                PasterTrack pasterTrackItem = (PasterTrack) node_json;
                pasterTracks.add(pasterTrackItem);
              }
              mModuleObjectMaps.get(position).put("Paster", pasterTracks);
            } else if (track instanceof FilterTrack) {
              if (track.getExtras()!= null) {
                String filterInfo = track.getExtras().get("draft_key_filter_info");
                if(!TextUtils.isEmpty(filterInfo) && !"null".equals(filterInfo)) {
                  FilterRes1 filterRes = JSON.parseObject(filterInfo, FilterRes1.class);
                }
              }
            } else if (track instanceof DrawingTrack) {
              // Drawing tracks are matched by name; a drawing track with any other name is
              // ignored.
              if ("draft_key_graffiti".equals(track.getName())) {
                mModuleObjectMaps.get(position).put("Graffiti", track);
              } else if ("draft_key_mosaic".equals(track.getName())) {
                mModuleObjectMaps.get(position).put("Mosaic", track);
              }
            }
          }
        } catch (Throwable e) {
          // Any error while walking the tracks gives back the base bitmap with no modules applied.
          Log.e(TAG, "restoreSinglePhotoDraft error", e);
          callback.onCaptured(bitmap);
          return;
        }
      }
      if (mModuleObjectMaps.get(position).size() <= 0) {
        callback.onCaptured(bitmap);
        return;
      }
      //设置模块图片的合并计数
      mBitmapCountMap.put(position, mModuleObjectMaps.get(position).size());
      Iterator<String> nameIterator = mModuleObjectMaps.get(position).keySet().iterator();
      while (nameIterator.hasNext()) {
        final String key = nameIterator.next();
        // A null placeholder fixes the key's place in the LinkedHashMap, so modules are drawn in
        // the order their tracks appeared.
        mModuleBitmapMaps.get(position).put(key, null);
        boolean result = mModuleManager.merge(key, mContext, position, mMeargeWidth, mMeargeHeight, mModuleObjectMaps.get(position).get(key), new ImageMergeCallback() {
          @Override
          public void onMerged(Bitmap mergedBitmap) {
            //向合并对象的Map传入合并后的图片
            mModuleBitmapMaps.get(position).put(key, mergedBitmap);
            //更新计数器
            mBitmapCountMap.put(position, mBitmapCountMap.get(position) - 1);
            if (0 == mBitmapCountMap.get(position)) {
              if (mModuleBitmapMaps.get(position).size() <= 0) {
                callback.onCaptured(mergedBitmap);
              } else {
                mergeModule(bitmap, image, position, recycleBitmap,callback);
              }
            }
          }
        });
        // A rejected key is dropped from both maps, since removing through the keySet iterator
        // also updates the object map. For example, with 2 keys where the first is rejected (count
        // 1) and the second merges (count 0), only the merged bitmap is drawn.
        if (!result) {
          nameIterator.remove();
          mModuleBitmapMaps.get(position).remove(key);
          mBitmapCountMap.put(position, mBitmapCountMap.get(position) - 1);
          if (0 == mBitmapCountMap.get(position)) {
            if (mModuleBitmapMaps.get(position).size() <= 0) {
              callback.onCaptured(bitmap);
            } else {
              mergeModule(bitmap, image, position, recycleBitmap, callback);
            }
          }
        }
      }
    }catch (Exception e){
      e.printStackTrace();
      callback.onCaptured(null);
    } catch (OutOfMemoryError e) {
      e.printStackTrace();
      callback.onCaptured(null);
    }
  }

  /**
   * 把各模块合并后的图片绘制到原图上，并回调结果
   * @param bitmap
   * @param image
   * @param position
   */
  private void mergeModule(final Bitmap bitmap, MediaImage image, final int position, boolean recycleBitmap, CaptureCallback callback){
    // The base is copied into a mutable ARGB_8888 bitmap, because Canvas needs a mutable target.
    Bitmap bg = bitmap.copy(Bitmap.Config.ARGB_8888, true);
    Canvas canvas = new Canvas(bg);
    if (image.getLayoutWidth() != 0 && image.getLayoutheight() != 0) {
      // Module bitmaps are sized to the layout, so they are scaled up to the bitmap; for example,
      // a 1080-px bitmap with a 540-px layout gives a scale of 2.
      canvas.scale(bitmap.getWidth() / (float) image.getLayoutWidth(), bitmap.getHeight() / (float) image.getLayoutheight());
    }
    Iterator<Bitmap> bitmaps = mModuleBitmapMaps.get(position).values().iterator();
    while (bitmaps.hasNext()) {
      Bitmap b = bitmaps.next();
      if (b != null && !b.isRecycled()) {
        canvas.drawBitmap(b, 0, 0, null);
        // Each module bitmap is recycled right after it is drawn.
        b.recycle();
      }
    }
    // The per-position entries are cleared so the next merge for this position starts empty.
    mModuleObjectMaps.remove(position);
    mModuleBitmapMaps.remove(position);
    callback.onCaptured(bg);
    // The input is recycled only when it is the exporter's filtered output.
    if(bitmap!=null&&recycleBitmap) {
      bitmap.recycle();
    }
  }

  /**
   * Module bitmaps keyed by image position, then by module name.
   */
  Map<Integer,Map<String,Bitmap>> mModuleBitmapMaps=new HashMap<>();
  /**
   * Module objects from the draft, keyed by image position, then by module name.
   */
  Map<Integer,Map<String,Object>> mModuleObjectMaps=new HashMap<>();


  /**
   * The number of module merges still pending, per position.
   */
  Map<Integer,Integer>  mBitmapCountMap=new HashMap<>();

  /**
   * Shared by all positions, so each mergeImage call overwrites the values the previous call set.
   */
  private  int mMeargeWidth;
  private  int mMeargeHeight;


  @Nullable
  private Project1 getProject(String bizId, String id) {
    // A draft directory that does not exist comes back as null.
    File downloadDir = getDraftDir(mContext, bizId, id);
    try {
      return ProjectBuilder1.loadProject(downloadDir).get();
    } catch (Exception e) {
      Log.d(TAG, "restorePhotoDraft read draft error", e);
    }
    return null;
  }

  public final static String TAOPAI_DRAFT_DIR_NAME = "taopai_draft";

  /**
   * 草稿的目录
   *
   * @param context
   * @param sceneName
   *         业务名称
   * @param projectId
   *         草稿的ID
   * @return
   */
  @Nullable
  public static File getDraftDir(Context context, String sceneName, String projectId) {
    File dataDir = ContextCompat.getDataDir(context);
    File taopaiDir = new File(dataDir, TAOPAI_DRAFT_DIR_NAME);
    File bizDir = new File(taopaiDir, sceneName);
    File draftDir = new File(bizDir, projectId);
    // The path is dataDir/taopai_draft/sceneName/projectId, returned only if it already exists.
    return draftDir.exists() ? draftDir : null;
  }

  private static final String TAG = "ImageMergeMananger";

  /**
   * A null bitmap means the capture failed.
   */
  public interface CaptureCallback {
    void onCaptured(Bitmap bitmap);
  }

}
