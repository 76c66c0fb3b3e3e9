/*
 * Camera controls for the media editor, holding no state of its own apart from the
 * CompositorContext given at construction. Each query and action is forwarded straight to that
 * context, and getCameraState returns the context's string as is.
 */
package com.taobao.taopai.container.edit.mediaeditor;

import com.taobao.taopai.container.edit.comprovider.CompositorContext;
import com.taobao.tixel.api.android.camera.CameraClient;

public class CameraEditor
		implements IMediaEditor
{
	public static final String CAMERA_STATE_CONFIGURE = "camera_state_configure";
	public static final String CAMERA_STATE_PREVIEWSTART = "camera_state_previewStart";
	public static final String CAMERA_STATE_OPEN = "camera_state_open";
	public static final String CAMERA_STATE_STOP = "camera_state_stop";

	/**
	 * Not null-checked here; a null context makes every camera method throw NullPointerException.
	 */
	private CompositorContext mCompositor;

	public CameraEditor( CompositorContext aCompositor )
	{
		this.mCompositor = aCompositor;
	}

	/**
	 * Does nothing: each setter in this class calls the compositor directly, so nothing is queued
	 * for commit to apply.
	 */
	@Override
	public void commit( )
	{

	}

	@Override
	public String getType( )
	{
		// Returns the fully qualified class name, so renaming or moving the class changes the type
		// string.
		return CameraEditor.class.getName();
	}

	/**
	 * 切换前后摄像头
	 */
	public void switchCameraFacing()
	{
		mCompositor.switchCamera();
	}

	/**
	 * 是否拥有前置摄像头
	 */
	public boolean hasFrontFacingCamera()
	{
		return  mCompositor.hasFrontFacingCamera();
	}

	/**
	 * 当前摄像头方向
	 */
	public int getCameraFacing()
	{
		return mCompositor.getCameraFacing();
	}

	/**
	 * 当前闪光灯打开状态
	 */
	public boolean isFlashOn()
	{
		return mCompositor.isFlashOn();
	}

	/**
	 * 是否拥有闪光灯
	 */
	public boolean isFlashLightEnable()
	{
		return  mCompositor.isFlashLightEnable();
	}

	/**
	 * 闪光灯开/关
	 */
	public void setFlashOn(boolean flash)
	{
		mCompositor.setFlashOn(flash);
	}

	/**
	 * 获取相机状态
	 */
	public String getCameraState()
	{
		return mCompositor.getCameraState();
	}

	/**
	 * 获取相机客户端
	 */
	public CameraClient getCameraClient(){
		return mCompositor.getCameraClient();
	}

}
