// Host stand-in (JavaScript plug-in): a lexer and a parser for what shell scripts use.
package com.intellij.lang.javascript

import com.intellij.lang.*
import com.intellij.lang.javascript.JSElementTypes as E
import com.intellij.lang.javascript.JSTokenTypes as T
import com.intellij.lang.javascript.psi.*
import com.intellij.lexer.*
import com.intellij.psi.*
import com.intellij.psi.tree.*
import kotlin.properties.*

enum class DialectOptionHolder { JS_WITH_JSX, JS_WITHOUT_JSX }

open class JSLanguageDialect(id: String, options: DialectOptionHolder, base: Language?) : Language(id)

object JavaScriptLanguage : Language("JavaScript")

object JavaScriptSupportLoader { val ECMA_SCRIPT_6 = JSLanguageDialect("ECMAScript 6", DialectOptionHolder.JS_WITH_JSX, JavaScriptLanguage) }

open class JSElementType(name: String, factory: () -> PsiElement = ::PsiElement) : IElementType(name, JavaScriptLanguage, factory)

/** An element type named as the property that holds it. */
private fun t(f: () -> PsiElement = ::PsiElement) = PropertyDelegateProvider<Any, ReadOnlyProperty<Any, JSElementType>> { _, p ->
  JSElementType(p.name, f).let { ReadOnlyProperty { _, _ -> it } }
}

object JSTokenTypes {
  val WHITE_SPACE by t(); val END_OF_LINE_COMMENT by t(); val C_STYLE_COMMENT by t(); val IDENTIFIER by t()
  val KEYWORD by t(); val NUMERIC_LITERAL by t(); val STRING_LITERAL by t(); val STRING_TEMPLATE by t()
  val OPERATION by t(); val DOT by t(); val COMMA by t(); val COLON by t(); val SEMICOLON by t(); val EQ by t()
  val LPAR by t(); val RPAR by t(); val LBRACKET by t(); val RBRACKET by t(); val LBRACE by t(); val RBRACE by t()
  val PUNCTUATION = mapOf('.' to DOT, ',' to COMMA, ':' to COLON, ';' to SEMICOLON, '=' to EQ, '(' to LPAR, ')' to RPAR,
    '[' to LBRACKET, ']' to RBRACKET, '{' to LBRACE, '}' to RBRACE)
  /**
   * Only these words lex as KEYWORD, and all share one type, while the plug-in's lexer knows more
   * keywords, such as typeof and class, each with its own token type.
   */
  val KEYWORDS = "var let const function return if else for while new this true false null".split(' ')
}

object JSElementTypes {
  val LABELED_STATEMENT by t(); val IF_STATEMENT by t(); val WITH_STATEMENT by t(); val RETURN_STATEMENT by t()
  val THROW_STATEMENT by t(); val TRY_STATEMENT by t(); val SWITCH_STATEMENT by t(); val FOR_IN_STATEMENT by t()
  val FOR_STATEMENT by t(); val WHILE_STATEMENT by t(); val DOWHILE_STATEMENT by t(); val DEBUGGER_STATEMENT by t()
  val FUNCTION_DECLARATION by t()
  val EXPRESSION_STATEMENT by t(::JSExpressionStatement)
  val VAR_STATEMENT by t()
  val VARIABLE by t()
  val CALL_EXPRESSION by t(::JSCallExpression)
  val ARGUMENT_LIST by t(::JSArgumentList)
  val REFERENCE_EXPRESSION by t(::JSReferenceExpression)
  val INDEXED_PROPERTY_ACCESS_EXPRESSION by t(::JSIndexedPropertyAccessExpression)
  val LITERAL_EXPRESSION by t(::JSLiteralExpression)
  val OBJECT_LITERAL_EXPRESSION by t(::JSObjectLiteralExpression)
  val PROPERTY by t(::JSProperty)
  val ARRAY_LITERAL_EXPRESSION by t(::JSArrayLiteralExpression)
  val PARENTHESIZED_EXPRESSION by t(::JSParenthesizedExpression)
  val ERROR_ELEMENT by t()
  val COMMENTS = TokenSet.create(T.END_OF_LINE_COMMENT, T.C_STYLE_COMMENT)
}

class ECMA6Lexer : Lexer() {
  /**
   * There are no regular-expression literals or multi-character operators: a lone slash lexes as
   * OPERATION and == as two EQ tokens, where the plug-in's lexer gives one token for each.
   */
  val token = Regex("""\s+|//.*|/\*[\s\S]*?(\*/|$)|[A-Za-z_$][\w$]*|\d[\w.]*|(["'`])(\\[\s\S]|(?!\2)[^\\])*\2?|[\s\S]""")
  override var bufferSequence: CharSequence = ""
  override var tokenType: IElementType? = null
  override var tokenStart = 0
  override var tokenEnd = 0
  var end = 0

