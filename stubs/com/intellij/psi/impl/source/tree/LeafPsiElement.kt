// Host stand-in (IDE platform).
package com.intellij.psi.impl.source.tree

import com.intellij.psi.*

class LeafPsiElement : PsiElement()
