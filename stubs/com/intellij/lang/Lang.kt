// Host stand-in (IDE platform): parser definitions and the builder that turns tokens into a tree.
package com.intellij.lang

import com.intellij.lexer.Lexer
import com.intellij.openapi.project.Project
import com.intellij.psi.*
import com.intellij.psi.impl.source.tree.LeafPsiElement
import com.intellij.psi.tree.*

interface DependentLanguage

interface ParserDefinition {
  fun createLexer(project: Project?): Lexer
  fun createParser(project: Project?): PsiParser
  fun getFileNodeType(): IFileElementType
  fun getWhitespaceTokens(): TokenSet
  fun getCommentTokens(): TokenSet
  fun createFile(viewProvider: FileViewProvider): PsiFile
}

/** Parses the builder's tokens; the nodes it leaves in [PsiBuilder.out] become the file's children. */
fun interface PsiParser { fun parse(root: IElementType, builder: PsiBuilder) }

/** Tokens become leaves; a node wraps what was built since its mark. Whitespace and comments are skipped. */
class PsiBuilder(private val source: CharSequence, lexer: Lexer, private val skip: TokenSet) {
  private val tokens = ArrayList<Pair<IElementType, IntRange>>()
  private val significant = ArrayList<Int>()
  private var i = 0
  private var next = 0
  val out = ArrayList<PsiElement>()

  init {
    lexer.start(source)
    while (true) {
      val t = lexer.tokenType ?: break
      if (t !in skip) significant += tokens.size
      tokens += t to (lexer.tokenStart until lexer.tokenEnd)
      lexer.advance()
    }
    flush()
  }

  private fun flush() { while (next < significant.getOrElse(i) { tokens.size }) leaf() }
  private fun leaf() {
    val (t, r) = tokens[next++]
    out += (if (t in skip) PsiElement() else LeafPsiElement()).apply { type = t; leafText = source.substring(r) }
  }

  val eof get() = i >= significant.size
  fun type(ahead: Int = 0) = significant.getOrNull(i + ahead)?.let { tokens[it].first }
  fun text(ahead: Int = 0) = significant.getOrNull(i + ahead)?.let { source.substring(tokens[it].second) }
  /** True when a line break or the end of text stands before the token [ahead]. */
  fun newLine(ahead: Int = 0): Boolean {
    val k = significant.getOrNull(i + ahead) ?: return true
    val from = significant.getOrNull(i + ahead - 1)?.let { tokens[it].second.last + 1 } ?: 0
    return '\n' in source.subSequence(from, tokens[k].second.first)
  }
  fun advance() { if (!eof) { leaf(); i++; flush() } }
  fun mark() = out.size
  fun done(mark: Int, type: IElementType) {
    var end = out.size
    while (end > mark && out[end - 1].type in skip) end--
    val kids = out.subList(mark, end)
    val node = type.create()
    kids.forEach(node::add)
    kids.clear()
    out.add(mark, node)
  }
}
