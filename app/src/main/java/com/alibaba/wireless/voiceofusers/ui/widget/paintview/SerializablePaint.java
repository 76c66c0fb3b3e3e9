package com.alibaba.wireless.voiceofusers.ui.widget.paintview;

import android.graphics.Paint;

import java.io.Serializable;

/**
 * The paint a drawn shape keeps, marked serializable so the shape can be saved with it.
 */
public class SerializablePaint extends Paint implements Serializable {
}
