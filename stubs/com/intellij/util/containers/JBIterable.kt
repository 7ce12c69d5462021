// Host stand-in (IDE platform).
package com.intellij.util.containers

open class JBIterable<E>(val items: Iterable<E> = emptyList()) : Iterable<E> {
  override fun iterator() = items.iterator()
  /**
   * This copies eagerly, while the platform's JBIterable.flatMap stays lazy.
   */
  fun <T> flatMap(f: (E) -> Iterable<T>) = JBIterable(toList().flatMap(f))
  fun <K> toReverseMap(key: (E) -> K): Map<K, E> = associateBy(key)
  companion object { fun <E> empty() = JBIterable<E>() }
}

fun <E> Array<out E>.asJBIterable() = JBIterable(asList())
