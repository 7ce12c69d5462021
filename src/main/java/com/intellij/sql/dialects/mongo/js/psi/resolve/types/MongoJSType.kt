/*
 * The kinds a name can resolve to; displayName is the lowercased name, as in "collection".
 */
package com.intellij.sql.dialects.mongo.js.psi.resolve.types

enum class MongoJSType {
  UNDEFINED, METHOD, DATABASE, COLLECTION, OBJECT, OPERATOR, FIELD, ARGUMENT;

  val displayName get() = name.lowercase()
}
