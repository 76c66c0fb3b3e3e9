package com.taobao.android.cipherdb;

/**
 * 
 * @see com.taobao.android.cipherdb.CipherErrorCode
 * 
 *      CipherDB error codes and messages.
 * 
 */
public class CipherErrorCode {
    /**
     * The positive codes mirror the SQLite result codes and come from the native layer.
     */
    public final static int    CIPHERDB_SQLITE_ERROR         = 1;     /* SQL error or missing database */
    public final static int    CIPHERDB_SQLITE_INTERNAL      = 2;     /* Internal logic error in SQLite */
    public final static int    CIPHERDB_SQLITE_PERM          = 3;     /* Access permission denied */
    public final static int    CIPHERDB_SQLITE_ABORT         = 4;     /* Callback routine requested an abort */
    public final static int    CIPHERDB_SQLITE_BUSY          = 5;     /* The database file is locked */
    public final static int    CIPHERDB_SQLITE_LOCKED        = 6;     /* A table in the database is locked */
    public final static int    CIPHERDB_SQLITE_NOMEM         = 7;     /* A malloc() failed */
    public final static int    CIPHERDB_SQLITE_READONLY      = 8;     /* Attempt to write a readonly database */
    public final static int    CIPHERDB_SQLITE_INTERRUPT     = 9;     /* Operation terminated by sqlite3_interrupt() */
    public final static int    CIPHERDB_SQLITE_IOERR         = 10;    /* Some kind of disk I/O error occurred */
    public final static int    CIPHERDB_SQLITE_CORRUPT       = 11;    /* The database disk image is malformed */
    public final static int    CIPHERDB_SQLITE_NOTFOUND      = 12;    /* Unknown opcode in sqlite3_file_control() */
    public final static int    CIPHERDB_SQLITE_FULL          = 13;    /* Insertion failed because database is full */
    public final static int    CIPHERDB_SQLITE_CANTOPEN      = 14;    /* Unable to open the database file */
    public final static int    CIPHERDB_SQLITE_PROTOCOL      = 15;    /* Database lock protocol error */
    public final static int    CIPHERDB_SQLITE_EMPTY         = 16;    /* Database is empty */
    public final static int    CIPHERDB_SQLITE_SCHEMA        = 17;    /* The database schema changed */
    public final static int    CIPHERDB_SQLITE_TOOBIG        = 18;    /* String or BLOB exceeds size limit */
    public final static int    CIPHERDB_SQLITE_CONSTRAINT    = 19;    /* Abort due to constraint violation */
    public final static int    CIPHERDB_SQLITE_MISMATCH      = 20;    /* Data type mismatch */
    public final static int    CIPHERDB_SQLITE_MISUSE        = 21;    /* Library used incorrectly */
    public final static int    CIPHERDB_SQLITE_NOLFS         = 22;    /* Uses OS features not supported on host */
    public final static int    CIPHERDB_SQLITE_AUTH          = 23;    /* Authorization denied */
    public final static int    CIPHERDB_SQLITE_FORMAT        = 24;    /* Auxiliary database format error */
    public final static int    CIPHERDB_SQLITE_RANGE         = 25;    /* 2nd parameter to sqlite3_bind out of range */
    public final static int    CIPHERDB_SQLITE_NOTADB        = 26;    /* File is encrypted or is not a database */
    public final static int    CIPHERDB_SQLITE_NOTICE        = 27;    /* Notifications from sqlite3_log() */
    public final static int    CIPHERDB_SQLITE_WARNING       = 28;    /* Warnings from sqlite3_log() */
    /**
     * ROW and DONE are step outcomes rather than failures.
     */
    public final static int    CIPHERDB_SQLITE_ROW           = 100;     /* sqlite3_step() has another row ready */
    public final static int    CIPHERDB_SQLITE_DONE          = 101;    /* sqlite3_step() has finished executing */

    //CipherDB general failure
    public final static int    CIPHERDB_ERR_GENERAL          = -1;
    //CipherDB general invalid argument
    public final static int    CIPHERDB_ERR_ARGUMENT         = -2;
    //CipherDB invalid handle(null)
    public final static int    CIPHERDB_ERR_HANDLE           = -3;
    //no SQLITE_HAS_CODEC defined
    public final static int    CIPHERDB_ERR_NOCODEC          = -4;
    //sqlite db is already opened
    public final static int    CIPHERDB_ERR_OPEN             = -5;
    //sqlite db is in transaction mode
    public final static int    CIPHERDB_ERR_TRANSACTION      = -6;
    //JVM error
    public final static int    CIPHERDB_ERR_JVM              = -7;
    //new version is lower than the old version
    public final static int    CIPHERDB_ERR_VERSION          = -8;
    //db is closed
    public final static int    CIPHERDB_ERR_CLOSED           = -9;

