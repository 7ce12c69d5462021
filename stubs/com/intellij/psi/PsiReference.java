// Host stand-in (IDE platform).
package com.intellij.psi;

import com.intellij.openapi.util.TextRange;

public interface PsiReference {
  PsiReference[] EMPTY_ARRAY = {};
  PsiElement getElement();
  TextRange getRangeInElement();
  String getCanonicalText();
  PsiElement resolve();
}
