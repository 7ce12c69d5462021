// Host stand-in (JavaScript plug-in).
package com.intellij.lang.javascript.psi.stubs.impl

import com.intellij.lang.javascript.psi.stubs.*
import com.intellij.psi.*

class JSImplicitElementImpl(val builder: Builder) : JSImplicitElement() {
  override val navigationElement get() = builder.source
  override fun toString() = builder.name

  class Builder(val name: String, val source: PsiElement) {
    /**
     * The type is dropped in this stub, while the real builder records it.
     */
    fun setType(type: JSImplicitElement.Type) = this
    fun toImplicitElement() = JSImplicitElementImpl(this)
  }
}
