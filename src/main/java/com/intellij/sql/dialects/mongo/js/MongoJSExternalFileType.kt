/*
 * Registers the external Mongo JS dialect as a file type with the MongoDB icon and js as its
 * default extension. It points to MongoJSExternalLanguage, which names this object as its
 * associated file type.
 */
package com.intellij.sql.dialects.mongo.js

import com.intellij.icons.AllIcons
import com.intellij.lang.javascript.JSLanguageDialect
import com.intellij.lang.javascript.types.JavaScriptDialectFileType
import com.intellij.openapi.fileTypes.LanguageFileType
import javax.swing.Icon

object MongoJSExternalFileType : LanguageFileType(MongoJSExternalLanguage), JavaScriptDialectFileType {
  override fun getIcon(): Icon = AllIcons.Providers.MongoDB
  override fun getName(): String = "MongoJSExt"
  override fun getDefaultExtension(): String = "js"
  override fun getDescription(): String = "MongoJSExt"
  override fun getDefaultLanguage(): JSLanguageDialect = MongoJSExternalLanguage
}
