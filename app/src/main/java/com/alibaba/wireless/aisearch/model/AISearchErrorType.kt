/*
 * Declares an empty class with no members, fields or behavior.
 */
package com.alibaba.wireless.aisearch.model

class AISearchErrorType
