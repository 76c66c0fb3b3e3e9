/*
 * Holds two JavaScript sources as public static strings, to be run in a web page, that measure the
 * page body and report its size as text. Both define the same helpers. getTop and getLeft add up
 * offsetTop or offsetLeft while walking the offsetParent chain, and getWidth and getHeight read
 * clientWidth and clientHeight. getBodySize logs the body's position, shows an alert and returns
 * the size string. Neither source calls getBodySize itself. The caller has to evaluate a source
 * first, so that the functions exist, and then call getBodySize() by name to read the result.
 */
package com.alibaba.wireless.zenlarex.monitor;

/**
 * The fields are static but not final, so any code can replace either source before it is used.
 * BODY_SIZE declares the functions directly in whatever scope evaluates it. HHH instead builds a
 * script element whose text holds the same functions, so appending it to document.body defines
 * them as page globals, and it adds a console log in an onload handler. For the body, the DOM
 * gives a null offsetParent, so the recursion in getTop and getLeft stops after one step. The
 * logged top and left never reach the return value: a body with clientWidth 360 and clientHeight
 * 640 yields "width:360&&height:640".
 */
public class MonitorJs {
    /**
     * A JavaScript source that reports the body size as "width:W&&height:H". A line break after
     * "alert('678')" ends that statement, so "return" starts on the next line.
     */
    public static String BODY_SIZE = "\n" +
            "\n" +
            "/*获取元素的纵坐标*/\n" +
            "function getTop(e){\n" +
            "   var offset=e.offsetTop;\n" +
            "   if(e.offsetParent!=null){\n" +
            "     offset+=getTop(e.offsetParent);\n" +
            "   }\n" +
            "   return offset;\n" +
            "}\n" +
            "\n" +
            "function getHeight(e){\n" +
            "  return e.clientHeight;\n" +
            "}\t\n" +
            "\n" +
            "function getWidth(e){\n" +
            "  return e.clientWidth;\n" +
            "}\n" +
            "\n" +
            "\n" +
            "/*获取元素的横坐标*/\n" +
            "function getLeft(e){\n" +
            "   var offset=e.offsetLeft;\n" +
            "   if(e.offsetParent!=null){\n" +
            "      offset+=getLeft(e.offsetParent);\n" +
            "   } \n" +
            "   return offset;\n" +
            "}\n" +
            "\n" +
            "function getBodySize(){\n" +
            "\tvar body = document.getElementsByTagName('body')[0];\n" +
            "  var offtop = getTop(body);\n" +
            "  var nodeheight = getHeight(body);\n" +
            "  console.log(\"top \"+offtop +\" height \"+nodeheight);\n" +
            "\n"+
            "  var offset = getLeft(body);\n" +
            "  var nodewidth = getWidth(body);\n" +
            "  console.log(\"left \"+offset + \" width \"+nodewidth);\n" +
            "  alert('678')\n"+
            "  return \"width:\"+nodewidth+\"&&\"+\"height:\"+nodeheight\n" +
            "}";

    /**
     * Builds a script element whose text holds the same helper functions and appends it to the
     * body. Its innerText is one JS template literal spread over several lines.
     */
    public static String HHH = "var s = document.createElement('script');\n" +
            "                 s.type = 'text/javascript';\n" +
            "                 s.innerText = ` function getTop(e){\n" +
            "                                            var offset=e.offsetTop;\n" +
            "                                            if(e.offsetParent!=null){\n" +
            "                                              offset+=getTop(e.offsetParent);\n" +
            "                                            }\n" +
            "                                            return offset;\n" +
            "                                         }\n" +
            "\n" +
            "                                         function getHeight(e){\n" +
            "                                           return e.clientHeight;\n" +
            "                                         }\n" +
            "\n" +
            "                                         function getWidth(e){\n" +
            "                                           return e.clientWidth;\n" +
            "                                         }\n" +
            "\n" +
            "\n" +
            "                                         /*获取元素的横坐标*/\n" +
            "                                         function getLeft(e){\n" +
            "                                            var offset=e.offsetLeft;\n" +
            "                                            if(e.offsetParent!=null){\n" +
            "                                               offset+=getLeft(e.offsetParent);\n" +
            "                                            }\n" +
            "                                            return offset;\n" +
            "                                         }\n" +
            "\n" +
            "                                         function getBodySize(){\n" +
            "                                          var body = document.getElementsByTagName('body')[0];\n" +
            "                                           var offtop = getTop(body);\n" +
            "                                           var nodeheight = getHeight(body);\n" +
            "                                           console.log(\"top \"+offtop +\" height \"+nodeheight);\n" +
            "\n" +
            "                                           var offset = getLeft(body);\n" +
            "                                           var nodewidth = getWidth(body);\n" +
            "                                           console.log(\"left \"+offset + \" width \"+nodewidth);\n" +
            "                                           alert('678');\n" +
            "                                           return \"width:\"+nodewidth+\"&&\"+\"height:\"+nodeheight\n" +
            "                                         }`;\n" +
            "                   s.onload=function(){    console.log(\"hahah\");      };" +
            "                 document.body.appendChild(s);";
}
