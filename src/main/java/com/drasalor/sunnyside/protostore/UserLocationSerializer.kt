/*
 * Converts the stored user-location protobuf to and from DataStore's streams, and supplies the
 * protobuf default instance for a store that holds no data yet.
 */
package com.drasalor.sunnyside.protostore

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.Serializer
import com.google.protobuf.InvalidProtocolBufferException
import java.io.InputStream
import java.io.OutputStream

object UserLocationSerializer: Serializer<UserLocationProto> {
  override suspend fun readFrom(input: InputStream): UserLocationProto {
    try {
      return UserLocationProto.parseFrom(input)
    } catch (e: InvalidProtocolBufferException) {
      // Wrapping malformed bytes in CorruptionException routes them to DataStore's corruption
      // handling instead of a generic read failure.
      throw CorruptionException("Cannot read proto.", e)
    }
  }

  override val defaultValue: UserLocationProto
    get() = UserLocationProto.getDefaultInstance()

  override suspend fun writeTo(t: UserLocationProto, output: OutputStream) =
    t.writeTo(output)

}
