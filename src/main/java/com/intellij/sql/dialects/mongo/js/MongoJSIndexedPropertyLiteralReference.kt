/*
 * Literal reference for a string used as a bracket index, whose qualifier is the object being
 * indexed.
 */
package com.intellij.sql.dialects.mongo.js

import com.intellij.lang.javascript.psi.JSExpression
import com.intellij.lang.javascript.psi.JSIndexedPropertyAccessExpression
import com.intellij.lang.javascript.psi.JSLiteralExpression
import com.intellij.psi.PsiElement
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.sql.dialects.mongo.js.psi.impl.MongoJSLiteralReferenceBase

class MongoJSIndexedPropertyLiteralReference(refElement: JSLiteralExpression, private val element: PsiElement) : MongoJSLiteralReferenceBase<JSLiteralExpression>(refElement) {
  override fun getRawQualifier(): JSExpression? {
    // Climbs from the element to the nearest enclosing bracket access, so in db["users"] the
    // qualifier is db, and the result is null when there is no such ancestor.
    return PsiTreeUtil.getParentOfType(element, JSIndexedPropertyAccessExpression::class.java)?.qualifier
  }
}
