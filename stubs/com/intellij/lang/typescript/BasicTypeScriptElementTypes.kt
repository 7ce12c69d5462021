// Host stand-in (JavaScript plug-in).
package com.intellij.lang.typescript

import com.intellij.lang.javascript.*
import com.intellij.psi.tree.*

object BasicTypeScriptElementTypes { val VAR_STATEMENTS = TokenSet.create(JSElementTypes.VAR_STATEMENT) }
