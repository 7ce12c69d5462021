/*
 * Symbols that names resolve to: a name, a Mongo type and an optional source element in the model.
 * Databases carry their collections, collections point at the model's collection, and methods
 * carry their return type and argument facts. The companion tables hold the names known without a
 * qualifier and the methods of database and collection receivers.
 */
package com.intellij.sql.dialects.mongo.js.psi.resolve.symbols

import com.intellij.psi.*
import com.intellij.sql.dialects.mongo.js.psi.resolve.types.*
import com.intellij.sql.dialects.mongo.js.psi.resolve.types.MongoJSType.*

open class MongoJSSymbol(val name: String, val type: MongoJSType, val source: PsiElement? = null) {
  companion object {
    /**
     * Four top-level methods and two objects, rs and sh.
     */
    private val topLevel = listOf(MongoJSMethod("print"), MongoJSMethod("printjson"), MongoJSMethod("ObjectId"), MongoJSMethod("ISODate"),
      MongoJSSymbol("rs", OBJECT), MongoJSSymbol("sh", OBJECT))

    /**
     * Exact name match; an unknown name gives null.
     */
    fun getTopLevelSymbol(name: String) = topLevel.find { it.name == name }
  }
}

class MongoJSDatabase(name: String, val collections: List<MongoJSCollection>, source: PsiElement? = null) : MongoJSSymbol(name, DATABASE, source)

class MongoJSCollection(name: String, source: PsiElement?) : MongoJSSymbol(name, COLLECTION, source)

/** [namesResult]: the first argument names what a call returns; [documents]: how many leading arguments are documents. */
class MongoJSMethod(name: String, val returnType: MongoJSType = UNDEFINED, val namesResult: Boolean = false, val documents: Int = 0) :
  MongoJSSymbol(name, METHOD) {
  companion object {
    /**
     * Only DATABASE and COLLECTION receivers have methods.
     */
    private val methods = mapOf(
      DATABASE to listOf(MongoJSMethod("getCollection", COLLECTION, true), MongoJSMethod("getSiblingDB", DATABASE, true),
        MongoJSMethod("createCollection", COLLECTION, true)),
      COLLECTION to listOf(MongoJSMethod("find", OBJECT, false, 2), MongoJSMethod("findOne", OBJECT, false, 2),
        MongoJSMethod("insertOne", documents = 1), MongoJSMethod("updateOne", documents = 2), MongoJSMethod("deleteOne", documents = 1),
        MongoJSMethod("countDocuments", documents = 1), MongoJSMethod("aggregate", OBJECT, false, 1)))

    /**
     * Null for another receiver type or an unknown name; of(COLLECTION, "find") gives find, which
     * treats its first two arguments as documents.
     */
    fun of(type: MongoJSType, name: String) = methods[type]?.find { it.name == name }
  }
}
