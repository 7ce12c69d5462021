/*
 * Parses MongoDB shell scripts on top of JavaScript. MongoJSExternalLexer wraps the ECMAScript 6
 * lexer and folds a SQL statement that begins a line into one SQL_TEMPLATE token.
 * MongoJSExternalParser turns that token into a SQL_SOURCE statement, recognises the shell
 * commands use and show, and hands every other statement to the JavaScript parser. The parser
 * definition joins these with the file node type and the whitespace and comment sets.
 */
package com.intellij.sql.dialects.mongo.js.parser

import com.intellij.lang.*
import com.intellij.lang.javascript.*
import com.intellij.lang.javascript.psi.*
import com.intellij.lang.javascript.types.*
import com.intellij.lexer.*
import com.intellij.openapi.project.*
import com.intellij.psi.*
import com.intellij.psi.tree.*
import com.intellij.sql.dialects.mongo.js.*
import com.intellij.sql.dialects.mongo.js.MongoJSExternalTemplateElementTypes.SQL_SOURCE
import com.intellij.sql.dialects.mongo.js.MongoJSExternalTemplateElementTypes.SQL_TEMPLATE
import com.intellij.sql.dialects.mongo.js.psi.*

class MongoJSExternalParserDefinition : ParserDefinition {
  override fun createLexer(project: Project?) = MongoJSExternalLexer(ECMA6Lexer())
  override fun createParser(project: Project?): PsiParser = MongoJSExternalParser()
  override fun getFileNodeType() = MONGO_JS_FILE
  override fun getWhitespaceTokens() = TokenSet.create(JSTokenTypes.WHITE_SPACE)
  override fun getCommentTokens() = JSElementTypes.COMMENTS
  override fun createFile(viewProvider: FileViewProvider) = JSFile(viewProvider)

  // This type prints as "MongoJSExt file" in the tests, which also expect the JavaScript file stub
  // serializer for it.
  companion object { val MONGO_JS_FILE = JSFileElementType(MongoJSExternalLanguage) }
}

/**
 * Matched exactly, so lowercase select(2) stays a JavaScript call.
 */
private val SQL_WORDS = setOf("SELECT", "INSERT", "UPDATE", "DELETE")

class MongoJSExternalLexer(private val delegate: Lexer) : Lexer() {
  // -1 while the current token is the delegate's own; otherwise, the end offset of the SQL token
  // being reported.
  private var sqlEnd = -1
  // End of the lexed range, kept so that the delegate can be restarted after a SQL token.
  private var end = 0
  override val bufferSequence get() = delegate.bufferSequence
  // A SQL token starts where the delegate's first word does and ends at sqlEnd.
  override val tokenType get() = if (sqlEnd < 0) delegate.tokenType else SQL_TEMPLATE
  override val tokenStart get() = delegate.tokenStart
  override val tokenEnd get() = if (sqlEnd < 0) delegate.tokenEnd else sqlEnd

  // findSql runs right after start so that the very first token can already be SQL.
  override fun start(buffer: CharSequence, startOffset: Int, endOffset: Int) { end = endOffset; delegate.start(buffer, startOffset, endOffset); findSql() }

  // After a SQL token the delegate is restarted at sqlEnd instead of advanced. This skips every
  // JavaScript token it would have found inside the statement; findSql then checks the new token.
  override fun advance() { if (sqlEnd < 0) delegate.advance() else delegate.start(bufferSequence, sqlEnd, end); findSql() }

  /** A statement that starts a line with SELECT, INSERT, UPDATE or DELETE runs to the next `;` or the end of text. */
  private fun findSql() {
    val text = bufferSequence
    val start = delegate.tokenStart
    // Only an identifier that is one of the SQL words and has nothing but whitespace before it on
    // its line. On the first line lastIndexOf gives -1, so the check starts at offset 0.
    val sql = delegate.tokenType == JSTokenTypes.IDENTIFIER && text.substring(start, delegate.tokenEnd) in SQL_WORDS &&
      text.substring(text.lastIndexOf('\n', start - 1) + 1, start).isBlank()
    // The statement includes its semicolon when one lies before the range end: in "SELECT 1;
    // print(1)" the ';' is at 8, so sqlEnd is 9 and the token is "SELECT 1;". "DELETE FROM t" has
    // no ';' and runs to the end.
    sqlEnd = if (sql) text.indexOf(';', start).let { if (it in 0 until end) it + 1 else end } else -1
  }
}

class MongoJSExternalParser : JavaScriptParser() {
  /**
   * The SQL token is checked first, then the two shell commands; anything else is parsed as
   * JavaScript.
   */
  override fun parseStatement() {
    val m = b.mark()
    when {
      b.type() == SQL_TEMPLATE -> { b.advance(); b.done(m, SQL_SOURCE) }
      // use is a command only when isCommand holds, so "use\nprint(3)" is a use statement with no
      // name while "use(1)" stays a call.
      b.text() == "use" && isCommand() -> {
        b.advance()
        // A name is taken only from the same line, so in "use\nprint(3)" print stays a statement
        // of its own.
        if (!b.newLine() && b.type() == JSTokenTypes.IDENTIFIER) {
          val name = b.mark()
          b.advance()
          // Wrapping the name as a reference expression lets the reference providers resolve it as
          // a database, as shop resolves in the tests. It also lets
          // MongoJSExtUseStatement.databaseReference find it.
          b.done(name, JSElementTypes.REFERENCE_EXPRESSION)
        }
        b.done(m, USE_STATEMENT)
      }
      b.text() == "show" && isCommand() -> {
        // The show word is always consumed, then every token up to a line break or semicolon, so
        // "show log global" takes all three words; the semicolon stays outside.
        do b.advance() while (!b.newLine() && b.type() != JSTokenTypes.SEMICOLON)
        b.done(m, SHOW_STATEMENT)
      }
      else -> super.parseStatement()
    }
  }

  /**
   * The next token decides: a line break before it, an identifier, or a semicolon.
   */
  private fun isCommand() = b.newLine(1) || b.type(1) == JSTokenTypes.IDENTIFIER || b.type(1) == JSTokenTypes.SEMICOLON

  companion object {
    /**
     * USE_STATEMENT nodes are built as MongoJSExtUseStatement; SHOW_STATEMENT has no class of its
     * own.
     */
    val USE_STATEMENT = JSElementType("USE_STATEMENT", ::MongoJSExtUseStatement)
    val SHOW_STATEMENT = JSElementType("SHOW_STATEMENT")
  }
}
