// Host stand-in (Database plug-in).
package com.intellij.database.util

import com.intellij.openapi.util.*

class SearchPath(val database: String?) { companion object { val KEY = Key.create<SearchPath>("SEARCH_PATH") } }
