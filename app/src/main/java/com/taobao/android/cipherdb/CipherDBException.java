/*
 * Unchecked exception for CipherDB failures that carries an integer error code next to the message
 * and any cause, so callers can branch on the code.
 */
package com.taobao.android.cipherdb;

/**
 * 
 * An exception class called when problem occurs 
 * in the the CipherDB operation
 */
public class CipherDBException extends RuntimeException {

    /**
     * Stays 0, the same value as CIPHERDB_ERR_NONE, when one of the two constructors without a
     * code is used.
     */
    private int errorCode;

    public CipherDBException(){
        super();
    }

    public CipherDBException(String message){
        super(message);
    }

    public CipherDBException(int errorCode, String message){
        super(message);
        this.errorCode = errorCode;
    }

    public CipherDBException(int errorCode, String message, Throwable cause){
        super(message, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode(){
        return this.errorCode;
    }
}
