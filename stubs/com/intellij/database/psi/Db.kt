// Host stand-in (Database plug-in): a data source's model, databases → collections → fields.
package com.intellij.database.psi

import com.intellij.openapi.project.*
import com.intellij.openapi.util.*
import com.intellij.psi.*

open class DbElement(val name: String) : PsiElement() {
  override fun toString(): String = (up as? DbElement)?.takeIf { it !is DbDataSource }?.let { "$it.$name" } ?: name
}

class DbDataSource(name: String, val dbms: String) : DbElement(name) {
  val databases get() = kids.map { it as DbElement }

  companion object {
    /** A console file's data source, on its VirtualFile. */
    val KEY = Key.create<DbDataSource>("DATA_SOURCE")

    fun load(name: String, model: String, dbms: String = "MongoDB") = DbDataSource(name, dbms).apply {
      for (line in model.lines().filter(String::isNotBlank)) {
        val (db, collection, fields) = "$line:".split('.', ':', limit = 3).map(String::trim)
        val d = databases.find { it.name == db } ?: DbElement(db).also(::add)
        d.add(DbElement(collection).apply { fields.split(',', ':').map(String::trim).filter(String::isNotEmpty).forEach { add(DbElement(it)) } })
      }
    }
  }
}

/**
 * Returns the one object and ignores the project, whereas the platform gives the project's own
 * service.
 */
object DbPsiFacade { fun getInstance(project: Project) = this }
