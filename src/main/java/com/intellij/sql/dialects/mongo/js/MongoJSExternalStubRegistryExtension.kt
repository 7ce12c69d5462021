/*
 * Registers the Mongo JS file element type with the generic JavaScript file stub serializer, built
 * for that type, so these files can be stored and restored as stubs.
 */
package com.intellij.sql.dialects.mongo.js

import com.intellij.lang.javascript.stubs.serializers.JSFileStubSerializer
import com.intellij.psi.stubs.StubRegistry
import com.intellij.psi.stubs.StubRegistryExtension
import com.intellij.sql.dialects.mongo.js.parser.MongoJSExternalParserDefinition

class MongoJSExternalStubRegistryExtension : StubRegistryExtension {
  override fun register(registry: StubRegistry) {
    MongoJSExternalParserDefinition.MONGO_JS_FILE.let {
      registry.registerStubSerializer(it, JSFileStubSerializer(it))
    }
  }
}
