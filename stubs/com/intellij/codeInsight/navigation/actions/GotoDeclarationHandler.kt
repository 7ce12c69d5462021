// Host stand-in (IDE platform).
package com.intellij.codeInsight.navigation.actions

import com.intellij.openapi.editor.*
import com.intellij.psi.*

interface GotoDeclarationHandler { fun getGotoDeclarationTargets(sourceElement: PsiElement?, offset: Int, editor: Editor?): Array<PsiElement>? }
