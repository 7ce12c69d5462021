/*
 * Tells whether an element stands as a property key or, in every other case, as a value.
 */
package com.intellij.sql.dialects.mongo.js.psi.resolve.place

import com.intellij.psi.*
import com.intellij.sql.dialects.mongo.js.psi.resolve.*

enum class MongoJSExpressionPlace {
  KEY, VALUE;

  companion object {
    fun from(e: PsiElement) = if (e.mongoHelper?.isPropertyKey(e) == true) KEY else VALUE
  }
}
