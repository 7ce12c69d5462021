// Host stand-in (JavaScript plug-in).
package com.intellij.lang.javascript.psi;

public class JSParenthesizedExpression extends JSExpression {
  public JSExpression getInnerExpression() { return child(JSExpression.class, 0); }
}
