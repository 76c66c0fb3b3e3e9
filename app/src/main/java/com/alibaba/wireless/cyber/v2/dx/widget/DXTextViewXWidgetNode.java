/*
 * Extends a text node so its view can draw a two-colour text gradient and gradient underlines
 * under chosen substrings. Attribute values arrive through the int, list and string setters, keyed
 * by the long id constants, and are stored in fields; onClone copies those fields between nodes of
 * this class. onCreateView supplies an AdvancedGradientTextView, and onRenderView pushes every
 * stored field onto it and rebuilds its underlines. Every method first asks InstrumentAPI whether
 * the shared static surgeon flag supports its key, and if so hands its arguments to
 * surgeon$dispatch and skips its own body.
 */
package com.alibaba.wireless.cyber.v2.dx.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.widget.AdvancedGradientTextView;
import com.taobao.android.pelrito.widget.DXTextViewWidgetNode;
import com.taobao.android.pelrito.widget.DXWidgetNode;
import com.taobao.android.pelrito.widget.IDXBuilderWidgetNode;

import logging.GlobalFlags;

/**
 * Text node that adds gradient text colours and per-substring underlines, solid or dashed, with a
 * colour gradient.
 */
public class DXTextViewXWidgetNode extends DXTextViewWidgetNode {
   /**
    * Read by every method of the outer class; the nested Builder has a separate flag of its own.
    */
   private static transient ISurgeon $surgeonFlag;
   /**
    * These ids are compared with the key argument in the attribute setters and in
    * getDefaultValueForIntAttr.
    */
   public static final long DXTEXTVIEWX_DASHGAP = 4765750247167378239L;
   public static final long DXTEXTVIEWX_DASHWIDTH = 2804201866009705129L;
   public static final long DXTEXTVIEWX_TEXTGRADIENTENDCOLOR = -8527312167761836515L;
   public static final long DXTEXTVIEWX_TEXTGRADIENTSTARTCOLOR = 1589961597100587030L;
   public static final long DXTEXTVIEWX_TEXTVIEWX = 4596193001629213089L;
   public static final long DXTEXTVIEWX_UNDERLINECOLORLIST = -6854769316492980877L;
   public static final long DXTEXTVIEWX_UNDERLINEGRADIENTDIRECTION = 7654277158412815279L;
   /**
    * Direction values are stored as given and passed on unchanged; nothing here checks that they
    * fall in 0 to 3.
    */
   public static final int DXTEXTVIEWX_UNDERLINEGRADIENTDIRECTION_TOBOTTOM = 3;
   public static final int DXTEXTVIEWX_UNDERLINEGRADIENTDIRECTION_TOLEFT = 1;
   public static final int DXTEXTVIEWX_UNDERLINEGRADIENTDIRECTION_TORIGHT = 0;
   public static final int DXTEXTVIEWX_UNDERLINEGRADIENTDIRECTION_TOTOP = 2;
   public static final long DXTEXTVIEWX_UNDERLINEHEIGHT = 5336001094687866670L;
   public static final long DXTEXTVIEWX_UNDERLINEOFFSET = 5593316278540268092L;
   public static final long DXTEXTVIEWX_UNDERLINESTYLE = 2437398193491227877L;
   /**
    * At render time only 0 maps to solid; 1 and any other value map to dashed.
    */
   public static final int DXTEXTVIEWX_UNDERLINESTYLE_DASHED = 1;
   public static final int DXTEXTVIEWX_UNDERLINESTYLE_SOLID = 0;
   public static final long DXTEXTVIEWX_UNDERLINETEXTLIST = 2029021479828363800L;
   private int dashGap;
   private int dashWidth;
   private int textGradientEndColor;
   private int textGradientStartColor;
   /**
    * Kept as the raw comma-separated string and parsed only in onRenderView, so a malformed colour
    * fails during rendering, not when the attribute is set.
    */
   private String underlineColorList;
   private int underlineGradientDirection;
   private int underlineHeight;
   private int underlineOffset;
   /**
    * Matches the value getDefaultValueForIntAttr returns for the style key, so an unset style
    * renders solid.
    */
   private int underlineStyle = 0;
   /**
    * Assigned by reference in onSetListAttribute and again in onClone, so cloned nodes share one
    * array object.
    */
   private JSONArray underlineTextList;

   /**
    * Spreads positions evenly from 0 to 1, e.g. 3 colours give 0, 0.5 and 1. A single colour
    * divides 0 by 0 and yields NaN.
    */
   private float[] colorIntToPositionList(int[] colorList) {
      ISurgeon surgeon = $surgeonFlag;
      if(InstrumentAPI.support(surgeon, "12")) {
         return (float[])surgeon.surgeon$dispatch("12", new Object[]{this, colorList});
      } else {
         // An empty input gives an empty result, because the loop body never runs and no division
         // happens.
         float[] positionList = new float[colorList.length];
         int colorCount = colorList.length;

         for(int i = 0; i < colorCount; ++i) {
            // With four colours the divisor is 3, which gives positions 0, 0.333, 0.667 and 1.
            positionList[i] = (float)i / (float)(colorCount - 1);
         }

         return positionList;
      }
   }

