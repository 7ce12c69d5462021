// Host stand-in (JavaScript plug-in).
package com.intellij.lang.javascript.psi.util

import com.intellij.lang.javascript.psi.JSParenthesizedExpression
import com.intellij.psi.PsiElement

object JSUtils {
  fun getTopmostParenthesizedOrSelf(e: PsiElement): PsiElement = generateSequence(e) { it.parent as? JSParenthesizedExpression }.last()
}
