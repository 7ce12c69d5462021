// Host stand-in (IDE platform): a node of the PSI tree; leaves hold the text.
package com.intellij.psi;

import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.*;
import com.intellij.psi.tree.IElementType;
import java.util.*;

public class PsiElement extends UserDataHolderBase {
  public static final PsiElement[] EMPTY_ARRAY = {};
  public IElementType type;
  public PsiElement up;
  public final List<PsiElement> kids = new ArrayList<>();
  public String leafText = "";

  public void add(PsiElement k) { k.up = this; kids.add(k); }
  public PsiElement getParent() { return up; }
  public PsiElement[] getChildren() { return kids.toArray(EMPTY_ARRAY); }
  public PsiElement getFirstChild() { return kids.isEmpty() ? null : kids.get(0); }
  public String getText() {
    if (kids.isEmpty()) return leafText;
    StringBuilder b = new StringBuilder();
    for (PsiElement k : kids) b.append(k.getText());
    return b.toString();
  }
  public TextRange getTextRange() {
    int o = 0;
    for (PsiElement e = this; e.up != null; e = e.up)
      for (PsiElement k : e.up.kids) { if (k == e) break; o += k.getText().length(); }
    return new TextRange(o, o + getText().length());
  }
  public PsiFile getContainingFile() { return up == null ? null : up.getContainingFile(); }
  public Project getProject() { return getContainingFile().getProject(); }
  public Language getLanguage() { return getContainingFile().getLanguage(); }
  public PsiElement getNavigationElement() { return this; }
  public PsiReference[] getReferences() { return ReferenceProvidersRegistry.INSTANCE.getReferences(this); }
  public PsiReference getReference() { PsiReference[] r = getReferences(); return r.length > 0 ? r[0] : null; }
}
