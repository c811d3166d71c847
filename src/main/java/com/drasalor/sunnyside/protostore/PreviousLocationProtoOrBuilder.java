/*
 * Read access shared by the location message and its builder: city name as text or UTF-8 bytes,
 * latitude, longitude, source and API id.
 */
package com.drasalor.sunnyside.protostore;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public interface PreviousLocationProtoOrBuilder extends MessageLiteOrBuilder {
    @Override
    MessageLite getDefaultInstanceForType();

    int getApiId();

    String getCityName();

    ByteString getCityNameBytes();

    double getLat();

    double getLon();

    int getSource();

    @Override
    boolean isInitialized();
}
