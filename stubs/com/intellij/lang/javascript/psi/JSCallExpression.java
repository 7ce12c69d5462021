// Host stand-in (JavaScript plug-in).
package com.intellij.lang.javascript.psi;

public class JSCallExpression extends JSExpression {
  public JSExpression getMethodExpression() { return child(JSExpression.class, 0); }
  public JSExpression[] getArguments() { return child(JSArgumentList.class, 0).getArguments(); }
}
