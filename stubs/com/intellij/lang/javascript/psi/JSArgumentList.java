// Host stand-in (JavaScript plug-in).
package com.intellij.lang.javascript.psi;

public class JSArgumentList extends com.intellij.psi.PsiElement {
  public JSExpression[] getArguments() {
    return kids.stream().filter(k -> k instanceof JSExpression).toArray(JSExpression[]::new);
  }
}
