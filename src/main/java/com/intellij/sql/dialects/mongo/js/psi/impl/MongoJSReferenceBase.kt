package com.intellij.sql.dialects.mongo.js.psi.impl

import com.intellij.lang.javascript.psi.JSLiteralExpression
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiPolyVariantReference
import com.intellij.psi.PsiQualifiedReference
import com.intellij.psi.ResolveResult
import com.intellij.sql.dialects.mongo.js.psi.MongoJSReference
import com.intellij.sql.dialects.mongo.js.psi.resolve.mongoHelper

/** A reference whose qualifier is [getRawQualifier]; it resolves through the helper of its element's language. */
abstract class MongoJSReferenceBase<T : PsiElement>(private val host: T) : PsiPolyVariantReference, PsiQualifiedReference, MongoJSReference {
  abstract fun getRawQualifier(): PsiElement?
  override fun getElement() = host
  override fun getQualifier() = getRawQualifier()
  override fun multiResolve(incompleteCode: Boolean) = host.mongoHelper?.resolve(this) ?: ResolveResult.EMPTY_ARRAY
  override fun resolve() = multiResolve(false).singleOrNull()?.element
}

/** Names what stands inside the literal's quotes. */
abstract class MongoJSLiteralReferenceBase<T : JSLiteralExpression>(host: T) : MongoJSReferenceBase<T>(host) {
  override fun getRangeInElement() = TextRange(1, getElement().text.length - 1)
  override fun getCanonicalText() = getRangeInElement().substring(getElement().text)
  override fun getReferenceName(): String? = getCanonicalText()
}
