/*
 * Forwards a manual memory release to MaDecode.releaseStaticMemory, meant to be called once camera
 * processing is finished.
 */
package com.taobao.ma.analyze.api;

import com.taobao.ma.decode.MaDecode;

/**内存管理。
 * ME内部采用JNI的方式将处理交给底层的c库。
 * 由于java的机制，使用native的方式处理会无法保证java堆释放的同时底层相应空间也会释放
 * 所以有些场景需要提供手动的方式来释放底层占用的空间。 
 */
public class MaMemoryAPI {

	/**释放相机占用的内存
	 * 释放底层往上传递的相机数据，在完成相机处理后调用该方法释放空间
	 */
	public static void ReleaseCameraMemory()
	{
		MaDecode.releaseStaticMemory();
	}
}
