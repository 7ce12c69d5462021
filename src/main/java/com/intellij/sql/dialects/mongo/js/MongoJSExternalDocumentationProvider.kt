/*
 * Supplies quick-navigate text for implicit JS elements that carry a Mongo symbol under
 * SYMBOL_KEY. The text is the symbol type's display name, a space, then its name; any other
 * element yields null.
 */
package com.intellij.sql.dialects.mongo.js

import com.intellij.lang.documentation.DocumentationProvider
import com.intellij.lang.javascript.psi.stubs.JSImplicitElement
import com.intellij.psi.PsiElement
import com.intellij.sql.dialects.mongo.js.psi.resolve.MongoJSExternalResolveHelper

class MongoJSExternalDocumentationProvider : DocumentationProvider {
  override fun getQuickNavigateInfo(element: PsiElement?, originalElement: PsiElement?): String? {
    element as? JSImplicitElement ?: return null

    val symbol = element.getUserData(MongoJSExternalResolveHelper.SYMBOL_KEY) ?: return null
    return symbol.type.displayName + " " + symbol.name
  }
}
