/*
 * Checks that the login SDK has been initialized by looking for a non-null session. It checks the
 * public Login.session first and, only if that is null, reads a static field through reflection. A
 * null session from both gives FAIL_UNINIT.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.login4android.Login;
import com.taobao.login4android.session.ISession;

import java.lang.reflect.Field;

public class LoginEnvDetector implements Detector{
    private Result result = new Result();

    static {
        Dog.watch(543, "com.taobao.android:triver_tools");
    }

    @Override
    public void detect(Context context) {
        try{
            if(Login.session == null){
                // fall back to the session held by the api.Login class
                Class cls = Class.forName("com.taobao.login4android.api.Login");
                // getDeclaredField finds the field whatever its visibility, and setAccessible
                // allows reading it even if it is private.
                Field field = cls.getDeclaredField("session");
                field.setAccessible(true);
                // For a static field the argument to get is ignored, so passing the Class object
                // works.
                ISession session = (ISession) field.get(cls);
                if(session == null){
                    result.code = CODE_FAIL_UNINIT;
                    result.message = "统一登录sdk未正常初始化";
                }else{
                    result.code = CODE_SUCCESS;
                }
            }
            else{
                result.code = CODE_SUCCESS;
            }
        }catch(Throwable t){
            // Reflection failures such as a missing class or field, or a value that is not an
            // ISession, all end here as FAIL_EXCEPTION.
            result.code = CODE_FAIL_EXCEPTION;
            result.message = t.getMessage();
        }
    }

    @Override
    public Result getResult() {
        result.tag = "统一登录SDK";
        result.type = Type.COREENV;
        return result;
    }
}
