/*
 * A Path that is also marked Serializable; the package-private constructor copies another
 * instance's contours through Path's copy constructor.
 */
package com.alibaba.wireless.voiceofusers.ui.widget.paintview;

import android.graphics.Path;

import java.io.Serializable;

public class SerializablePath extends Path implements Serializable{

    public SerializablePath(){
        super();
    }

    SerializablePath(SerializablePath serializablePath){
        super(serializablePath);
    }

}
