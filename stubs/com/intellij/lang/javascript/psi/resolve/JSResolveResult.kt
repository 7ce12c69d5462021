// Host stand-in (JavaScript plug-in).
package com.intellij.lang.javascript.psi.resolve

import com.intellij.psi.*

class JSResolveResult(override val element: PsiElement) : ResolveResult
