/*
 * Registry that maps action names to processor classes and dispatches "action.api" paths to
 * annotated methods by reflection. register reads DActionAnno on the class and DApiAnno,
 * DParamParserAnno and DParamAnno on its declared methods into DActionInvoker and DMethodInvoker
 * entries. asyncExe splits the path, builds the arguments with the method's parser, constructs a
 * fresh processor around the DApiConfig and invokes the method. A class must be registered before
 * its paths are executed, and exceptions during dispatch are reported through the config callback.
 */
package com.alibaba.wireless.dcenter.core;

import android.text.TextUtils;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.dcenter.api.DActionInvoker;
import com.alibaba.wireless.dcenter.api.DActionProcessor;
import com.alibaba.wireless.dcenter.api.DApiConfig;
import com.alibaba.wireless.dcenter.api.DMethodInvoker;
import com.alibaba.wireless.dcenter.api.DResponse;
import com.alibaba.wireless.dcenter.api.IDParamParser;
import com.alibaba.wireless.dcenter.api.OrigParamParser;
import com.alibaba.wireless.dcenter.api.SafeCallback;
import com.alibaba.wireless.dcenter.api.anno.DActionAnno;
import com.alibaba.wireless.dcenter.api.anno.DApiAnno;
import com.alibaba.wireless.dcenter.api.anno.DParamAnno;
import com.alibaba.wireless.dcenter.api.anno.DParamParserAnno;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DApiLibrary {
	
	public static final String TAG = "DataX-" + "DApiLibrary";

	/**
	 * Keyed by action name; registering a second class with the same action replaces the first.
	 */
	private Map<String,DActionInvoker> actions = new HashMap<String, DActionInvoker>();
	
	DApiLibrary(){
		
	}
	
	public void register(Class<? extends DActionProcessor> processorClazz){
		try{
		    DActionAnno actionAnno = processorClazz.getAnnotation(DActionAnno.class);
		    List<DMethodInvoker> methodList = new ArrayList<DMethodInvoker>();
		    // Classes without DActionAnno are skipped and nothing is registered for them.
		    if(actionAnno != null){
		    	Log.v(TAG,"actionAnno : " + actionAnno.action());
		    	// getDeclaredMethods sees only methods declared on this class, not inherited ones,
		    	// so API methods must sit on the registered class itself.
		    	Method[] methods = processorClazz.getDeclaredMethods();
		    	if(methods != null && methods.length > 0){
		    		for(int i=0;i<methods.length;i++){
		    			Method method = methods[i];
		    			DApiAnno apiAnno = method.getAnnotation(DApiAnno.class);
		    			DParamParserAnno parserAnno = method.getAnnotation(DParamParserAnno.class);
		    			if(apiAnno != null){
		    				Log.v(TAG,"apiAnno : " + apiAnno.apiname());
		    				DMethodInvoker invoker = new DMethodInvoker();
		    				invoker.method = method;
		    				invoker.path = apiAnno.apiname();
		    				if(parserAnno != null){
		    					Log.v(TAG,"parserAnno : " + parserAnno.parse().getName());
		    					// The parser class needs an accessible no-argument constructor;
		    					// each method gets its own parser instance.
		    					invoker.paramParser = (IDParamParser) parserAnno.parse().newInstance();
		    				}else{
		    					// Without a parser annotation, every parameter receives the whole
		    					// source object.
		    					invoker.paramParser = new OrigParamParser();
		    				}
		    				methodList.add(invoker);
		    				Annotation[][] annos = method.getParameterAnnotations();
		    				Class<?>[] paramTypes = method.getParameterTypes();
		    				// For a method with no parameters the array is empty, paramAnnos stays
		    				// null, and asyncExe then takes the no-argument branch.
		    				if(annos != null && annos.length > 0){
		    					invoker.paramAnnos = new DParamAnno[annos.length];
		    					invoker.paramTypes = new Class<?>[annos.length];
		    					for(int j=0;j<invoker.paramAnnos.length;j++){
		    						Annotation[] a = annos[j];
									// The first annotation on every parameter must be DParamAnno;
									// otherwise registration fails and is handled by the catch
									// below.
									if(a == null || a[0] == null || !(a[0] instanceof DParamAnno)){
										throw new RuntimeException("只支持DParamAnno的参数注解");
									}
		    						DParamAnno d = (DParamAnno) a[0];
		    						invoker.paramAnnos[j] = d;
		    						invoker.paramTypes[j] = paramTypes[j];
		    						Log.v(TAG,"paramAnno : " + d.apiparam() + ", required : " + d.required());
		    					}
		    				}
		    			}
		    		}
		    	}
		    	if(actionAnno != null){
			    	DActionInvoker actionInvoker = new DActionInvoker();
		    		actionInvoker.action = actionAnno.action();
		    		actionInvoker.processor = processorClazz;
		    		actionInvoker.apiInvokerMap = new HashMap<String, DMethodInvoker>();
		    		for(DMethodInvoker methodInvoker : methodList){
		    			// If two methods share an apiname, the one seen later overwrites the
		    			// earlier, and getDeclaredMethods gives no fixed order.
		    			actionInvoker.apiInvokerMap.put(methodInvoker.path, methodInvoker);
		    		}
		    		actions.put(actionInvoker.action, actionInvoker);
		    	}
		    }
		}catch(Throwable t){
			// A failure before actions.put leaves the action unregistered; outside debug mode it
			// is only printed.
			t.printStackTrace();
			if(Global.isDebug()){
				throw new RuntimeException(t);
			}
		}

	}
	
	public void asyncExe(String path,Object source,final DApiConfig config){
		try{
            // Wrapping only when not already wrapped keeps a reused config from nesting
            // SafeCallbacks and logging twice.
            if(config.callback != null && !(config.callback instanceof SafeCallback)){
            	config.callback = new SafeCallback(config.callback);
            }
			if(!TextUtils.isEmpty(path) && path.contains(".")){
				// For example "order.list" gives action "order" and api "list"; in "a.b.c" only
				// the first two segments are used.
				String[] patharray = path.split("[.]");
				if(patharray != null && patharray.length > 1){
					String action = patharray[0];
					String apiPath = patharray[1];
					DActionInvoker actionInvoker = actions.get(action);
					// An unknown action or api returns without calling the callback at all.
					if(actionInvoker != null){
						DMethodInvoker methodInvoker = actionInvoker.apiInvokerMap.get(apiPath);
						if(methodInvoker != null){
							if(methodInvoker.paramAnnos != null && methodInvoker.paramParser != null){
								Object[] params = new Object[methodInvoker.paramAnnos.length];
								long time = System.currentTimeMillis();
								for(int i=0;i<methodInvoker.paramAnnos.length;i++){
									DParamAnno paramAnno = methodInvoker.paramAnnos[i];
									boolean required = paramAnno.required();
									// The parser receives the declared parameter name and the
									// whole source, and returns that parameter's value or null
									// when it is absent.
									Object value = methodInvoker.paramParser.parse(paramAnno.apiparam(),source);
									Class<?> clazz = methodInvoker.paramTypes[i];
									// The first missing required parameter stops dispatch with an
									// InvalidParam response; the method is never invoked.
									if(value == null && required){
										DResponse responseInvalidParam = new DResponse();
										responseInvalidParam.success = false;
										responseInvalidParam.errCode = "InvalidParam";
										responseInvalidParam.errMsg = "actionPath : " + path + " InvalidParam : " + paramAnno.apiparam();
										config.callback.onDataArrive(responseInvalidParam);
										return;
									}else if(value == null){
										// missing optional numeric/boolean params get a zero default
										if (clazz.getName().equals("boolean") || clazz.getName().equals("java.lang.Boolean")) {
											value = false;
										} else if (clazz.getName().equals("int") || clazz.getName().equals("java.lang.Integer")) {
											value = 0;
										} else if (clazz.getName().equals("long") || clazz.getName().equals("java.lang.Long")) {
											value = 0L;
										} else if (clazz.getName().equals("float") || clazz.getName().equals("java.lang.Float")) {
											value = 0.0F;
										} else if (clazz.getName().equals("double") || clazz.getName().equals("java.lang.Double")) {
											value = 0.0;
										} else if (clazz.getName().equals("byte") || clazz.getName().equals("java.lang.Byte")) {
											value = (byte) 0;
										}
									}
									// Types not listed above keep null as their value.
									params[i] = value;
								}
								Log.d(TAG, "参数解析 , api : " + methodInvoker.path + " , 耗时 : " + (System.currentTimeMillis() - time));
								// The processor needs a public constructor taking DApiConfig; a
								// new instance is made for every call, so no processor state
								// carries over between calls.
								Constructor<? extends DActionProcessor> constructor = actionInvoker.processor.getConstructor(new Class<?>[]{DApiConfig.class});
								// The method's return value is discarded, so results reach the
								// caller only through the config callback, as requestNetwork does.
								// An exception thrown inside the method arrives wrapped by
								// reflection and goes to the catch below.
								methodInvoker.method.invoke(constructor.newInstance(new Object[]{config}), params);
							}else{
								Constructor<? extends DActionProcessor> constructor = actionInvoker.processor.getConstructor(new Class<?>[]{DApiConfig.class});
								methodInvoker.method.invoke(constructor.newInstance(new Object[]{config}));
							}
						}
					}
				}
		    }
		}catch(Exception t){
			t.printStackTrace();
			DResponse response = new DResponse();
			response.success = false;
			// The error code is the exception's toString, such as its class name followed by its
			// message.
			response.errCode = "" + t;
			response.errMsg = "actionPath : " + path + " exception : " + t;
			config.callback.onDataArrive(response);
		}
	}
	

}
