// Host stand-in (IDE platform).
package com.intellij.psi.stubs

import com.intellij.openapi.extensions.*
import com.intellij.psi.tree.*

interface StubRegistry { fun registerStubSerializer(type: IElementType, serializer: Any) }

interface StubRegistryExtension { fun register(registry: StubRegistry) }

object StubRegistryImpl : StubRegistry {
  val serializers = HashMap<IElementType, Any>()
  init { Extensions.get<StubRegistryExtension>("stubElementRegistryExtension").forEach { it.register(this) } }
  override fun registerStubSerializer(type: IElementType, serializer: Any) { serializers[type] = serializer }
  fun getSerializer(type: IElementType?) = serializers[type]
}
