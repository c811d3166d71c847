package com.drasalor.sunnyside.protostore;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Objects;

public final class PreviousLocationProto extends GeneratedMessageLite<PreviousLocationProto, PreviousLocationProto.Builder> implements PreviousLocationProtoOrBuilder {
    public static final int APIID_FIELD_NUMBER = 5;
    public static final int CITYNAME_FIELD_NUMBER = 1;
    private static final PreviousLocationProto DEFAULT_INSTANCE;
    public static final int LAT_FIELD_NUMBER = 2;
    public static final int LON_FIELD_NUMBER = 3;
    private static volatile Parser<PreviousLocationProto> PARSER = null;
    public static final int SOURCE_FIELD_NUMBER = 4;
    private int apiId_;
    private double lat_;
    private double lon_;
    private int source_;
    private String cityName_ = "";

    public static final class Builder extends GeneratedMessageLite.Builder<PreviousLocationProto, Builder> implements PreviousLocationProtoOrBuilder {
        private Builder() {
            super(PreviousLocationProto.DEFAULT_INSTANCE);
        }

        public Builder clearApiId() {
            copyOnWrite();
            instance.clearApiId();
            return this;
        }

        public Builder clearCityName() {
            copyOnWrite();
            instance.clearCityName();
            return this;
        }

        public Builder clearLat() {
            copyOnWrite();
            instance.clearLat();
            return this;
        }

        public Builder clearLon() {
            copyOnWrite();
            instance.clearLon();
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

        @Override
        public String getCityName() {
            return instance.getCityName();
        }

        @Override
        public ByteString getCityNameBytes() {
            return instance.getCityNameBytes();
        }

        @Override
        public double getLat() {
            return instance.getLat();
        }

        @Override
        public double getLon() {
            return instance.getLon();
        }

        @Override
        public int getSource() {
            return instance.getSource();
        }

        public Builder setApiId(int value) {
            copyOnWrite();
            instance.setApiId(value);
            return this;
        }

        public Builder setCityName(String value) {
            copyOnWrite();
            instance.setCityName(value);
            return this;
        }

        public Builder setCityNameBytes(ByteString byteString) {
            copyOnWrite();
            instance.setCityNameBytes(byteString);
            return this;
        }

        public Builder setLat(double value) {
            copyOnWrite();
            instance.setLat(value);
            return this;
        }

        public Builder setLon(double value) {
            copyOnWrite();
            instance.setLon(value);
            return this;
        }

        public Builder setSource(int value) {
            copyOnWrite();
            instance.setSource(value);
            return this;
        }
    }

    static {
        PreviousLocationProto previousLocationProto = new PreviousLocationProto();
        DEFAULT_INSTANCE = previousLocationProto;
        GeneratedMessageLite.registerDefaultInstance(PreviousLocationProto.class, previousLocationProto);
    }

    private PreviousLocationProto() {
    }

    private void clearApiId() {
        this.apiId_ = 0;
    }

    private void clearCityName() {
        this.cityName_ = getDefaultInstance().getCityName();
    }

    private void clearLat() {
        this.lat_ = 0.0d;
    }

    private void clearLon() {
        this.lon_ = 0.0d;
    }

    private void clearSource() {
        this.source_ = 0;
    }

    public static PreviousLocationProto getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static PreviousLocationProto parseDelimitedFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static PreviousLocationProto parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static Parser<PreviousLocationProto> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setApiId(int value) {
        this.apiId_ = value;
    }

    private void setCityName(String value) {
        Objects.requireNonNull(value);
        this.cityName_ = value;
    }

    private void setCityNameBytes(ByteString byteString) {
        Objects.requireNonNull(byteString);
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        this.cityName_ = byteString.toStringUtf8();
    }

    private void setLat(double value) {
        this.lat_ = value;
    }

    private void setLon(double value) {
        this.lon_ = value;
    }

    private void setSource(int value) {
        this.source_ = value;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\0\u0005\0\0\u0001\u0005\u0005\0\0\0\u0001\u0208\u0002\0\u0003\0\u0004\u0004\u0005\u0004", new Object[]{"cityName_", "lat_", "lon_", "source_", "apiId_"});
            case NEW_MUTABLE_INSTANCE:
                return new PreviousLocationProto();
            case NEW_BUILDER:
                return new Builder();
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<PreviousLocationProto> parser = PARSER;
                if (parser == null) {
                    synchronized (PreviousLocationProto.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public int getApiId() {
        return this.apiId_;
    }

    @Override
    public String getCityName() {
        return this.cityName_;
    }

    @Override
    public ByteString getCityNameBytes() {
        return ByteString.copyFromUtf8(this.cityName_);
    }

    @Override
    public double getLat() {
        return this.lat_;
    }

    @Override
    public double getLon() {
        return this.lon_;
    }

    @Override
    public int getSource() {
        return this.source_;
    }

    public static Builder newBuilder(PreviousLocationProto previousLocationProto) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(previousLocationProto);
    }

    public static PreviousLocationProto parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static PreviousLocationProto parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
    }

    public static PreviousLocationProto parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static PreviousLocationProto parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
    }

    public static PreviousLocationProto parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr);
    }

    public static PreviousLocationProto parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr, extensionRegistryLite);
    }

    public static PreviousLocationProto parseFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static PreviousLocationProto parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static PreviousLocationProto parseFrom(CodedInputStream codedInputStream) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
    }

    public static PreviousLocationProto parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
    }
}
