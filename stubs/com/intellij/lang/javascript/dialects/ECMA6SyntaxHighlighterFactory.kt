// Host stand-in (JavaScript plug-in).
package com.intellij.lang.javascript.dialects

import com.intellij.lang.javascript.*
import com.intellij.lang.javascript.JSTokenTypes as T
import com.intellij.lang.javascript.highlighting.JSHighlighter as H
import com.intellij.lexer.*
import com.intellij.openapi.fileTypes.*
import com.intellij.psi.tree.*

class ECMA6SyntaxHighlighterFactory {
  open class ECMA6SyntaxHighlighter(options: DialectOptionHolder) : SyntaxHighlighter() {
    val keys = mapOf(T.KEYWORD to H.JS_KEYWORD, T.STRING_LITERAL to H.JS_STRING, T.STRING_TEMPLATE to H.JS_STRING,
      T.NUMERIC_LITERAL to H.JS_NUMBER, T.END_OF_LINE_COMMENT to H.JS_COMMENT, T.C_STYLE_COMMENT to H.JS_COMMENT)
    override fun getHighlightingLexer(): Lexer = ECMA6Lexer()
    /**
     * Punctuation and operators get no key in this stub, though the plug-in's highlighter colours
     * them too.
     */
    override fun getTokenHighlights(type: IElementType) = listOfNotNull(keys[type]).toTypedArray()
  }
}
