// Host stand-in (JavaScript plug-in): an element made for a name, navigating to its source.
package com.intellij.lang.javascript.psi.stubs.impl

import com.intellij.lang.javascript.psi.stubs.*
import com.intellij.psi.*

class JSImplicitElementImpl(private val name: String, private val source: PsiElement) : JSImplicitElement() {
  override val navigationElement get() = source
  override fun toString() = name

  class Builder(private val name: String, private val source: PsiElement) {
    fun setType(type: JSImplicitElement.Type) = this
    fun toImplicitElement() = JSImplicitElementImpl(name, source)
  }
}
