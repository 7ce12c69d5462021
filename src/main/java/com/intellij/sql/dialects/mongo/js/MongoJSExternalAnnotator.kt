/*
 * Colours the Mongo shell use and show commands as JavaScript keywords. annotate looks only at
 * leaf elements, and isExtraKeyword decides by the type of the leaf's parent statement.
 */
package com.intellij.sql.dialects.mongo.js

import com.intellij.lang.annotation.AnnotationHolder
import com.intellij.lang.annotation.Annotator
import com.intellij.lang.annotation.HighlightSeverity
import com.intellij.lang.javascript.highlighting.JSHighlighter
import com.intellij.psi.PsiElement
import com.intellij.psi.impl.source.tree.LeafPsiElement
import com.intellij.psi.util.elementType
import com.intellij.sql.dialects.mongo.js.parser.MongoJSExternalParser

class MongoJSExternalAnnotator : Annotator {
  /**
   * Every leaf inside a use statement counts. Inside a show statement only the first child, or a
   * word listed in SHOW_COMMANDS, counts, so other show arguments keep their normal colour.
   */
  private fun isExtraKeyword(element: PsiElement): Boolean {
    val parent = element.parent
    val elementType = parent.elementType

    return when (elementType) {
      MongoJSExternalParser.USE_STATEMENT -> true
      MongoJSExternalParser.SHOW_STATEMENT -> parent.firstChild == element ||
                                              element.text in MongoJsParsingHelper.SHOW_COMMANDS
      else -> false
    }
  }

  override fun annotate(element: PsiElement, holder: AnnotationHolder) {
    if (element is LeafPsiElement && isExtraKeyword(element)) {
      // A silent annotation only changes text attributes; it shows no message.
      holder.newSilentAnnotation(HighlightSeverity.INFORMATION).textAttributes(JSHighlighter.JS_KEYWORD).create()
    }
  }
}
