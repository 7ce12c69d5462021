// Host stand-in (Database plug-in).
package com.intellij.sql.psi

import com.intellij.lang.*

object SqlLanguage : Language("SQL")

class SqlTableType(val columnNames: List<String>)
