/*
 * Checks on a background thread whether the newest image on the device is a fresh camera shot or
 * screenshot, and if so passes its path to the view as state. The task checks the read permission,
 * queries the image DAO for the single most recently added item, then filters it by path and by
 * age. A static field records the last path offered, so the same picture is offered only once per
 * process across all presenter instances.
 */
package com.taobao.message.chat.component.recentimage.presenter;

import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wireless.R;
import com.taobao.message.chat.api.component.recentimage.RecentImageViewContract;
import com.taobao.message.chat.component.recentimage.base.AbRecentImageView;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.ThreadPoolManager;
import com.taobao.message.kit.util.Env;
import com.taobao.message.ui.biz.mediapick.media.query.dao.AbstractCommonTemplateDAO;
import com.taobao.message.ui.biz.mediapick.media.query.dao.MediaDAOManager;
import com.taobao.message.ui.biz.mediapick.media.query.dao.MediaDAOType;
import com.taobao.message.uikit.media.query.dao.MediaVO;

import java.util.List;

public class RecentImagePresenter extends AbRecentImagePresenter {

  /**
   * Measured in seconds, the same unit as the media store's date added column.
   */
  public static final int TIME_GAP_TO_JUDEGE_IF_WANT_SEND = 30;
  private static final String TAG = "RecentImageChecker";

  /**
   * Static, so shared by every presenter instance; holds the path most recently pushed to the
   * view.
   */
  private static String currentWontWantToSendPopupPicPath = "";

  public RecentImagePresenter(AbRecentImageView abRecentImageView, int bizType, String ccode, String identifier, String dataSourceType){
    super(abRecentImageView, bizType, ccode, identifier, dataSourceType);
  }

  @Override
  public void checkRecentImage() {
    ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
      @Override
      public void execute() {
        try {
          String permission = "android.permission.READ_EXTERNAL_STORAGE";
          // From API 33, image reads need the media-specific permission instead of the old storage
          // permission.
          if(Build.VERSION.SDK_INT >= 33){
            permission = "android.permission.READ_MEDIA_IMAGES";
          }
          int permission_state = Env.getApplication().getPackageManager().checkPermission(permission, Env.getApplication().getPackageName()); //检测是否有读图片的权限

          if(permission_state != PackageManager.PERMISSION_GRANTED){// 没有读图片的权限，直接返回
            return;
          }

          String[] indexes = new String[]{MediaStore.Files.FileColumns._ID,MediaStore.Files.FileColumns.MIME_TYPE, MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.DATE_ADDED, "_size"};
          // Comparing against Long.MAX_VALUE lets every row match, so the descending sort and
          // limit of one return only the newest image.
          String selection = "date_added<?";
          String[] args = new String[]{Long.MAX_VALUE + ""};
          String sortBy = "date_added desc";
          String limit = "1";
          AbstractCommonTemplateDAO<MediaVO> dao = (AbstractCommonTemplateDAO)MediaDAOManager.getInstance().getDAO(Env.getApplication(), MediaDAOType.IMAGE);
          List<MediaVO> mediaVOS = dao.queryList(indexes, selection, args, sortBy, limit, null);
          if(mediaVOS == null || mediaVOS.isEmpty()){
            return;
          }
          MediaVO mediaVO = mediaVOS.get(0);
          String path = mediaVO.path;
          if(TextUtils.isEmpty(path)){
            return;
          }

          // A picture already offered is never offered again.
          if (TextUtils.equals(path, currentWontWantToSendPopupPicPath)) {
            return;
          }else {
            // The path is lowercased and must contain a camera or screenshot folder name after its
            // first character; the empty branch lets such paths continue.
            if(path.toLowerCase().indexOf("dcim") > 0
                || path.toLowerCase().indexOf("screenshots") > 0
                || path.toLowerCase().indexOf(Env.getApplication().getString(R.string.aliwx_screen_shot)) > 0
                || path.toLowerCase().indexOf(Env.getApplication().getString(R.string.aliwx_camera)) > 0 ){//只处理相机和截图目录下的图片

            }else {
              return;
            }
          }
          // Milliseconds are divided down to seconds to match dateAdded: added at 1000, now 1020
          // gives a gap of 20, under 30, so it is shown; at 1040 the gap is 40 and it is skipped.
          long currentTime = System.currentTimeMillis() / 1000;
          long addTime = mediaVO.dateAdded;

          if(Math.abs(currentTime - addTime) < TIME_GAP_TO_JUDEGE_IF_WANT_SEND){

            RecentImageViewContract.State state = new RecentImageViewContract.State();
            state.imagePath = path;
            // Recorded before setState so a repeat check skips this path.
            currentWontWantToSendPopupPicPath = path;
            setState(state);
          }

        } catch (Exception e) {
          Log.e("BaseRunnable",e.getMessage());
        }
      }
    });
  }

  /**
   * Nothing happens on start; work begins only through checkRecentImage.
   */
  @Override
  public void start() {

  }
}
