/*
 * Sends group messages identified by a tid, choosing a path by the message's subtype and at-flag.
 * Plain, withdraw and at-messages go straight to SocketChannel or WxAtMsgSendHandler. Image, gif,
 * audio and some share messages are uploaded or forwarded over HttpChannel first, and the send
 * happens only inside the upload callback. The message the server returns then gets the local
 * message's id, time and sender copied onto it before it is sent. For images, fetch URLs are
 * rebuilt on the tribe media domain and recorded in TribeFtsproxyCache. Local chunked image
 * uploads are also tracked as an UploadManager send task keyed by account id plus tid.
 */
package com.alibaba.mobileim.xplugin.tribe.implementx;

import android.graphics.Rect;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.SocketChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.helper.ImageMsgPacker;
import com.alibaba.mobileim.channel.helper.WXMsgSendHandler;
import com.alibaba.mobileim.channel.helper.WxAtMsgSendHandler;
import com.alibaba.mobileim.channel.message.IAudioMsg;
import com.alibaba.mobileim.channel.message.IImageMsg;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.message.IVideoMsg;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.message.share.IShareMsg;
import com.alibaba.mobileim.channel.message.share.ISharePackerMsg;
import com.alibaba.mobileim.channel.message.share.ShareMsg;
import com.alibaba.mobileim.channel.upload.ChunkPosition;
import com.alibaba.mobileim.channel.upload.UploadManager;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.xplugin.tribe.TribeFtsproxyCache;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeWXMsgSendHandler;
import com.alibaba.util.MessageShowTypeProtocolProcesser;
import com.alibaba.util.OriginalImageRelatedBasicProcesser;
import com.alibaba.wxlib.util.Base64Util;
import com.alibaba.wxlib.util.WXFileTools;
import com.alibaba.wxlib.util.ut.UTWrapper;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Stateless router: every method is an instance entry point or a private static helper, and the
 * only field is the log tag, so one instance can be shared freely.
 */
public class XTribeWXMsgSendHandlerImpl implements IXTribeWXMsgSendHandler {

    private static final String TAG = "XTribeWXMsgSendHandlerI";

    static {
        // Runs once when the class is loaded and only reports to ReportUtil; sending does not
        // depend on it.
        ReportUtil.addClassCallTime(-876339451);
        ReportUtil.addClassCallTime(-1669062338);
    }

    /**
     * A null message returns without calling cb, so the caller gets no callback at all in that
     * case.
     */
    @Override
    public void sendTribeChunkMessage(EgoAccount wxContext, ChunkPosition position, final IWxCallback cb, IMsg mMessage, long tid, int timeout) {
    	if (mMessage == null) {
            return;
    	}
    	WxLog.d(TAG, "@MESSAGE@SEND",
    			"sendTribeChunkMessage, msgId = " + mMessage.getMsgId()
    			+ ", msgType = " + mMessage.getSubType());
        // Any nonzero at-flag takes this branch whatever the subtype, so image, audio or share
        // at-messages never reach the subtype routing below.
        if (mMessage.getAtFlag() != 0) {
            // Prefers the at user list, then the member list with the nick variant; when both are
            // null the user-list variant is still called with the null list.
            if (mMessage.getAtUserList() != null) {
                WxAtMsgSendHandler.sendTribeChunkMessage(wxContext,position, cb, mMessage, tid, mMessage.getAtFlag(), mMessage.getAtUserList(),timeout);
            }else if (mMessage.getAtMemberList() != null) {
                WxAtMsgSendHandler.sendTribeChunkMessageWithNick(wxContext,position, cb, mMessage, tid, mMessage.getAtFlag(), mMessage.getAtMemberList(),timeout);
            } else {
                WxAtMsgSendHandler.sendTribeChunkMessage(wxContext,position, cb, mMessage, tid, mMessage.getAtFlag(), mMessage.getAtUserList(),timeout);
            }
    		WxLog.d(TAG, "@MESSAGE@SEND",
    				"sendTribeChunkMessage, send tribe @ msg!");
            return;
        }

        // The casts assume the object implements the interface matching its subtype; a mismatch
        // throws ClassCastException here rather than reporting through cb.
        if (mMessage.getSubType() == 1 || mMessage.getSubType() == 4) {
            sendTribeImageChunkMessage(wxContext, position, cb, (IImageMsg) mMessage, tid,timeout);
        } else if (mMessage.getSubType() == 55) {
        	// Subtype 55 is cast to IImageMsg, and sendTribeShareMessage then checks for the share
        	// interfaces before doing any upload.
        	sendTribeShareMessage(wxContext, position, cb, (IImageMsg) mMessage, tid,timeout);
        } else if (mMessage.getSubType() == 2) {
        	sendTribeAudioMessage(wxContext, position, cb, (IAudioMsg) mMessage, tid,timeout);
    	} else if (mMessage.getSubType() == 3) {
    		// Video is handed to WXMsgSendHandler with an empty string for that argument, while
    		// the non-chunk path passes null.
    		WXMsgSendHandler.sendVideoChunkMessage(wxContext, cb, (IVideoMsg) mMessage, timeout, 1, "", tid);
        } else if (mMessage.getSubType() == 65360) {
        	sendTribeWithdrawMessage(wxContext,cb,mMessage,tid,timeout);
        } else {
        	sendTribeNormalMessage(wxContext, cb, mMessage, tid,timeout);
        }
    }
    
