// Host stand-in (JavaScript plug-in): the PSI classes that Kotlin reads only as functions or types.
package com.intellij.lang.javascript.psi

import com.intellij.lang.javascript.*
import com.intellij.psi.*

open class JSExpression : PsiElement()
class JSObjectLiteralExpression : JSExpression()
class JSArrayLiteralExpression : JSExpression()
class JSProperty : PsiElement()
class JSExpressionStatement : PsiElement()
class JSFile(viewProvider: FileViewProvider) : PsiFile(viewProvider)

enum class JSLiteralExpressionKind { QUOTED, TEMPLATE_NO_ARGS, TEMPLATE_WITH_ARGS, NUMERIC, BOOLEAN, NULL }

class JSLiteralExpression : JSExpression() {
  fun getExpressionKind(strict: Boolean): JSLiteralExpressionKind = when (kids[0].type) {
    JSTokenTypes.STRING_LITERAL -> JSLiteralExpressionKind.QUOTED
    JSTokenTypes.STRING_TEMPLATE ->
      if ("\${" in text) JSLiteralExpressionKind.TEMPLATE_WITH_ARGS else JSLiteralExpressionKind.TEMPLATE_NO_ARGS
    JSTokenTypes.NUMERIC_LITERAL -> JSLiteralExpressionKind.NUMERIC
    else -> if (text == "null") JSLiteralExpressionKind.NULL else JSLiteralExpressionKind.BOOLEAN
  }
}
