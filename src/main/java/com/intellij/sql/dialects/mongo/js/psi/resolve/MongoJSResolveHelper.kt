/*
 * Resolution of MongoDB shell names. A language plug-in implements MongoJSResolveHelper to expose
 * its PSI classes and tree queries. On top of these, rootScope builds the databases from the
 * file's data source, and resolve turns a qualified reference into a symbol according to the Mongo
 * type of its element. The top-level properties find the helper registered for a file's language
 * and resolve an element's own reference to a symbol. They also tell whether an element stands
 * inside a document argument of a method.
 */
package com.intellij.sql.dialects.mongo.js.psi.resolve

import com.intellij.database.psi.*
import com.intellij.database.util.*
import com.intellij.openapi.extensions.*
import com.intellij.psi.*
import com.intellij.psi.tree.*
import com.intellij.sql.dialects.mongo.js.*
import com.intellij.sql.dialects.mongo.js.psi.resolve.place.*
import com.intellij.sql.dialects.mongo.js.psi.resolve.scopes.*
import com.intellij.sql.dialects.mongo.js.psi.resolve.symbols.*
import com.intellij.sql.dialects.mongo.js.psi.resolve.types.*
import com.intellij.sql.dialects.mongo.js.psi.resolve.types.MongoJSType.*
import com.intellij.util.containers.*

interface MongoJSResolveHelper {
  interface SeparatingElementTypes {
    fun getComma(): IElementType
    fun getColon(): IElementType
    fun getLBracket(): IElementType
  }

  val separatingElementTypes: SeparatingElementTypes
  fun getFileClass(): Class<out PsiFile>
  fun getExpressionStatementClass(): Class<out PsiElement>
  fun getUseStatementClass(): Class<out PsiElement>
  fun getCallExpressionClass(): Class<out PsiElement>
  fun getIndexingExpressionClass(): Class<out PsiElement>
  fun getObjectLiteralExpressionClass(): Class<out PsiElement>
  fun getArrayLiteralExpressionClass(): Class<out PsiElement>
  fun getReferenceExpressionClass(): Class<out PsiElement>
  fun getLiteralExpressionClass(): Class<out PsiElement>
  fun getPropertyClass(): Class<out PsiElement>
  fun getArgumentListClass(): Class<out PsiElement>
  fun isCalleeReference(e: PsiElement): Boolean
  fun isUseTargetReference(e: PsiElement): Boolean
  fun isPropertyKey(e: PsiElement): Boolean
  // Given a call, gives its callee reference expression; returnedExprByCallee and
  // mongoExpressionContext resolve that callee through mongoSymbol.
  fun getCalleeReferenceExpr(e: PsiElement): PsiElement?
  fun getArgumentsByCallee(e: PsiElement): JBIterable<out PsiElement>?
  fun getArgumentsByArgumentList(e: PsiElement): JBIterable<out PsiElement>?
  fun getReferenceNameElement(e: PsiElement): PsiElement?
  fun getReferenceName(e: PsiElement): String?
  fun getReferenceQualifier(e: PsiElement): PsiElement?
  fun getPropertyKey(e: PsiElement): PsiElement?
  fun createResolveResult(symbol: MongoJSSymbol, referenceExpression: PsiElement): ResolveResult
  // The kind an element is resolved as; resolve branches on it.
  fun PsiElement.getMongoType(): MongoJSType
  fun ResolveResult.getSymbol(): MongoJSSymbol?
  fun PsiFile.buildUseStatementScopes(): List<MongoJSUseStatementScope>
  // Keyed by collection name; a use-statement scope takes these values as its database's
  // collections.
  fun PsiElement.buildDatabaseCollection(): Map<String, MongoJSCollection>

  val PsiFile.rootScope: MongoJSScope
    get() = viewProvider.virtualFile.run {
      // Each database of the data source becomes a symbol whose collections keep the model element
      // as source, for quick info and go to. No data source gives an empty list.
      val databases = getUserData(DbDataSource.KEY)?.databases.orEmpty().map { d -> MongoJSDatabase(d.name, d.children.map { MongoJSCollection((it as DbElement).name, it) }, d) }
      // The search path's database, possibly null, is the name that `db` picks in the root scope.
      MongoJSScope(null, databases, getUserData(SearchPath.KEY)?.database)
    }

