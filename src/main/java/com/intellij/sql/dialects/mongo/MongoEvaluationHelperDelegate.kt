/*
 * Adapts a MongoDB shell script to the SQL console's evaluation hooks. parse turns console text
 * into a syntax traverser over a fresh file of the given language. statements and the is…
 * conditions then classify that traverser's nodes only by comparing their element types with the
 * sets held in MongoEvaluationHelperTypes. parseQueryTableType opens a query as its own file
 * carrying the data source and search path, so its names resolve against the model, and turns the
 * first collection it names into a column list. The delegate holds no state but those types.
 */
package com.intellij.sql.dialects.mongo

import com.intellij.database.psi.*
import com.intellij.database.util.*
import com.intellij.lang.*
import com.intellij.openapi.project.*
import com.intellij.openapi.util.*
import com.intellij.openapi.vfs.*
import com.intellij.psi.*
import com.intellij.psi.tree.*
import com.intellij.sql.dialects.mongo.js.psi.resolve.*
import com.intellij.sql.dialects.mongo.js.psi.resolve.symbols.*
import com.intellij.sql.psi.*
import com.intellij.util.containers.*

class MongoEvaluationHelperTypes(
  val file: IElementType, val statements: TokenSet, val expressions: TokenSet, val wsAndComments: TokenSet, val sqlSource: IElementType, val separator: IElementType
)

class MongoEvaluationHelperDelegate(private val types: MongoEvaluationHelperTypes) {
  // Turns a test on element types into a Condition on traverser nodes, reading each node's type
  // through the traverser's api; the four is… conditions below are built this way.
  private fun <V> test(api: SyntaxTraverser.Api<V?>, p: (IElementType) -> Boolean) = Condition<V?> { p(api.typeOf(it)) }

  /** The statements and SQL sources, within [range] when one is given; in a shell script they are all top-level. */
  fun <V> statements(range: TextRange?, s: SyntaxTraverser<V?>) =
    s.filter { s.api.typeOf(it).let { t -> t in types.statements || t == types.sqlSource } && range?.contains(s.api.rangeOf(it)) != false }

  /** A shell script has no parameters, externals or batch blocks. */
  fun <V> parameters() = JBIterable.empty<V>()
  fun <V> externals() = JBIterable.empty<V>()
  fun <V> isBatchBlock() = Condition<V?> { false }
  fun <V> isStatement(api: SyntaxTraverser.Api<V?>) = test(api) { it in types.statements }
  fun <V> isFile(api: SyntaxTraverser.Api<V?>) = test(api) { it == types.file }
  fun <V> isWsOrComment(api: SyntaxTraverser.Api<V?>) = test(api) { it in types.wsAndComments }
  // Only the separator type matches: in "// c\nprint(1);" that is the SEMICOLON alone.
  fun <V> isStatementSeparator(api: SyntaxTraverser.Api<V?>) = test(api) { it == types.separator }

  // The fresh file carries no data source or search path. The language is handed straight to the
  // view provider instead of being chosen from the file.
  fun parse(project: Project, language: Language, documentText: CharSequence, hostLanguage: Language?) =
    SyntaxTraverser.psiTraverser(open(project, language, VirtualFile("console.js", documentText)))

  /** The fields of the collection that the query reads; null when it reads none. */
  fun parseQueryTableType(project: Project, language: Language, dataSource: DbDataSource?, searchPath: SearchPath?, queryText: String, hostLanguage: Language?): SqlTableType? {
    // The data source and search path go on the file so that rootScope and `db` resolve against
    // the model; either may be null.
    val file = VirtualFile("query.js", queryText).apply { putUserData(DbDataSource.KEY, dataSource); putUserData(SearchPath.KEY, searchPath) }
    // Takes the first element, in traversal order, that resolves to a collection: orders in
    // "db.orders.find({status: 1})", and the "customers" argument in
    // db.getCollection("customers").find().
    val collection = SyntaxTraverser.psiTraverser(open(project, language, file)).firstNotNullOfOrNull { it.mongoSymbol as? MongoJSCollection }
    // The columns are the names of the model elements under the collection, e.g. _id, status and
    // total for orders. A query naming no collection, such as print(1), or a collection without a
    // source element, gives null.
    return collection?.source?.let { c -> SqlTableType(c.children.map { (it as DbElement).name }) }
  }

  fun parseQueryResultSetExpression(): PsiElement? = null

  // The !! throws when the provider yields no file for that language.
  private fun open(project: Project, language: Language, file: VirtualFile) = FileViewProvider(file, language, project).getPsi(language)!!
}