    /**
     * Non-chunk variant with no at-flag handling: subtypes other than 1, 4 and 3 (including audio,
     * share and withdraw) fall through to a plain socket send.
     */
    @Override
    public void sendTribeMessage(EgoAccount wxContext, final IWxCallback cb, IMsg mMessage, long tid,int timeout) {
        // Unlike the chunk variant there is no null check, so a null message fails on this call.
        if(mMessage.getSubType() == 1){
            sendTribeImageMessage(wxContext, cb, (IImageMsg)mMessage, tid,timeout);
        }else if(mMessage.getSubType() == 4){
        	sendTribeGifMessage(wxContext, cb, (IImageMsg)mMessage, tid,timeout);
        }else if (mMessage.getSubType() == 3) {
            WXMsgSendHandler.sendVideoChunkMessage(wxContext, cb, (IVideoMsg) mMessage, timeout, 1, null, tid);
        }else {
        	sendTribeNormalMessage(wxContext, cb, mMessage, tid,timeout);
        }
    }

    /**
     * No upload step: the message is passed to SocketChannel as it is.
     */
    private static void sendTribeNormalMessage(EgoAccount wxContext, final IWxCallback cb, final IMsg mMessage, long tid,int timeout) {
        SocketChannel.getInstance().sendTribeMessage(wxContext, cb, tid, mMessage,timeout);
    }

    /**
     * The log guards against a null message, but the send itself still receives whatever was
     * passed.
     */
    private static void sendTribeWithdrawMessage(EgoAccount wxContext, final IWxCallback cb, final IMsg mMessage, long tid, int timeout){
		WxLog.i(TAG, "@MESSAGE@SEND","sendWithdrawMessage " + "tid="+tid+", msgId="+(mMessage!=null?mMessage.getMsgId():"null"));
    	SocketChannel.getInstance().sendTribeWithdrawMessage(wxContext, cb, tid, mMessage,timeout);
    }
    
    /**
     * Two-stage send: uploadTribeImage runs first, and the socket send happens only from its
     * onSuccess with the rewritten message.
     */
    private static void sendTribeImageMessage(final EgoAccount wxContext, final IWxCallback cb, final IImageMsg mMessage, final long tid,final int timeout) {
        HttpChannel.getInstance().uploadTribeImage(wxContext, mMessage, tid, new IWxCallback() {

            @Override
            public void onSuccess(Object... objects) {
                // Success must carry exactly one IMsg; any other shape, or a null result from
                // formatting, reports error 11 to cb.
                if (objects != null && objects.length == 1 && objects[0] instanceof IMsg) {
                    IMsg msg;
                    // The uid passed to the URL builder is the account id run through
                    // Base64Util.fetchEcodeLongUserId.
                    msg = getTribeFormatMessage(mMessage, (IMsg) objects[0], tid, Base64Util.fetchEcodeLongUserId(wxContext.getID()));
                    if (msg != null) {
                        SocketChannel.getInstance().sendTribeMessage(wxContext, cb, tid, msg,timeout);
                    } else {
                        cb.onError(11, "");
                    }

                } else {
                    cb.onError(11, "");
                }
            }

            // Errors and progress are relayed only when cb is non-null; the success branch calls
            // cb without that check.
            @Override
            public void onError(int errCode, String info) {
                if (cb != null) {
                    cb.onError(errCode, info);
                }
            }

            @Override
            public void onProgress(int progress) {
                if (cb != null) {
                    cb.onProgress(progress);
                }
            }

        });
    }