   /**
    * Expects a comma-separated list; whitespace around each entry is trimmed. An entry that is not
    * a valid colour makes Color.parseColor throw, which the caller catches.
    */
   private int[] stringToColorList(String colorListStr) {
      ISurgeon surgeon = $surgeonFlag;
      if(InstrumentAPI.support(surgeon, "11")) {
         return (int[])surgeon.surgeon$dispatch("11", new Object[]{this, colorListStr});
      } else {
         // For example, "#FF0000, #0000FF" splits into two entries, and the second loses its
         // leading space through trim before parsing.
         String[] colorStringArray = colorListStr.split(",");
         int[] colorArray = new int[colorStringArray.length];

         for(int i = 0; i < colorStringArray.length; ++i) {
            colorArray[i] = Color.parseColor(colorStringArray[i].trim());
         }

         return colorArray;
      }
   }

   @Override
   public DXWidgetNode build(Object tag) {
      ISurgeon surgeon = $surgeonFlag;
      // The tag argument is only used by the dispatch branch; the fallback always returns a new
      // node whose fields hold their defaults.
      return InstrumentAPI.support(surgeon, "1")?(DXWidgetNode)surgeon.surgeon$dispatch("1", new Object[]{this, tag}):new DXTextViewXWidgetNode();
   }

   @Override
   public int getDefaultValueForIntAttr(long key) {
      ISurgeon surgeon = $surgeonFlag;
      // The underline style defaults to 0, which is solid.
      return InstrumentAPI.support(surgeon, "10")?((Integer)surgeon.surgeon$dispatch("10", new Object[]{this, Long.valueOf(key)})).intValue():(key == 2437398193491227877L?0:super.getDefaultValueForIntAttr(key));
   }

   @Override
   public void onBindEvent(Context context, View view, long eventId) {
      ISurgeon surgeon = $surgeonFlag;
      // No event handling of its own; the fallback simply calls the base class.
      if(InstrumentAPI.support(surgeon, "5")) {
         surgeon.surgeon$dispatch("5", new Object[]{this, context, view, Long.valueOf(eventId)});
         return;
      }
      super.onBindEvent(context, view, eventId);
   }

   @Override
   public void onClone(DXWidgetNode oldWidgetNode, boolean forceUseOrigin) {
      ISurgeon surgeon = $surgeonFlag;
      if(InstrumentAPI.support(surgeon, "2")) {
         surgeon.surgeon$dispatch("2", new Object[]{this, oldWidgetNode, Boolean.valueOf(forceUseOrigin)});
         return;
      }
      // Custom fields are copied only from a node of this same class; otherwise even the base
      // clone is skipped.
      if(oldWidgetNode != null && oldWidgetNode instanceof DXTextViewXWidgetNode) {
         // The base state is cloned before the extra fields are copied over it. Every field is a
         // primitive except the string and the list, which end up shared with the old node.
         super.onClone(oldWidgetNode, forceUseOrigin);
         DXTextViewXWidgetNode oldTextXWidgetNode = (DXTextViewXWidgetNode)oldWidgetNode;
         this.dashGap = oldTextXWidgetNode.dashGap;
         this.dashWidth = oldTextXWidgetNode.dashWidth;
         this.textGradientEndColor = oldTextXWidgetNode.textGradientEndColor;
         this.textGradientStartColor = oldTextXWidgetNode.textGradientStartColor;
         this.underlineColorList = oldTextXWidgetNode.underlineColorList;
         this.underlineGradientDirection = oldTextXWidgetNode.underlineGradientDirection;
         this.underlineHeight = oldTextXWidgetNode.underlineHeight;
         this.underlineOffset = oldTextXWidgetNode.underlineOffset;
         this.underlineStyle = oldTextXWidgetNode.underlineStyle;
         this.underlineTextList = oldTextXWidgetNode.underlineTextList;
      }
   }

   @Override
   public View onCreateView(Context context) {
      ISurgeon surgeon = $surgeonFlag;
      // onRenderView applies the extra attributes only to this view type, so another view type
      // here would get only the base text rendering.
      return InstrumentAPI.support(surgeon, "3")?(View)surgeon.surgeon$dispatch("3", new Object[]{this, context}):new AdvancedGradientTextView(context);
   }

