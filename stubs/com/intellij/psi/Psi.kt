// Host stand-in (IDE platform).
package com.intellij.psi

import com.intellij.lang.*
import com.intellij.lang.javascript.*
import com.intellij.openapi.extensions.*
import com.intellij.openapi.project.*
import com.intellij.openapi.util.*
import com.intellij.openapi.vfs.*
import com.intellij.psi.tree.*
import com.intellij.util.*
import com.intellij.util.containers.*

/** A node of the tree; leaves hold the text. */
open class PsiElement : PsiElementBase() {
  var type: IElementType? = null
  val kids = ArrayList<PsiElement>()
  var leafText = ""
  fun add(kid: PsiElement) { kid.up = this; kids += kid }
  val children get() = kids.toTypedArray()
  val firstChild get() = kids.firstOrNull()
  val text: String get() = if (kids.isEmpty()) leafText else kids.joinToString("") { it.text }
  val textRange get() = generateSequence(this) { it.parent }.sumOf { e -> e.parent?.kids?.takeWhile { it != e }?.sumOf { it.text.length } ?: 0 }
    .let { TextRange(it, it + text.length) }
  open val containingFile: PsiFile? get() = parent?.containingFile
  open val project get() = containingFile!!.project
  open val language get() = containingFile!!.language
  open val navigationElement get() = this
  /** What the providers that the language's contributors register for this class give. */
  val references: Array<PsiReference>
    get() {
      val registrar = PsiReferenceRegistrar()
      Extensions.get<PsiReferenceContributor>("psi.referenceContributor", containingFile?.language ?: return emptyArray()).forEach { it.registerReferenceProviders(registrar) }
      return registrar.providers.filter { it.first.isInstance(this) }.flatMap { it.second.getReferencesByElement(this, ProcessingContext()).asList() }.toTypedArray()
    }
  val reference get() = references.firstOrNull()
  companion object { val EMPTY_ARRAY = arrayOf<PsiElement>() }
}

interface ResolveResult {
  val element: PsiElement?
  companion object { val EMPTY_ARRAY = arrayOf<ResolveResult>() }
}

interface PsiPolyVariantReference : PsiReference { fun multiResolve(incompleteCode: Boolean): Array<ResolveResult> }

/**
 * The parent stays null in this stub, where the platform gives the containing directory.
 */
open class PsiFile(val viewProvider: FileViewProvider, private val lang: Language = viewProvider.baseLanguage) : PsiElement() {
  override val containingFile get() = this
  override val project get() = viewProvider.project
  override val language get() = lang
}

open class FileViewProvider(val virtualFile: VirtualFile, val baseLanguage: Language, val project: Project) {
  val base by lazy {
    val d = Extensions.get<ParserDefinition>("lang.parserDefinition", baseLanguage)[0]
    val b = PsiBuilder(virtualFile.text, d.createLexer(project), TokenSet.orSet(d.getWhitespaceTokens(), d.getCommentTokens()))
    d.createParser(project).parse(d.getFileNodeType(), b)
    d.createFile(this).apply { type = d.getFileNodeType(); b.out.forEach(::add) }
  }
  open fun getPsi(language: Language): PsiFile? = if (language == baseLanguage) base else null
}

fun interface FileViewProviderFactory { fun createFileViewProvider(file: VirtualFile, language: Language, project: Project): FileViewProvider }

abstract class LanguageSubstitutor { abstract fun getLanguage(file: VirtualFile, project: Project): Language? }

/** The host opening a `.js` file. */
class PsiManager(val project: Project) {
  fun languageOf(file: VirtualFile) =
    Extensions.get<LanguageSubstitutor>("lang.substitutor", JavaScriptLanguage).firstNotNullOfOrNull { it.getLanguage(file, project) } ?: JavaScriptLanguage
  fun findFile(file: VirtualFile): PsiFile? = languageOf(file).let { l ->
    val factory = Extensions.get<FileViewProviderFactory>("lang.fileViewProviderFactory", l).firstOrNull()
    (factory?.createFileViewProvider(file, l, project) ?: FileViewProvider(file, l, project)).getPsi(l)
  }
}

abstract class PsiReferenceProvider { abstract fun getReferencesByElement(element: PsiElement, context: ProcessingContext): Array<PsiReference> }

abstract class PsiReferenceContributor { abstract fun registerReferenceProviders(registrar: PsiReferenceRegistrar) }

class PsiReferenceRegistrar {
  val providers = ArrayList<Pair<Class<*>, PsiReferenceProvider>>()
  /**
   * This takes a class where the platform's registrar takes an ElementPattern; an element matches
   * when it is an instance of that class.
   */
  fun registerReferenceProvider(elementClass: Class<out PsiElement>, provider: PsiReferenceProvider) { providers += elementClass to provider }
}

/** The nodes under [root], depth first, that [keep] accepts. */
class SyntaxTraverser<T>(val api: Api<T>, val root: T, val keep: (T) -> Boolean = { true }) : JBIterable<T>() {
  fun walk(n: T): Sequence<T> = sequence { if (keep(n)) yield(n); api.children(n).forEach { yieldAll(walk(it)) } }
  override fun iterator() = walk(root).iterator()
  fun filter(c: Condition<in T>) = SyntaxTraverser(api, root) { keep(it) && c.value(it) }

  abstract class Api<T> {
    abstract fun typeOf(node: T): IElementType
    abstract fun rangeOf(node: T): TextRange
    abstract fun children(node: T): List<T>
  }

  companion object {
    fun psiTraverser(root: PsiElement) = SyntaxTraverser(object : Api<PsiElement>() {
      override fun typeOf(node: PsiElement) = node.type!!
      override fun rangeOf(node: PsiElement) = node.textRange
      override fun children(node: PsiElement) = node.kids
    }, root)
  }
}
