/*
 * Constants for MIME handling: three header names, image, audio and zip file extensions with
 * upper-case forms for the image types, and the JVM default charset, read once when the interface
 * loads.
 */
package com.taobao.message.filetransfer.datasource.filetransferdetail.remote;

import java.nio.charset.Charset;

public interface Mime {

    /**---------------头部字段-------------------------------**/
    String CONTENT_TRANSFER_ENC = "Content-Transfer-Encoding";

    String CONTENT_DISPOSITION = "Content-Disposition";

    String CONTENT_TYPE = "Content-Type";

    /**---------------文件类型-------------------------------**/
    String AMR = "amr";

    String PNG = "png";
    String PNG_U = "PNG";

    String JPG = "jpg";
    String JPG_U = "JPG";

    String JPEG = "jpeg";
    String JPEG_U = "JPEG";

    String GIF = "gif";
    String GIF_U = "GIF";

    String ZIP = "zip";


    Charset DEFAULT_CHARSET = Charset.defaultCharset();


}
