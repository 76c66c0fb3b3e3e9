/*
 * Serializable video tag with start and end times and a main category ID.
 */
package com.taobao.taopai.business.project;

import java.io.Serializable;

public class VideoTagInfo implements Serializable {

  public String tag;
  public int startTime;
  public int endTime;
  public String mainCateId;
}
