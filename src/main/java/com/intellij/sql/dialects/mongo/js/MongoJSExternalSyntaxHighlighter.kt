/*
 * Highlights Mongo scripts as ECMAScript 6 JavaScript without JSX, and tokens come from the Mongo
 * lexer wrapped around the standard highlighting lexer.
 */
package com.intellij.sql.dialects.mongo.js

import com.intellij.lang.javascript.DialectOptionHolder
import com.intellij.lang.javascript.dialects.ECMA6SyntaxHighlighterFactory
import com.intellij.sql.dialects.mongo.js.parser.MongoJSExternalLexer

class MongoJSExternalSyntaxHighlighter : ECMA6SyntaxHighlighterFactory.ECMA6SyntaxHighlighter(DialectOptionHolder.JS_WITHOUT_JSX) {
  override fun getHighlightingLexer(): MongoJSExternalLexer {
    return MongoJSExternalLexer(super.getHighlightingLexer())
  }
}
