package com.intellij.sql.dialects.mongo.js.psi.resolve

import com.intellij.database.psi.DbPsiFacade
import com.intellij.lang.javascript.JSTokenTypes
import com.intellij.lang.javascript.psi.JSArgumentList
import com.intellij.lang.javascript.psi.JSArrayLiteralExpression
import com.intellij.lang.javascript.psi.JSCallExpression
import com.intellij.lang.javascript.psi.JSExpression
import com.intellij.lang.javascript.psi.JSExpressionStatement
import com.intellij.lang.javascript.psi.JSFile
import com.intellij.lang.javascript.psi.JSIndexedPropertyAccessExpression
import com.intellij.lang.javascript.psi.JSLiteralExpression
import com.intellij.lang.javascript.psi.JSObjectLiteralExpression
import com.intellij.lang.javascript.psi.JSParenthesizedExpression
import com.intellij.lang.javascript.psi.JSProperty
import com.intellij.lang.javascript.psi.JSReferenceExpression
import com.intellij.lang.javascript.psi.resolve.JSResolveResult
import com.intellij.lang.javascript.psi.stubs.JSImplicitElement
import com.intellij.lang.javascript.psi.stubs.impl.JSImplicitElementImpl
import com.intellij.openapi.application.ReadAction
import com.intellij.openapi.util.Key
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiQualifiedReference
import com.intellij.psi.PsiReference
import com.intellij.psi.ResolveResult
import com.intellij.psi.tree.IElementType
import com.intellij.psi.util.CachedValueProvider
import com.intellij.psi.util.CachedValuesManager
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.sql.dialects.mongo.js.calleeByReturnedExpr
import com.intellij.sql.dialects.mongo.js.isDbReference
import com.intellij.sql.dialects.mongo.js.psi.MongoJSExtUseStatement
import com.intellij.sql.dialects.mongo.js.psi.resolve.place.MongoJSExpressionPlace
import com.intellij.sql.dialects.mongo.js.psi.resolve.scopes.MongoJSScope
import com.intellij.sql.dialects.mongo.js.psi.resolve.scopes.MongoJSUseStatementScope
import com.intellij.sql.dialects.mongo.js.psi.resolve.symbols.MongoJSCollection
import com.intellij.sql.dialects.mongo.js.psi.resolve.symbols.MongoJSDatabase
import com.intellij.sql.dialects.mongo.js.psi.resolve.symbols.MongoJSMethod
import com.intellij.sql.dialects.mongo.js.psi.resolve.symbols.MongoJSSymbol
import com.intellij.sql.dialects.mongo.js.psi.resolve.types.MongoJSType
import com.intellij.util.containers.JBIterable
import com.intellij.util.containers.asJBIterable

class MongoJSExternalResolveHelper : MongoJSResolveHelper {
  private fun computeMongoType(reference: PsiReference?): MongoJSType {
    val ref = reference as? PsiQualifiedReference ?: return MongoJSType.UNDEFINED
    val e = ref.element
    // A reference whose parent is a call is the method name itself, so it is a method before any
    // qualifier is inspected.
    val isCall = e.parent is JSCallExpression
    if (isCall) {
      return MongoJSType.METHOD
    }
    // A qualified reference returns here whatever the qualifier is, so the database, top-level
    // symbol and operator checks below apply only to unqualified names.
    ref.qualifier?.let {
      // When this reference is the expression a callee returns, its type comes from that callee
      // rather than from the qualifier.
      val callee = e.calleeByReturnedExpr
      if (callee != null) return callee.mongoHelper?.run { callee.getMongoType() } ?: MongoJSType.UNDEFINED

      val qType = it.getMongoType()
      // A name qualified by a database or a collection is itself a collection, so a chained access
      // such as a collection qualified by another collection keeps the COLLECTION type.
      if (qType == MongoJSType.DATABASE || qType == MongoJSType.COLLECTION) return MongoJSType.COLLECTION
      return MongoJSType.UNDEFINED
    }
    // The target of a use statement names a database even though it is not otherwise recognised as
    // a database reference.
    val isDatabase = ref.isDbReference || e.parent is MongoJSExtUseStatement
    if (isDatabase) {
      return MongoJSType.DATABASE
    }

    // Known top-level names are checked before the property-key rules, so such a name used as a
    // key still yields OBJECT.
    if (ref.referenceName?.let { MongoJSSymbol.getTopLevelSymbol(it) } != null) {
      return MongoJSType.OBJECT
    }

    val isPropertyKey = e.parent.let {
      it is JSProperty && e.mongoHelper?.getPropertyKey(it) == e
    }
    // null when the reference has no name
    val isOperator = ref.referenceName?.startsWith("$")
    if (isPropertyKey && isOperator == true) {
      return MongoJSType.OPERATOR
    }

    val allowFields = e.mongoExpressionContext().expressionScope?.allowedFieldPlaces?.contains(MongoJSExpressionPlace.from(e))
                      ?: false
    // A property key without "$", or a "$"-prefixed name outside a key position, is a field only
    // where the current expression scope permits fields at this place.
    if ((isPropertyKey && isOperator == false || !isPropertyKey && isOperator == true) && allowFields) {
      return MongoJSType.FIELD
    }
    // A plain property key where fields are not permitted is taken as an argument name; a
    // "$"-prefixed key already returned OPERATOR above.
    if (isPropertyKey && isOperator == false && !allowFields) {
      return MongoJSType.ARGUMENT
    }
    return MongoJSType.UNDEFINED
  }

