/*
 * Computes a display size for an image by scaling its original dimensions to one target side while
 * keeping the aspect ratio, and shows a toast reporting the photo limit. calculateTargetSize
 * returns the result as a TargetSize, a Parcelable width/height pair that can travel in a Bundle
 * or Intent between Android components.
 */
package com.alibaba.wireless.wangwang.ui2.photochoose;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.Toast;

import com.alibaba.wireless.wangwang.R;

import pnf.this_.object.does.not.Exist;

public class TopicLocaL
{
  public static final int EXTRA_SELECT_COUNT = 9;
  
  /**
   * Only static helpers here, so instantiation is blocked.
   */
  private TopicLocaL()
  {
  }
  
  /**
   * All three inner branches of each case use the same formula, so only which source side is
   * longer matters, and the other side is not capped to its target. Example: source 400x300 with
   * target 200x200 is landscape, scale 200/400 = 0.5, result 200 wide by 150 high; source 400x390
   * with target 200x100 gives 200 by 195, taller than the target.
   */
  public static TargetSize calculateTargetSize(int width, int height, int orgWidth, int orgHeight)
  {
    Exist.b(Exist.a() ? 1 : 0);
    int targeth = 0;
    int targetw = 0;
    // Every combination reaches a branch; a side that truncates to 0 is raised to 1 by the checks
    // below.
    if (orgWidth < orgHeight)
    {
      // portrait source: scale to the target height
      if ((orgWidth <= width) && (orgHeight <= height))
      {
        float scale = (float) height / orgHeight;
        targeth = height;
        targetw = (int) (orgWidth * scale);
      }
      else if ((orgWidth <= width) && (orgHeight >= height))
      {
        float scale = (float) height / orgHeight;
        targeth = height;
        targetw = (int) (orgWidth * scale);
      }
      else
      {
        targeth = height;
        targetw = (int) (orgWidth * ((float) height / orgHeight));
      }
    }
    else if (orgWidth >= orgHeight)
    {
      // landscape or square source: scale to the target width
      if ((orgWidth <= width) && (orgHeight <= height))
      {
        float scale = (float) width / orgWidth;
        targetw = width;
        targeth = (int) (orgHeight * scale);
      }
      else if ((orgWidth >= width) && (orgHeight <= height))
      {
        float scale = (float) width / orgWidth;
        targetw = width;
        targeth = (int) (orgHeight * scale);
      }
      else
      {
        float scale = (float) width / orgWidth;
        targetw = width;
        targeth = (int) (orgHeight * scale);
      }
    }
    TargetSize targetSize = new TargetSize();
    if (targeth == 0) {
      targeth = 1;
    }
    if (targetw == 0) {
      targetw = 1;
    }
    targetSize.mTargeth = targeth;
    targetSize.mTargetw = targetw;
    return targetSize;
  }
  
  public static void showMaxToast(Context context)
  {
    Exist.b(Exist.a() ? 1 : 0);
    // The string resource is a format pattern with one argument, the count from
    // PhotoUrlStatic.getLastNum(); Toast needs a Looper thread, normally the main thread.
    String infoFormat = context.getResources().getString(R.string.max_photos);
    Object[] formatArgs = new Object[1];
    formatArgs[0] = Integer.valueOf(PhotoUrlStatic.getInstance().getLastNum());
    String finalInfo = String.format(infoFormat, formatArgs);
    Toast.makeText(context, finalInfo, Toast.LENGTH_SHORT).show();
  }
  
  public static class TargetSize
    implements Parcelable
  {
    /**
     * Rebuilds a TargetSize through the Parcel constructor; newArray only allocates an empty typed
     * array.
     */
    public static final Parcelable.Creator<TargetSize> CREATOR;
    
    static
    {
      CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel parcel) {
          Exist.b(Exist.a() ? 1 : 0);
          return createTargetSize(parcel);
        }
        
        @Override
        public Object[] newArray(int size) {
          Exist.b(Exist.a() ? 1 : 0);
          return newTargetSizeArray(size);
        }
        
        public TargetSize createTargetSize(Parcel in) {
          Exist.b(Exist.a() ? 1 : 0);
          return new TargetSize(in);
        }
        
        public TargetSize[] newTargetSizeArray(int size) {
          Exist.b(Exist.a() ? 1 : 0);
          return new TargetSize[size];
        }
      };
    }
    
    public int mTargetw;
    public int mTargeth;
    
    public TargetSize()
    {
    }
    
    /**
     * Reads width then height, the same order writeToParcel writes them; changing one order
     * without the other swaps the values.
     */
    public TargetSize(Parcel in)
    {
      this.mTargetw = in.readInt();
      this.mTargeth = in.readInt();
    }
    
    @Override
    public int describeContents()
    {
      Exist.b(Exist.a() ? 1 : 0);
      return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
      Exist.b(Exist.a() ? 1 : 0);
      dest.writeInt(this.mTargetw);
      dest.writeInt(this.mTargeth);
    }
  }
}
