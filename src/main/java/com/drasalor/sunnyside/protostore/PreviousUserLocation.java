/*
 * Holder whose extension hook registers nothing; the class cannot be instantiated.
 */
package com.drasalor.sunnyside.protostore;

import com.google.protobuf.ExtensionRegistryLite;

public final class PreviousUserLocation {
    public static void registerAllExtensions(ExtensionRegistryLite extensionRegistryLite) {
    }

    private PreviousUserLocation() {
    }
}