  override fun getFileClass(): Class<out PsiFile> = JSFile::class.java
  override fun getExpressionStatementClass(): Class<out PsiElement> = JSExpressionStatement::class.java
  override fun getUseStatementClass(): Class<out PsiElement> = MongoJSExtUseStatement::class.java
  override fun getCallExpressionClass(): Class<out PsiElement> = JSCallExpression::class.java
  override fun getIndexingExpressionClass(): Class<out PsiElement> = JSIndexedPropertyAccessExpression::class.java
  override fun getObjectLiteralExpressionClass(): Class<out PsiElement> = JSObjectLiteralExpression::class.java
  override fun getArrayLiteralExpressionClass(): Class<out PsiElement> = JSArrayLiteralExpression::class.java
  override fun getReferenceExpressionClass(): Class<out PsiElement> = JSReferenceExpression::class.java
  override fun getLiteralExpressionClass(): Class<out PsiElement> = JSLiteralExpression::class.java
  override fun getPropertyClass(): Class<out PsiElement> = JSProperty::class.java
  override fun getArgumentListClass(): Class<out PsiElement> = JSArgumentList::class.java

  private object SeparatingElementTypesImpl : MongoJSResolveHelper.SeparatingElementTypes {
    override fun getComma(): IElementType = JSTokenTypes.COMMA
    override fun getColon(): IElementType = JSTokenTypes.COLON
    override fun getLBracket(): IElementType = JSTokenTypes.LBRACKET
  }

  override val separatingElementTypes: MongoJSResolveHelper.SeparatingElementTypes
    get() = SeparatingElementTypesImpl

  override fun isCalleeReference(e: PsiElement): Boolean {
    // True only when the element is the method part of a call, not one of its arguments.
    return (e.parent as? JSCallExpression)?.methodExpression == e
  }

  override fun isUseTargetReference(e: PsiElement): Boolean {
    return (e.parent as? MongoJSExtUseStatement)?.databaseReference == e
  }

  override fun isPropertyKey(e: PsiElement): Boolean {
    return e.parent.let {
      it is JSProperty && getPropertyKey(it) == e
    }
  }

  override fun getCalleeReferenceExpr(e: PsiElement): PsiElement? {
    return (e as? JSCallExpression)?.methodExpression
  }

  override fun getArgumentsByCallee(e: PsiElement): JBIterable<out PsiElement>? {
    return (e as? JSCallExpression)?.arguments?.asJBIterable()
  }

  override fun getArgumentsByArgumentList(e: PsiElement): JBIterable<out PsiElement>? {
    return (e as? JSArgumentList)?.arguments?.asJBIterable()
  }

  override fun getReferenceNameElement(e: PsiElement): PsiElement? {
    return (e as? JSReferenceExpression)?.referenceNameElement
  }

  override fun getReferenceName(e: PsiElement): String? {
    return (e as? JSReferenceExpression)?.referenceName
  }

  override fun getReferenceQualifier(e: PsiElement): PsiElement? {
    return (e as? JSReferenceExpression)?.qualifier
  }

  override fun getPropertyKey(e: PsiElement): PsiElement? {
    // Only the first child counts as the key, and only when it is an expression; otherwise there
    // is no key.
    return (e as? JSProperty)?.firstChild as? JSExpression
  }

