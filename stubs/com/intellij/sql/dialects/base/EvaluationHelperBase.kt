// Host stand-in (Database plug-in).
package com.intellij.sql.dialects.base

import com.intellij.database.psi.*
import com.intellij.database.util.*
import com.intellij.lang.*
import com.intellij.openapi.project.*
import com.intellij.openapi.util.*
import com.intellij.psi.*
import com.intellij.psi.tree.*
import com.intellij.sql.psi.*
import com.intellij.util.containers.*

abstract class EvaluationHelperBase {
  abstract fun <V> statements(range: TextRange?, language: Language, s: SyntaxTraverser<V?>): SyntaxTraverser<V?>
  abstract fun <V> parameters(range: TextRange?, language: Language, s: SyntaxTraverser<V>): JBIterable<V>
  abstract fun <V> externals(range: TextRange?, language: Language?, s: SyntaxTraverser<V?>?): JBIterable<V>
  abstract fun <V> isStatement(api: SyntaxTraverser.Api<V?>): Condition<V?>
  abstract fun <V> isFile(api: SyntaxTraverser.Api<V?>): Condition<V?>
  abstract fun <V> isWsOrComment(api: SyntaxTraverser.Api<V?>): Condition<V?>
  abstract fun <V> isBatchBlock(api: SyntaxTraverser.Api<V?>): Condition<V?>
  abstract fun <V> isStatementSeparator(api: SyntaxTraverser.Api<V?>, language: Language): Condition<V?>
  abstract fun <V> parse(project: Project, language: Language, documentText: CharSequence, hostLanguage: Language?): SyntaxTraverser<V?>
  abstract fun typesCondition(): Condition<IElementType>
  abstract fun parseQueryTableType(project: Project, language: Language, dataSource: DbDataSource?, searchPath: SearchPath?, queryText: String, hostLanguage: Language?): SqlTableType?
  abstract fun parseQueryResultSetExpression(project: Project, language: Language, queryText: String, hostLanguage: Language?): PsiElement?
}