    /**
     * Rewrites the server's upload result in place and returns that same object, or null when it
     * is not a MessageItem or the local message is null; callers treat null as a failed send.
     */
    private static IMsg getTribeFormatMessage(final IImageMsg oldMessage, final IMsg message, long tid, String userId) {
        if (message instanceof MessageItem && oldMessage != null) {
            MessageItem msg = (MessageItem)message;
            // Identity fields come from the local message, so the sent message keeps the local
            // msgId, time and sender instead of the server's values.
            msg.setMsgId(oldMessage.getMsgId());
            msg.setSubType(oldMessage.getSubType());
            msg.setTime(oldMessage.getTime());
            msg.setMimeType(oldMessage.getMimeType());
            msg.setFrom(oldMessage.getFrom());
            msg.setAuthorName(oldMessage.getAuthorName());
            msg.setMsgExInfo(oldMessage.getMsgExInfo());
            // Local dimensions win when positive; e.g. a local width of 0 falls back to the packer
            // default, while 640 stays 640, and the chosen width and height are reused in both
            // URLs below.
            ImageMsgPacker formatter =new ImageMsgPacker(IMChannel.getApplication());
            int width = formatter.getDefaultWidth();
            if(oldMessage.getWidth()>0)
                width = oldMessage.getWidth();
            msg.setWidth(width);
            
            int height = formatter.getDefaultHeight();
            if(oldMessage.getHeight()>0)
            	height = oldMessage.getHeight();
            msg.setHeight(height);
            // File size is filled from the local message only when the server reported none (zero
            // or negative).
            if(msg.getFileSize()<=0)
                msg.setFileSize(oldMessage.getFileSize());

            // Extension comes from the mime type; when it is empty, subtype 1 gets "jpg" and
            // subtype 4 gets "gif", e.g. hash "ab12" with subtype 1 and no mime gives file name
            // "ab12.jpg".
            String extStr = msg.getMimeType();
            if(TextUtils.isEmpty(extStr)){
            	if(msg.getSubType() == 1){
                    extStr = "jpg";
            	}else if(msg.getSubType() == 4){
            		extStr = "gif";
            	}
            }
            String fileName;
            final String extNameStr = "."+extStr;
            fileName= msg.getFileHash()+extNameStr ;

            int fileSize = msg.getFileSize();
            final String ftsip = msg.getFtsip();
            final int ftsport = msg.getFtsport();
            final String ssession = msg.getSsession();
            // Both URLs below point at the fetch endpoint of the tribe media domain and carry the
            // server's ftsip, ftsport and ssession values.
            String preUrl = HttpChannel.getTribeMediaDomain() + "fetch?";

            ImageMsgPacker packer =new ImageMsgPacker(IMChannel.getApplication());
            String preImageFormat = packer.getDefaultImageFormat();
            Rect preSize;
            // The packer's rect is overwritten with the chosen width and height so that
            // getNeedServerToGivePreImageSize computes the thumbnail size for this image.
            Rect oriSize = packer.getOriImageSize();
            oriSize.left = 0;
            oriSize.right = width;
            oriSize.top = 0;
            oriSize.bottom = height;
            preSize = packer.getNeedServerToGivePreImageSize(oriSize);
            
            String oriUrl = null;
            String originalImageFormat;
            // The original format is the extension without its dot; for non-gif it also replaces
            // the preview format, so ".png" gives "png" for both, while ".gif" gives "gif" for the
            // original and keeps the packer default for the preview.
            if(TextUtils.isEmpty(extNameStr)){
            	originalImageFormat = preImageFormat;
            }else{
            	if(".gif".equals(extNameStr)){
            		originalImageFormat = extNameStr.substring(1, extNameStr.length());
            	}else{
            		originalImageFormat = extNameStr.substring(1, extNameStr.length());
            		preImageFormat = originalImageFormat;
            	}
            }
            try {
                // Original-image URL: thumbnail=0 and the original format, with full width and
                // height; only uid is URL-encoded, and the other values are appended raw.
                StringBuilder urlBuilder = new StringBuilder(128);
                urlBuilder.append(preUrl);
                urlBuilder.append("uid=");
                urlBuilder.append(URLEncoder.encode(userId, "UTF-8"));
                urlBuilder.append("&tid=");
                urlBuilder.append(tid);
                urlBuilder.append("&ftsip=");
                urlBuilder.append(ftsip);
                urlBuilder.append("&ftsport=");
                urlBuilder.append(ftsport);
                urlBuilder.append("&ssession=");
                urlBuilder.append(ssession);
                urlBuilder.append("&filesize=");
                urlBuilder.append(fileSize);
                urlBuilder.append("&filename=");
                urlBuilder.append(fileName);
                urlBuilder.append("&thumbnail=0");
                urlBuilder.append("&width=");
                urlBuilder.append(width);
                urlBuilder.append("&height=");
                urlBuilder.append(height);
                urlBuilder.append("&format=");
                urlBuilder.append(originalImageFormat);

                oriUrl = urlBuilder.toString();

                // Preview URL: same query but thumbnail=2, the preview format, and thumb_width and
                // thumb_height taken from the computed thumbnail size.
                urlBuilder = new StringBuilder();
                urlBuilder.append(preUrl);
                urlBuilder.append("uid=");
                urlBuilder.append(URLEncoder.encode(userId, "UTF-8"));
                urlBuilder.append("&tid=");
                urlBuilder.append(tid);
                urlBuilder.append("&ftsip=");
                urlBuilder.append(ftsip);
                urlBuilder.append("&ftsport=");
                urlBuilder.append(ftsport);
                urlBuilder.append("&ssession=");
                urlBuilder.append(ssession);
                urlBuilder.append("&filesize=");
                urlBuilder.append(fileSize);
                urlBuilder.append("&filename=");
                urlBuilder.append(fileName);
                urlBuilder.append("&thumbnail=2");
                urlBuilder.append("&width=");
                urlBuilder.append(width);
                urlBuilder.append("&height=");
                urlBuilder.append(height);
                urlBuilder.append("&format=");
                urlBuilder.append(preImageFormat);
                urlBuilder.append("&thumb_width=");
                urlBuilder.append(preSize.width());
                urlBuilder.append("&thumb_height=");
                urlBuilder.append(preSize.height());

                String preImageUrl = urlBuilder.toString();

                if(!TextUtils.isEmpty(oriUrl)&&!TextUtils.isEmpty(preImageUrl)) {
                	// The old content and preview URLs are read before the local message is passed
                	// to updateImageContent, so the cache entries below keep the pre-send URLs.
                	String forwardUrl = oldMessage.getContent();
				 	String forwardPreUrl = oldMessage.getImagePreUrl();
				 	
                	// The sent message now carries fetch URLs; the cache puts below map each new
                	// URL to the matching old one.
                	msg.setContent(oriUrl);
                	msg.setPreviewUrl(preImageUrl);
                	if(oldMessage instanceof WXMsgSendHandler.ISendImageMsg){
                		WXMsgSendHandler.updateImageContent((WXMsgSendHandler.ISendImageMsg)oldMessage, msg);
                	}
                	//缓存原始的转发URL和缩略图的转发URL到转发缓存中
                	TribeFtsproxyCache.put(msg.getContent(), forwardUrl);
                	TribeFtsproxyCache.put(msg.getImagePreUrl(), forwardPreUrl);
                }
                
                WxLog.d(TAG, "@MESSAGE@SEND",
                		"getTribeFormatMessage, msgId = " + msg.getMsgId()
                        + ", url = " + oriUrl);
            } catch (UnsupportedEncodingException e) {
                // can't happen
                e.printStackTrace();
            }
            // If the encoding step threw, the message is still returned, with identity fields set
            // but content and preview URLs as the server sent them.
            return msg;
        }
        return null;
    }

