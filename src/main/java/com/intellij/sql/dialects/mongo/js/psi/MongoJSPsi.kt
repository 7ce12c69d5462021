/*
 * A marker for this dialect's references, and the node of a shell use statement.
 */
package com.intellij.sql.dialects.mongo.js.psi

import com.intellij.lang.javascript.psi.*
import com.intellij.psi.*

interface MongoJSReference

class MongoJSExtUseStatement : PsiElement() {
  /**
   * Null for a bare use.
   */
  val databaseReference: JSReferenceExpression? get() = kids.firstNotNullOfOrNull { it as? JSReferenceExpression }
}
