// Host stand-in (Database plug-in).
package com.intellij.sql.psi

import com.intellij.lang.Language

object SqlLanguage : Language("SQL")

class SqlTableType(val columnNames: List<String>)
