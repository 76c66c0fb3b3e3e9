/*
 * Registers Java-backed globals, functions, objects and a class into a JSI JavaScript context, and
 * logs what the JS side exposes back. initJavaObjects is the single entry point: it opens one
 * engine scope, runs each setup step in a fixed order, and closes the scope in a finally block.
 * Every JS handle obtained along the way is deleted right after use. On the first call in a
 * process, and only when the engine type is "v8", it also round-trips a JS value through
 * serialization. The deserialization runs in a second engine on its own thread, and the caller
 * waits for it on a latch.
 */
package com.alibaba.wireless.engine.script;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.alibaba.jsi.standard.JSContext;
import com.alibaba.jsi.standard.JSEngine;
import com.alibaba.jsi.standard.js.Arguments;
import com.alibaba.jsi.standard.js.EngineScope;
import com.alibaba.jsi.standard.js.JSArray;
import com.alibaba.jsi.standard.js.JSArrayBuffer;
import com.alibaba.jsi.standard.js.JSBoolean;
import com.alibaba.jsi.standard.js.JSCallback;
import com.alibaba.jsi.standard.js.JSException;
import com.alibaba.jsi.standard.js.JSFunction;
import com.alibaba.jsi.standard.js.JSNumber;
import com.alibaba.jsi.standard.js.JSObject;
import com.alibaba.jsi.standard.js.JSString;
import com.alibaba.jsi.standard.js.JSValue;
import com.alibaba.jsi.standard.js.JSValueBlob;
import com.alibaba.jsi.standard.js.JSVoid;
import com.alibaba.jsi.standard.js.Template;
import com.alibaba.wireless.util.AppUtil;

import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

class TestJavaApi {
    /**
     * Static, so it is shared across all contexts. It is cleared on the first initJavaObjects
     * call, so later calls in the same process never rerun the serialization check.
     */
    private static boolean sIsFirstRun = true;
    /**
     * Backs java_counter. Because it is static, every context's counter continues from the same
     * value instead of restarting at 1.
     */
    private static int mCount = 0;
    private static final String TAG = "shell";
    /**
     * 向js提供全局方法和对象（通常使用Template来创建）
     */
    static void initJavaObjects(final JSContext jsContext) {
        // All setup calls below need an entered engine scope. The finally block exits it even if
        // one of them throws, so the scope is never left open.
        EngineScope scope = new EngineScope(jsContext.getJSEngine());
        try {
            testGlobal(jsContext);
            testJSObject(jsContext);
            tesetArrayBuffer(jsContext);
            testFunction(jsContext);
            testJavaClass(jsContext);
            testJavaObject(jsContext);
            testNamedJavaObject(jsContext);
            testIndexedJavaObject(jsContext);

            // The flag is cleared before the check runs, so a failed or non-v8 first run still
            // counts as the first run.
            if (sIsFirstRun) {
                sIsFirstRun = false;
                if ("v8".equals(JSEngine.getEngineType())) {
                    testSerialization(jsContext);
                }
            }
        } finally {
            scope.exit();
        }
    }

    private static void testGlobal(JSContext jsContext) {
        // The global object is only printed here, so its handle is deleted at once.
        JSObject globalObject = jsContext.globalObject();
        printProperties(jsContext, globalObject, "global");
        globalObject.delete();

        // Some contexts have no global named "jsi", and in some it is not an object. Both cases
        // are skipped silently.
        JSValue jsiObject = jsContext.getGlobal("jsi");
        if (jsiObject != null) {
            if (jsiObject instanceof JSObject) {
                JSObject jsi = (JSObject)jsiObject;
                Log.i(TAG, "[java] jsi -> " + jsi.toString(jsContext));
                // The prototype handle is separate from jsi and is deleted on its own before the
                // properties are listed.
                JSValue jsiPrototype = jsi.getPrototype(jsContext);
                Log.i(TAG, "[java] jsi.prototype -> " + jsiPrototype.toString(jsContext));
                jsiPrototype.delete();

                printProperties(jsContext, jsi, "jsi");

                jsi.delete(); // 释放
            }
        }
    }

