/*
 * Describes one field's type with a base type byte, an optional list of nested subtypes (null
 * until assigned) and an int pack mode.
 */
package com.alibaba.mobileim.channel.itf;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;

public class FieldType 
{
     public byte baseType_;
     ArrayList<FieldType> subType_ = null;
     int packMode_;

     static {
         ReportUtil.addClassCallTime(-229755892);
     }
}
