// Stands in for com.google.android.libraries.places.widget.AutocompleteActivity (Places SDK): a plain search screen that returns the picked place.
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.AddressComponent;
import com.google.android.libraries.places.api.model.AddressComponents;
import com.google.android.libraries.places.api.model.Place;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Type a place name and press search: the names are looked up with the platform Geocoder. A query
 * of the form "City, Region, Country @ lat, lon" (or just "lat, lon") gives a place with the
 * entered coordinates. Tapping a row returns that place; back returns RESULT_CANCELED.
 */
public class AutocompleteActivity extends Activity {
    public static final int RESULT_ERROR = 2;

    private final List<Place> places = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private EditText queryView;
    private TextView statusView;
    private List<String> fields;
    private boolean citiesOnly;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        fields = intent.getStringArrayListExtra(Autocomplete.EXTRA_FIELDS);
        citiesOnly = "CITIES".equals(intent.getStringExtra(Autocomplete.EXTRA_TYPE_FILTER));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        queryView = new EditText(this);
        queryView.setSingleLine(true);
        queryView.setHint("Search, or City, Region @ lat, lon");
        queryView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Results appear only when the keyboard action fires, not while typing as in the SDK's
        // screen, and each action starts a new lookup.
        queryView.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            search(v.getText().toString());
            return true;
        });
        statusView = new TextView(this);
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> pick(places.get(position)));
        root.addView(queryView);
        root.addView(statusView);
        root.addView(listView);
        setContentView(root);
    }

    /** Fills the list with the places that match the query. The lookup runs off the main thread. */
    public void search(String query) {
        statusView.setText("Searching\u2026");
        new Thread(() -> {
            try {
                List<Place> found = findPlaces(query.trim());
                runOnUiThread(() -> show(found));
            } catch (IOException exception) {
                runOnUiThread(() -> fail(exception));
            }
        }).start();
    }

    /** Returns the place to the caller, as the real screen does. */
    public void pick(Place place) {
        Intent data = new Intent();
        data.putExtra(Autocomplete.EXTRA_PLACE, place);
        setResult(RESULT_OK, data);
        finish();
    }

    private void show(List<Place> found) {
        places.clear();
        places.addAll(found);
        adapter.clear();
        for (Place place : found) {
            LatLng latLng = place.getLatLng();
            adapter.add(place.getName() + (latLng != null
                    ? String.format(Locale.US, "  (%.4f, %.4f)", latLng.latitude, latLng.longitude) : ""));
        }
        statusView.setText(found.isEmpty() ? "No results" : "");
    }

    private void fail(IOException exception) {
        Intent data = new Intent();
        data.putExtra(Autocomplete.EXTRA_STATUS, new Status(CommonStatusCodes.NETWORK_ERROR, exception.getMessage()));
        setResult(RESULT_ERROR, data);
        finish();
    }

    private List<Place> findPlaces(String query) throws IOException {
        List<Place> found = new ArrayList<>();
        if (query.isEmpty()) {
            return found;
        }
        int at = query.lastIndexOf('@');
        String names = at >= 0 ? query.substring(0, at).trim() : "";
        double[] coordinates = parseCoordinates(at >= 0 ? query.substring(at + 1) : query);
        // The cities filter is not applied on this coordinate path. A point whose locality is
        // unknown still yields a place named by its coordinates, unlike the SDK's CITIES filter,
        // which offers only cities.
        if (coordinates != null) {
            LatLng latLng = new LatLng(coordinates[0], coordinates[1]);
            if (!names.isEmpty()) {
                found.add(fromNames(names, latLng));
            } else {
                List<Address> addresses = Geocoder.isPresent()
                        ? new Geocoder(this, Locale.getDefault()).getFromLocation(latLng.latitude, latLng.longitude, 1)
                        : null;
                if (addresses != null && !addresses.isEmpty() && addresses.get(0).getLocality() != null) {
                    found.add(fromAddress(addresses.get(0), latLng));
                } else {
                    found.add(build(String.format(Locale.US, "%.4f, %.4f", latLng.latitude, latLng.longitude), latLng,
                            new ArrayList<>()));
                }
            }
        } else if (Geocoder.isPresent()) {
            List<Address> addresses = new Geocoder(this, Locale.getDefault()).getFromLocationName(query, 5);
            if (addresses != null) {
                for (Address address : addresses) {
                    if (address.hasLatitude() && address.hasLongitude()
                            && (!citiesOnly || address.getLocality() != null)) {
                        found.add(fromAddress(address, new LatLng(address.getLatitude(), address.getLongitude())));
                    }
                }
            }
        }
        return found;
    }

    /** "lat, lon" as two numbers in range, or null. */
    private static double[] parseCoordinates(String text) {
        String[] parts = text.split(",");
        if (parts.length != 2) {
            return null;
        }
        try {
            double latitude = Double.parseDouble(parts[0].trim());
            double longitude = Double.parseDouble(parts[1].trim());
            if (Math.abs(latitude) > 90 || Math.abs(longitude) > 180) {
                return null;
            }
            return new double[]{latitude, longitude};
        } catch (NumberFormatException exception) {
            return null;
        }
    }

    /** "City, Region, Country": the parts become the locality, first-level area and country. */
    private Place fromNames(String names, LatLng latLng) {
        String[] parts = names.split(",");
        List<AddressComponent> components = new ArrayList<>();
        String[] types = {"locality", "administrative_area_level_1", "country"};
        for (int i = 0; i < parts.length && i < types.length; i++) {
            if (!parts[i].trim().isEmpty()) {
                components.add(component(parts[i].trim(), types[i]));
            }
        }
        return build(parts[0].trim(), latLng, components);
    }

    private Place fromAddress(Address address, LatLng latLng) {
        List<AddressComponent> components = new ArrayList<>();
        if (address.getLocality() != null) {
            components.add(component(address.getLocality(), "locality"));
        }
        if (address.getAdminArea() != null) {
            components.add(component(address.getAdminArea(), "administrative_area_level_1"));
        }
        if (address.getCountryName() != null) {
            components.add(component(address.getCountryName(), "country"));
        }
        String name = address.getLocality() != null ? address.getLocality() : address.getFeatureName();
        return build(name, latLng, components);
    }

    private static AddressComponent component(String name, String type) {
        return AddressComponent.builder(name, Arrays.asList(type, "political")).build();
    }

    /** Keeps only the fields the caller asked for, as the real SDK does. */
    private Place build(String name, LatLng latLng, List<AddressComponent> components) {
        // Only name, LatLng and address components are ever set. Any other requested field, the
        // place ID among them, stays unset on the returned place, whereas the SDK fills every
        // field asked for.
        Place.Builder builder = Place.builder();
        if (fields == null || fields.contains(Place.Field.NAME.name())) {
            builder.setName(name);
        }
        if (fields == null || fields.contains(Place.Field.LAT_LNG.name())) {
            builder.setLatLng(latLng);
        }
        if (fields == null || fields.contains(Place.Field.ADDRESS_COMPONENTS.name())) {
            builder.setAddressComponents(AddressComponents.newInstance(components));
        }
        return builder.build();
    }
}
