package com.intellij.sql.dialects.mongo.js

import com.intellij.database.psi.DbDataSource
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiQualifiedReference
import com.intellij.psi.PsiReference
import com.intellij.psi.tree.IElementType
import com.intellij.sql.dialects.mongo.js.psi.resolve.MongoJSResolveHelper
import com.intellij.sql.dialects.mongo.js.psi.resolve.mongoHelper
import com.intellij.sql.dialects.mongo.js.psi.resolve.mongoSymbol
import com.intellij.sql.dialects.mongo.js.psi.resolve.symbols.MongoJSMethod

object MongoJSExternalTemplateElementTypes {
  /** One embedded SQL statement: from SELECT, INSERT, UPDATE or DELETE in capitals to the next `;` or the end of text. */
  val SQL_TEMPLATE = IElementType("SQL_TEMPLATE", MongoJSExternalLanguage)
  /** The tree node that holds an SQL_TEMPLATE token. */
  val SQL_SOURCE = IElementType("SQL_SOURCE", MongoJSExternalLanguage)
}

object MongoJsParsingHelper {
  /** The words of the shell's `show` command. */
  val SHOW_COMMANDS = setOf("dbs", "databases", "collections", "tables", "users", "roles", "profile", "log", "logs")
}

fun shouldUseMongoJSLanguageAndFileType(file: VirtualFile) = file.getUserData(DbDataSource.KEY)?.dbms == "MongoDB"

val PsiReference.isDbReference get() = this is PsiQualifiedReference && qualifier == null && referenceName == "db"

fun MongoJSResolveHelper.getMongoType(e: PsiElement) = e.getMongoType()

/** Of a call whose method's first argument names what it returns, as `db.getCollection("x")`: that argument. */
val PsiElement.returnedExprByCallee: PsiElement?
  get() {
    val helper = mongoHelper ?: return null
    val method = helper.getCalleeReferenceExpr(this)?.mongoSymbol as? MongoJSMethod
    return if (method?.namesResult == true) helper.getArgumentsByCallee(this)?.firstOrNull() else null
  }

/** The call of which this argument is the [returnedExprByCallee]. */
val PsiElement.calleeByReturnedExpr: PsiElement?
  get() = parent?.takeIf { mongoHelper?.getArgumentListClass()?.isInstance(it) == true }?.parent?.takeIf { it.returnedExprByCallee == this }
