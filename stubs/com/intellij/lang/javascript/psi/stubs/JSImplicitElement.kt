// Host stand-in (JavaScript plug-in).
package com.intellij.lang.javascript.psi.stubs

import com.intellij.psi.*

abstract class JSImplicitElement : PsiElement() { enum class Type { Variable } }
