/*
 * Component service that runs a named speech call with JSON arguments, a context and callback.
 */
package com.alibaba.wireless.api.speech;

import com.alibaba.wireless.componentservice.component.IComponentService;

public interface ISpeechRecognizer extends IComponentService {

  boolean execute(String methodName, String jsonArgs, Object context, Object callback);
}
