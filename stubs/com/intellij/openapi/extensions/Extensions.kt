// Host stand-in (IDE platform): loads META-INF/plugin.xml as the host loads a plug-in, and creates the classes it registers.
package com.intellij.openapi.extensions

import com.intellij.lang.Language
import javax.xml.parsers.DocumentBuilderFactory
import org.w3c.dom.Element

object Extensions {
  private class Extension(val point: String, val language: String, val instance: Any)

  private val all by lazy {
    val xml = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(javaClass.getResourceAsStream("/META-INF/plugin.xml"))
    val sets = xml.getElementsByTagName("extensions")
    (0 until sets.length).flatMap { i -> sets.item(i).childNodes.let { c -> (0 until c.length).map(c::item) } }.filterIsInstance<Element>().map {
      val c = Class.forName(it.getAttribute("implementationClass").ifEmpty { it.getAttribute("implementation") })
      Extension(it.tagName, it.getAttribute("language"), runCatching { c.getField("INSTANCE").get(null) }.getOrElse { c.getDeclaredConstructor().newInstance() })
    }
  }

  /** The extensions of [point], for [language] when it is given. */
  @Suppress("UNCHECKED_CAST")
  fun <T> get(point: String, language: Language? = null): List<T> =
    all.filter { it.point == point && (language == null || it.language == language.id) }.map { it.instance as T }
}
