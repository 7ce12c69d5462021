/*
 * References of the dialect resolve through the resolve helper of their host's file; the literal
 * kind takes its name from the text inside the delimiters.
 */
package com.intellij.sql.dialects.mongo.js.psi.impl

import com.intellij.lang.javascript.psi.*
import com.intellij.openapi.util.*
import com.intellij.psi.*
import com.intellij.sql.dialects.mongo.js.psi.*
import com.intellij.sql.dialects.mongo.js.psi.resolve.*

abstract class MongoJSReferenceBase<T : PsiElement>(private val host: T) : PsiPolyVariantReference, PsiQualifiedReference, MongoJSReference {
  abstract fun getRawQualifier(): PsiElement?
  override fun getElement() = host
  override fun getQualifier() = getRawQualifier()
  // No helper for the file's language gives no results.
  override fun multiResolve(incompleteCode: Boolean) = host.mongoHelper?.resolve(this) ?: ResolveResult.EMPTY_ARRAY
  // Only a single result resolves; none or several give null.
  override fun resolve() = multiResolve(false).singleOrNull()?.element
}

abstract class MongoJSLiteralReferenceBase<T : JSLiteralExpression>(host: T) : MongoJSReferenceBase<T>(host) {
  /**
   * Drops the first and last characters: "\"orders\"" gives the range 1 to 7 and the name orders.
   */
  override fun getRangeInElement() = TextRange(1, getElement().text.length - 1)
  override fun getCanonicalText() = getRangeInElement().substring(getElement().text)
  override fun getReferenceName(): String? = getCanonicalText()
}
