/*
 * Tests the plug-in through the host helpers (open, tokens, annotations, quickInfo, goto,
 * statements) against a model and a script read from the example folder. They cover language
 * choice; parsing into shell, JavaScript and SQL statements; highlighting and annotation;
 * resolution and quick info; go to declaration; and the console's evaluation helper. Most tests
 * open their own file; ConsoleTest shares one file per instance. The helpers at the top pick
 * elements by printed type or by text.
 */
package example

import com.intellij.database.psi.*
import com.intellij.database.util.*
import com.intellij.lang.javascript.*
import com.intellij.lang.javascript.stubs.serializers.*
import com.intellij.openapi.project.*
import com.intellij.openapi.util.*
import com.intellij.openapi.vfs.*
import com.intellij.psi.*
import com.intellij.psi.impl.source.tree.*
import com.intellij.psi.stubs.*
import com.intellij.sql.dialects.base.*
import com.intellij.sql.dialects.mongo.js.*
import com.intellij.sql.dialects.mongo.js.psi.*
import com.intellij.sql.dialects.mongo.js.psi.resolve.*
import com.intellij.sql.psi.*
import java.io.File
import org.junit.Assert.*
import org.junit.Test

/**
 * Read once, when the file's top-level values are first used, relative to the working directory.
 */
val MODEL = File("example/shop-model.txt").readText()
val SCRIPT = File("example/shop.js").readText()

/**
 * Compares the printed element type, e.g. "SQL_SOURCE" or "USE_STATEMENT".
 */
fun PsiFile.texts(type: String) = elements().filter { "${it.type}" == type }.map { it.text }
/**
 * The first element with that exact text that carries a reference. first throws when none does, so
 * each name checks only its first occurrence.
 */
fun PsiFile.find(text: String) = elements().first { it.text == text && it.references.isNotEmpty() }
/**
 * Quick info of the resolved target; null when the reference resolves to nothing.
 */
fun PsiFile.info(text: String) = quickInfo(this, find(text).reference!!.resolve())

class OpenTest {
  @Test fun `a MongoDB script opens as MongoJSExt and parses into shell, JavaScript and SQL statements`() {
    val file = open(MODEL, SCRIPT)
    val sql = file.texts("SQL_SOURCE").single()
    // In order, the expected values are these. First come the language, the file type name and the
    // use's database name. Then the leaves directly under use and show statements, and the count
    // of expression statements. Last come the trimmed SQL view, the SQL's offset in that view
    // (which must equal its offset in the script), and whether the file type has the JavaScript
    // stub serializer.
    assertEquals(listOf("MongoJSExt", "MongoJSExt", "shop", "use", "show", "collections", 5, "SELECT * FROM orders WHERE status = 'A';", SCRIPT.indexOf(sql), true),
      listOf("${file.language}", file.language.getAssociatedFileType()!!.getName(), file.children.filterIsInstance<MongoJSExtUseStatement>()[0].databaseReference!!.text)
        + file.elements().filter { it is LeafPsiElement && "${it.parent.type}".endsWith("STATEMENT") }.map { it.text } + file.texts("EXPRESSION_STATEMENT").size
        + file.viewProvider.getPsi(SqlLanguage)!!.text.let { listOf(it.trim(), it.indexOf(sql)) } + (StubRegistryImpl.getSerializer(file.type) is JSFileStubSerializer))
  }

  @Test fun `a file of no data source or of another DBMS keeps JavaScript`() {
    // A PostgreSQL data source; like a file with no data source, it must keep plain JavaScript.
    val pg = VirtualFile("a.js", "").apply { putUserData(DbDataSource.KEY, DbDataSource.load("pg", "", "PostgreSQL")) }
    assertEquals(listOf(JavaScriptLanguage, JavaScriptLanguage), listOf(VirtualFile("a.js", ""), pg).map(PsiManager(Project())::languageOf))
  }

