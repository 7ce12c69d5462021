package com.intellij.sql.dialects.mongo.js

import com.intellij.lang.*
import com.intellij.openapi.project.*
import com.intellij.openapi.vfs.*
import com.intellij.psi.*
import com.intellij.psi.impl.source.tree.*
import com.intellij.psi.tree.*
import com.intellij.sql.psi.*

/** Views a script as [lang], and as SQL: the text of its [templateType] tokens, the rest blanked so that offsets match. */
open class MongoJSFileViewProviderFactoryBase(private val lang: Language, private val templateType: IElementType) : FileViewProviderFactory {
  override fun createFileViewProvider(file: VirtualFile, language: Language, project: Project) = object : FileViewProvider(file, lang, project) {
    override fun getPsi(language: Language): PsiFile? = if (language != SqlLanguage) super.getPsi(language) else PsiFile(this, SqlLanguage).apply {
      val sql = StringBuilder(file.text.replace(Regex("\\S"), " "))
      SyntaxTraverser.psiTraverser(getPsi(lang)!!).filter { it.type == templateType }.forEach { sql.replace(it.textRange.startOffset, it.textRange.endOffset, it.text) }
      add(LeafPsiElement().apply { type = templateType; leafText = "$sql" })
    }
  }
}
