// Host stand-in (IDE platform).
package com.intellij.psi;

public interface ResolveResult {
  ResolveResult[] EMPTY_ARRAY = {};
  PsiElement getElement();
}
