package com.drasalor.sunnyside.protostore;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.nio.ByteBuffer;

public final class UserLocationProto extends com.google.protobuf.GeneratedMessageLite<UserLocationProto, UserLocationProto.Builder> implements UserLocationProtoOrBuilder {
    public static final int APIID_FIELD_NUMBER = 5;
    public static final int CITYNAME_FIELD_NUMBER = 1;
    public static final int LAT_FIELD_NUMBER = 2;
    public static final int LON_FIELD_NUMBER = 3;
    public static final int SOURCE_FIELD_NUMBER = 4;

    private int apiId_;
    private double lat_;
    private double lon_;
    private int source_;
    private String cityName_;

    private UserLocationProto() {
        cityName_ = "";
    }

    private static volatile Parser<UserLocationProto> PARSER;

    @Override
    public String getCityName() {
        return cityName_;
    }

    @Override
    public com.google.protobuf.ByteString getCityNameBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(cityName_);
    }

    private void setCityName(String value) {
        java.util.Objects.requireNonNull(value);
        cityName_ = value;
    }

    private void setCityNameBytes(com.google.protobuf.ByteString value) {
        java.util.Objects.requireNonNull(value);
        com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
        cityName_ = value.toStringUtf8();
    }

    private void clearCityName() {
        cityName_ = getDefaultInstance().getCityName();
    }

    @Override
    public double getLat() {
        return lat_;
    }

    private void setLat(double value) {
        lat_ = value;
    }

    private void clearLat() {
        lat_ = 0.0;
    }

    @Override
    public double getLon() {
        return lon_;
    }

    private void setLon(double value) {
        lon_ = value;
    }

    private void clearLon() {
        lon_ = 0.0;
    }

    @Override
    public int getSource() {
        return source_;
    }

    private void setSource(int value) {
        source_ = value;
    }

    private void clearSource() {
        source_ = 0;
    }

    @Override
    public int getApiId() {
        return apiId_;
    }

    private void setApiId(int value) {
        apiId_ = value;
    }

    private void clearApiId() {
        apiId_ = 0;
    }

    public static com.drasalor.sunnyside.protostore.UserLocationProto parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static com.drasalor.sunnyside.protostore.UserLocationProto parseFrom(
            byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static com.drasalor.sunnyside.protostore.UserLocationProto parseFrom(java.io.InputStream input)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    @Override
    public final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case GET_MEMOIZED_IS_INITIALIZED: {
                return (byte) 1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
            case BUILD_MESSAGE_INFO: {
                Object[] fieldNames = {"cityName_", "lat_", "lon_", "source_", "apiId_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE,
                        "\0\u0005\0\0\u0001\u0005\u0005\0\0\0\u0001\u0208\u0002\0\u0003\0\u0004\u0004\u0005\u0004",
                        fieldNames);
            }
            case NEW_MUTABLE_INSTANCE: {
                return new UserLocationProto();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                com.google.protobuf.Parser<UserLocationProto> parser = PARSER;
                if (parser == null) {
                    synchronized (UserLocationProto.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
        }
        throw new UnsupportedOperationException();
    }

    private static final UserLocationProto DEFAULT_INSTANCE;

    static {
        UserLocationProto defaultInstance = new UserLocationProto();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(UserLocationProto.class, defaultInstance);
    }

    public static com.drasalor.sunnyside.protostore.UserLocationProto getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<UserLocationProto> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<com.drasalor.sunnyside.protostore.UserLocationProto, Builder>
            implements com.drasalor.sunnyside.protostore.UserLocationProtoOrBuilder {

        private Builder() {
            super(DEFAULT_INSTANCE);
        }

        @Override
        public String getCityName() {
            return instance.getCityName();
        }

        public Builder setCityName(String value) {
            copyOnWrite();
            instance.setCityName(value);
            return this;
        }

        public Builder clearCityName() {
            copyOnWrite();
            instance.clearCityName();
            return this;
        }

        @Override
        public com.google.protobuf.ByteString getCityNameBytes() {
            return instance.getCityNameBytes();
        }

        public Builder setCityNameBytes(com.google.protobuf.ByteString value) {
            copyOnWrite();
            instance.setCityNameBytes(value);
            return this;
        }

        @Override
        public double getLat() {
            return instance.getLat();
        }

        public Builder setLat(double value) {
            copyOnWrite();
            instance.setLat(value);
            return this;
        }

        public Builder clearLat() {
            copyOnWrite();
            instance.clearLat();
            return this;
        }

        @Override
        public double getLon() {
            return instance.getLon();
        }

        public Builder setLon(double value) {
            copyOnWrite();
            instance.setLon(value);
            return this;
        }

        public Builder clearLon() {
            copyOnWrite();
            instance.clearLon();
            return this;
        }

        @Override
        public int getSource() {
            return instance.getSource();
        }

        public Builder setSource(int value) {
            copyOnWrite();
            instance.setSource(value);
            return this;
        }

        public Builder clearSource() {
            copyOnWrite();
            instance.clearSource();
            return this;
        }

        @Override
        public int getApiId() {
            return instance.getApiId();
        }

        public Builder setApiId(int value) {
            copyOnWrite();
            instance.setApiId(value);
            return this;
        }

        public Builder clearApiId() {
            copyOnWrite();
            instance.clearApiId();
            return this;
        }

    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(UserLocationProto prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static UserLocationProto parseDelimitedFrom(java.io.InputStream input) throws InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static UserLocationProto parseDelimitedFrom(java.io.InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static UserLocationProto parseFrom(java.io.InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static UserLocationProto parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }

    public static UserLocationProto parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static UserLocationProto parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static UserLocationProto parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static UserLocationProto parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static UserLocationProto parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

}