    /**
     * Gif path: it uploads with uploadTribeGif and formats with getFormatMessage, so no fetch URLs
     * are built and nothing is put in TribeFtsproxyCache.
     */
    private static void sendTribeGifMessage(final EgoAccount wxContext, final IWxCallback cb, final IImageMsg mMessage, final long tid,final int timeout) {
    	HttpChannel.getInstance().uploadTribeGif(wxContext, mMessage, tid, new IWxCallback() {

    		@Override
    		public void onSuccess(Object... objects) {
                if (objects != null && objects.length == 1 && objects[0] instanceof IMsg) {
            		// getFormatMessage returns null for a non-MessageItem result, which becomes
            		// error 11 just like a malformed result.
            		IMsg msg = getFormatMessage(mMessage, (IMsg) objects[0]);
            		if (msg != null) {
            			SocketChannel.getInstance().sendTribeMessage(wxContext, cb, tid, msg,timeout);
            		} else {
            			cb.onError(11, "");
            		}

                } else {
            		cb.onError(11, "");
                }
    		}

    		@Override
    		public void onError(int errCode, String info) {
                if(cb != null){
                    cb.onError(errCode, info);
                }
    		}

    		@Override
    		public void onProgress(int progress) {
                if(cb != null){
                    cb.onProgress(progress);
                }
    		}

    	});
    }

    /**
     * Same identity, dimension and file-size copying as getTribeFormatMessage, but it leaves
     * content and preview URLs as the server returned them.
     */
    private static IMsg getFormatMessage(final IImageMsg oldMessage, final IMsg message) {
    	if (message instanceof MessageItem && oldMessage != null) {
    		MessageItem msg = (MessageItem)message;
    		msg.setMsgId(oldMessage.getMsgId());
    		msg.setSubType(oldMessage.getSubType());
    		msg.setTime(oldMessage.getTime());
    		msg.setMimeType(oldMessage.getMimeType());
    		msg.setFrom(oldMessage.getFrom());
    		msg.setAuthorName(oldMessage.getAuthorName());
    		msg.setMsgExInfo(oldMessage.getMsgExInfo());
    	    ImageMsgPacker formatter =new ImageMsgPacker(IMChannel.getApplication());
    		int width = formatter.getDefaultWidth();
            msg.setWidth(oldMessage.getWidth()>0? oldMessage.getWidth(): width);
            int height = formatter.getDefaultHeight();
            msg.setHeight(oldMessage.getHeight()>0? oldMessage.getHeight(): height);
            // As in the other formatter, the local size fills in only when the server gave zero or
            // less.
            if(msg.getFileSize()<=0)
            	msg.setFileSize(oldMessage.getFileSize());
    		return msg;
    	}
    	return null;
    }

