/*
 * Builds file view providers for the external Mongo JS language, passing the SQL template element
 * type to the shared base.
 */
package com.intellij.sql.dialects.mongo.js

class MongoJSExternalFileViewProviderFactory : MongoJSFileViewProviderFactoryBase(
  MongoJSExternalLanguage, MongoJSExternalTemplateElementTypes.SQL_TEMPLATE
)
