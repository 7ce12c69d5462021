// Host stand-in (JavaScript plug-in).
package com.intellij.lang.javascript.types

import com.intellij.lang.*
import com.intellij.psi.tree.*

class JSFileElementType(language: Language) : IElementType("$language file", language)

interface JavaScriptDialectFileType
