// Host stand-in (JavaScript plug-in): `name` or `qualifier.name`; resolves to what its contributed references give.
package com.intellij.lang.javascript.psi;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.*;
import java.util.*;

public class JSReferenceExpression extends JSExpression implements PsiPolyVariantReference, PsiQualifiedReference {
  public JSExpression getQualifier() { return child(JSExpression.class, 0); }
  public PsiElement getReferenceNameElement() { return kids.get(kids.size() - 1); }
  public String getReferenceName() { return getReferenceNameElement().getText(); }
  public PsiElement getElement() { return this; }
  public String getCanonicalText() { return getText(); }
  public TextRange getRangeInElement() {
    int n = getText().length();
    return new TextRange(n - getReferenceName().length(), n);
  }
  public ResolveResult[] multiResolve(boolean incompleteCode) {
    List<ResolveResult> r = new ArrayList<>();
    for (PsiReference p : getReferences())
      if (p instanceof PsiPolyVariantReference) r.addAll(Arrays.asList(((PsiPolyVariantReference) p).multiResolve(incompleteCode)));
    return r.toArray(ResolveResult.EMPTY_ARRAY);
  }
  public PsiElement resolve() {
    ResolveResult[] r = multiResolve(false);
    return r.length == 1 ? r[0].getElement() : null;
  }
}
