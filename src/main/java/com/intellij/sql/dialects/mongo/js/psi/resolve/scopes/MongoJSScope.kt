/*
 * Scopes give the databases seen at a point and the one that `db` names. A root scope holds the
 * data source's list, and a use-statement scope names its own database.
 */
package com.intellij.sql.dialects.mongo.js.psi.resolve.scopes

import com.intellij.psi.*
import com.intellij.sql.dialects.mongo.js.psi.resolve.*
import com.intellij.sql.dialects.mongo.js.psi.resolve.symbols.*

/** [database] is the one that `db` names. */
open class MongoJSScope(val parent: MongoJSScope?, databases: List<MongoJSDatabase> = emptyList(), private val current: String? = null) {
  // A child scope takes its parent's list, whatever list it is given.
  val databases: List<MongoJSDatabase> = parent?.databases ?: databases
  // The current name's database, else the first, else null.
  open val database: MongoJSDatabase? get() = databases.find { it.name == current } ?: databases.firstOrNull()
}

class MongoJSUseStatementScope(parent: MongoJSScope, val name: String, val statement: PsiElement) : MongoJSScope(parent) {
  /**
   * Built fresh on every read from the statement's collections, so the used name need not be in
   * the model.
   */
  override val database
    get() = MongoJSDatabase(name, statement.mongoHelper?.run { statement.buildDatabaseCollection() }.orEmpty().values.toList())
}
