/*
 * Declares a deprecated class with no fields, methods or constructors of its own.
 */
package com.taobao.taopai.media;

@Deprecated
public
class MediaJobCompat
{
}
