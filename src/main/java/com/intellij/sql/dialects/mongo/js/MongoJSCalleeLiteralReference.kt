/*
 * Literal reference whose qualifier comes from a call found through the element's
 * returned-expression link rather than from the literal's own parent.
 */
package com.intellij.sql.dialects.mongo.js

import com.intellij.lang.javascript.psi.JSCallExpression
import com.intellij.lang.javascript.psi.JSLiteralExpression
import com.intellij.lang.javascript.psi.JSReferenceExpression
import com.intellij.psi.PsiElement
import com.intellij.sql.dialects.mongo.js.psi.impl.MongoJSLiteralReferenceBase

class MongoJSCalleeLiteralReference(refElement: JSLiteralExpression, private val element: PsiElement) : MongoJSLiteralReferenceBase<JSLiteralExpression>(refElement) {
  override fun getRawQualifier(): PsiElement? {
    // Anything other than a call gives no qualifier; otherwise, in db.getCollection("x") the
    // qualifier is db.
    val callee = element.calleeByReturnedExpr as? JSCallExpression ?: return null
    return (callee.methodExpression as? JSReferenceExpression)?.qualifier
  }
}
