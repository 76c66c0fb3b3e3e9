package com.alibaba.mobileim.channel.http.mime.content;

/**
 * The body of one part of a multipart request, described by its MIME type ("media/subtype").
 */
public interface ContentBody {

    String getMimeType();

    String getMediaType();

    String getSubType();
}
