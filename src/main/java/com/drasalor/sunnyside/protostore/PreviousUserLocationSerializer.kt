/*
 * Converts the stored previous-location proto to and from DataStore's byte streams, reporting
 * unparseable bytes as a corruption error instead of a raw protobuf exception.
 */
package com.drasalor.sunnyside.protostore

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.Serializer
import com.google.protobuf.InvalidProtocolBufferException
import java.io.InputStream
import java.io.OutputStream

object PreviousUserLocationSerializer : Serializer<PreviousLocationProto> {
    override suspend fun readFrom(input: InputStream): PreviousLocationProto = try {
        PreviousLocationProto.parseFrom(input)
    } catch (exception: InvalidProtocolBufferException) {
        // CorruptionException is an IOException, so the catch blocks in ProtoStoreImpl turn a
        // corrupt file into the default proto rather than a failed flow.
        throw CorruptionException("Cannot read proto.", exception)
    }

    override val defaultValue: PreviousLocationProto
        get() = PreviousLocationProto.getDefaultInstance()

    override suspend fun writeTo(t: PreviousLocationProto, output: OutputStream) = t.writeTo(output)
}
