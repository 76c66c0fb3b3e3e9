/*
 * Declares string constants, which are implicitly public, static and final as interface fields, so
 * other code can spell keys and key prefixes by name in one place; some names share the same
 * value.
 */
package com.alibaba.sdk.android.media.upload;

public interface Key {
    String UPLOAD_ID = "uploadId";
    String UPLOAD_UNIQUE_ID = "id";
    String TOKEN = "token";
    String NAME = "name";
    String CUSTOM_BODY = "customBody";
    String TOKEN_EXPIRED = "expiration";
    String MESSAGE = "message";
    String REQUEST_ID = "requestId";
    String CONTENT = "content";
    String FILE_ID = "fileId";
    String SIZE = "size";
    String MIME_TYPE = "mimeType";
    String TAG = "tag";
    String MD5 = "md5";
    String URL = "url";
    String URI = "uri";
    /**
     * VAR and META end in a hyphen, so appending a suffix such as "x" gives "var-x" or "meta-x"
     * rather than a standalone key.
     */
    String VAR = "var-";
    String META = "meta-";
    String CHECKMD5 = "checkMd5sum";
    String SIZELIMIT = "sizeLimit";
    String MIMELIMIT = "mimeLimit";
    String CALLBACKURL = "callbackUrl";
    String CALLBACKHOST = "callbackHost";
    String CALLBACKBODY = "callbackBody";
    String CALLBACKBODYTYPE = "callbackBodyType";
    String RETURN_BODY = "returnBody";
    String SID_POLICY = "sidPolicy";
    String AK_TOKEN = "akToken";
    String NAMESPACE = "namespace";
    String BLOCKSIZE = "blockSize";
    String IS_IMAGE = "isImage";
    String MEDIA_ENCODE = "mediaEncode";
    String FILEPATH = "filePath";
    String BLOCK_STATE = "state";
    String BLOCK_ETAG = "eTag";
    /**
     * Same value as SIZE, so either name yields "size".
     */
    String BLOCK_SIZE = "size";
    String BLOCK_OFFSET = "offset";
    String BLOCK_PARTNUMBER = "partNumber";
    /**
     * Same value as BLOCK_PARTNUMBER, so the two names are interchangeable.
     */
    String BLOCK_PARNUMBER = "partNumber";
    String BLOCK_PARTS = "parts";
    /**
     * Unlike the other values, this one starts with a capital letter, and Java string equality is
     * case-sensitive.
     */
    String BLOCK_BLOCKS = "Blocks";
    String DIR = "dir";
    String FILE_SIZE = "fileSize";

    String FILE_MODIFIED = "fileModified";
}
