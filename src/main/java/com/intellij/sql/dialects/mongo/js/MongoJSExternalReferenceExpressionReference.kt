/*
 * Used by the reference-expression provider, which passes one expression as both arguments, so the
 * reference describes its own host.
 */
package com.intellij.sql.dialects.mongo.js

import com.intellij.lang.javascript.psi.JSExpression
import com.intellij.lang.javascript.psi.JSReferenceExpression
import com.intellij.openapi.util.TextRange
import com.intellij.sql.dialects.mongo.js.psi.impl.MongoJSReferenceBase

/**
 * Wraps a JS reference expression, delegating range, text, qualifier and name to the wrapped
 * element.
 */
class MongoJSExternalReferenceExpressionReference(refElement: JSReferenceExpression, private val element: JSReferenceExpression) : MongoJSReferenceBase<JSReferenceExpression>(refElement) {
  override fun getRangeInElement(): TextRange = element.rangeInElement

  override fun getCanonicalText(): String = element.canonicalText

  /**
   * Null for an unqualified name such as db, and db for db.users.
   */
  override fun getRawQualifier(): JSExpression? = element.qualifier

  override fun getReferenceName(): String? = element.referenceName
}
