/*
 * Parses CDN image URLs whose file name carries an info suffix such as _120x120q90 before the
 * extension, and extracts width, height, quality and an xz or xc marker. parseUrl first strips any
 * _.webp tail and records the caller's size. It overrides that size and the base URL only when all
 * three sub-parsers succeed, so a malformed suffix leaves the URL as it was. Outside excluded
 * paths, decideUrl then appends _.webp, returns the host-swapped URL, or passes the base URL and
 * size to ImageStrategyDecider.
 */
package com.alibaba.wireless.image.quality;

import android.net.Uri;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.taobao.tao.image.ImageStrategyConfig;
import com.taobao.tao.util.ImageStrategyDecider;

public class CDNUrlParser extends AbstractImageUrlParser {
	
    private String quality;
    private String cjAttribute;

    @Override
     public void parseUrl(Uri uri , int width , int height) {
        originUrl = getRealUrlExcludeWebp(uri);
        baseurl = originUrl;
        // Takes everything after the last dot, so a URL without a jpg, jpeg or png extension fails
        // matchImgSuffix and keeps the caller's size.
        ext = originUrl.substring(originUrl.lastIndexOf(".") + 1);
        setDefaultSize(originUrl, width, height);
        if(!matchImgSuffix(ext)) {
        	return;
        }
        int imgInfoBeginIndex = originUrl.lastIndexOf('_');

        if(imgInfoBeginIndex <= 0) {
            return ;
        }
        int imgInfoEndIndex = originUrl.lastIndexOf('.');
        if(imgInfoEndIndex <= 0) {
            return ;
        }

        if(imgInfoEndIndex <= imgInfoBeginIndex) {
            imgInfoEndIndex = originUrl.length();
        }

        // The info must start with a digit 1-9 or q/Q; otherwise the underscore belongs to the
        // plain file name, as in my_photo.jpg, and parsing stops.
        char valueBeginCh = originUrl.charAt(imgInfoBeginIndex + 1);
        if(!((valueBeginCh >= '1' && valueBeginCh <= '9') || valueBeginCh == 'q' || valueBeginCh == 'Q')) {
            setDefaultSize(originUrl, width, height);
            return ;
        }

        String imgInfo = originUrl.substring(imgInfoBeginIndex + 1, imgInfoEndIndex);
        
        String quality = null;
        try {
            quality =  parseQuality(imgInfo);
        } catch(RuntimeException e) {
            Log.w("ImageCDNUrlInfo", e.getMessage());
            return ;
        }

        String cjAttribute = null;
        try {
            cjAttribute =  parseCJAttribute(imgInfo);
        } catch(RuntimeException e) {
            Log.w("ImageCDNUrlInfo", e.getMessage());
            return ;
        }
        int[] resolution = null;
        try {
            resolution = parseResolution(imgInfo);
        } catch(RuntimeException e) {
            Log.w("ImageCDNUrlInfo", e.getMessage());
            return ;
        }

        // An xz or xc marker is rejected unless a resolution came with it. Fields are assigned
        // only after this point, so every failure above leaves width, height and baseurl at their
        // defaults.
        if(cjAttribute != null && resolution == null) {
            Log.w("ImageCDNUrlInfo", "cdn image info err: lose resolution");
            return ;
        }
        this.cjAttribute = cjAttribute;
        this.quality = quality;
        if(resolution != null) {
            this.width = resolution[0];
            this.height = resolution[1];
        }
        if(cjAttribute != null || resolution != null || quality != null) {
            this.baseurl = new StringBuilder(originUrl.substring(0 , imgInfoBeginIndex)).append(".jpg").toString();
        }
        if(Global.isDebug()) {
            Log.d("ImageCDNUrlInfo", "cdn image info : quality-" + this.quality + " cj-" + this.cjAttribute + " width-" + this.width + " height-" + this.height + " baseUrl-" + baseurl);
        }
    }

