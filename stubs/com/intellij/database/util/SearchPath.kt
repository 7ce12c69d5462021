// Host stand-in (Database plug-in): the current database of a console.
package com.intellij.database.util

import com.intellij.openapi.util.*

class SearchPath(val database: String?) { companion object { val KEY = Key.create<SearchPath>("SEARCH_PATH") } }
