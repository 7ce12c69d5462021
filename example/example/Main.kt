// The host's part: loads the plug-in from its plugin.xml, opens a script as a console file of a MongoDB data
// source, and runs each registered extension on it. Usage: <model file> <script file>.
package example

import com.intellij.codeInsight.navigation.actions.GotoDeclarationHandler
import com.intellij.database.psi.DbDataSource
import com.intellij.database.util.SearchPath
import com.intellij.lang.annotation.AnnotationHolder
import com.intellij.lang.annotation.Annotator
import com.intellij.lang.documentation.DocumentationProvider
import com.intellij.openapi.extensions.Extensions
import com.intellij.openapi.fileTypes.SyntaxHighlighter
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiManager
import com.intellij.psi.SyntaxTraverser
import com.intellij.psi.stubs.StubRegistryImpl
import com.intellij.sql.dialects.base.EvaluationHelperBase
import java.io.File

fun main(args: Array<String>) {
  val project = Project()
  val script = File(args[1])
  val vf = VirtualFile(script.name, script.readText())
  vf.putUserData(DbDataSource.KEY, DbDataSource.load(File(args[0]).name, File(args[0]).readText()))
  vf.putUserData(SearchPath.KEY, SearchPath(null))
  val file = PsiManager.getInstance(project).findFile(vf)!!
  val lang = file.language
  println("language: ${lang.id}, file type: ${lang.associatedFileType?.getName()}")

  val highlighter = Extensions.get<SyntaxHighlighter>("lang.syntaxHighlighter", lang).first()
  val lexer = highlighter.getHighlightingLexer()
  lexer.start(vf.text)
  while (true) {
    val type = lexer.tokenType ?: break
    val text = vf.text.substring(lexer.tokenStart, lexer.tokenEnd)
    if (text.isNotBlank()) println("token $type '$text' ${highlighter.getTokenHighlights(type).joinToString()}")
    lexer.advance()
  }

  val elements = SyntaxTraverser.psiTraverser(file).toList()
  val annotator = Extensions.get<Annotator>("annotator", lang).first()
  for (e in elements) AnnotationHolder().also { annotator.annotate(e, it) }.annotations.forEach { println("annotation '${e.text}': ${it.severity} ${it.key}") }

  val docs = Extensions.get<DocumentationProvider>("lang.documentationProvider", lang).first()
  val gotos = Extensions.get<GotoDeclarationHandler>("gotoDeclarationHandler")
  for (e in elements) for (ref in e.references) {
    val target = ref.resolve()
    val leaf = e.children.last()
    val goto = gotos.flatMap { it.getGotoDeclarationTargets(leaf, leaf.textRange.startOffset, null).orEmpty().asList() }
    println("reference '${e.text}' -> $target: ${docs.getQuickNavigateInfo(target, e)}; go to: $goto")
  }

  val helper = Extensions.get<EvaluationHelperBase>("evaluationHelper", lang).first()
  helper.statements(null, lang, helper.parse<PsiElement>(project, lang, vf.text, null)).forEach { println("statement: ${it!!.text}") }
  println("stub serializer: ${StubRegistryImpl.getSerializer(file.type)}")
}