  @Test fun `SQL runs to the semicolon or the end of text, in capitals only, and a use needs no name`() {
    val file = open(MODEL, "SELECT 1; print(1)\nselect(2)\nuse\nprint(3)\nDELETE FROM t")
    // "SELECT 1;" ends at its semicolon, leaving print(1) on the same line to JavaScript.
    // Lowercase select(2) is a call, the bare use takes no name from the next line, and DELETE
    // FROM t runs to the end of text. Texts are listed by kind: SQL, then use, then expression
    // statements.
    assertEquals(listOf("SELECT 1;", "DELETE FROM t", "use", "print(1)", "select(2)", "print(3)"), listOf("SQL_SOURCE", "USE_STATEMENT", "EXPRESSION_STATEMENT").flatMap(file::texts))
  }
}

class HighlightTest {
  @Test fun `the highlighter keys JavaScript tokens and passes embedded SQL as one token`() {
    // Whitespace is filtered out. JavaScript tokens carry their highlight keys, while identifiers,
    // operators and the SQL token carry none.
    assertEquals(listOf("END_OF_LINE_COMMENT '// c' JS.COMMENT", "KEYWORD 'var' JS.KEYWORD", "IDENTIFIER 'x' ", "EQ '=' ", "STRING_LITERAL ''a'' JS.STRING",
      "NUMERIC_LITERAL '1' JS.NUMBER", "SQL_TEMPLATE 'SELECT 2;' "), tokens(open(MODEL, "// c\nvar x = 'a' 1\nSELECT 2;")))
  }

  @Test fun `use and show words are keywords, other words are not`() {
    // Only each annotation's first word is compared: the script's use, show and collections, then
    // show and log from the added line, while global gets none.
    assertEquals(listOf("use", "show", "collections", "show", "log"), annotations(open(MODEL, "$SCRIPT\nshow log global")).map { it.split(" ")[0] })
  }
}

class ResolveTest {
  @Test fun `references of a script resolve to databases, collections, methods and fields`() {
    val file = open(MODEL, SCRIPT)
    // Keys are element texts found by find, and values are the expected quick info; the plain
    // string value "A" resolves to nothing.
    val expected = mapOf("shop" to "database shop", "db" to "database shop", "db.orders" to "collection orders", "db.orders.find" to "method find",
      "status" to "field status", "\$gt" to "operator \$gt", "\"A\"" to null, "\"customers\"" to "collection customers", "\"admin\"" to "database admin",
      "db.getSiblingDB(\"admin\").users" to "collection users", "\"orders\"" to "collection orders", "upsert" to "argument upsert", "rs" to "object rs")
    assertEquals(expected, expected.mapValues { file.info(it.key) })
  }

  @Test fun `each kind of name gets its Mongo type`() {
    // In find's document, rs is an object, a $-prefixed string is a field and a plain string is
    // undefined, as is a member of a call result. In print's object, k is an argument and $o an
    // operator.
    val file = open(MODEL, "db.orders.find({rs: 2, x: \"\$y\", z: \"w\"})\ndb.orders.find().n\nprint({k: 1, \$o: 1})\ndb.no.x")
    val names = listOf("rs", "\"\$y\"", "\"w\"", "db.orders.find().n", "k", "\$o", "db.no.x", "db.no")
    // db.no and db.no.x are typed as collections, but the ninth value, the quick info of db.no, is
    // null because the model has no collection named no.
    assertEquals(listOf("object", "field", "undefined", "undefined", "argument", "operator", "collection", "collection", null),
      names.map { file.find(it).let { e -> e.mongoHelper!!.getMongoType(e).displayName } } + file.info("db.no"))
  }

  @Test fun `db follows the search path, then each named use`() {
    // db.orders comes before any use, so it resolves in the root scope's database, shop. db.users
    // follows use admin, and the bare use after it adds no scope.
    val file = open(MODEL, "db.orders\nuse admin\nuse\ndb.users")
    // With the search path set to admin, a bare db names admin.
    assertEquals(listOf("database admin", "collection orders", "collection users"), listOf(open(MODEL, "db", "admin").info("db"), file.info("db.orders"), file.info("db.users")))
  }