  /** Looks the reference's name up by its Mongo type. */
  fun resolve(ref: PsiQualifiedReference): Array<ResolveResult> {
    val e = ref.element
    val name = ref.referenceName ?: return ResolveResult.EMPTY_ARRAY
    val qualifier = ref.qualifier
    // Fields, operators and arguments fall to the last branch and get a fresh symbol of their name
    // with no source, so status shows as field status.
    val symbol = when (val type = e.getMongoType()) {
      // The scope is the last use statement ending at or before the element, else the root. Bare
      // db takes that scope's database. Any other name, such as "admin" in getSiblingDB or shop
      // after use, is looked up among all databases, so in "db.orders\nuse admin\nuse\ndb.users"
      // db.users finds admin.
      DATABASE -> e.containingFile!!.let { f -> f.buildUseStatementScopes().lastOrNull { it.statement.textRange.endOffset <= e.textRange.startOffset } ?: f.rootScope }.let { if (ref.isDbReference) it.database else it.databases.find { d -> d.name == name } }
      // The qualifier's database is reached through a naming call first: in
      // db.getSiblingDB("admin").users the qualifier call gives the "admin" argument, which
      // resolves to admin. An unknown name, such as db.no, gives null.
      COLLECTION -> ((qualifier?.returnedExprByCallee ?: qualifier)?.mongoSymbol as? MongoJSDatabase)?.collections?.find { it.name == name }
      // Unqualified, only a top-level method such as print is found; qualified, the method of the
      // qualifier's type, so db.orders.find finds find among the collection methods.
      METHOD -> if (qualifier == null) MongoJSSymbol.getTopLevelSymbol(name) as? MongoJSMethod else MongoJSMethod.of(qualifier.getMongoType(), name)
      // Top-level names such as rs and sh.
      OBJECT -> MongoJSSymbol.getTopLevelSymbol(name)
      UNDEFINED -> null
      else -> MongoJSSymbol(name, type)
    }
    return if (symbol == null) ResolveResult.EMPTY_ARRAY else arrayOf(createResolveResult(symbol, e))
  }
}

/**
 * The first helper registered for the file's language; an element with no file gives null.
 */
val PsiElement.mongoHelper: MongoJSResolveHelper?
  get() = containingFile?.let { Extensions.get<MongoJSResolveHelper>("sql.mongoJSResolveHelper", it.language).firstOrNull() }

/**
 * Only a poly-variant reference with exactly one result yields a symbol.
 */
val PsiElement.mongoSymbol: MongoJSSymbol?
  get() = mongoHelper?.run { (reference as? PsiPolyVariantReference)?.multiResolve(false)?.singleOrNull()?.getSymbol() }

/**
 * A null scope means that the element is outside any document argument.
 */
class MongoJSExpressionContext(val expressionScope: MongoJSExpressionScope?)

class MongoJSExpressionScope(val allowedFieldPlaces: Set<MongoJSExpressionPlace>)

/** Fields stand as keys and values inside the document arguments of a collection method. */
fun PsiElement.mongoExpressionContext(): MongoJSExpressionContext {
  val helper = mongoHelper
  /**
   * Climbs from the element to the ancestor that is a direct child of an argument list, that is,
   * the whole argument containing it.
   */
  val argument = generateSequence(this) { it.parent }.firstOrNull { helper?.getArgumentListClass()?.isInstance(it.parent) == true }
  /**
   * The argument list's parent is the call. An argument is found only when a helper exists, so the
   * helper is non-null at these !!.
   */
  val method = argument?.parent?.parent?.let(helper!!::getCalleeReferenceExpr)?.mongoSymbol as? MongoJSMethod
  /**
   * The argument counts as a document when its position is below the method's documents count.
   * find has 2, so in db.orders.find({a: 1}, {b: 1}, x) the first two qualify and x does not.
   */
  val inDocument = method != null && helper!!.getArgumentsByArgumentList(argument.parent)!!.indexOf(argument) < method.documents
  /**
   * Inside a document both the key place and the value place allow fields.
   */
  return MongoJSExpressionContext(if (inDocument) MongoJSExpressionScope(MongoJSExpressionPlace.entries.toSet()) else null)
}
