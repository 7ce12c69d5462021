/*
 * Shared pieces of the MongoDB JavaScript dialect. It holds the element types of embedded SQL, the
 * check that a file belongs to a MongoDB data source, and two helpers that link a naming call such
 * as db.getCollection("x") with its argument in both directions through the file's resolve helper
 * and mongoSymbol. It also has a view-provider factory that shows the script as SQL with all
 * non-SQL text blanked, and a contributor that registers reference providers for reference and
 * literal expressions.
 */
package com.intellij.sql.dialects.mongo.js

import com.intellij.database.psi.*
import com.intellij.lang.*
import com.intellij.lang.javascript.psi.*
import com.intellij.openapi.project.*
import com.intellij.openapi.vfs.*
import com.intellij.psi.*
import com.intellij.psi.impl.source.tree.*
import com.intellij.psi.tree.*
import com.intellij.sql.dialects.mongo.js.psi.resolve.*
import com.intellij.sql.dialects.mongo.js.psi.resolve.symbols.*
import com.intellij.sql.psi.*

object MongoJSExternalTemplateElementTypes {
  // The single token the lexer makes of a whole SQL statement inside a script.
  val SQL_TEMPLATE = IElementType("SQL_TEMPLATE", MongoJSExternalLanguage)
  // The statement node the parser wraps around one SQL_TEMPLATE token; the console's statements
  // picks these out beside shell and JavaScript statements.
  val SQL_SOURCE = IElementType("SQL_SOURCE", MongoJSExternalLanguage)
}

object MongoJsParsingHelper {
  val SHOW_COMMANDS = setOf("dbs", "databases", "collections", "tables", "users", "roles", "profile", "log", "logs")
}

/**
 * True only for a data source whose dbms is exactly "MongoDB"; a file with no data source, or a
 * PostgreSQL one, stays JavaScript.
 */
fun shouldUseMongoJSLanguageAndFileType(file: VirtualFile) = file.getUserData(DbDataSource.KEY)?.dbms == "MongoDB"

/**
 * Only the bare, unqualified name db counts, so the db in x.db is not one.
 */
val PsiReference.isDbReference get() = this is PsiQualifiedReference && qualifier == null && referenceName == "db"

/**
 * Exposes the helper's member extension as a plain call, helper.getMongoType(e).
 */
fun MongoJSResolveHelper.getMongoType(e: PsiElement) = e.getMongoType()

/** Of a call whose method's first argument names what it returns, as `db.getCollection("x")`: that argument. */
val PsiElement.returnedExprByCallee: PsiElement?
  get() {
    // A file with no resolve helper registered for its language gives null.
    val helper = mongoHelper ?: return null
    val method = helper.getCalleeReferenceExpr(this)?.mongoSymbol as? MongoJSMethod
    // namesResult is set for getCollection, getSiblingDB and createCollection, so
    // db.getCollection("a", "orders") gives the "a" literal, never the second argument.
    return if (method?.namesResult == true) helper.getArgumentsByCallee(this)?.firstOrNull() else null
  }

/**
 * The reverse step: from an argument it climbs to the argument list and then to the call, and
 * gives that call only when this element is the argument that returnedExprByCallee picks for it.
 */
val PsiElement.calleeByReturnedExpr: PsiElement?
  get() = parent?.takeIf { mongoHelper?.getArgumentListClass()?.isInstance(it) == true }?.parent?.takeIf { it.returnedExprByCallee == this }

/** Views a script as [lang], and as SQL: the text of its [templateType] tokens, the rest blanked so that offsets match. */
open class MongoJSFileViewProviderFactoryBase(private val lang: Language, private val templateType: IElementType) : FileViewProviderFactory {
  /**
   * The provider's base language is the factory's lang, whatever language is passed in.
   */
  override fun createFileViewProvider(file: VirtualFile, language: Language, project: Project) = object : FileViewProvider(file, lang, project) {
    // Every language but SQL comes from the base provider; the SQL file is built anew on each such
    // request.
    override fun getPsi(language: Language): PsiFile? = if (language != SqlLanguage) super.getPsi(language) else PsiFile(this, SqlLanguage).apply {
      // Each non-whitespace character becomes a space, so line breaks and offsets stay as in the
      // script.
      val sql = StringBuilder(file.text.replace(Regex("\\S"), " "))
      // Template tokens are copied back at their own ranges. "print(1)\nSELECT 1;" becomes eight
      // spaces, a line break and "SELECT 1;", so the SQL starts at offset 9 in both views.
      SyntaxTraverser.psiTraverser(getPsi(lang)!!).filter { it.type == templateType }.forEach { sql.replace(it.textRange.startOffset, it.textRange.endOffset, it.text) }
      // The whole blanked text becomes one leaf typed as the template token.
      add(LeafPsiElement().apply { type = templateType; leafText = "$sql" })
    }
  }
}

/**
 * JavaScript reference expressions and literal expressions each get their own provider; this is
 * how names such as db.orders and quoted names such as "orders" obtain references.
 */
class MongoJSExternalReferenceContributor : PsiReferenceContributor() {
  override fun registerReferenceProviders(registrar: PsiReferenceRegistrar) {
    registrar.registerReferenceProvider(JSReferenceExpression::class.java, MongoJSExternalReferenceExpressionReferenceProvider())
    registrar.registerReferenceProvider(JSLiteralExpression::class.java, MongoJSExternalLiteralReferenceProvider())
  }
}