    /**
     * Logs each own property name of jsObject together with its index, for example "props for jsi
     * [0]: …". Each element handle and then the names array are deleted, so nothing from the
     * listing is left held.
     */
    private static void printProperties(JSContext jsContext, JSObject jsObject, String objectName) {
        JSArray properties = jsObject.getPropertyNames(jsContext);
        int len = properties.length(jsContext);
        for (int i = 0; i < len; i++) {
            JSValue prop = properties.get(jsContext, i);
            Log.i(TAG, String.format("[java] props for %s [%d]: %s", objectName, i, prop.toString(jsContext)));
            prop.delete();
        }
        properties.delete();
    }

    private static void testJSObject(JSContext jsContext) {
        // The cast assumes Math is an object, which the standard JS global provides.
        JSObject math = (JSObject)jsContext.getGlobal("Math");
        JSValue mathAbs = math.get(jsContext, "abs");
        Log.i(TAG, "[java] Math.abs -> " + mathAbs.toString(jsContext));
        mathAbs.delete();
        math.delete();

        JSObject javaObject = jsContext.globalObject();
        // Exposes a plain string to scripts as the global java_var.
        javaObject.set(jsContext, "java_var", new JSString("java var string"));
        javaObject.delete();
    }

    private static void tesetArrayBuffer(JSContext jsContext) {
        JSObject global = jsContext.globalObject();

        // The first buffer is built from two numeric arguments. The second, at the next step,
        // wraps a direct 23-byte ByteBuffer from Java.
        JSArrayBuffer arrayBuffer0 = new JSArrayBuffer(jsContext, 6, 13);
        // Each buffer is assigned to a global before its Java handle is deleted. The later get
        // calls then read them back through the global object.
        global.set(jsContext, "java_arraybuffer", arrayBuffer0);
        arrayBuffer0.delete();
        JSArrayBuffer arrayBuffer1 = new JSArrayBuffer(jsContext, 5, ByteBuffer.allocateDirect(23));
        global.set(jsContext, "java_arraybuffer2", arrayBuffer1);
        arrayBuffer1.delete();

        // Reading the global back yields a new handle, which is cast to JSArrayBuffer and logged,
        // then deleted.
        JSArrayBuffer jsArrayBuffer = (JSArrayBuffer)global.get(jsContext, "java_arraybuffer");
        Log.i(TAG, "[java arraybuffer] " + arrayBufferDetail(jsContext, jsArrayBuffer));
        jsArrayBuffer.delete();

        JSArrayBuffer jsArrayBuffer2 = (JSArrayBuffer)global.get(jsContext, "java_arraybuffer2");
        Log.i(TAG, "[java arraybuffer2] " + arrayBufferDetail(jsContext, jsArrayBuffer2));
        jsArrayBuffer2.delete();

        global.delete();
    }

    /**
     * Builds one log line that queries each accessor of the buffer in turn, so one call reports
     * its data, lengths, offset, external flag and type code.
     */
    private static String arrayBufferDetail(JSContext jsContext, JSArrayBuffer jsArrayBuffer) {
        StringBuilder sb = new StringBuilder();
        sb.append("data ").append(jsArrayBuffer.data(jsContext)).append(", ");
        sb.append("len ").append(jsArrayBuffer.length(jsContext)).append(", ");
        sb.append("byteLen ").append(jsArrayBuffer.byteLength(jsContext)).append(", ");
        sb.append("type ").append(jsArrayBuffer.byteOffset(jsContext)).append(", ");
        sb.append("isExternal: ").append(jsArrayBuffer.isExternal(jsContext)).append(", ");
        sb.append("type: ").append(jsArrayBuffer.getArrayBufferType(jsContext));
        return sb.toString();
    }