  @Test fun `a literal is a name only where a call or a database index designates it`() {
    // Neither an indexed literal nor the second argument of getCollection becomes a name. A plain
    // template literal indexing db does, and a template with a substitution gets no reference at
    // all.
    val file = open(MODEL, "\"orders\"[0]\ndb.getCollection(\"a\", \"orders\")\ndb[`customers`]\ndb[`x\${1}`]")
    assertEquals(listOf(null, null, "collection customers", 0), listOf("\"orders\"", "\"orders\"", "`customers`").map(file::info) + file.elements().first { it.text == "`x\${1}`" }.references.size)
  }
}

class GotoTest {
  @Test fun `go to lands on the model, quick info names the symbol`() {
    val file = open(MODEL, SCRIPT)
    // Targets print as their model path through DbElement.toString: database, then collection.
    val go = listOf("db.orders", "\"orders\"", "\"customers\"", "shop", "db.getSiblingDB(\"admin\").users", "db.orders.find").flatMap { goto(file.find(it).children.last()) }
    // Six lookups give five targets because find, a method with no source, gives none; the two
    // further queries add nothing.
    assertEquals(listOf("shop.orders", "shop.orders", "shop.customers", "shop", "admin.users"), go + goto(LeafPsiElement()) + goto(file.find("db.orders.find").parent.children.last().firstChild))
    // Quick info is asked of the rs element itself rather than its target, and gives null.
    assertNull(quickInfo(file, file.find("rs")))
  }
}

class ConsoleTest {
  /**
   * One file per test-class instance, shared by the helper and every test in it.
   */
  private val file = open(MODEL, SCRIPT)
  /**
   * The console's evaluation helper registered for the file's language.
   */
  private val helper = extension<EvaluationHelperBase>("sql.evaluationHelper", file)

  @Test fun `the console runs the script's statements in order, within a range`() {
    val all = statements(file)
    // There are eight statements: all[0] and all[1] are the shell commands and all[7], print(rs),
    // is the last. The range 0 to 10 covers "use db" (0 to 6) but not print(1) (8 to 16), and the
    // statement text stops before the semicolon.
    assertEquals(listOf(8, "use shop", "show collections", "print(rs)", "use db"), listOf(all.size, all[0], all[1], all[7]) + statements(file, "use db;\nprint(1)", TextRange(0, 10)))
  }

  @Test fun `nodes are told apart by their types`() {
    // A comment, a call and a semicolon, parsed without a data source.
    val t = helper.parse<PsiElement>(file.project, file.language, "// c\nprint(1);", null)
    val of = { c: Condition<PsiElement?> -> t.filter(c).map { "${it!!.type}" }.toSet() }
    // Whitespace and the line comment are the skip types, the semicolon is the only separator and
    // the file node is the only file. typesCondition accepts the file type and identifiers but not
    // a block comment.
    assertEquals(listOf(setOf("WHITE_SPACE", "END_OF_LINE_COMMENT"), setOf("SEMICOLON"), setOf("MongoJSExt file"), listOf(true, true, false)),
      listOf(of(helper.isWsOrComment(t.api)), of(helper.isStatementSeparator(t.api, file.language)), of(helper.isFile(t.api)),
        listOf(file.type!!, JSTokenTypes.IDENTIFIER, JSTokenTypes.C_STYLE_COMMENT).map(helper.typesCondition()::value)))
  }

  @Test fun `a query's columns are the fields of the collection it reads`() {
    // The columnNames of the table type for query q with the search path at db, or null.
    val columns = { q: String, db: String -> helper.parseQueryTableType(file.project, file.language, DbDataSource.load("m", MODEL), SearchPath(db), q, null)?.columnNames }
    // Covers orders by property access, customers through getCollection, users under the admin
    // search path, and print(1), which names no collection.
    assertEquals(listOf(listOf("_id", "status", "total"), listOf("_id", "name"), listOf("_id", "user"), null),
      listOf(columns("db.orders.find({status: 1})", "shop"), columns("db.getCollection(\"customers\").find()", "shop"), columns("db.users.find()", "admin"), columns("print(1)", "shop")))
  }
}
