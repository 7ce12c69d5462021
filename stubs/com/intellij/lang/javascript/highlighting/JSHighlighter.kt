// Host stand-in (JavaScript plug-in).
package com.intellij.lang.javascript.highlighting

import com.intellij.lang.annotation.TextAttributesKey

object JSHighlighter {
  val JS_KEYWORD = TextAttributesKey("JS.KEYWORD")
  val JS_STRING = TextAttributesKey("JS.STRING")
  val JS_NUMBER = TextAttributesKey("JS.NUMBER")
  val JS_LINE_COMMENT = TextAttributesKey("JS.LINE_COMMENT")
  val JS_BLOCK_COMMENT = TextAttributesKey("JS.BLOCK_COMMENT")
}
