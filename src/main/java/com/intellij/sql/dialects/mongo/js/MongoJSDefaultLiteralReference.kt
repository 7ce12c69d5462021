/*
 * Literal reference that never has a qualifier, used as the fallback for literals outside a
 * recognised index or call position.
 */
package com.intellij.sql.dialects.mongo.js

import com.intellij.lang.javascript.psi.JSLiteralExpression
import com.intellij.psi.PsiElement
import com.intellij.sql.dialects.mongo.js.psi.impl.MongoJSLiteralReferenceBase

internal class MongoJSDefaultLiteralReference(refElement: JSLiteralExpression) : MongoJSLiteralReferenceBase<JSLiteralExpression>(refElement) {
  override fun getRawQualifier(): PsiElement? = null

}
