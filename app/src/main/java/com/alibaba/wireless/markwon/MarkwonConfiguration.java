package com.alibaba.wireless.markwon;

/**
 * The markdown renderer's configuration, handed to each SpanFactory with the render properties.
 * Nothing reads a setting from it yet.
 */
public class MarkwonConfiguration {
}