   @Override
   public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      ISurgeon surgeon = $surgeonFlag;
      if(InstrumentAPI.support(surgeon, "6")) {
         surgeon.surgeon$dispatch("6", new Object[]{this, Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)});
         return;
      }
      // Measurement is left to the base class, so underline height and offset do not change the
      // measured size.
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
   }

   @Override
   public void onRenderView(Context context, View view) {
      ISurgeon surgeon = $surgeonFlag;
      if(InstrumentAPI.support(surgeon, "4")) {
         surgeon.surgeon$dispatch("4", new Object[]{this, context, view});
         return;
      }
      // The base rendering runs first, and the gradient and underline settings are applied after
      // it.
      super.onRenderView(context, view);
      if(view instanceof AdvancedGradientTextView) {
         AdvancedGradientTextView gradientTextView = (AdvancedGradientTextView)view;
         // Both gradient colours are set on every render, even when they were never assigned and
         // are still 0.
         gradientTextView.setTextEndColor(this.textGradientEndColor);
         gradientTextView.setTextStartColor(this.textGradientStartColor);
         // Any style value other than 0 is drawn as dashed.
         gradientTextView.setUnderlineStyle(this.underlineStyle == 0?AdvancedGradientTextView.UnderlineStyle.SOLID:AdvancedGradientTextView.UnderlineStyle.DASHED);
         gradientTextView.setDashGap(this.dashGap);
         gradientTextView.setDashWidth(this.dashWidth);
         gradientTextView.setUnderlineHeight(this.underlineHeight);
         gradientTextView.setUnderlineOffset(this.underlineOffset);
         gradientTextView.setUnderlineGradientDirection(this.underlineGradientDirection);
         // Old underlines are cleared first so a reused view does not keep lines from a previous
         // binding.
         gradientTextView.clearUnderlines();

         // A bad colour string leaves the view without underlines instead of failing the render.
         // The trace is printed only in debuggable builds.
         try {
            // Both the substring list and the colour string must be non-empty; if either is
            // missing, the view keeps no underlines because they were cleared above.
            if(this.underlineTextList != null && !this.underlineTextList.isEmpty() && this.underlineColorList != null && !this.underlineColorList.isEmpty()) {
               // An invalid entry throws here, before any underline has been added, so a bad
               // colour list gives zero underlines instead of a partial set.
               int[] underlineColorList = this.stringToColorList(this.underlineColorList);

               for(int i = 0; i < this.underlineTextList.size(); ++i) {
                  // Every underlined substring gets the same colour gradient, since the colours
                  // are parsed once for the whole list.
                  gradientTextView.addUnderline(this.underlineTextList.getString(i), underlineColorList, this.colorIntToPositionList(underlineColorList));
               }
            }
         } catch (Exception e) {
            // The exception is dropped silently in builds that are not debuggable.
            if(GlobalFlags.isDebuggable()) {
               e.printStackTrace();
            }
         }
      }
   }

   @Override
   public void onSetIntAttribute(long key, int value) {
      ISurgeon surgeon = $surgeonFlag;
      if(InstrumentAPI.support(surgeon, "9")) {
         surgeon.surgeon$dispatch("9", new Object[]{this, Long.valueOf(key), Integer.valueOf(value)});
         return;
      }
      // Keys match the attribute-id constants declared above. Unknown keys go to the base class.
      if(key == 4765750247167378239L) {
         this.dashGap = value;
      } else if(key == 2804201866009705129L) {
         this.dashWidth = value;
      } else if(key == -8527312167761836515L) {
         this.textGradientEndColor = value;
      } else if(key == 1589961597100587030L) {
         this.textGradientStartColor = value;
      } else if(key == 7654277158412815279L) {
         this.underlineGradientDirection = value;
      } else if(key == 5336001094687866670L) {
         this.underlineHeight = value;
      } else if(key == 5593316278540268092L) {
         this.underlineOffset = value;
      } else if(key == 2437398193491227877L) {
         this.underlineStyle = value;
      } else {
         super.onSetIntAttribute(key, value);
      }
   }

   @Override
   public void onSetListAttribute(long key, JSONArray value) {
      ISurgeon surgeon = $surgeonFlag;
      if(InstrumentAPI.support(surgeon, "7")) {
         surgeon.surgeon$dispatch("7", new Object[]{this, Long.valueOf(key), value});
         return;
      }
      // The underline substring list is the only list attribute this class keeps; any other key
      // falls through to the base class.
      if(key == 2029021479828363800L) {
         this.underlineTextList = value;
      } else {
         super.onSetListAttribute(key, value);
      }
   }

   @Override
   public void onSetStringAttribute(long key, String value) {
      ISurgeon surgeon = $surgeonFlag;
      if(InstrumentAPI.support(surgeon, "8")) {
         surgeon.surgeon$dispatch("8", new Object[]{this, Long.valueOf(key), value});
         return;
      }
      // Only the underline colour string is handled here; the text and the other string attributes
      // go to the base class.
      if(key == -6854769316492980877L) {
         this.underlineColorList = value;
      } else {
         super.onSetStringAttribute(key, value);
      }
   }

   /**
    * Registered as a factory for this node type; build creates a fresh node with default fields.
    */
   public static class Builder implements IDXBuilderWidgetNode {
      private static transient ISurgeon $surgeonFlag;

      @Override
      public DXWidgetNode build(Object tag) {
         ISurgeon surgeon = $surgeonFlag;
         // Same as the node's own build method: the tag is ignored unless the dispatch branch
         // runs.
         return InstrumentAPI.support(surgeon, "1")?(DXWidgetNode)surgeon.surgeon$dispatch("1", new Object[]{this, tag}):new DXTextViewXWidgetNode();
      }
   }
}
