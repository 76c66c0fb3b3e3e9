/*
 * Wraps the legacy android.hardware.Camera API for recording. It locates and opens a camera by
 * facing, turns display and sensor rotation into a preview orientation, and picks preview sizes,
 * frame rates, focus and flash modes from what the device reports. Most helpers take a
 * Camera.Parameters, write the chosen value into it and return the choice or null, so changes only
 * reach the hardware once those parameters are applied to the camera. The last helper builds a
 * matrix that maps points on the rotated preview surface into preview-frame coordinates.
 */
package com.taobao.av.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Size;
import android.os.Build;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CameraHelper {
    /**
     * Returns the index of the first camera whose facing matches, or -1 when none does; one
     * CameraInfo is refilled on each pass.
     */
    public static int findCameraByFacing(int facing){
    	final Camera.CameraInfo info = new Camera.CameraInfo();
    	final int camera_count = Camera.getNumberOfCameras();
    	for(int i = 0; i < camera_count; ++i){
    		Camera.getCameraInfo(i, info);
    		if(info.facing == facing){
    			return i;
    		}
    	}
    	return -1;
    }

    /**
     * Any Throwable from Camera.open, such as the camera being held elsewhere, is swallowed and
     * yields null, so callers must check for null.
     */
    public static Camera openCamera(int id){
    	Camera camera = null;
    	try{
    		camera = Camera.open(id);
    	}catch(Throwable e){}
    	return camera;
    }

    /**
     * Returns null both when no camera has that facing and when opening it fails.
     */
    public static Camera openCameraByFacing(int facing){
    	final int id = findCameraByFacing(facing);
    	return (id < 0) ? (null) : (openCamera(id));
    }

    public static boolean hasCameraFacing(int facing){
    	return findCameraByFacing(facing) >= 0;
    }
    
    /**
     * Returns the sensor mounting angle in degrees (0, 90, 180 or 270) for the given camera index.
     */
    public int getCameraRotation(int id) {
		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		Camera.getCameraInfo(id, cameraInfo);
		
		return cameraInfo.orientation;
    }
    
    /**
     * True for a front-facing camera, whose preview the platform shows mirrored.
     */
    public boolean getCameraMirrored(int id){
		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		Camera.getCameraInfo(id, cameraInfo);
		return (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT);
    }
    
	/**
	 * Maps Surface rotation constants to degrees; any unexpected value is treated as 0.
	 */
	public static int getDisplayRotation(Context context){
		final WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        final int rotation_id = wm.getDefaultDisplay().getRotation();
        int rotation;
        switch(rotation_id){
        case Surface.ROTATION_270:rotation = 270;break;
        case Surface.ROTATION_180:rotation = 180;break;
        case Surface.ROTATION_90:rotation = 90;break;
        case Surface.ROTATION_0: default : rotation = 0;break;
        }

	    return rotation;
	}

    /**
     * Front cameras are mirrored, so the sum is negated: sensor 270 with display 90 gives
     * (270+90)%360=0, then 0, while sensor 270 with display 0 gives 270, then 90. Back cameras
     * subtract instead: sensor 90 with display 90 gives (90-90+360)%360=0. The +360 keeps the
     * result non-negative.
     */
    public static int getCameraDisplayOrientation(int display_rotation,
			                                      Camera.CameraInfo info){
	    int result;
	    if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
	        result = (info.orientation + display_rotation) % 360;
	        result = (360 - result) % 360;  // compensate the mirror
	    } else {  // back-facing
	        result = (info.orientation - display_rotation + 360) % 360;
	    }
	    return result;
	}

	public static int getCameraDisplayOrientation(Context context, Camera.CameraInfo info) {
		final int display_rotation = getDisplayRotation(context);
		return getCameraDisplayOrientation(display_rotation, info);
	}

	public static void setCameraDisplayOrientation(Context context, Camera camera, Camera.CameraInfo info) {
	    int result;
       	result = getCameraDisplayOrientation(context, info);

	    camera.setDisplayOrientation(result);
	}

	public static void setCameraDisplayOrientation(Context context, int id, Camera camera) {
	    Camera.CameraInfo info =
	            new Camera.CameraInfo();
	    Camera.getCameraInfo(id, info);
	    setCameraDisplayOrientation(context, camera, info);
	}

    /**
     * An id equal to the CAMERA_FACING_FRONT value gets a fixed 270. Any other id uses the
     * back-camera formula, combining its sensor angle with the activity's current display
     * rotation.
     */
    public static int getFacingBackDegrees(Activity activity, int cameraId){
		int rotate = 0;
		if (cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
		    rotate = 270;
		}
		else {
			android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
			android.hardware.Camera.getCameraInfo(cameraId, info);

			int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
			int degrees = 0;
			switch (rotation) {
				case Surface.ROTATION_0: degrees = 0; break;
				case Surface.ROTATION_90: degrees = 90; break;
				case Surface.ROTATION_180: degrees = 180; break;
				case Surface.ROTATION_270: degrees = 270; break;
			}

			// Sensor 90 with the display at ROTATION_270 gives (90-270+360)%360=180.
			rotate = ( info.orientation - degrees + 360 ) % 360;
		}

		return rotate;
    }

    /**
     * Only an exact width and height match counts; the first such entry is returned, otherwise
     * null.
     */
    public static Size choosePreviewSizeByProfile(Camera.Parameters params,
                                                  int w, int h){
	    final List<Size> size_list = params.getSupportedPreviewSizes();
	    Size valid_list = null;
	    for(Size item : size_list){
		    if((item.width == w)&&(item.height == h)){
			    valid_list = item;break;
		    }
	    }

	    return valid_list;
    }

    /**
     * Keeps non-square sizes at least w by h and sorts them by ascending area, so index 0 is the
     * smallest that fits. An empty array means none fit.
     */
    public static Size[] choosePreviewSize(Camera.Parameters params,
                                           int w, int h){
	    final List<Size> size_list = params.getSupportedPreviewSizes();
	    final ArrayList<Size> valid_list = new ArrayList<Size>();
	    for(Size item : size_list){
		    if((item.width >= w)&&
			       (item.height >= h)&&
			       (item.height != item.width)){
			valid_list.add(item);
		    }
	    }
	    Size[] size_array = valid_list.toArray(new Size[0]);
	    Arrays.sort(size_array, new Comparator<Size>(){
		    @Override
		    public int compare(Size lhs, Size rhs) {
			    return (lhs.width * lhs.height) -
			    (rhs.width * rhs.height);
		    }
	    });

	    return size_array;
    }

    /**
     * On API 11 and above video sizes are tried first, and preview sizes are used when the device
     * reports none (null). Among non-square sizes at least w by h, the smallest area wins. With
     * 640x480, 720x720 and 1280x720 and a 640x480 request, 720x720 is dropped as square and
     * 640x480 is returned.
     */
    @SuppressLint("NewApi")
	public static Size choosePreviewSizeByUser(Camera.Parameters params,
                                               int w, int h){
	    List<Size> size_list = null;
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
    		size_list = params.getSupportedVideoSizes();
    	}
    	if (size_list == null) {
      		size_list = params.getSupportedPreviewSizes();
    	}

	    if(size_list == null){
	    	return null;
	    } else {
    		ArrayList<Size> valid_list = new ArrayList<Size>();
    		for(Size item: size_list){
    			if((item.width >= w) && (item.height >= h) && (item.height != item.width)){
    				valid_list.add(item);
    			}
    		}

    		Size[] size_array = valid_list.toArray(new Size[0]);
    		Arrays.sort(size_array, new Comparator<Size>(){
    			@Override
    			public int compare(Size lhs, Size rhs) {
    				return (lhs.width * lhs.height)
    				- (rhs.width * rhs.height);
    			}
    		});

    		// Returns null when no size is at least w×h.
    		return (size_array.length > 0) ? size_array[0] : null;
	    }
    }

	/**
	 * Locks auto white balance only where both API 14 and the device support it; otherwise the
	 * parameters are left unchanged.
	 */
	@SuppressLint("NewApi")
    public static void setupAutoBalanceLock(Camera.Parameters cameraParams){
		if((Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) &&
               (cameraParams.isAutoWhiteBalanceLockSupported())){
			cameraParams.setAutoWhiteBalanceLock(true);
		}
	}

	/**
	 * Uses the same guard as the white-balance lock, here for video stabilization on API 15 and
	 * later.
	 */
	@SuppressLint("NewApi")
	public static void setupVideoStabilization(Camera.Parameters cameraParams){
		if((Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) &&
               (cameraParams.isVideoStabilizationSupported())){
			cameraParams.setVideoStabilization(true);
		}
	}

    /**
     * Before API 11 a surface must be set to push buffers for camera preview. Later versions set
     * this on their own, so nothing is done there.
     */
    public static void setupCameraSurface(SurfaceHolder holder){
	    final int api_version = Build.VERSION.SDK_INT;
	    if(api_version < Build.VERSION_CODES.HONEYCOMB){
    		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	    }
    }

	/**
	 * Sorts supported rates so the one closest to frameRate comes first: each rate is scored
	 * -abs(value-frameRate), and higher scores sort earlier. A 25 fps request among 15, 24 and 30
	 * scores -10, -1 and -5, so 24 is set. Ties keep their list order because Collections.sort is
	 * stable.
	 */
	public static void setPreviewFrameRate5(Camera.Parameters params,
                                                final int frameRate){
		final List<Integer> supported_list = params.getSupportedPreviewFrameRates();
		Collections.sort(supported_list, new Comparator<Integer>(){
			private int getScore(int value){
				return -Math.abs(value - frameRate);
			}
			@Override
			public int compare(Integer lhs, Integer rhs) {
				return getScore(rhs) - getScore(lhs);
			}
		});
		params.setPreviewFrameRate(supported_list.get(0));
	}

    /**
     * Ranges are in frames per second times 1000. A range fully above the target scores minus its
     * minimum, one fully below scores its maximum minus the target, and one containing the target
     * scores the target minus its width, so the narrowest containing range wins. For 30000,
     * [30000,30000] scores 30000, [15000,30000] scores 15000 and [7000,30000] scores 7000, so
     * [30000,30000] is set.
     */
    public static void setPreviewFrameRate9(Camera.Parameters params,
                                                  final int target_fps){
		final List<int[]> supported_list = params.getSupportedPreviewFpsRange();
		Collections.sort(supported_list, new Comparator<int[]>(){
			private int getScore(int[] value){
				return (value[0] > target_fps)
					? (-value[0])
					: (value[1] < target_fps)
					? (value[1] - target_fps)
					: (target_fps - (value[1] - value[0]));
			}
			@Override
			public int compare(int[] lhs, int[] rhs) {
				return getScore(rhs) - getScore(lhs);
			}
		});

		final int[] value = supported_list.get(0);
		params.setPreviewFpsRange(value[0], value[1]);
	}

    /**
     * Sets the single frame rate on every version. From API 9 it also sets the fps range, scaling
     * the rate by 1000 to match range units, so 30 becomes 30000.
     */
    public static void setPreviewFrameRate(Camera.Parameters params,
                                          	final int frameRate){
	    final int target_fps = frameRate * 1000;
	    setPreviewFrameRate5(params, frameRate);
	    final int api_version = Build.VERSION.SDK_INT;
	    if(api_version >= Build.VERSION_CODES.GINGERBREAD){
	    	setPreviewFrameRate9(params, target_fps);
	    }
    }

    /**
     * Preference follows the candidate order, not the list order: the first candidate found in
     * list is returned, or null if none is.
     */
    public static String findString(List<String> list,
                                    String... candidate_list){
	    for(final String s : candidate_list){
	    	if(list.contains(s)){
	    		return s;
            }
    	}
            	return null;
    }

    /**
     * Continuous video focus is preferred, then continuous picture, then plain auto focus.
     */
    public static String chooseFocusMode(Camera.Parameters params){
	    return findString(params.getSupportedFocusModes(),
                          Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO, /*For Video.*/
                          Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE,
                          Camera.Parameters.FOCUS_MODE_AUTO /*AutoFocus.*/);
    }

    /**
     * When none of those modes is supported, the focus mode is left as it was and null is
     * returned.
     */
    public static String setFocusMode(Camera.Parameters params){
	    String focus_mode =  chooseFocusMode(params);
	    if(focus_mode != null){
    		params.setFocusMode(focus_mode);
	    }
	    return focus_mode;
    }

    /**
     * Camera.Area uses driver coordinates from -1000 to 1000, so rect must already be in that
     * space. The area gets weight 1 and is applied only from API 14, on devices that allow at
     * least one focus area.
     */
    @TargetApi(14)
    public static void setFocusArea(Camera.Parameters params, Rect rect){
	    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
	    	final Camera.Area focus_area = new Camera.Area(rect, 1);
		    final int focus_area_count_max = params.getMaxNumFocusAreas();

		    if(focus_area_count_max >= 1){
		    	params.setFocusAreas(Arrays.asList(focus_area));
            }
        }
    }

    /**
     * Returns null when the device lists no flash modes. Turning on prefers torch, which stays lit
     * for video, then on, red-eye and auto; turning off prefers off, then auto.
     */
    public static String chooseFlashlightMode(Camera.Parameters params, boolean enabled){
	    final List<String> supported_list = params.getSupportedFlashModes();
	    return (supported_list == null)
    		? (null)
    		: (enabled)
    		? (findString(supported_list,
                          Camera.Parameters.FLASH_MODE_TORCH,
                          Camera.Parameters.FLASH_MODE_ON,
                          Camera.Parameters.FLASH_MODE_RED_EYE,
                          Camera.Parameters.FLASH_MODE_AUTO))
    		: (findString(supported_list,
                          Camera.Parameters.FLASH_MODE_OFF,
                          Camera.Parameters.FLASH_MODE_AUTO));
        }

    /**
     * Flash counts as supported when any of the "on" modes is available.
     */
    public static boolean isFlashlightSupported(Camera.Parameters params){
	    return chooseFlashlightMode(params, true) != null;
    }

    public static String setFlashlightMode(Camera.Parameters params, boolean enabled){
	    String mode = chooseFlashlightMode(params, enabled);
	    if(mode != null){
    		params.setFlashMode(mode);
	    }
	    return mode;
    }

    /**
     * Any mode other than off, including auto, counts as on; a null mode counts as off.
     */
    public static boolean getFlashlightOn(Camera.Parameters params){
	    final String mode = params.getFlashMode();
	    return mode != null && !mode.equals(Camera.Parameters.FLASH_MODE_OFF);
    }

    /**
     * First moves the surface center to the origin, with half sizes swapped for 90 and 270 because
     * the surface is turned relative to the frame. It then rotates back by the display
     * orientation, mirrors horizontally for a front camera, and moves the origin to the frame
     * center. For a 640x480 frame at 90 degrees, the surface center (240,320) maps to (320,240).
     */
    public static void getSurfaceToPreviewDataTransform(final Matrix m,
                                                        int camera_display_orientation,
                                                        int camera_facing,
                                                        int preview_width, int preview_height){
	    final float half_width = 0.5f * preview_width, half_height = 0.5f * preview_height;
		m.reset();

	    switch(camera_display_orientation){
		case 90: case 270: m.setTranslate(-half_height, -half_width); break;
		default: m.setTranslate(-half_width, -half_height);
        }
		m.postRotate(-camera_display_orientation);
		if(camera_facing == CameraInfo.CAMERA_FACING_FRONT){
    		m.postScale(-1.0f, 1.0f);
        }
		m.postTranslate(half_width, half_height);
	}
}
