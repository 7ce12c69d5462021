// Host stand-in (JavaScript plug-in).
package com.intellij.lang.javascript.dialects

import com.intellij.lang.javascript.*
import com.intellij.lang.javascript.highlighting.JSHighlighter as H
import com.intellij.lang.annotation.TextAttributesKey
import com.intellij.lexer.Lexer
import com.intellij.openapi.fileTypes.SyntaxHighlighter
import com.intellij.psi.tree.IElementType

class ECMA6SyntaxHighlighterFactory {
  open class ECMA6SyntaxHighlighter(val options: DialectOptionHolder) : SyntaxHighlighter() {
    private val keys = with(JSTokenTypes) {
      mapOf(KEYWORD to H.JS_KEYWORD, STRING_LITERAL to H.JS_STRING, STRING_TEMPLATE to H.JS_STRING, NUMERIC_LITERAL to H.JS_NUMBER,
        END_OF_LINE_COMMENT to H.JS_LINE_COMMENT, C_STYLE_COMMENT to H.JS_BLOCK_COMMENT)
    }
    override fun getHighlightingLexer(): Lexer = ECMA6Lexer()
    override fun getTokenHighlights(type: IElementType): Array<TextAttributesKey> = listOfNotNull(keys[type]).toTypedArray()
  }
}
