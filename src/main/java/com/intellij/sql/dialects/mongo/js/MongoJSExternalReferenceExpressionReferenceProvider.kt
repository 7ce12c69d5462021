/*
 * Gives every JavaScript reference expression exactly one external-reference wrapper built over
 * that same expression, and gives any other element none.
 */
package com.intellij.sql.dialects.mongo.js

import com.intellij.lang.javascript.psi.JSReferenceExpression
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiReference
import com.intellij.psi.PsiReferenceProvider
import com.intellij.util.ProcessingContext

class MongoJSExternalReferenceExpressionReferenceProvider : PsiReferenceProvider() {
  override fun getReferencesByElement(element: PsiElement, context: ProcessingContext): Array<PsiReference> {
    if (element !is JSReferenceExpression) return PsiReference.EMPTY_ARRAY

    // The same element fills both roles, so the wrapper reads its data from itself.
    return arrayOf(MongoJSExternalReferenceExpressionReference(element, element))
  }
}
