/*
 * Read-only view shared by a location message and its builder: city name as text or UTF-8 bytes,
 * latitude, longitude, source and apiId.
 */
package com.drasalor.sunnyside.protostore;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public interface UserLocationProtoOrBuilder extends MessageLiteOrBuilder {
  String getCityName();
  ByteString getCityNameBytes();
  double getLat();
  double getLon();
  int getSource();
  int getApiId();
  @Override
  MessageLite getDefaultInstanceForType();
  @Override
  boolean isInitialized();
}
