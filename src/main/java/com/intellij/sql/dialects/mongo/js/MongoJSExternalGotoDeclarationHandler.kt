/*
 * Resolves the element under the caret to a database object for Go to Declaration. A target is
 * returned only if resolution gives an implicit JS element whose navigation element is a
 * DbElement. In every other case the result is an empty array.
 */
package com.intellij.sql.dialects.mongo.js

import com.intellij.codeInsight.navigation.actions.GotoDeclarationHandler
import com.intellij.database.psi.DbElement
import com.intellij.lang.javascript.psi.JSLiteralExpression
import com.intellij.lang.javascript.psi.JSReferenceExpression
import com.intellij.lang.javascript.psi.stubs.JSImplicitElement
import com.intellij.openapi.editor.Editor
import com.intellij.psi.PsiElement
import com.intellij.sql.dialects.mongo.js.psi.MongoJSReference

class MongoJSExternalGotoDeclarationHandler : GotoDeclarationHandler {
  override fun getGotoDeclarationTargets(sourceElement: PsiElement?, offset: Int, editor: Editor?): Array<PsiElement> {
    val parent = sourceElement?.parent ?: return PsiElement.EMPTY_ARRAY

    // Reference expressions resolve themselves. For a literal, only the first MongoJSReference is
    // tried, so later references are ignored.
    val resolved = when (parent) {
      is JSReferenceExpression -> parent.resolve()
      is JSLiteralExpression -> parent.references.firstOrNull { it is MongoJSReference }?.resolve()
      else -> null
    }

    return resolved
             ?.let { (it as? JSImplicitElement)?.navigationElement }
             ?.let { (it as? DbElement)?.let { arrayOf<PsiElement>(it) } }
           ?: PsiElement.EMPTY_ARRAY
  }
}