    private static void testFunction(JSContext jsContext) {
        // The callback answers every call with a string naming the function and listing its
        // arguments. For example, java_func("a", 1) returns "Java func 'java_func' called. args:
        // [2] {a, 1}".
        JSFunction jsFunction = new JSFunction(jsContext, new JSCallback() {
            @Override
            public JSValue onCallFunction(Arguments args) {
               return new JSString("Java func '" + args.getFunctionName() + "' called. args: " + argsToString(args));
            }
        }, "java_func");

        JSFunction jsFunction2 = new JSFunction(jsContext, new JSCallback() {
            @Override
            public JSValue onCallFunction(Arguments args) {
                // Pre-increments the shared static counter, so successive calls return 1, 2, 3 and
                // so on.
                return new JSNumber(++mCount);
            }
        }, "java_counter");

        JSFunction jsFunction3 = new JSFunction(jsContext, new JSCallback() {
            @Override
            public JSValue onCallFunction(Arguments args) {
                // Returns true only when exactly one argument is passed, it is a JSObject, and
                // detachJSCallback reports success. Any other count or type gives false.
                int count = args.count();
                boolean r = false;
                if (count == 1) {
                    //参数是一个JS callback，该方法把callback指定对象上的Java JSCallback and JSFuntion对象回收
                    JSValue param = args.get(0);
                    if (param != null) {
                        if (param instanceof JSObject) {
                            JSObject jsObject = (JSObject)param;
                            r = jsObject.detachJSCallback(args.getContext());
                        }
                        // The argument handle is deleted whether or not it was an object, so every
                        // non-null argument is released.
                        param.delete();
                    }
                }
                return new JSBoolean(r);
            }
        }, "detachJavaInterface");

        JSFunction jsFunction4 = new JSFunction(jsContext, new JSCallback() {
            @Override
            public JSValue onCallFunction(Arguments args) {
                int count = args.count();
                boolean r = false;
                // Same shape as detachJavaInterface, but it accepts only a JSFunction and calls
                // its detach.
                if (count == 1) {
                    JSValue param = args.get(0);
                    if (param != null) {
                        if (param instanceof JSFunction) {
                            JSFunction jsFunction = (JSFunction)param;
                            r = jsFunction.detach(args.getContext());
                        }
                        param.delete();
                    }
                }
                return new JSBoolean(r);
            }
        }, "detachJavaFunction");

        JSFunction jsFunction5 = new JSFunction(jsContext, new JSCallback() {
            @Override
            public JSValue onCallFunction(Arguments args) {
                int count = args.count();
                boolean r = false;
                // Same shape again, for a JSArrayBuffer argument and its detach.
                if (count == 1) {
                    JSValue param = args.get(0);
                    if (param != null) {
                        if (param instanceof JSArrayBuffer) {
                            JSArrayBuffer jsArrayBuffer = (JSArrayBuffer)param;
                            r = jsArrayBuffer.detach(args.getContext());
                        }
                        param.delete();
                    }
                }
                return new JSBoolean(r);
            }
        }, "detachExternalArrayBuffer");

        // All five functions are assigned under fixed global names first. Only after that are the
        // global handle and the five function handles released.
        JSObject globalObject = jsContext.globalObject();
        globalObject.set(jsContext, "java_func", jsFunction);
        globalObject.set(jsContext, "java_counter", jsFunction2);
        globalObject.set(jsContext, "detachJavaInterface", jsFunction3);
        globalObject.set(jsContext, "detachJavaFunction", jsFunction4);
        globalObject.set(jsContext, "detachExternalArrayBuffer", jsFunction5);
        globalObject.delete();

        jsFunction.delete();
        jsFunction2.delete();
        jsFunction3.delete();
        jsFunction4.delete();
        jsFunction5.delete();
    }

