// Host stand-in (IDE platform): creates the classes that META-INF/plugin.xml registers.
package com.intellij.openapi.extensions

import com.intellij.lang.*
import javax.xml.parsers.*
import org.w3c.dom.*

object Extensions {
  val all by lazy {
    val nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(javaClass.getResourceAsStream("/META-INF/plugin.xml")).getElementsByTagName("*")
    (0 until nodes.length).map { nodes.item(it) as Element }.mapNotNull { e ->
      val c = Class.forName((e.getAttribute("implementationClass") + e.getAttribute("implementation")).ifEmpty { return@mapNotNull null })
      Triple(e.tagName, e.getAttribute("language"), runCatching { c.getField("INSTANCE").get(null) }.getOrElse { c.getConstructor().newInstance() })
    }
  }

  @Suppress("UNCHECKED_CAST")
  fun <T> get(point: String, language: Language? = null) = all.filter { it.first == point && (language == null || it.second == language.id) }.map { it.third as T }
}
