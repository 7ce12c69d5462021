// Host stand-in (IDE platform): nothing is cached.
package com.intellij.psi.util

import com.intellij.psi.*
import com.intellij.psi.tree.*

val PsiElement?.elementType: IElementType? get() = this?.type

object PsiTreeUtil {
  fun <T : PsiElement> getParentOfType(e: PsiElement?, c: Class<T>): T? = generateSequence(e?.parent) { it.parent }.filterIsInstance(c).firstOrNull()
  fun <T : PsiElement> getChildrenOfType(e: PsiElement?, c: Class<T>): List<T>? = e?.children?.filterIsInstance(c)?.ifEmpty { null }
}

fun interface CachedValueProvider<T> {
  fun compute(): Result<T>?
  class Result<T>(val value: T, vararg val dependencies: Any?)
}

object CachedValuesManager {
  /**
   * Recomputes on each call; the platform caches it.
   */
  fun <T> getCachedValue(e: PsiElement, provider: CachedValueProvider<T>): T = provider.compute()!!.value
}
