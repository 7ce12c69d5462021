/*
 * Attaches Mongo references to quoted string literals and to template literals without
 * substitutions. The literal's outermost parentheses set the context. If it is the index of a
 * bracket access on a value typed as a database, it gets an indexed-property reference. If it is
 * an argument that the call's returned-expression link points back to, it gets a callee reference.
 * Every other case gets the unqualified default reference.
 */
package com.intellij.sql.dialects.mongo.js

import com.intellij.lang.javascript.psi.JSIndexedPropertyAccessExpression
import com.intellij.lang.javascript.psi.JSLiteralExpression
import com.intellij.lang.javascript.psi.JSLiteralExpressionKind
import com.intellij.lang.javascript.psi.JSArgumentList
import com.intellij.lang.javascript.psi.util.JSUtils
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiReference
import com.intellij.psi.PsiReferenceProvider
import com.intellij.sql.dialects.mongo.js.psi.resolve.mongoHelper
import com.intellij.sql.dialects.mongo.js.psi.resolve.types.MongoJSType
import com.intellij.util.ProcessingContext

class MongoJSExternalLiteralReferenceProvider : PsiReferenceProvider() {
  override fun getReferencesByElement(element: PsiElement, context: ProcessingContext): Array<PsiReference> {
    if (element !is JSLiteralExpression) return PsiReference.EMPTY_ARRAY

    val expressionKind = element.getExpressionKind(false)
    // Other literal kinds get no reference at all, not even the default one.
    if (expressionKind !in listOf(JSLiteralExpressionKind.QUOTED, JSLiteralExpressionKind.TEMPLATE_NO_ARGS)) return PsiReference.EMPTY_ARRAY
    // Climbing out of parentheses lets ("x") pass the same position checks as "x".
    val expr = JSUtils.getTopmostParenthesizedOrSelf(element)

    val parent = expr.parent
    if (parent is JSIndexedPropertyAccessExpression) {
      if (parent.indexExpression != expr) return getDefaultReferences(element)

      val type = parent.qualifier?.let { it.mongoHelper?.getMongoType(it) }
      if (type != MongoJSType.DATABASE) return getDefaultReferences(element)

      return arrayOf(MongoJSIndexedPropertyLiteralReference(element, element))
    }
    else if (parent is JSArgumentList) {
      // The argument list's parent is the call, and the literal counts only when the call maps
      // back to this exact expression.
      val callee = parent.parent?.returnedExprByCallee
      if (callee != expr) return getDefaultReferences(element)

      return arrayOf(MongoJSCalleeLiteralReference(element, element))
    }

    return getDefaultReferences(element)
  }

  private fun getDefaultReferences(element: JSLiteralExpression): Array<PsiReference> {
    return arrayOf(MongoJSDefaultLiteralReference(element))
  }
}
