package com.alibaba.wireless.cyber.v2.dx

/**
 * The rich-text image interface handed to the PelriTo global config (DXGlobalInitializer.build()).
 * The engine here reads no member of it.
 */
class AliDXRichTextImageImpl