    /**
     * Formats the arguments as "[count] {v0, v1, …}", using "(null)" for a missing slot. Two
     * arguments "x" and 2 give "[2] {x, 2}", and no arguments give "[0] {}". Each argument handle
     * is deleted after it is converted.
     */
    private static String argsToString(Arguments args) {
        int count = args.count();
        JSContext jsContext = args.getContext();
        String result = "[" + count + "] {";
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                result += ", ";
            }
            JSValue arg = args.get(i);
            if (arg != null) {
                result += arg.toString(jsContext);
                arg.delete();
            } else {
                result += "(null)";
            }
        }
        result += "}";
        return result;
    }

    /**
     * Builds the label from the callback's string form alone; the context and value parameters are
     * not read.
     */
    private static String tag(JSContext context, JSCallback callback, JSValue value) {
        return "[" + callback + "]";
    }

    private static void testJavaObject(JSContext jsContext) {
        // The template fixes four constant members (b, i, d, s) plus one accessor and one
        // function. The callback below serves the accessor and the function.
        Template objectTemplate = Template.create();
        objectTemplate.addBoolean("b", true, 0);
        objectTemplate.addInteger("i", 135, 0);
        objectTemplate.addDouble("d", 19.89, 0);
        objectTemplate.addString("s", "str value", 0);
        objectTemplate.addAccessor("accessor", 0);
        objectTemplate.addFunction("func", 0);

        JSObject jsObject = objectTemplate.newJSObject(jsContext, new JSCallback() {
            // Per-object state shared by the property callbacks. onSetProperty overwrites it, and
            // onGetProperty returns it.
            private String mData = "(init string)";

            @Override
            public String getIdentifier() {
                return "TestJavaObject";
            }

            @Override
            public JSValue onCallFunction(Arguments args) {
                // With no arguments, an exception is raised in the JS context. The method still
                // goes on to log and return a string afterwards.
                if (args.count() == 0) {
                    JSContext context = args.getContext();
                    JSException exception = new JSException(context, "need at least one argument!");
                    context.throwException(exception);
                    exception.delete();
                }
                Log.i(TAG, "[java obj] " + "onCallFunction " + this + ": " + argsToString(args));
                return new JSString("JavaObject " + argsToString(args));
            }

            @Override
            public JSValue onCallConstructor(Arguments args) {
                Log.i(TAG, "[java obj] " + "onCallConstructor " + this + ": " + argsToString(args));
                return null;
            }

            @Override
            public JSValue onGetProperty(JSContext context, JSValue self, String name) {
                Log.i(TAG, "[java obj] " + "onGetProperty " + tag(context, this, self) + ": " + name);
                self.delete();
                // Returns the last stored string. After a set with the number 5, the value read
                // back is the string "5".
                return new JSString(mData);
            }

            @Override
            public void onSetProperty(JSContext context, JSValue self, String name, JSValue value) {
                Log.i(TAG, "[java obj] " + "onSetProperty" + tag(context, this, self) + ": " + name + " -> " + value.toString(context));
                // The value is stored in string form, so its original JS type is not kept.
                mData = value.toString(context);
                self.delete();
                value.delete();
            }
        });

        JSObject globalObject = jsContext.globalObject();
        globalObject.set(jsContext, "java_obj", jsObject);
        globalObject.delete();
        jsObject.delete();
        objectTemplate.delete();
    }

    private static void testJavaClass(JSContext jsContext) {
        Template classTemplate = Template.create();
        classTemplate.addBoolean("b", true, 0);
        classTemplate.addInteger("i", 135, 0);
        classTemplate.addDouble("d", 19.89, 0);
        classTemplate.addString("s", "str value", 0);
        classTemplate.addAccessor("member_accessor", 0);
        classTemplate.addFunction("member_func", 0);

        // Creates a JS constructor named "JavaClass" whose instances carry the template members.
        // It is published under the same global name.
        JSFunction jsFunction = classTemplate.newJSClass(jsContext, "JavaClass", new JSCallback() {
            @Override
            public String getIdentifier() {
                return "TestJavaClass";
            }

            @Override
            public JSValue onCallFunction(Arguments args) {
                Log.i(TAG, "[java class] " + "onCallFunction " + this + ": " + argsToString(args));
                return new JSString("JavaClass " + argsToString(args));
            }

            @Override
            public JSValue onCallConstructor(Arguments args) {
                // Calling the constructor with no arguments raises a JS exception in the context.
                // Logging still follows, and the method returns null.
                if (args.count() == 0) {
                    JSContext context = args.getContext();
                    JSException exception = new JSException(context, "need at least one argument!");
                    context.throwException(exception);
                    exception.delete();
                }
                Log.i(TAG, "[java class] " + "onCallConstructor " + this + ": " + argsToString(args));
                return null;
            }

            @Override
            public JSValue onGetProperty(JSContext context, JSValue self, String name) {
                Log.i(TAG, "[java class] " + "onGetProperty " + tag(context, this, self) + ": " + name);
                self.delete();
                return null;
            }

            @Override
            public void onSetProperty(JSContext context, JSValue self, String name, JSValue value) {
                Log.i(TAG, "[java class] " + "onSetProperty" + tag(context, this, self) + ": " + name + " -> " + value.toString(context));
                self.delete();
                value.delete();
            }
        });

        JSObject globalObject = jsContext.globalObject();
        globalObject.set(jsContext, "JavaClass", jsFunction);
        globalObject.delete();
        jsFunction.delete();
        classTemplate.delete();
    }

    private static void testNamedJavaObject(JSContext jsContext) {
        // A named template routes get, set, query, delete and enumerate of string keys to the
        // callbacks below. Each callback logs and then deletes self, and the setter also deletes
        // value.
        Template namedObjectTemplate = Template.createNamed();
        JSObject jsObject = namedObjectTemplate.newJSObject(jsContext, new JSCallback() {
            @Override
            public String getIdentifier() {
                return "TestNamedJavaObject";
            }

            @Override
            public JSValue onGetNamedProperty(JSContext context, JSValue self, String name) {
                Log.i(TAG, "[java named] " + "onGetNamedProperty " + tag(context, this, self) + ": " + name);
                self.delete();
                return null;
            }

            @Override
            public JSValue onSetNamedProperty(JSContext context, JSValue self, String name, JSValue value) {
                Log.i(TAG, "[java named] " + "onSetNamedProperty " + tag(context, this, self) + ": " + name + " -> " + value.toString(context));
                self.delete();
                value.delete();
                return null;
            }

            @Override
            public int onQueryNamedProperty(JSContext context, JSValue self, String name) {
                Log.i(TAG, "[java named] " + "onQueryNamedProperty " + tag(context, this, self) + ": " + name);
                self.delete();
                // Every query returns 0, every delete reports true, and get and set return null,
                // whatever the name.
                return 0;
            }

            @Override
            public boolean onDeleteNamedProperty(JSContext context, JSValue self, String name) {
                Log.i(TAG, "[java named] " + "onDeleteNamedProperty " + tag(context, this, self) + ": " + name);
                self.delete();
                return true;
            }

            @Override
            public JSValue[] onEnumerateNamedProperty(JSContext context, JSValue self) {
                Log.i(TAG, "[java named] " + "onEnumerateNamedProperty " + tag(context, this, self));
                self.delete();
                // Enumeration always reports the same four names, whatever has been set.
                return new JSValue[]{
                        new JSString("firstName"),
                        new JSString("secondName"),
                        new JSString("age"),
                        new JSString("city")
                };
            }
        });

        JSObject globalObject = jsContext.globalObject();
        globalObject.set(jsContext, "java_named_obj", jsObject);
        globalObject.delete();
        jsObject.delete();
        namedObjectTemplate.delete();
    }

    private static void testIndexedJavaObject(JSContext jsContext) {
        // An indexed template is the integer-key counterpart of the named one. The callbacks log
        // the index and release their handles in the same way.
        Template indexedObjectTemplate = Template.createIndexed();
        JSObject jsObject = indexedObjectTemplate.newJSObject(jsContext, new JSCallback() {
            @Override
            public String getIdentifier() {
                return "TestIndexedJavaObject";
            }

            @Override
            public JSValue onGetIndexedProperty(JSContext context, JSValue self, int index) {
                Log.i(TAG, "[java indexed] " + "onGetIndexedProperty " + tag(context, this, self) + ": " + index);
                self.delete();
                return null;
            }

            @Override
            public JSValue onSetIndexedProperty(JSContext context, JSValue self, int index, JSValue value) {
                Log.i(TAG, "[java indexed] " + "onSetIndexedProperty " + tag(context, this, self) + ": " + index + " -> " + value.toString(context));
                self.delete();
                value.delete();
                return null;
            }

            @Override
            public int onQueryIndexedProperty(JSContext context, JSValue self, int index) {
                Log.i(TAG, "[java indexed] " + "onQueryIndexedProperty " + tag(context, this, self) + ": " + index);
                self.delete();
                return 0;
            }

            @Override
            public boolean onDeleteIndexedProperty(JSContext context, JSValue self, int index) {
                Log.i(TAG, "[java indexed] " + "onDeleteIndexedProperty " + tag(context, this, self) + ": " + index);
                self.delete();
                return true;
            }

            @Override
            public JSValue[] onEnumerateIndexedProperty(JSContext context, JSValue self) {
                Log.i(TAG, "[java indexed] " + "onEnumerateIndexedProperty " + tag(context, this, self));
                self.delete();
                // Enumeration reports the indices 0, 1, 3 and 5; 2 and 4 are not listed.
                return new JSValue[] {
                        new JSNumber(0),
                        new JSNumber(1),
                        new JSNumber(3),
                        new JSNumber(5)
                };
            }
        });

        JSObject globalObject = jsContext.globalObject();
        globalObject.set(jsContext, "java_indexed_obj", jsObject);
        globalObject.delete();
        jsObject.delete();
        indexedObjectTemplate.delete();
    }

    private static void testSerialization(JSContext jsContext) {
        // Opens its own scope nested inside the caller's, and closes it in finally. Any failure
        // while running or serializing is caught and logged, so initJavaObjects carries on.
        EngineScope scope = new EngineScope(jsContext.getJSEngine());
        try {
            // The script fills the first 100 bytes of a 1000-byte buffer with 0..99. It returns an
            // object that holds the buffer, a Uint8Array view of it, a string, an integer, a
            // fraction and null, which are the six cases checked after deserialization.
            final String script = "(function(){ " +
                    "  var ab = new ArrayBuffer(1000);" +
                    "  var u8 = new Uint8Array(ab);" +
                    "  for (var i = 0; i < 100; i++)" +
                    "    u8[i] = i;" +
                    "  return {a: ab, b: u8, c: 'xyz', d: 123, e: 3.14159, f: null};" +
                    "})()";
            JSValue value = jsContext.executeJS(script, "test.js");
            // The blob is passed on to the worker, which deletes it. It must not be deleted here.
            JSValueBlob data = value.serialize();
            value.delete();
            verifySerializationDataInNewInstance(data);
        } catch (Throwable e) {
            Log.e(TAG, "[FAILED] testSerialization", e);
        } finally {
            scope.exit();
        }
    }

    private static void verifySerializationDataInNewInstance(final JSValueBlob data) {
        // A dedicated thread hosts a second engine, so deserialization is checked in an instance
        // other than the one that serialized the data.
        final HandlerThread thread = new HandlerThread("JSITestRunner");
        thread.start();

        // The latch reaches zero only at the end of the worker's finally block, after the context
        // and engine are disposed.
        final CountDownLatch latch = new CountDownLatch(1);
        new Handler(thread.getLooper()).post(new Runnable() {
            @Override
            public void run() {
                Bundle opt = new Bundle();
                opt.putString("name", "TestRunner");
                opt.putString("version", "1.0");
                // The engine is created on the worker thread. It is entered, used and disposed
                // there too.
                JSEngine jsEngine = JSEngine.createInstance(AppUtil.getApplication().getApplicationContext(), opt);
                jsEngine.setEnableStats(true);
                JSContext jsContext = jsEngine.createContext("Page_" + System.currentTimeMillis());

                EngineScope scope = new EngineScope(jsEngine);
                try {
                    // The result handle is deleted in an inner finally, so it is released even
                    // when verification throws.
                    JSValue result = data.deserialize(jsContext);
                    try {
                        verifySerializationDataInNewContext(jsContext, result);
                    } finally {
                        result.delete();
                    }

                    Log.i(TAG, "[PASS] testSerialization");
                } catch (Throwable e) {
                    Log.e(TAG, "[FAILED] testSerialization", e);
                } finally {
                    // The blob, the scope, the context and then the engine are released in this
                    // order, whether verification passed or failed.
                    data.delete();
                    scope.exit();

                    jsContext.dispose();
                    jsEngine.dispose();
                    latch.countDown();
                }
            }
        });

        try {
            // Waits at most two seconds. The thread is then quit either way.
            latch.await(2, TimeUnit.SECONDS);
        } catch (Throwable e) {
            Log.e(TAG, "[FAILED] testSerialization", e);
        }
        // quitSafely is only available from API 18; older devices fall back to quit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            thread.quitSafely();
        } else {
            thread.quit();
        }
    }

    /**
     * Throws on the first property that did not survive deserialization. The message names which
     * kind was lost, and the worker logs it as a failure.
     */
    private static void verifySerializationDataInNewContext(JSContext jsContext, JSValue object) throws Exception {
        if (! object.isJSObject()) {
            throw new Exception("Not JSObject");
        }
        JSObject objectData = (JSObject)object;
        // All six keys a to f must be present before any value is inspected.
        if (! (objectData.has(jsContext, "a")) ||
                ! objectData.has(jsContext, "b") ||
                ! objectData.has(jsContext, "c") ||
                ! objectData.has(jsContext, "d") ||
                ! objectData.has(jsContext, "e") ||
                ! objectData.has(jsContext, "f")) {
            throw new Exception("Lost properties");
        }

        JSArrayBuffer a = (JSArrayBuffer)objectData.get(jsContext, "a");
        // a was created as a plain ArrayBuffer and must report type code 0. b was a Uint8Array
        // view and must report code 2.
        if (a.getArrayBufferType(jsContext) != 0) {
            throw new Exception("Lost ArrayBuffer property");
        }
        Log.i(TAG, "  a.length -> " + a.length(jsContext));
        a.delete();

        JSArrayBuffer b = (JSArrayBuffer)objectData.get(jsContext, "b");
        if (b.getArrayBufferType(jsContext) != 2) {
            throw new Exception("Lost Uint8Array property");
        }
        Log.i(TAG, "  b.length -> " + b.length(jsContext));
        ByteBuffer buffer = b.data(jsContext);
        String info = "";
        // Checks the first 100 bytes against their indices. 0..99 fit in a signed byte, so each
        // compare is exact. Only 0..39 are logged, giving "[ 0 1 … 39...]".
        for (int i = 0; i < 100; i++) {
            if (buffer.get(i) != i) {
                throw new Exception("Mismatching of Uint8Array elements");
            } else if (i < 40) {
                if (i != 0) {
                    info += " ";
                }
                info += i;
            }
        }
        info += "...]";
        Log.i(TAG, "  b.data -> [ " + info);
        b.delete();

        JSString c = (JSString)objectData.get(jsContext, "c");
        if (!"xyz".equals(c.toString(jsContext))) {
            throw new Exception("Lost JSString property");
        }
        Log.i(TAG, "  c -> " + c.toString(jsContext));
        c.delete();

        JSNumber d = (JSNumber)objectData.get(jsContext, "d");
        // 123 must come back both flagged as an integer and equal to 123.
        if (!d.isInteger() || d.asInteger() != 123) {
            throw new Exception("Lost Integer property, value: " + d.valueOf());
        }
        Log.i(TAG, "  d -> " + d.asInteger());
        d.delete();

        JSNumber e = (JSNumber)objectData.get(jsContext, "e");
        // The comparison is exact, so 3.14159 must survive the round trip bit for bit.
        if (e.valueOf() != 3.14159) {
            throw new Exception("Lost Number property");
        }
        Log.i(TAG, "  e -> " + e.valueOf());
        e.delete();

        // A JS null is read back as a JSVoid, and isNull tells it apart from other void values.
        JSVoid f = (JSVoid)objectData.get(jsContext, "f");
        if (f.isNull() == false) {
            throw new Exception("Lost null property");
        }
        Log.i(TAG, "  f -> null");
        f.delete();
    }
}
