// Host stand-in (JavaScript plug-in): `qualifier[index]`.
package com.intellij.lang.javascript.psi;

public class JSIndexedPropertyAccessExpression extends JSExpression {
  public JSExpression getQualifier() { return child(JSExpression.class, 0); }
  public JSExpression getIndexExpression() { return child(JSExpression.class, 1); }
}
