// Host stand-in (IDE platform).
package com.intellij.lexer

import com.intellij.psi.tree.*

abstract class Lexer {
  abstract fun start(buffer: CharSequence, startOffset: Int = 0, endOffset: Int = buffer.length)
  abstract val bufferSequence: CharSequence
  abstract val tokenType: IElementType?
  abstract val tokenStart: Int
  abstract val tokenEnd: Int
  abstract fun advance()
}
