// Host stand-in (IDE platform).
package com.intellij.psi.tree

import com.intellij.lang.*
import com.intellij.psi.*

open class IElementType(val name: String, val language: Language?, val factory: () -> PsiElement = ::PsiElement) {
  fun create() = factory().also { it.type = this }
  override fun toString() = name
}

class TokenSet private constructor(val types: Set<IElementType>) {
  operator fun contains(t: IElementType?) = t in types
  fun getTypes() = types.toTypedArray()
  companion object {
    fun create(vararg types: IElementType) = TokenSet(types.toSet())
    fun orSet(vararg sets: TokenSet) = TokenSet(sets.flatMap { it.types }.toSet())
  }
}
