// Host stand-in (IDE platform).
package com.intellij.lang

import com.intellij.lexer.*
import com.intellij.openapi.fileTypes.*
import com.intellij.openapi.project.*
import com.intellij.psi.*
import com.intellij.psi.impl.source.tree.*
import com.intellij.psi.tree.*

open class Language(val id: String) {
  open fun getDisplayName() = id
  // Null unless a subclass overrides it, whereas the platform looks up the file type registered
  // for the language.
  open fun getAssociatedFileType(): LanguageFileType? = null
  // Gives the bare id, where the platform's Language prefixes it with "Language: ".
  override fun toString() = id
}

interface DependentLanguage

interface ParserDefinition {
  fun createLexer(project: Project?): Lexer
  fun createParser(project: Project?): PsiParser
  fun getFileNodeType(): IElementType
  fun getWhitespaceTokens(): TokenSet
  fun getCommentTokens(): TokenSet
  fun createFile(viewProvider: FileViewProvider): PsiFile
}

fun interface PsiParser { fun parse(root: IElementType, builder: PsiBuilder) }

/** Tokens become leaves; a node wraps what was built since its mark. The parser does not see [skip] tokens. */
class PsiBuilder(source: CharSequence, lexer: Lexer, val skip: TokenSet) {
  private val leaves = ArrayList<PsiElement>()
  private val seen = ArrayList<Int>()
  private var i = 0
  private var next = 0
  val out = ArrayList<PsiElement>()

  init {
    lexer.start(source)
    while (lexer.tokenType != null) {
      val t = lexer.tokenType
      if (t !in skip) seen += leaves.size
      leaves += (if (t in skip) PsiElement() else LeafPsiElement()).apply { type = t; leafText = source.substring(lexer.tokenStart, lexer.tokenEnd) }
      lexer.advance()
    }
    flush()
  }

  private fun flush() { while (next < seen.getOrElse(i) { leaves.size }) out += leaves[next++] }
  private fun at(ahead: Int) = seen.getOrNull(i + ahead)?.let(leaves::get)

  val eof get() = i >= seen.size
  fun type(ahead: Int = 0) = at(ahead)?.type
  fun text(ahead: Int = 0) = at(ahead)?.leafText
  /** True when a line break, or the end of text, stands before the token [ahead]. */
  fun newLine(ahead: Int = 0) = seen.getOrNull(i + ahead)?.let { k -> leaves.subList(seen.getOrElse(i + ahead - 1) { -1 } + 1, k).any { '\n' in it.leafText } } ?: true
  fun advance() { if (!eof) { out += leaves[next++]; i++; flush() } }
  fun mark() = out.size
  fun done(mark: Int, type: IElementType) {
    var end = out.size
    while (end > mark && out[end - 1].type in skip) end--
    val kids = out.subList(mark, end)
    out.add(mark, type.create().apply { kids.forEach(::add); kids.clear() })
  }
}