    private String parseQuality(String imageinfo) {
        int qIndex = imageinfo.lastIndexOf('q');
        // A q at index 0 is ignored, so an info of just q90 yields no quality. Lowercase q is
        // searched first, and the digits after it must run to the end: 120x120q90a throws, while
        // 120x120q90 returns q90 with the letter kept.
        if(qIndex <= 0) {
            qIndex = imageinfo.lastIndexOf('Q');
        }
        if(qIndex > 0 ) {
            int qValueEndIndex = qIndex + 1;
            while(qValueEndIndex < imageinfo.length() && Character.isDigit(imageinfo.charAt(qValueEndIndex))) {
                qValueEndIndex++;
            }
            if(qValueEndIndex != imageinfo.length()) {
                throw new RuntimeException("cdn image info err: quality err");
            }
            return imageinfo.substring(qIndex);
        }
        return null;
    }

    private int[] parseResolution(String imageinfo) {
        char resolutionHeaderCh = imageinfo.charAt(0);
        if(!(resolutionHeaderCh >= '1' && resolutionHeaderCh <= '9')) {
            return null;
        }
        int[] resolution = new int[2];
        // Width is parsed with parseInt and must be positive. Height is read digit by digit after
        // the x and stops at the first non-digit, so 120x120q90 gives 120 and 120; a height of 0
        // or no digits at all throws.
        int xIndex = imageinfo.indexOf('x');
        if(xIndex <= 0) {
            xIndex = imageinfo.indexOf('X');
        }
        if(xIndex <= 0) {
            throw new RuntimeException("cdn image info err: resolution err");
        }
        String widthStr = imageinfo.substring(0, xIndex);
        try {
            resolution[0] = Integer.parseInt(widthStr);
            if(resolution[0] <= 0) {
                throw new RuntimeException("cdn image info err: resolution err");
            }
        } catch(NumberFormatException e) {
            throw new RuntimeException("cdn image info err: resolution err");
        }

        int heightEndIndex = imageinfo.length();
        int i = xIndex + 1;
        resolution[1] = 0;
        while(i < heightEndIndex) {
            char ch = imageinfo.charAt(i);
            if(ch < '0' || ch > '9') {
                break;
            }
            resolution[1] = resolution[1] * 10 + ch - '0';
            i++;
        }
        if(resolution[1] == 0) {
            throw new RuntimeException("cdn image info err: resolution err");
        }
        return resolution;
    }

    private String parseCJAttribute(String imageinfo) {
        // xz is searched before xc, and the marker must sit above index 0 and be either last or
        // followed by q/Q. For example, 120x120xzq90 gives xz, while 120x120xz5 throws.
        int cjIndex = imageinfo.lastIndexOf("xz");
        if(cjIndex <= 0) {
            cjIndex = imageinfo.lastIndexOf("xc");
        }
        if(cjIndex <= 0) {
            return null;
        }

        if(cjIndex + 2 < imageinfo.length() && !(imageinfo.charAt(cjIndex + 2) == 'q' || imageinfo.charAt(cjIndex + 2) == 'Q')) {
            throw new RuntimeException("cdn image info err: CJ err");
        }

        return imageinfo.substring(cjIndex , cjIndex + 2);
    }

    @Override
    public String decideUrl(boolean enableWebp, int strategyMode) {
        return decideUrl(enableWebp, strategyMode, ImageStrategyConfig.newBuilderWithName("default").build());
    }

    @Override
    public String decideUrl(boolean enableWebp, int strategyMode, ImageStrategyConfig config) {
    	if(isExcludePath()) {
    		return uri.toString();
    	}
        // With no size there is nothing to resize, so an image extension only gets the _.webp
        // marker when webp is enabled. originUrl is used rather than baseurl, so any parsed suffix
        // stays in the name.
        if(width == 0 || height == 0) {
        	if(enableWebp && matchImgSuffix(ext)) {
            	return replaceHost(originUrl + "_.webp");
        	} else {
        		return replaceHost(originUrl);
        	}
        }
    	// Writes the host-swapped URL back into baseurl before the decider sees it; non-image
    	// extensions return it without resizing.
    	baseurl = replaceHost(baseurl);
        if(matchImgSuffix(ext)) {
            return ImageStrategyDecider.decideUrl(baseurl, width, height, config);
        }
        return baseurl;
    }

    private void setDefaultSize(String originUrl , int width , int height) {
        this.width = width;
        this.height = height;
        this.baseurl = originUrl;
    }
}
