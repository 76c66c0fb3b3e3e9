/*
 * Inflates layouts with a lookup that resolves bare view tag names by trying the android.widget.,
 * android.webkit. and android.app. packages in that order before deferring to the platform
 * inflater. Each override first asks InstrumentAPI.support whether its key is enabled for
 * surgeonFlag and, if so, passes its arguments to surgeonFlag's dispatch and returns that result
 * instead.
 */
package com.alibaba.wireless.cyber.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import com.alibaba.surgeon.instrument.InstrumentAPI

class CyberLayoutInflater : LayoutInflater {
    constructor(context: Context) : super(context){
    }

    companion object {
        private var surgeonFlag: com.alibaba.surgeon.bridge.ISurgeon? = null

        private val sClassPrefixList = arrayOf("android.widget.", "android.webkit.", "android.app.")

    }
    override  fun cloneInContext(newContext:Context): android.view.LayoutInflater {
        if (InstrumentAPI.support(surgeonFlag,"1")) {
            return surgeonFlag!!.`surgeon$dispatch`("1",arrayOf(this,
                newContext
            )) as LayoutInflater;
        }
        // Clones stay CyberLayoutInflater, so child inflaters keep the same prefix lookup.
        return CyberLayoutInflater(newContext)
    }
     override fun onCreateView(name:String, attrs:AttributeSet): android.view.View {
         if (InstrumentAPI.support(surgeonFlag,"2")) {
             return surgeonFlag!!.`surgeon$dispatch`("2",arrayOf(this,
                 name,
                 attrs
             )) as android.view.View;
         }
        // A class missing under one prefix throws ClassNotFoundException, which is swallowed so
        // the next prefix is tried; "WebView" fails under android.widget. and is found under
        // android.webkit.
        for(i in sClassPrefixList){
            try{
                val view = createView(name, i, attrs);
                if (view != null) {
                    return view;
                }
            }catch (ignore:ClassNotFoundException){

            }
        }
        return super.onCreateView(name, attrs);
    }
}
