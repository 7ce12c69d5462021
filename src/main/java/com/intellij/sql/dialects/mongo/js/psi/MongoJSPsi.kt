package com.intellij.sql.dialects.mongo.js.psi

import com.intellij.lang.javascript.psi.*
import com.intellij.psi.*

/** Marks the references that this plug-in contributes. */
interface MongoJSReference

/** `use <database>`; the name, when there is one, is a reference expression. */
class MongoJSExtUseStatement : PsiElement() {
  val databaseReference: JSReferenceExpression? get() = kids.firstNotNullOfOrNull { it as? JSReferenceExpression }
}
