/*
 * Contract for a patch run directly with a patch parameter.
 */
package com.taobao.hotpatch.patch;

public interface INoHookPatch{
	public void execute(PatchParam patchParam)
	throws Throwable;
}
