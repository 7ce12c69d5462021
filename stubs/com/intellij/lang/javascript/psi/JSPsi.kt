// Host stand-in (JavaScript plug-in).
package com.intellij.lang.javascript.psi

import com.intellij.lang.javascript.JSTokenTypes as T
import com.intellij.openapi.util.*
import com.intellij.psi.*

private inline fun <reified E> PsiElement.child(n: Int = 0) = kids.filterIsInstance<E>().getOrNull(n)

open class JSExpression : PsiElement()
class JSObjectLiteralExpression : JSExpression()
class JSArrayLiteralExpression : JSExpression()
class JSProperty : PsiElement()
class JSExpressionStatement : PsiElement()
class JSFile(viewProvider: FileViewProvider) : PsiFile(viewProvider)
class JSArgumentList : PsiElement() { val arguments get() = kids.filterIsInstance<JSExpression>().toTypedArray() }
class JSParenthesizedExpression : JSExpression() { val innerExpression get() = child<JSExpression>() }

class JSCallExpression : JSExpression() {
  val methodExpression get() = child<JSExpression>()
  val arguments get() = child<JSArgumentList>()!!.arguments
}

class JSIndexedPropertyAccessExpression : JSExpression() {
  val qualifier get() = child<JSExpression>()
  val indexExpression get() = child<JSExpression>(1)
}

class JSReferenceExpression : JSExpression() {
  val qualifier get() = child<JSExpression>()
  val referenceNameElement get() = kids.last()
  val referenceName: String? get() = referenceNameElement.text
  val canonicalText: String get() = text
  val rangeInElement get() = TextRange(text.length - referenceName!!.length, text.length)
  /**
   * This resolves only through references that contributors register, whereas the plug-in's
   * expression resolves JavaScript declarations itself.
   */
  fun multiResolve(incompleteCode: Boolean) = references.flatMap { (it as? PsiPolyVariantReference)?.multiResolve(incompleteCode)?.asList().orEmpty() }.toTypedArray()
  fun resolve() = multiResolve(false).singleOrNull()?.element
}

enum class JSLiteralExpressionKind { QUOTED, TEMPLATE_NO_ARGS, TEMPLATE_WITH_ARGS, OTHER }

class JSLiteralExpression : JSExpression() {
  fun getExpressionKind(strict: Boolean) = when (kids[0].type) {
    T.STRING_LITERAL -> JSLiteralExpressionKind.QUOTED
    T.STRING_TEMPLATE -> if ("\${" in text) JSLiteralExpressionKind.TEMPLATE_WITH_ARGS else JSLiteralExpressionKind.TEMPLATE_NO_ARGS
    else -> JSLiteralExpressionKind.OTHER
  }
}
