// Host stand-in (IDE platform).
package com.intellij.psi;

public interface PsiQualifiedReference extends PsiReference {
  PsiElement getQualifier();
  String getReferenceName();
}
