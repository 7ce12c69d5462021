// Host stand-in (IDE platform): Java, so that Kotlin reads `parent` as a platform type.
package com.intellij.psi;

public class PsiElementBase extends com.intellij.openapi.util.UserDataHolderBase {
  public PsiElement up;
  public PsiElement getParent() { return up; }
}