    //no error
    public final static int    CIPHERDB_ERR_NONE             = 0;

    //the error message defination
    public final static String CIPHERDB_ERR_GENERAL_MSG      = "General error";
    /**
     * Each message pairs with the code of the same name. CipherDB uses the ARGUMENT, HANDLE and
     * CLOSED messages directly.
     */
    public final static String CIPHERDB_ERR_ARGUMENT_MSG     = "Input argument error";
    public final static String CIPHERDB_ERR_HANDLE_MSG       = "Handle is NULL";
    public final static String CIPHERDB_ERR_NOCODEC_MSG      = "SQLITE_HAS_CODEC undefined";
    public final static String CIPHERDB_ERR_OPEN_MSG         = "Data base is already open";
    public final static String CIPHERDB_ERR_TRANSACTION_MSG  = "A transaction is in progress";
    public final static String CIPHERDB_ERR_JVM_MSG          = "JVM error";
    public final static String CIPHERDB_ERR_VERSION_MSG      = "The CipherDB new version is lower than the old version";
    public final static String CIPHERDB_ERR_CLOSED_MSG       = "The db is closed, please open first";
    public final static String CIPHERDB_SQLITE_ABORT_MSG = "Callback routine requested an abort";
    public final static String CIPHERDB_SQLITE_AUTH_MSG = "Authorization denied";
    public final static String CIPHERDB_SQLITE_BUSY_MSG = "The database file is locked";
    public final static String CIPHERDB_SQLITE_CANTOPEN_MSG = "Unable to open the database file";
    public final static String CIPHERDB_SQLITE_CONSTRAINT_MSG = "Abort due to constraint violation";
    public final static String CIPHERDB_SQLITE_CORRUPT_MSG = "The database disk image is malformed";
    public final static String CIPHERDB_SQLITE_DONE_MSG = "sqlite3_step() has finished executing";
    public final static String CIPHERDB_SQLITE_EMPTY_MSG = "Database is empty";
    public final static String CIPHERDB_SQLITE_ERROR_MSG = "SQL error or missing database";
    public final static String CIPHERDB_SQLITE_FORMAT_MSG = "Auxiliary database format error";
    public final static String CIPHERDB_SQLITE_FULL_MSG      = "Insertion failed because database is full";
    public final static String CIPHERDB_SQLITE_INTERNAL_MSG = "Internal logic error in SQLite";
    public final static String CIPHERDB_SQLITE_INTERRUPT_MSG = "Operation terminated by sqlite3_interrupt()";
    public final static String CIPHERDB_SQLITE_IOERR_MSG = "Some kind of disk I/O error occurred";
    public final static String CIPHERDB_SQLITE_LOCKED_MSG = "A table in the database is locked";
    public final static String CIPHERDB_SQLITE_MISMATCH_MSG = "Data type mismatch";
    public final static String CIPHERDB_SQLITE_MISUSE_MSG = "Library used incorrectly";
    public final static String CIPHERDB_SQLITE_NOLFS_MSG = "Uses OS features not supported on host";
    public final static String CIPHERDB_SQLITE_NOMEM_MSG = "A malloc() failed";
    public final static String CIPHERDB_SQLITE_NOTADB_MSG = "File is encrypted or is not a database";
    public final static String CIPHERDB_SQLITE_NOTFOUND_MSG = "Unknown opcode in sqlite3_file_control()";
    public final static String CIPHERDB_SQLITE_NOTICE_MSG = "Notifications from sqlite3_log()";
    public final static String CIPHERDB_SQLITE_PERM_MSG = "Access permission denied";
    public final static String CIPHERDB_SQLITE_PROTOCOL_MSG = "Database lock protocol error";
    public final static String CIPHERDB_SQLITE_RANGE_MSG = "2nd parameter to sqlite3_bind out of range";
    public final static String CIPHERDB_SQLITE_READONLY_MSG = "Attempt to write a readonly database";
    public final static String CIPHERDB_SQLITE_ROW_MSG = "sqlite3_step() has another row ready";
    public final static String CIPHERDB_SQLITE_SCHEMA_MSG = "The database schema changed";
    public final static String CIPHERDB_SQLITE_TOOBIG_MSG = "String or BLOB exceeds size limit";
    public final static String CIPHERDB_SQLITE_WARNING_MSG = "Warnings from sqlite3_log()";
    public final static String CIPHERDB_ERR_NONE_MSG         = "Successful";
}
