/*
 * Outcome of execQuery: error is null on success, and statement then holds the open statement.
 */
package com.taobao.android.cipherdb;

public final class QueryResult {
	public final CipherDBError error;
	public final CipherDBStatement statement;
    
    public QueryResult(final CipherDBError val_error, final CipherDBStatement val_statement) {
    	error=val_error;
    	statement=val_statement;
    }
}
