/*
 * Switches a file to the external Mongo JS language when shouldUseMongoJSLanguageAndFileType
 * accepts it. Returning null makes no substitution.
 */
package com.intellij.sql.dialects.mongo.js

import com.intellij.lang.Language
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.LanguageSubstitutor

class MongoJSExternalLanguageSubstitutor : LanguageSubstitutor() {
  override fun getLanguage(file: VirtualFile, project: Project): Language? {
    return if (shouldUseMongoJSLanguageAndFileType(file)) MongoJSExternalLanguage else null
  }
}
