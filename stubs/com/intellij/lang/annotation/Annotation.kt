// Host stand-in (IDE platform).
package com.intellij.lang.annotation

import com.intellij.psi.*

interface Annotator { fun annotate(element: PsiElement, holder: AnnotationHolder) }

/**
 * Only INFORMATION exists in this stub; the platform's HighlightSeverity also defines WARNING,
 * ERROR and others.
 */
enum class HighlightSeverity { INFORMATION }

class TextAttributesKey(val name: String) { override fun toString() = name }

class AnnotationHolder {
  val annotations = ArrayList<AnnotationBuilder>()
  fun newSilentAnnotation(severity: HighlightSeverity) = AnnotationBuilder(this, severity)
}

class AnnotationBuilder(val holder: AnnotationHolder, val severity: HighlightSeverity) {
  var key: TextAttributesKey? = null
  fun textAttributes(key: TextAttributesKey) = apply { this.key = key }
  fun create() { holder.annotations += this }
}