  override fun createResolveResult(symbol: MongoJSSymbol, referenceExpression: PsiElement): ResolveResult {
    // Prefers the symbol's own declaration, then the name token of the reference, and falls back
    // to the whole reference expression.
    val source = symbol.source
                 ?: (referenceExpression as? JSReferenceExpression)?.referenceNameElement
                 ?: referenceExpression
    val builder = JSImplicitElementImpl.Builder(symbol.name, source)
    // The symbol is stored on the implicit element so getSymbol and buildDatabaseCollection can
    // recover it from any resolve result.
    val impl = builder.setType(JSImplicitElement.Type.Variable).toImplicitElement().apply {
      putUserData(SYMBOL_KEY, symbol)
    }
    return JSResolveResult(impl)
  }

  /**
   * Runs under a read action so it can be called from any thread; elements of other kinds, and
   * null results, map to UNDEFINED.
   */
  override fun PsiElement.getMongoType(): MongoJSType = ReadAction.computeBlocking<MongoJSType, RuntimeException> {
    when (this) {
      is JSReferenceExpression, is JSLiteralExpression -> {
        // The cached type depends on the database model as well as on this element, so it is
        // invalidated when either changes.
        CachedValuesManager.getCachedValue(this) {
          val type = computeMongoType(reference)
          CachedValueProvider.Result(type, DbPsiFacade.getInstance(project), this)
        }
      }
      is JSParenthesizedExpression -> innerExpression?.getMongoType()
      is JSIndexedPropertyAccessExpression -> {
        val qType = qualifier?.getMongoType()
        // Indexing a database, as with a bracketed name, yields a collection; indexing anything
        // else is untyped.
        if (qType == MongoJSType.DATABASE) {
          MongoJSType.COLLECTION
        }
        else {
          MongoJSType.UNDEFINED
        }
      }
      is JSCallExpression -> {
        val refE = methodExpression as? JSReferenceExpression ?: return@computeBlocking MongoJSType.UNDEFINED
        // Only a single unambiguous resolve result gives a return type; zero or several results
        // give UNDEFINED.
        val resolveResult = refE.multiResolve(false).singleOrNull() ?: return@computeBlocking MongoJSType.UNDEFINED
        (resolveResult.getSymbol() as? MongoJSMethod)?.returnType
      }
      else -> null
    } ?: MongoJSType.UNDEFINED
  }

  override fun ResolveResult.getSymbol(): MongoJSSymbol? {
    return (element as? JSImplicitElement)?.getUserData(SYMBOL_KEY)
  }

  override fun PsiFile.buildUseStatementScopes(): List<MongoJSUseStatementScope> {
    val useStatements = PsiTreeUtil.getChildrenOfType(this, MongoJSExtUseStatement::class.java)
                        ?: return emptyList()
    val scopes = ArrayList<MongoJSUseStatementScope>(useStatements.size)
    // Each use statement opens a scope nested in the one before it, so later statements see the
    // databases chosen earlier, starting from the root scope.
    var prevScope: MongoJSScope = rootScope
    for (statement in useStatements) {
      // Use statements without a database name are skipped and create no scope, so the chain
      // continues from the previous scope.
      val refName = statement.databaseReference?.referenceName ?: continue
      val newScope = MongoJSUseStatementScope(prevScope, refName, statement)
      scopes.add(newScope)
      prevScope = newScope
    }
    return scopes
  }

  override fun PsiElement.buildDatabaseCollection(): Map<String, MongoJSCollection> {
    when (this) {
      is MongoJSExtUseStatement -> {
        // An unresolved database reference yields no collections rather than failing.
        val currentDb = databaseReference?.multiResolve(false) ?: ResolveResult.EMPTY_ARRAY
        // Collections of every resolved database are merged by name; on a duplicate name one entry
        // wins according to toReverseMap.
        return currentDb.asJBIterable()
          .flatMap {
            ((it.element as? JSImplicitElement)?.getUserData(SYMBOL_KEY) as? MongoJSDatabase)?.collections ?: emptyList()
          }
          .toReverseMap { it.name }
      }
      else -> return emptyMap()
    }
  }

  companion object {
    // Attaches the resolved Mongo symbol to the implicit elements produced by resolve
    val SYMBOL_KEY: Key<MongoJSSymbol> = Key.create("SYMBOL_KEY")
  }
}
