package com.intellij.sql.dialects.mongo.js

import com.intellij.lang.Language
import com.intellij.lang.ParserDefinition
import com.intellij.openapi.extensions.Extensions
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.FileViewProvider
import com.intellij.psi.FileViewProviderFactory
import com.intellij.psi.PsiFile
import com.intellij.psi.impl.source.tree.LeafPsiElement
import com.intellij.psi.tree.IElementType
import com.intellij.sql.psi.SqlLanguage

/**
 * Views a script as [lang], parsed by its parser definition, and as SQL: the text of the [templateType] tokens, the
 * rest blanked so that offsets match.
 */
open class MongoJSFileViewProviderFactoryBase(private val lang: Language, private val templateType: IElementType) : FileViewProviderFactory {
  override fun createFileViewProvider(file: VirtualFile, language: Language, project: Project) = object : FileViewProvider(file, lang, project) {
    override fun getPsi(language: Language): PsiFile? = if (language != SqlLanguage) super.getPsi(language) else PsiFile(this, SqlLanguage).apply {
      val text = file.text.toString()
      val sql = StringBuilder(text.replace(Regex("\\S"), " "))
      val lexer = Extensions.get<ParserDefinition>("lang.parserDefinition", lang).first().createLexer(project)
      lexer.start(text)
      while (lexer.tokenType != null) {
        if (lexer.tokenType == templateType) sql.replace(lexer.tokenStart, lexer.tokenEnd, text.substring(lexer.tokenStart, lexer.tokenEnd))
        lexer.advance()
      }
      add(LeafPsiElement().apply { type = templateType; leafText = sql.toString() })
    }
  }
}