    /**
     * Builds only a thumbnail fetch URL for an uploaded image; the share path uses it to set the
     * share message's image.
     */
    private static String buildTribeImagePreUrl(MessageItem imMsg, long tid, EgoAccount wxContext) {
        ImageMsgPacker formatter =new ImageMsgPacker(IMChannel.getApplication());

        String extStr = imMsg.getMimeType();
        final String extNameStr;
        String fileName;
        String preImageFormat = formatter.getDefaultImageFormat();
        if (!TextUtils.isEmpty(extStr)) {
            // Compares the raw mime type against ".gif" with its dot. The non-gif branch drops a
            // leading dot if there is one, so a dotless value such as "jpg" stays "jpg". fileName
            // below uses extStr unmodified.
            if (".gif".equals(extStr)) {
                extNameStr = preImageFormat;
                preImageFormat = extStr.substring(1, extStr.length());
            } else {
                preImageFormat = extStr.startsWith(".") ? extStr.substring(1, extStr.length()) : extStr;
                extNameStr = preImageFormat;
            }
        } else {
            extNameStr = preImageFormat;
        }
        // Example: mime "jpg" gives file name "<hash>.jpg" and format "jpg"; an empty mime uses
        // the packer's default image format for both.
        fileName= imMsg.getFileHash()+"."+(!TextUtils.isEmpty(extStr) ? extStr : preImageFormat) ;

        int fileSize = imMsg.getFileSize();
        final String ftsip = imMsg.getFtsip();
        final int ftsport = imMsg.getFtsport();
        final String ssession = imMsg.getSsession();
        String preUrl = HttpChannel.getTribeMediaDomain() + "fetch?";

        // The preview size comes from the uploaded item's dimensions via getPreImageSize, and that
        // one size is written to width/height and to thumb_width/thumb_height alike.
        Rect oldSize = new Rect();
        oldSize.left = 0;
        oldSize.right = imMsg.getWidth();
        oldSize.top = 0;
        oldSize.bottom = imMsg.getHeight();
        Rect newSize = formatter.getPreImageSize(oldSize);

        String url;
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(preUrl);
        urlBuilder.append("uid=");
        // The uid here is the encoded account id appended without URL encoding.
        urlBuilder.append(Base64Util.fetchEcodeLongUserId(wxContext.getID()));
        urlBuilder.append("&tid=");
        urlBuilder.append(tid);
        urlBuilder.append("&ftsip=");
        urlBuilder.append(ftsip);
        urlBuilder.append("&ftsport=");
        urlBuilder.append(ftsport);
        urlBuilder.append("&ssession=");
        urlBuilder.append(ssession);
        urlBuilder.append("&filesize=");
        urlBuilder.append(fileSize);
        urlBuilder.append("&filename=");
        urlBuilder.append(fileName);
        urlBuilder.append("&thumbnail=2");
        urlBuilder.append("&width=");
        urlBuilder.append(newSize.width());
        urlBuilder.append("&height=");
        urlBuilder.append(newSize.height());
        urlBuilder.append("&format=");
        urlBuilder.append(extNameStr);
        urlBuilder.append("&thumb_width=");
        urlBuilder.append(newSize.width());
        urlBuilder.append("&thumb_height=");
        urlBuilder.append(newSize.height());
        url = urlBuilder.toString();
        return url;
    }


    /**
     * Audio is uploaded as a chunk file and sent from the upload callback; the start time feeds
     * the failure event's elapsed-milliseconds value.
     */
    private static void sendTribeAudioMessage(final EgoAccount wxContext, final ChunkPosition position, final IWxCallback cb, final IAudioMsg mMsg, final long tid, final int timeout){
    	final long time = SystemClock.elapsedRealtime();
		WxLog.i(TAG, "@MESSAGE@SEND", "sendTribeAudioMessage, "
				+ "start upload audio, tid=" + tid + ", msgId="
				+ (mMsg != null ? mMsg.getMsgId() : "null"));
    	// The tid is passed as a decimal string, and the ChunkPosition from the caller is passed
    	// through to the upload.
    	HttpChannel.getInstance().uploadChunkFile(wxContext, String.valueOf(tid), mMsg, true, position, new IWxCallback() {
			@Override
			public void onSuccess(Object... objects) {
                // Unlike the image paths, this requires a MessageItem specifically; any other
                // result reports error 0.
                if (objects == null || objects.length != 1 || !(objects[0] instanceof MessageItem)) {
                	cb.onError(0,"");
					return;
				}
					
				WxLog.d(TAG, "@MESSAGE@SEND", "sendTribeAudioMessage, "
						+ "upload audio success, msgId = " + mMsg.getMsgId());
				MessageItem item = (MessageItem)objects[0];
				// The local msgId, file size, play time and identity are copied onto the upload
				// result, so the sent message matches the one already shown locally.
				item.setMsgId(mMsg.getMsgId());
				item.setFileSize(mMsg.getFileSize());
				item.setPlayTime(mMsg.getPlayTime());
				item.setSubType(mMsg.getSubType());
				item.setTime(mMsg.getTime());
				item.setFrom(mMsg.getFrom());
				item.setAuthorName(mMsg.getAuthorName());
				item.setMsgExInfo(mMsg.getMsgExInfo());
				// Only ISendAudioMsg instances get the uploaded content written back to the local
				// message.
				if (mMsg instanceof WXMsgSendHandler.ISendAudioMsg) {
					WXMsgSendHandler.updateAudioContent((WXMsgSendHandler.ISendAudioMsg)mMsg, item.getContent());
				}
				SocketChannel.getInstance().sendTribeMessage(wxContext, cb, tid, item,timeout);
			}

			@Override
			public void onError(int i, String s) {
				if (cb != null) {
					cb.onError(i, s);
				}
				// Upload failures are reported to cb first and then recorded as a UTWrapper custom
				// event whose duration is the elapsed time since the upload started.
				UTWrapper.commitCustomUTEvent("Page_TribeChat",
						65109, true, "2",
						"0", String.valueOf(SystemClock.elapsedRealtime()-time), null);
			}

			@Override
			public void onProgress(int i) {
				if (cb != null) {
					cb.onProgress(i);
				}
			}
		});
    }

