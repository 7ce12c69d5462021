// The host's part: loads the plug-in, opens a script as a MongoDB console file and runs each registered extension.
package example

import com.intellij.codeInsight.navigation.actions.*
import com.intellij.database.psi.*
import com.intellij.database.util.*
import com.intellij.lang.annotation.*
import com.intellij.lang.documentation.*
import com.intellij.openapi.extensions.*
import com.intellij.openapi.fileTypes.*
import com.intellij.openapi.project.*
import com.intellij.openapi.util.*
import com.intellij.openapi.vfs.*
import com.intellij.psi.*
import com.intellij.psi.stubs.*
import com.intellij.sql.dialects.base.*
import java.io.File

/** Opens [script] as a console file of the data source of [model], at [database]. */
fun open(model: String, script: String, database: String? = null) = PsiManager(Project()).findFile(VirtualFile("script.js", script).apply {
  // The model loads with the default dbms "MongoDB", which shouldUseMongoJSLanguageAndFileType
  // requires before the file is treated as a MongoDB script.
  putUserData(DbDataSource.KEY, DbDataSource.load("model", model))
  // A null database leaves the root scope with no current name, so `db` falls back to the model's
  // first database.
  putUserData(SearchPath.KEY, SearchPath(database))
})!!

/**
 * Takes the first extension registered at [point] for the file's language; first() throws when
 * none is registered.
 */
inline fun <reified T> extension(point: String, file: PsiFile) = Extensions.get<T>(point, file.language).first()

/**
 * Every PSI element of the file, not only leaves, in the traverser's order.
 */
fun PsiFile.elements() = SyntaxTraverser.psiTraverser(this).toList()

/**
 * Runs the file's highlighting lexer over the whole text and renders each token as its type,
 * quoted text and highlight keys, e.g. "KEYWORD 'var' JS.KEYWORD"; whitespace tokens are dropped.
 */
fun tokens(file: PsiFile): List<String> {
  val highlighter = extension<SyntaxHighlighter>("lang.syntaxHighlighter", file)
  val lexer = highlighter.getHighlightingLexer().apply { start(file.text) }
  // The sequence ends when the lexer reports no token type. The lexer advances only after the
  // string is built, because building it reads tokenStart and tokenEnd.
  return generateSequence { lexer.tokenType?.let { "$it '${file.text.substring(lexer.tokenStart, lexer.tokenEnd)}' ${highlighter.getTokenHighlights(it).joinToString()}".also { lexer.advance() } } }
    .filter { !it.startsWith("WHITE_SPACE") }.toList()
}

/**
 * Each element gets a fresh holder, so each annotation is listed under the element it was made
 * for, as "text severity key".
 */
fun annotations(file: PsiFile) = file.elements().flatMap { e -> AnnotationHolder().also { extension<Annotator>("annotator", file).annotate(e, it) }.annotations.map { "${e.text} ${it.severity} ${it.key}" } }

fun quickInfo(file: PsiFile, target: PsiElement?) = extension<DocumentationProvider>("lang.documentationProvider", file).getQuickNavigateInfo(target, null)

/**
 * Asks every registered go-to handler, whatever the language, at offset 0 with no editor, and
 * flattens the targets into strings; a handler returning null makes !! throw.
 */
fun goto(leaf: PsiElement?) = Extensions.get<GotoDeclarationHandler>("gotoDeclarationHandler").flatMap { it.getGotoDeclarationTargets(leaf, 0, null)!!.map { "$it" } }

/**
 * Reparses [text] through the console's evaluation helper, then keeps the statements inside
 * [range]; with the defaults it splits the file's own text with no range limit.
 */
fun statements(file: PsiFile, text: String = file.text, range: TextRange? = null) = extension<EvaluationHelperBase>("sql.evaluationHelper", file)
  .let { it.statements(range, file.language, it.parse<PsiElement>(file.project, file.language, text, null)).map { s -> s!!.text } }

fun main(args: Array<String>) {
  // args[0] is the model file and args[1] the script.
  val file = open(File(args[0]).readText(), File(args[1]).readText())
  println("language: ${file.language}, file type: ${file.language.getAssociatedFileType()?.getName()}")
  tokens(file).forEach { println("token $it") }
  annotations(file).forEach { println("annotation $it") }
  // Resolves each reference once and prints the target with its quick info and the go-to targets
  // of the element's last child.
  for (e in file.elements()) for (ref in e.references) ref.resolve().let { println("reference ${e.text} -> $it: ${quickInfo(file, it)}; go to: ${goto(e.children.last())}") }
  statements(file).forEach { println("statement: $it") }
  // Reports which stub serializer is registered for the file's node type.
  println("stub serializer: ${StubRegistryImpl.getSerializer(file.type)}")
}
