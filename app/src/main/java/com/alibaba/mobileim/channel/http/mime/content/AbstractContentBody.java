package com.alibaba.mobileim.channel.http.mime.content;

public abstract class AbstractContentBody implements ContentBody {   
	private final String mimeType;
    private final String mediaType;
    private final String subType;
    
    /**
     * Creates an abstract wrapper for content that sets its mime type and
     * splits it into media type and subtype.
     *
     * @param mimeType the mime type 
     */
    public AbstractContentBody(final String mimeType) {
        super();
        if (mimeType == null) {
            throw new IllegalArgumentException("MIME type may not be null");
        }
        this.mimeType = mimeType;
        // Splits at the first slash only, so "a/b/c" gives media type "a" and subtype "b/c".
        int i = mimeType.indexOf('/');
        if (i != -1) {
            this.mediaType = mimeType.substring(0, i);
            this.subType = mimeType.substring(i + 1);
        } else {
            // With no slash the whole string is the media type and the subtype stays null, so
            // callers of getSubType must allow null.
            this.mediaType = mimeType;
            this.subType = null;
        }
        
    }
    
    @Override
    public String getMimeType() {
        return this.mimeType;
    }
    
    @Override
    public String getMediaType() {
        return this.mediaType;
    }
    
    @Override
    public String getSubType() {
        return this.subType;
    }

}
