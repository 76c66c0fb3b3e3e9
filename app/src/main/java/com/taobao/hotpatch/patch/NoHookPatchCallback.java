/*
 * Runs a patch parameter through each of its callbacks, wrapping INoHookPatch implementations, and
 * sums the outcome into one result.
 */
package com.taobao.hotpatch.patch;

public class NoHookPatchCallback {

	private INoHookPatch instance;
	protected NoHookPatchCallback(INoHookPatch ins){
		instance = ins;
	}
	
	/**
	 * Each callback is cast to this class, and a failed cast or a throw only skips that element.
	 * Example: three callbacks with one success gives NO_ERROR; all three failing gives
	 * ALL_PATCH_FAILED.
	 */
	protected static final PatchResult callAll(PatchParam patchParam) {
		boolean isAllFailed= true;
        for (int i = 0; i < patchParam.callbacks.length; i++) {
            try{
	            NoHookPatchCallback patchClass = (NoHookPatchCallback) patchParam.callbacks[i];
	            patchClass.call(patchParam);
	            isAllFailed =false;
            } catch (Throwable e){
            	e.printStackTrace();
            }
        }
        
        if(isAllFailed){
        	return new PatchResult(true, PatchResult.ALL_PATCH_FAILED,"All patch classes excute failed");
        }else{
        	return new PatchResult(true, PatchResult.NO_ERROR,"");
        }
    }
	
	protected void call(PatchParam param) throws Throwable {
        // Since param is declared as PatchParam, this is false only for null.
        if (!(param instanceof PatchParam)) {
            return;
        }

        handlePatch(param);
    }
	protected void handlePatch(PatchParam lpparam) throws Throwable{
		instance.execute(lpparam);
	}
}
