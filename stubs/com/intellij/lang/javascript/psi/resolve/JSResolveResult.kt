// Host stand-in (JavaScript plug-in).
package com.intellij.lang.javascript.psi.resolve

import com.intellij.psi.*

class JSResolveResult(private val element: PsiElement) : ResolveResult { override fun getElement() = element }
