/*
 * Turns a list of component bundle strings into one merged bundle string. Each bundle becomes a
 * component via WeexComponentParse; list components are kept apart from the rest, and both go with
 * the Context to WeexMerge, whose merge() result is returned.
 */
package com.alibaba.wireless.weex.compiler;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class JsAnalyzeEngine {
	private Context context;
	
	public JsAnalyzeEngine(Context context){
		this.context = context;
	}
	
	public String mergeJsBundle(List<String> jsBundles){
		List<WeexComponent> componentManagers = new ArrayList<WeexComponent>();
		WeexListComponent listWeexComopent = null;
		int i = 0;
		for(String jsBundle: jsBundles){
			// Ids start at 1 and both types are empty, so three bundles get ids "1" to "3" and
			// none of them becomes a list component.
			i+=1;
			WeexComponent componentManager = weexParse(jsBundle,String.valueOf(i),"","");
			if (componentManager instanceof WeexListComponent){
				// Only the last list component is kept.
				listWeexComopent = (WeexListComponent)componentManager;
			}else{
				componentManagers.add(componentManager);
			}
		}
		WeexMerge merge = new WeexMerge(context,componentManagers,listWeexComopent);
		return merge.merge();
	}

    public String mergeJsBundle(List<String> jsBundles,List<String> cellTypes,List<String> componentTypes){
        List<WeexComponent> componentManagers = new ArrayList<WeexComponent>();
        WeexListComponent listWeexComopent = null;
        int i = 0;
        for(String jsBundle: jsBundles){
            // Ids start at 0 and index both type lists, which need at least as many entries as
            // jsBundles.
            WeexComponent componentManager = weexParse(jsBundle,String.valueOf(i),cellTypes.get(i),componentTypes.get(i));
            i+=1;
            if (componentManager instanceof WeexListComponent){
                listWeexComopent = (WeexListComponent)componentManager;
            }else{
                componentManagers.add(componentManager);
            }
        }
        WeexMerge merge = new WeexMerge(context,componentManagers,listWeexComopent);
        return merge.merge();
    }
	
	
	private WeexComponent weexParse(String jsBundle,String index,String cellType,String componentType){
        return WeexComponentParse.parseComponent(jsBundle,index,cellType,componentType);
	}
}
