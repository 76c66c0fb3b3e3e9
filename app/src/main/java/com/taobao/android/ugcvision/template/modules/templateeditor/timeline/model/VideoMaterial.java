/*
 * Plain data holder for one video clip on the timeline: its layer object, duration, images, source
 * path and index.
 */
package com.taobao.android.ugcvision.template.modules.templateeditor.timeline.model;

import android.graphics.Bitmap;

import com.taobao.ugcvision.liteeffect.facade.LayerObject;

public class VideoMaterial extends PreviewModel {

  public LayerObject mediaObject;
  public int videoDuration;
  public Bitmap thumbnail;
  public Bitmap bitmap;
  public String videoPath;
  public int videoIndex;

}
