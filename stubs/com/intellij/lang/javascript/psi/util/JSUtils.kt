// Host stand-in (JavaScript plug-in).
package com.intellij.lang.javascript.psi.util

import com.intellij.lang.javascript.psi.*
import com.intellij.psi.*

object JSUtils {
  fun getTopmostParenthesizedOrSelf(e: PsiElement): PsiElement = generateSequence(e) { it.parent as? JSParenthesizedExpression }.last()
}
