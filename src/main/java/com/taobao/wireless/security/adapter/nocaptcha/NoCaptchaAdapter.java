/*
 * Connects a no-captcha challenge between the app UI, the native library and a server.
 * initNoCaptcha stores the caller's Handler in a static weak reference and starts the native
 * session with command 1901. noCaptchaVerification (1903) and putNoCaptchaTraceRecord (1902, which
 * sends touch action and coordinates) follow it, and verification throws 1203 if no handler was
 * ever stored. The static Bridge methods use no instance state: two perform an HTTP GET or POST
 * and return the body as UTF-8 text, and postNoCaptchaDataToUIBridge turns status values into
 * Handler messages. Because the reference is weak, messages are silently dropped once the Handler
 * has been collected.
 */
package com.taobao.wireless.security.adapter.nocaptcha;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

import com.alibaba.wireless.security.open.SecException;
import com.taobao.wireless.security.adapter.JNICLibrary;
import com.taobao.wireless.security.adapter.common.HttpResponse2;
import com.taobao.wireless.security.adapter.common.HttpUtils2;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;

import org.apache.http.entity.ByteArrayEntity;

public class NoCaptchaAdapter {
    /**
     * Every adapter shares the same native singleton.
     */
    private JNICLibrary library = JNICLibrary.getInstance();
    /**
     * Static, so it is shared by all adapters; the last initNoCaptcha call with a non-null handler
     * replaces it.
     */
    private static WeakReference handlerRef = null;

    public NoCaptchaAdapter(Context context) {
    }

