/*
 * Declares the external Mongo JS dialect as a dependent language built on ECMAScript 6 with JSX
 * options. It also links the dialect to MongoJSExternalFileType.
 */
package com.intellij.sql.dialects.mongo.js

import com.intellij.lang.DependentLanguage
import com.intellij.lang.javascript.DialectOptionHolder
import com.intellij.lang.javascript.JSLanguageDialect
import com.intellij.lang.javascript.JavaScriptSupportLoader
import com.intellij.openapi.fileTypes.LanguageFileType

object MongoJSExternalLanguage : JSLanguageDialect("MongoJSExt", DialectOptionHolder.JS_WITH_JSX, JavaScriptSupportLoader.ECMA_SCRIPT_6), DependentLanguage {
  override fun getDisplayName(): String = "MongoJS Ext"
  override fun getAssociatedFileType(): LanguageFileType = MongoJSExternalFileType
}
