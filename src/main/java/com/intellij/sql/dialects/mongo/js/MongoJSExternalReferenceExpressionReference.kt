package com.intellij.sql.dialects.mongo.js

import com.intellij.lang.javascript.psi.JSExpression
import com.intellij.lang.javascript.psi.JSReferenceExpression
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement
import com.intellij.sql.dialects.mongo.js.psi.impl.MongoJSReferenceBase

/**
 * Wraps a JS reference expression, delegating range, text, qualifier and name to the wrapped
 * element; each getter casts it, so a non-reference element throws on call.
 */
class MongoJSExternalReferenceExpressionReference(refElement: JSReferenceExpression, private val element: PsiElement) : MongoJSReferenceBase<JSReferenceExpression>(refElement) {
  override fun getRangeInElement(): TextRange = (element as JSReferenceExpression).rangeInElement

  override fun getCanonicalText(): String = (element as JSReferenceExpression).canonicalText

  override fun getRawQualifier(): JSExpression? = (element as JSReferenceExpression).qualifier

  override fun getReferenceName(): String? = (element as JSReferenceExpression).referenceName
}