    /**
     * Only share messages that implement both share interfaces, have share subtype 9 or 10, and
     * whose image is a non-empty value not starting with "http" are uploaded first; all others
     * fall through to the plain send at the end.
     */
    private static void sendTribeShareMessage(final EgoAccount wxContext, final ChunkPosition position, final IWxCallback cb, final IImageMsg mMessage, final long tid, final int timeout) {
    	if (mMessage instanceof IShareMsg
    			&& mMessage instanceof ISharePackerMsg) {
    		final IShareMsg msg = (IShareMsg)mMessage;
    		int shareMsgType = msg.getShareMsgSubtype();
    		WxLog.d(TAG, "@MESSAGE@SEND",
    				"sendTribeShareMessage, " + "msgId = " + mMessage.getMsgId()
    				+ ", shareMsgType = " + shareMsgType);
    		if(shareMsgType == 9 || shareMsgType == 10 ){
    			String url = msg.getImage();
    			if(!TextUtils.isEmpty(url) && !url.startsWith("http")){
    				// The image path is wrapped in a temporary MessageItem with subtype 1 and mime
    				// "jpg" so the chunk image upload accepts it, reusing the share message's
    				// msgId and image size.
    				MessageItem imMsg = new MessageItem();
    				imMsg.setMsgId(msg.getMsgId());
    				imMsg.setContent(url);
    				imMsg.setSubType(1);
    				imMsg.setMimeType("jpg");
    				imMsg.setWidth(msg.getImgWidth());
    				imMsg.setHeight(msg.getImgHeight());
    	    		HttpChannel.getInstance().uploadChunkTribeImage(wxContext, imMsg, tid, position, new IWxCallback() {
    					@Override
    					public void onSuccess(Object... objects) {
    		                if (objects != null && objects.length == 1 && objects[0] instanceof IMsg) {
    							IMsg fm = (IMsg)objects[0];
    							// A fresh ShareMsg is built from the original's fields, so the
    							// local message is not sent; only its image is replaced with the
    							// preview URL.
    							ShareMsg sm = new ShareMsg(mMessage.getMsgId());
    							sm.setMsgId(mMessage.getMsgId());
    							sm.setAuthorName(mMessage.getAuthorName());
    							sm.setSubType(mMessage.getSubType());
    							sm.setTime(mMessage.getTime());
    							sm.setFrom(mMessage.getFrom());
    							sm.setContent(mMessage.getContent());
    							sm.setFeedId(msg.getFeedId());
    							sm.setTitle(msg.getTitle());
    							sm.setText(msg.getText());
    							sm.setLink(msg.getLink());
    							sm.setShareMsgItems(msg.getShareMsgItems());
    							sm.setShareMsgSubtype(msg.getShareMsgSubtype());
    							sm.setSnsId(msg.getSnsId());
    							sm.setFeedId(msg.getFeedId());
    							sm.setImgWidth(msg.getImgWidth());
    							sm.setImgHeight(msg.getImgHeight());
    							// The upload result is cast to MessageItem without a check; the
    							// instanceof test above only proves IMsg.
    							String imageUrl = buildTribeImagePreUrl((MessageItem) fm, tid, wxContext);
    							sm.setImage(imageUrl);
    							// The local message learns both the old local image path and the
    							// new preview URL.
    							WXMsgSendHandler.updateShareMsgContent((ISharePackerMsg)mMessage, url, imageUrl);
    							
    							SocketChannel.getInstance().sendTribeMessage(wxContext, cb, tid, sm,timeout);
    		                }else{
    		                	cb.onError(0, "");
    		                }
    					}
    		
    					@Override
    					public void onError(int errCode, String info) {
    						if (cb != null) {
    							cb.onError(errCode, info);
    						}
    					}
    		
    					@Override
    					public void onProgress(int progress) {
    						if (cb != null) {
    							cb.onProgress(progress);
    						}
    					}
    		
    				});
    				
    				// Returning here keeps the plain send below from also running while the upload
    				// is in flight.
    				return;
    			}
    		}
    	}
    	
    	SocketChannel.getInstance().sendTribeMessage(wxContext, cb, tid, mMessage,timeout);
    }
    
