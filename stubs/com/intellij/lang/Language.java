// Host stand-in (IDE platform).
package com.intellij.lang;

import com.intellij.openapi.fileTypes.LanguageFileType;

public class Language {
  private final String id;
  protected Language(String id) { this.id = id; }
  public String getID() { return id; }
  public String getDisplayName() { return id; }
  public LanguageFileType getAssociatedFileType() { return null; }
  public String toString() { return id; }
}
