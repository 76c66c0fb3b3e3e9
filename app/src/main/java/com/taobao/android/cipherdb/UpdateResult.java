/*
 * Outcome of an update; a null error means success.
 */
package com.taobao.android.cipherdb;

public final class UpdateResult {
    public final CipherDBError error;
    
    public UpdateResult(final CipherDBError val_error) {
    	error=val_error;
    }
}
