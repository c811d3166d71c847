// Stands in for com.google.android.libraries.places.api.model.Place (Places SDK): name, coordinates and address components.
package com.google.android.libraries.places.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class Place implements Parcelable {
    /**
     * Has only three fields; the library's Place.Field has many more, such as ID, ADDRESS and
     * PHONE_NUMBER.
     */
    public enum Field {
        ADDRESS_COMPONENTS,
        LAT_LNG,
        NAME
    }

    private final String name;
    private final LatLng latLng;
    private final AddressComponents addressComponents;

    private Place(String name, LatLng latLng, AddressComponents addressComponents) {
        this.name = name;
        this.latLng = latLng;
        this.addressComponents = addressComponents;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getName() {
        return name;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public AddressComponents getAddressComponents() {
        return addressComponents;
    }

    @Override
    public String toString() {
        return "Place{name=" + name + ", latLng=" + latLng + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(name);
        out.writeInt(latLng != null ? 1 : 0);
        if (latLng != null) {
            out.writeDouble(latLng.latitude);
            out.writeDouble(latLng.longitude);
        }
        out.writeInt(addressComponents != null ? addressComponents.asList().size() : -1);
        if (addressComponents != null) {
            for (AddressComponent component : addressComponents.asList()) {
                out.writeString(component.getName());
                out.writeStringList(component.getTypes());
            }
        }
    }

    public static final Creator<Place> CREATOR = new Creator<Place>() {
        @Override
        public Place createFromParcel(Parcel in) {
            Builder builder = new Builder().setName(in.readString());
            if (in.readInt() == 1) {
                builder.setLatLng(new LatLng(in.readDouble(), in.readDouble()));
            }
            int count = in.readInt();
            if (count >= 0) {
                List<AddressComponent> components = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    String componentName = in.readString();
                    List<String> types = new ArrayList<>();
                    in.readStringList(types);
                    components.add(AddressComponent.builder(componentName, types).build());
                }
                builder.setAddressComponents(AddressComponents.newInstance(components));
            }
            return builder.build();
        }

        @Override
        public Place[] newArray(int size) {
            return new Place[size];
        }
    };

    public static final class Builder {
        private String name;
        private LatLng latLng;
        private AddressComponents addressComponents;

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setLatLng(LatLng latLng) {
            this.latLng = latLng;
            return this;
        }

        public Builder setAddressComponents(AddressComponents addressComponents) {
            this.addressComponents = addressComponents;
            return this;
        }

        public Place build() {
            return new Place(name, latLng, addressComponents);
        }
    }
}
