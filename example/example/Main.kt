// The host's part: loads the plug-in from its plugin.xml, opens a script as a console file of a MongoDB data
// source and runs each registered extension on it. Arguments: the model file, the script file.
package example

import com.intellij.codeInsight.navigation.actions.*
import com.intellij.database.psi.*
import com.intellij.database.util.*
import com.intellij.lang.annotation.*
import com.intellij.lang.documentation.*
import com.intellij.openapi.extensions.*
import com.intellij.openapi.fileTypes.*
import com.intellij.openapi.project.*
import com.intellij.openapi.vfs.*
import com.intellij.psi.*
import com.intellij.psi.stubs.*
import com.intellij.sql.dialects.base.*
import java.io.File

/** Opens [script] as a console file of the data source of [model], at [database]. */
fun open(model: String, script: String, database: String? = null) = PsiManager(Project()).findFile(VirtualFile("script.js", script).apply {
  putUserData(DbDataSource.KEY, DbDataSource.load("model", model))
  putUserData(SearchPath.KEY, SearchPath(database))
})!!

inline fun <reified T> extension(point: String, file: PsiFile) = Extensions.get<T>(point, file.language).first()

fun main(args: Array<String>) {
  val file = open(File(args[0]).readText(), File(args[1]).readText())
  val (lang, text) = file.language to file.text
  println("language: $lang, file type: ${lang.getAssociatedFileType()?.getName()}")
  val highlighter = extension<SyntaxHighlighter>("lang.syntaxHighlighter", file)
  val lexer = highlighter.getHighlightingLexer().apply { start(text) }
  while (lexer.tokenType != null) {
    val token = text.substring(lexer.tokenStart, lexer.tokenEnd)
    if (token.isNotBlank()) println("token ${lexer.tokenType} '$token' ${highlighter.getTokenHighlights(lexer.tokenType!!).joinToString()}")
    lexer.advance()
  }
  val elements = SyntaxTraverser.psiTraverser(file).toList()
  for (e in elements) AnnotationHolder().also { extension<Annotator>("annotator", file).annotate(e, it) }.annotations.forEach { println("annotation '${e.text}': ${it.severity} ${it.key}") }
  for (e in elements) for (ref in e.references) {
    val target = ref.resolve()
    val goto = Extensions.get<GotoDeclarationHandler>("gotoDeclarationHandler").flatMap { it.getGotoDeclarationTargets(e.children.last(), 0, null)!!.asList() }
    println("reference '${e.text}' -> $target: ${extension<DocumentationProvider>("lang.documentationProvider", file).getQuickNavigateInfo(target, e)}; go to: $goto")
  }
  val helper = extension<EvaluationHelperBase>("sql.evaluationHelper", file)
  helper.statements(null, lang, helper.parse<PsiElement>(file.project, lang, text, null)).forEach { println("statement: ${it!!.text}") }
  println("stub serializer: ${StubRegistryImpl.getSerializer(file.type)}")
}