  override fun start(buffer: CharSequence, startOffset: Int, endOffset: Int) {
    bufferSequence = buffer; end = endOffset; tokenEnd = startOffset; advance()
  }

  override fun advance() {
    tokenStart = tokenEnd
    val t = if (tokenStart < end) token.matchAt(bufferSequence.subSequence(0, end), tokenStart)!!.value else ""
    val c = t.firstOrNull() ?: ' '
    tokenEnd += t.length
    tokenType = when {
      t.isEmpty() -> null
      c.isWhitespace() -> T.WHITE_SPACE
      t.startsWith("//") -> T.END_OF_LINE_COMMENT
      t.startsWith("/*") -> T.C_STYLE_COMMENT
      c == '`' -> T.STRING_TEMPLATE
      c in "'\"" -> T.STRING_LITERAL
      c.isDigit() -> T.NUMERIC_LITERAL
      c.isLetter() || c in "_$" -> if (t in T.KEYWORDS) T.KEYWORD else T.IDENTIFIER
      else -> T.PUNCTUATION[c] ?: T.OPERATION
    }
  }
}

/** What it cannot parse becomes an error node. */
open class JavaScriptParser : PsiParser {
  protected lateinit var b: PsiBuilder

  override fun parse(root: IElementType, builder: PsiBuilder) {
    b = builder
    while (!b.eof) parseStatement()
  }

  /**
   * Only var, let and const declarations and expression statements are parsed; if, for, function
   * and other statements come out as error nodes, unlike in the plug-in's parser.
   */
  open fun parseStatement() {
    if (take(T.SEMICOLON)) return
    val m = b.mark()
    val variables = b.text() in listOf("var", "let", "const")
    if (variables) {
      b.advance()
      do { val v = b.mark(); expect(T.IDENTIFIER); if (take(T.EQ)) parseExpression(); b.done(v, E.VARIABLE) } while (take(T.COMMA))
    } else parseExpression()
    take(T.SEMICOLON)
    b.done(m, if (variables) E.VAR_STATEMENT else E.EXPRESSION_STATEMENT)
  }

  protected fun take(t: IElementType) = (b.type() == t).also { if (it) b.advance() }
  fun expect(t: IElementType) { if (!take(t)) b.done(b.mark(), E.ERROR_ELEMENT) }
  fun list(end: IElementType, item: () -> Unit) {
    while (!b.eof && b.type() != end) { item(); if (!take(T.COMMA)) break }
    expect(end)
  }

  /**
   * Binary, unary and assignment expressions are not parsed: after a primary only member, index
   * and call suffixes are read, so a + b splits into separate statements.
   */
  fun parseExpression() {
    val m = b.mark()
    val t = b.type()
    b.advance()
    b.done(m, when {
      t == T.IDENTIFIER -> E.REFERENCE_EXPRESSION
      t == T.NUMERIC_LITERAL || t == T.STRING_LITERAL || t == T.STRING_TEMPLATE || b.text(-1) in listOf("true", "false", "null") -> E.LITERAL_EXPRESSION
      t == T.LBRACE -> { list(T.RBRACE) { val p = b.mark(); parseExpression(); expect(T.COLON); parseExpression(); b.done(p, E.PROPERTY) }; E.OBJECT_LITERAL_EXPRESSION }
      t == T.LBRACKET -> { list(T.RBRACKET, ::parseExpression); E.ARRAY_LITERAL_EXPRESSION }
      t == T.LPAR -> { parseExpression(); expect(T.RPAR); E.PARENTHESIZED_EXPRESSION }
      else -> return b.done(m, E.ERROR_ELEMENT)
    })
    while (true) when (b.type()) {
      T.DOT -> { b.advance(); expect(T.IDENTIFIER); b.done(m, E.REFERENCE_EXPRESSION) }
      T.LBRACKET -> { b.advance(); parseExpression(); expect(T.RBRACKET); b.done(m, E.INDEXED_PROPERTY_ACCESS_EXPRESSION) }
      T.LPAR -> { val a = b.mark(); b.advance(); list(T.RPAR, ::parseExpression); b.done(a, E.ARGUMENT_LIST); b.done(m, E.CALL_EXPRESSION) }
      else -> return
    }
  }
}