    public static String getNoCaptchaInitParaFromServerBridge(String url) {
        // Unlike the POST bridge, the status code is not checked here. Any non-empty body is
        // decoded, and a null or empty body yields null.
        HttpResponse2 res = HttpUtils2.get(url);
        String ret = null;
        byte[] body = res.getBody();
        if (body != null && body.length > 0) {
            try {
                ret = new String(body, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                ret = null;
            }
        }
        return ret;
    }

    public static String getNoCaptchaVeriResFromServerBridge(String url, String data) {
        String noCaptchaVeriRes = null;
        if (url != null && url.length() != 0 && data != null && data.length() != 0) {
            // In a form-urlencoded body a literal plus decodes as a space, so plus signs are
            // escaped first. For example "a+b" is sent as "a%2Bb", and no other characters are
            // escaped.
            data = data.replace("+", "%2B");
            // getBytes without a charset uses the platform default encoding.
            byte[] responseData = data.getBytes();

            try {
                ByteArrayEntity entity = new ByteArrayEntity(responseData);
                entity.setContentType("application/x-www-form-urlencoded");
                HttpResponse2 response = HttpUtils2.post(url, null, entity);
                int statusCode = response.getStatusCode();
                // Text is returned only for status 200 with a non-null body.
                if (statusCode == 200) {
                    byte[] body = response.getBody();
                    if (body != null) {
                        noCaptchaVeriRes = new String(body, "UTF-8");
                         return noCaptchaVeriRes;
                    }
                }
            } catch (Exception e) {
            }
        }

        // Reached for blank arguments, non-200 status, a null body, or any exception from the
        // request or decoding, which the catch swallows.
        return null;
    }

    public static boolean postNoCaptchaDataToUIBridge(String token, String sig, String sessionId, int what, int status, float x1, float y1, float x2, float y2) {
        if (handlerRef == null) {
            return false;
        } else {
            int errorCode = 0;
            // Values above 200 are error codes and are reported with status 105
            if (status > 200) {
                // For example, status 403 becomes errorCode 403 with status 105, while status 200
                // keeps errorCode 0.
                errorCode = status;
                status = 105;
            }

            Bundle bundle = new Bundle();
            Handler handler = (Handler) handlerRef.get();
            // A collected handler makes the call return false, and nothing is posted.
            if (handler != null) {
                Message msg = handler.obtainMessage();

                msg.what = what;

                bundle.putInt("status", status);

                bundle.putInt("errorCode", errorCode);
                bundle.putFloat("x1", x1);
                bundle.putFloat("y1", y1);
                bundle.putFloat("x2", x2);
                bundle.putFloat("y2", y2);
                // The three identifiers are added together only when all three are non-empty;
                // otherwise none of them is included.
                if (token != null && !"".equals(token) && sig != null && !"".equals(sig) && sessionId != null && !"".equals(sessionId)) {
                    bundle.putString("token", token);
                    bundle.putString("sig", sig);
                    bundle.putString("sessionId", sessionId);
                }

                msg.setData(bundle);
                msg.sendToTarget();
                // The message is sent even when what is 0, but the call then reports false.
                return what != 0;
            } else {
                return false;
            }
        }
    }

    public void initNoCaptcha(String productKey, String productSecret, int screenWidth, int screenHeight, int screenDpi, Handler handler, String initPara) throws SecException {
        if (handler != null) {
            // A null handler leaves any previously stored handler in place.
            handlerRef = new WeakReference(handler);
        }

        // With no handler ever stored, no messages are posted but the arguments are still checked.
        Handler _handler = handlerRef != null ? (Handler) handlerRef.get() : null;
        // Width and height must be positive, but dpi may be zero. For example, 1080x1920 at dpi 0
        // passes, while width 0 fails with 1201.
        if (productKey != null && productKey.length() > 0 && productSecret != null && productSecret.length() > 0 && screenWidth > 0 && screenHeight > 0 && screenDpi >= 0) {
            if (_handler != null) {
                Message msg = _handler.obtainMessage();
                // Status 100 under what 1 is posted before the native start call, so the UI hears
                // of the start first.
                msg.what = 1;

                Bundle bundle = new Bundle();
                bundle.putInt("status", 100);
                msg.setData(bundle);
                msg.sendToTarget();
            }

            // initPara is not validated and is passed through as given, including null.
            this.library.doCommandNative(1901, new int[]{screenWidth, screenHeight, screenDpi}, new String[]{productKey, productSecret, initPara}, (Object[]) null, (Object[]) null);
        } else {
            if (_handler != null) {
                Message msg = _handler.obtainMessage();
                msg.what = 1;

                Bundle bundle = new Bundle();
                bundle.putInt("status", 105);
                bundle.putInt("errorCode", 1201);
                msg.setData(bundle);
                msg.sendToTarget();
            }

            // Invalid arguments raise whether or not a handler received the error message.
            throw new SecException("", 1201);
        }
    }

    public void noCaptchaVerification(String accessKey) throws SecException {
        // handlerRef stays null only when no initNoCaptcha call has ever supplied a handler.
        if (handlerRef == null) {
            throw new SecException("", 1203);
        } else {
            // If the handler has been collected, verification still runs, just without UI
            // messages.
            Handler _handler = (Handler) handlerRef.get();
            if (accessKey != null && accessKey.length() > 0) {
                if (_handler != null) {
                    Message msg = _handler.obtainMessage();
                    msg.what = 2;

                    Bundle bundle = new Bundle();
                    bundle.putInt("status", 100);
                    msg.setData(bundle);
                    msg.sendToTarget();
                }

                this.library.doCommandNative(1903, (int[]) null, new String[]{accessKey}, (Object[]) null, (Object[]) null);
            } else {
                if (_handler != null) {
                    Message msg = _handler.obtainMessage();
                    // This failure message uses what 1201, unlike the init failure message, which
                    // uses what 1.
                    msg.what = 1201;

                    Bundle bundle = new Bundle();
                    bundle.putInt("status", 105);
                    bundle.putInt("errorCode", 1201);
                    msg.setData(bundle);
                    msg.sendToTarget();
                }

                throw new SecException("", 1201);
            }
        }
    }

    public boolean putNoCaptchaTraceRecord(MotionEvent motionEvent) throws SecException {
        // A null event or library raises 1201 below instead of reaching native code.
        if (motionEvent != null && this.library != null) {
            int action = motionEvent.getAction();
            float x = motionEvent.getX();
            float y = motionEvent.getY();
            // The action goes in the int slot, while the coordinates are boxed and passed through
            // the object slot.
            Float[] floatParams = new Float[]{new Float(x), new Float(y)};
            Object ret = this.library.doCommandNative(1902, new int[]{action}, (String[]) null, (Object[]) null, floatParams);
            return ((Boolean) ret).booleanValue();
        } else {
            throw new SecException("", 1201);
        }
    }
}
