// Host stand-in (IDE platform).
package com.intellij.openapi.util

class Key<T>(val name: String) { companion object { fun <T> create(name: String) = Key<T>(name) } }

data class TextRange(val startOffset: Int, val endOffset: Int) {
  fun contains(r: TextRange) = startOffset <= r.startOffset && r.endOffset <= endOffset
  fun substring(s: String) = s.substring(startOffset, endOffset)
}

fun interface Condition<T> { fun value(t: T): Boolean }

open class UserDataHolderBase {
  private val data = HashMap<Key<*>, Any?>()
  @Suppress("UNCHECKED_CAST") fun <T> getUserData(key: Key<T>): T? = data[key] as T?
  fun <T> putUserData(key: Key<T>, value: T?) { data[key] = value }
}
