package com.alibaba.wireless.cyber.v2.dx

/**
 * The language interface handed to the PelriTo global config (DXGlobalInitializer.build()). The
 * engine here reads no member of it; the language that templates test comes from the
 * isLanguage parser.
 */
class AliDXLanguageInterface
