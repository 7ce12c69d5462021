// Host stand-in (JavaScript plug-in).
package com.intellij.lang.javascript.highlighting

import com.intellij.lang.annotation.*

object JSHighlighter {
  val JS_KEYWORD = TextAttributesKey("JS.KEYWORD")
  val JS_STRING = TextAttributesKey("JS.STRING")
  val JS_NUMBER = TextAttributesKey("JS.NUMBER")
  val JS_COMMENT = TextAttributesKey("JS.COMMENT")
}