	/**
	 * Chooses between forwarding and uploading by content: a value starting with "http" is
	 * forwarded as already on the server, anything else is uploaded as a local file.
	 */
	private static void sendTribeImageChunkMessage(final EgoAccount wxContext,
			final ChunkPosition position, final IWxCallback cb,
			final IImageMsg mMessage, final long tid, final int timeout) {
		// Empty or null content reports error 0 at once, so the later null checks on content only
		// matter after the rework calls.
		if (TextUtils.isEmpty(mMessage.getContent())) {
			cb.onError(0, "");
			return;
		}
		WxLog.d(TAG, "@MESSAGE@SEND",
				"sendTribeImageChunkMessage, msgId = " + mMessage.getMsgId()
						+ ", tid = " + tid);
		if ((mMessage.getContent() != null)
				&& (mMessage.getContent().startsWith("http"))) {
			// The show-type rework that follows casts to ISendImageMsg without this check, so
			// forwarded image messages must implement that interface.
			if (mMessage instanceof WXMsgSendHandler.ISendImageMsg) {
				OriginalImageRelatedBasicProcesser
						.reworkMessageToSetSendImageResolutionByURL((WXMsgSendHandler.ISendImageMsg) mMessage);
			}
			// 有可能转发之前默认设置好的图片种类（缩率图、原图、大图展示大小）
			// 对于这种情况需要处理根据url设置图片种类，根据不同图片种类换URL
			MessageShowTypeProtocolProcesser
					.reworkMessageToSetShowTypeByURL(mMessage);
			((WXMsgSendHandler.ISendImageMsg) mMessage).setContent(MessageShowTypeProtocolProcesser
					.reworkURLBasedOnShowType(
							(WXMsgSendHandler.ISendImageMsg) mMessage,
							mMessage.getShowType()));

			// This block and the similar ones in the callbacks only write logs and logForwardURL
			// entries; removing them does not change what is sent.
			if(mMessage.getContent() != null){
		    	WXMsgSendHandler.logForwardURL(mMessage.getSendImageResolutionType());
				if (IMChannel.DEBUG)
					WxLog.d(TAG + "@OriginalPic", "转发图片消息,URL : " + mMessage.getContent());
				if (IMChannel.DEBUG)
					WxLog.d(TAG + "@OriginalPic", "[缩略图]URL : " + mMessage.getImagePreUrl());
				if (IMChannel.DEBUG)
					WxLog.d(TAG + "@OriginalPic",
						"转发图片大小: " + WXFileTools.bytes2KOrM(mMessage.getFileSize()) + "(" + mMessage.getFileSize() + ")");
			}

			WxLog.d(TAG, "@MESSAGE@SEND",
					"sendTribeImageChunkMessage, start forward tribe image"
							+ ", msgId = " + mMessage.getMsgId());
			// Forwarding takes only the account and message; tid and timeout are used later when
			// the formatted result is sent.
			HttpChannel.getInstance().forwardTribeImage(wxContext, mMessage,
					new IWxCallback() {
						@Override
						public void onError(int errCode, String info) {
							if (cb != null) {
								cb.onError(errCode, info);
							}
						}

						@Override
						public void onProgress(int progress) {
							if (cb != null) {
								cb.onProgress(progress);
							}
						}

						@Override
						public void onSuccess(Object... objects) {
							// Because getTribeFormatMessage rewrites objects[0] in place, the
							// logging blocks before and after it show the server's values and then
							// the rewritten URLs of the same object.
							if (objects != null && objects.length == 1
									&& objects[0] instanceof IMsg) {

								// 测试代码
								if (objects[0] instanceof MessageItem) {
									MessageItem temp = (MessageItem) objects[0];
									if (temp.getContent() != null) {
										WXMsgSendHandler.logForwardURL(temp
												.getSendImageResolutionType());
										if (IMChannel.DEBUG)
											WxLog.d(TAG + "@OriginalPic",
												"服务器返回的最初群消息的FileHash : " + temp.getFileHash());
										if (IMChannel.DEBUG)
											WxLog.d(
												TAG + "@OriginalPic",
												"服务器返回的最初群消息的文件大小: "
														+ WXFileTools
																.bytes2KOrM(temp.getFileSize()) + "("+ mMessage.getFileSize() +")");
									}
								}

								WxLog.d(TAG, "@MESSAGE@SEND",
										"forward image success, msgId = "
												+ mMessage.getMsgId());
								// The result is the server's object with local identity and
								// rebuilt fetch URLs, and the forward URLs are recorded in
								// TribeFtsproxyCache.
								IMsg formatMsg = getTribeFormatMessage(
										mMessage,
										(IMsg) objects[0],
										tid,
										Base64Util
												.fetchEcodeLongUserId(wxContext
														.getID()));

								if (mMessage.getContent() != null) {
									WXMsgSendHandler
											.logForwardURL(mMessage
													.getSendImageResolutionType());
									if (IMChannel.DEBUG)
										WxLog.d(TAG + "@OriginalPic", "加工后原群消息后,URL : " + mMessage.getContent());
									if (IMChannel.DEBUG)
										WxLog.d(TAG + "@OriginalPic", "原群消息[缩略图]URL : " + mMessage.getImagePreUrl());
									if (IMChannel.DEBUG)
										WxLog.d(TAG + "@OriginalPic",
											"原群消息文件大小: " +WXFileTools.bytes2KOrM(mMessage.getFileSize()) + "(" + mMessage.getFileSize() + ")");
								}

								// 测试代码
								if (objects[0] instanceof MessageItem) {
									MessageItem temp = (MessageItem) objects[0];
									if (temp.getContent() != null) {
										WXMsgSendHandler.logForwardURL(temp
												.getSendImageResolutionType());
										if (IMChannel.DEBUG)
											WxLog.d(TAG + "@OriginalPic",
													"加工后，用于转发的URL : " + temp.getContent());
										if (IMChannel.DEBUG)
											WxLog.d(TAG + "@OriginalPic",
													"加工后，用于转发[缩略图]的URL : "
															+ temp.getImagePreUrl());
										if (IMChannel.DEBUG)
											WxLog.d(
													TAG + "@OriginalPic",
													"加工后，用于转发的文件大小: "
															+ WXFileTools
																	.bytes2KOrM(temp
																			.getFileSize()) + "("+ mMessage.getFileSize() +")");
									}
								}

								// A null formatted message (non-MessageItem result) reports error
								// 0 instead of sending.
								if (formatMsg != null) {
									SocketChannel.getInstance()
											.sendTribeMessage(wxContext, cb,
													tid, formatMsg, timeout);
								} else {
									cb.onError(0, "");
								}

							} else {
								cb.onError(0, "");
							}
						}

					});
		} else {
			// 当前时间戳
			final long time = SystemClock.elapsedRealtime();

			// Local-file path; both logging calls are gated on IMChannel.DEBUG.
			if (mMessage.getContent() != null) {
				if(IMChannel.DEBUG)
					WXMsgSendHandler.logURL(mMessage.getSendImageResolutionType());
				if (IMChannel.DEBUG)
					WxLog.d(TAG + "@OriginalPic", "上传文件,URL : " + mMessage.getContent());
				if (IMChannel.DEBUG)
					WxLog.d(TAG + "@OriginalPic",
							"文件大小: "
									+ WXFileTools.bytes2KOrM(mMessage
											.getFileSize()) + "("
									+ mMessage.getFileSize() + ")");
			}

			String strTid = String.valueOf(tid);

			// 发送任务的 key：账号 id + 群 id
			final String key = wxContext.getID() + strTid;
			// The task is enqueued before the upload starts and is looked up later by key, e.g.
			// account "abc" and tid 123 give key "abc123", so uploads from one account to one
			// tribe share a key.
			UploadManager.SendTask task = new UploadManager.SendTask(key, wxContext, cb, tid, timeout,
					time, mMessage.getMsgId(), 1);
			UploadManager.getInstance().enqueueSendTask(task);
			// Each exit of the upload resolves the task: malformed result, null formatted message,
			// upload error, a false return, or a thrown exception calls invokeSendTaskFail, and a
			// good result calls invokeSendTaskSuccess.
			try {
				IWxCallback back = new IWxCallback() {
					@Override
					public void onSuccess(Object... objects) {
						if (objects == null || objects.length != 1
								|| !(objects[0] instanceof IMsg)) {

							WxLog.d(TAG, "@MESSAGE@SEND",
									"upload image fail, msgId = "
											+ mMessage.getMsgId());
							// Fails the task with the local msgId before reporting error 0 to cb.
							UploadManager.getInstance().invokeSendTaskFail(key,
									mMessage.getMsgId());
							cb.onError(0, "");
							return;
						}
						WxLog.d(TAG, "@MESSAGE@SEND",
								"upload image success, msgId = "
										+ mMessage.getMsgId());
						// This path never calls SocketChannel itself; the formatted message goes
						// to UploadManager under the task key.
						IMsg msg = getTribeFormatMessage(mMessage,
								(IMsg) objects[0], tid,
								Base64Util.fetchEcodeLongUserId(wxContext
										.getID()));
						// Exceptions in the logging block are swallowed, so a null or
						// non-MessageItem result still reaches the success or failure decision
						// below.
						try {
							if (msg.getContent() != null) {
								if (IMChannel.DEBUG)
									WxLog.d(TAG + "@OriginalPic",
											"上传文件,URL : " + msg.getContent());
								if (IMChannel.DEBUG)
									WxLog.d(
											TAG + "@OriginalPic",
											"文件大小: "
													+ WXFileTools
															.bytes2KOrM(((MessageItem) msg)
																	.getFileSize())
													+ "("
													+ ((MessageItem) msg)
															.getFileSize()
													+ ")");
							}
						} catch (Exception e) {
						}

						if (msg != null) {
							UploadManager.getInstance().invokeSendTaskSuccess(
									key, msg);
						} else {

							UploadManager.getInstance().invokeSendTaskFail(key,
									mMessage.getMsgId());

							cb.onError(0, "");
						}
					}

					@Override
					public void onError(int errCode, String info) {

						WxLog.d(TAG, "@MESSAGE@SEND",
								"upload image fail, msgId = "
										+ mMessage.getMsgId());
						// The task is failed before cb hears about the error.
						UploadManager.getInstance().invokeSendTaskFail(key,
								mMessage.getMsgId());

						if (cb != null) {
							cb.onError(errCode, info);
						}
						// Records the upload failure with the elapsed milliseconds since the
						// task's start time.
						UTWrapper.commitCustomUTEvent("Page_TribeChat",
								65109, true,
								"1", "0",
								String.valueOf(SystemClock.elapsedRealtime()
										- time), null);
					}

					@Override
					public void onProgress(int progress) {
						if (cb != null) {
							cb.onProgress(progress);
						}
					}

				};
				WxLog.d(TAG, "@MESSAGE@SEND",
						"start upload image, msgId = " + mMessage.getMsgId());
				// The upload reports its outcome through the callback; a false return means it did
				// not start, so the task is failed here.
				boolean ret = HttpChannel.getInstance()
						.uploadChunkTribeImage(wxContext, mMessage, tid,
								position, back);
				// On a false return only the task is failed and an error logged; cb is not called
				// from here.
				if (!ret) {
					UploadManager.getInstance().invokeSendTaskFail(key,
							mMessage.getMsgId());
					WxLog.e(UploadManager.TAG,
							"uploadChunkTribeImage returned false");
				}
			} catch (Exception e) {
				// An exception while starting the upload fails the task by key and logs the
				// message; cb is not called from here.
				UploadManager.getInstance().invokeSendTaskFail(key,
						mMessage.getMsgId());
				WxLog.e(UploadManager.TAG, e.getMessage());
			}
		}
	}

}
