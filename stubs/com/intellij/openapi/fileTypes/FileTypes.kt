// Host stand-in (IDE platform).
package com.intellij.openapi.fileTypes

import com.intellij.lang.*
import com.intellij.lang.annotation.*
import com.intellij.lexer.*
import com.intellij.psi.tree.*
import javax.swing.*

abstract class LanguageFileType(val language: Language) {
  abstract fun getName(): String
  abstract fun getDescription(): String
  abstract fun getDefaultExtension(): String
  abstract fun getIcon(): Icon?
  open fun getDefaultLanguage(): Language = language
}

abstract class SyntaxHighlighter {
  abstract fun getHighlightingLexer(): Lexer
  abstract fun getTokenHighlights(type: IElementType): Array<TextAttributesKey>
}
