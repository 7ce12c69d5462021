/*
 * Adapts the SQL evaluation framework to Mongo shell scripts in the external JavaScript dialect by
 * forwarding the overridden hooks to one MongoEvaluationHelperDelegate. The delegate is built
 * once, from the node-type sets declared here, so statement, expression, whitespace/comment and
 * separator checks all come from those sets. Several hooks drop the range, language or traverser
 * they receive and rely on the delegate's own state instead. typesCondition is the only hook
 * answered locally rather than delegated.
 */
package com.intellij.sql.dialects.mongo

import com.intellij.database.psi.DbDataSource
import com.intellij.database.util.SearchPath
import com.intellij.lang.Language
import com.intellij.lang.actionscript.ActionScriptElementTypes
import com.intellij.lang.javascript.JSElementType
import com.intellij.lang.javascript.JSElementTypes
import com.intellij.lang.javascript.JSTokenTypes
import com.intellij.lang.javascript.types.JSFileElementType
import com.intellij.lang.typescript.BasicTypeScriptElementTypes
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Condition
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement
import com.intellij.psi.SyntaxTraverser
import com.intellij.psi.tree.IElementType
import com.intellij.psi.tree.TokenSet
import com.intellij.sql.dialects.base.EvaluationHelperBase
import com.intellij.sql.dialects.mongo.js.MongoJSExternalTemplateElementTypes
import com.intellij.sql.dialects.mongo.js.parser.MongoJSExternalParser
import com.intellij.sql.dialects.mongo.js.parser.MongoJSExternalParserDefinition
import com.intellij.sql.psi.SqlTableType
import com.intellij.util.containers.JBIterable

internal class MongoJSExternalEvaluationHelper : EvaluationHelperBase() {
  /**
   * Node types counted as statements: ordinary JS statements, function and class declarations, and
   * the Mongo shell use and show commands. Every TypeScript variable-statement type is also merged
   * in through orSet.
   */
  private val STATEMENTS: TokenSet = TokenSet.orSet(TokenSet.create(JSElementTypes.LABELED_STATEMENT, JSElementTypes.IF_STATEMENT, JSElementTypes.WITH_STATEMENT, JSElementTypes.RETURN_STATEMENT, JSElementTypes.THROW_STATEMENT, JSElementTypes.TRY_STATEMENT, JSElementTypes.SWITCH_STATEMENT, JSElementTypes.FOR_IN_STATEMENT, JSElementTypes.FOR_STATEMENT, JSElementTypes.WHILE_STATEMENT, JSElementTypes.DOWHILE_STATEMENT, JSElementTypes.EXPRESSION_STATEMENT, JSElementTypes.DEBUGGER_STATEMENT, ActionScriptElementTypes.ACTIONSCRIPT_CLASS, JSElementTypes.FUNCTION_DECLARATION, MongoJSExternalParser.USE_STATEMENT, MongoJSExternalParser.SHOW_STATEMENT), BasicTypeScriptElementTypes.VAR_STATEMENTS)
  /**
   * The expression set handed to the delegate holds call expressions alone.
   */
  private val EXPRESSIONS: TokenSet = TokenSet.create(JSElementTypes.CALL_EXPRESSION)
  /**
   * Whitespace plus each JS comment type, spread out of COMMENTS into one set.
   */
  private val WS_AND_COMMENTS: TokenSet = TokenSet.create(JSTokenTypes.WHITE_SPACE, *JSElementTypes.COMMENTS.getTypes())

  /**
   * Argument order matters: file type, statements, expressions, whitespace/comments, the SQL
   * source template type, then the semicolon token.
   */
  private val evaluationHelperDelegate = MongoEvaluationHelperDelegate(MongoEvaluationHelperTypes(MongoJSExternalParserDefinition.MONGO_JS_FILE, STATEMENTS, EXPRESSIONS, WS_AND_COMMENTS, MongoJSExternalTemplateElementTypes.SQL_SOURCE, JSTokenTypes.SEMICOLON))

  /**
   * Only the range and traverser reach the delegate; language is unused.
   */
  override fun <V : Any?> statements(range: TextRange?, language: Language, s: SyntaxTraverser<V?>): SyntaxTraverser<V?> =
    evaluationHelperDelegate.statements(range, s)

  /**
   * Parameters come from the delegate alone; range, language and traverser are ignored.
   */
  override fun <V> parameters(range: TextRange?, language: Language, s: SyntaxTraverser<V>): JBIterable<V> =
    evaluationHelperDelegate.parameters()

  override fun <V : Any?> externals(range: TextRange?, language: Language?, s: SyntaxTraverser<V?>?): JBIterable<V> =
    evaluationHelperDelegate.externals()

  override fun <V : Any?> isStatement(api: SyntaxTraverser.Api<V?>): Condition<V?> =
    evaluationHelperDelegate.isStatement(api)

  override fun <V : Any?> isFile(api: SyntaxTraverser.Api<V?>): Condition<V?> =
    evaluationHelperDelegate.isFile(api)

  override fun <V : Any?> isWsOrComment(api: SyntaxTraverser.Api<V?>): Condition<V?> =
    evaluationHelperDelegate.isWsOrComment(api)

  /**
   * api is not forwarded, so this condition does not depend on the traverser API passed in.
   */
  override fun <V : Any?> isBatchBlock(api: SyntaxTraverser.Api<V?>): Condition<V?> =
    evaluationHelperDelegate.isBatchBlock()

  /**
   * The language argument is dropped; separators are judged only through api.
   */
  override fun <V : Any?> isStatementSeparator(api: SyntaxTraverser.Api<V?>, language: Language): Condition<V?> =
    evaluationHelperDelegate.isStatementSeparator(api)

  /**
   * The delegate's traverser is cast to the caller's V without a runtime check, because generic
   * type arguments are erased.
   */
  override fun <V : Any?> parse(
    project: Project,
    language: Language,
    documentText: CharSequence,
    hostLanguage: Language?
  ): SyntaxTraverser<V?> =
    evaluationHelperDelegate.parse(project, language, documentText, hostLanguage) as SyntaxTraverser<V?>

  /**
   * Accepts JS file element types and any JS element type that is not a comment. For example, a JS
   * comment type fails the second clause, and a non-JS type fails both clauses.
   */
  override fun typesCondition(): Condition<IElementType> =
    Condition<IElementType> { it is JSFileElementType || it is JSElementType && !(JSElementTypes.COMMENTS.contains(it)) }

  override fun parseQueryTableType(
    project: Project,
    language: Language,
    dataSource: DbDataSource?,
    searchPath: SearchPath?,
    queryText: String,
    hostLanguage: Language?
  ): SqlTableType? = evaluationHelperDelegate.parseQueryTableType(project, language, dataSource, searchPath, queryText, hostLanguage)

  /**
   * None of the arguments reach the delegate.
   */
  override fun parseQueryResultSetExpression(
    project: Project,
    language: Language,
    queryText: String,
    hostLanguage: Language?
  ): PsiElement? = evaluationHelperDelegate.parseQueryResultSetExpression()
}
