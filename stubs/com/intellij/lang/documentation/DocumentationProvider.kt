// Host stand-in (IDE platform).
package com.intellij.lang.documentation

import com.intellij.psi.*

interface DocumentationProvider { fun getQuickNavigateInfo(element: PsiElement?, originalElement: PsiElement?): String? }
