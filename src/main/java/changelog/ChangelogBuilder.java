/*
 * Carries the settings of one changelog screen and builds the list's adapter from them. The screen
 * gets a copy rebuilt from a Parcel, so writeToParcel and the Parcel constructor must list the
 * fields in the same order and with the same types. The renderer travels inside the same parcel,
 * so any renderer set here must itself be Parcelable.
 */
package changelog;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.list.SectionAdapter;
import ui.changelog.ChangelogAdapter;
import ui.changelog.ChangelogRenderer;

/**
 * Settings of one changelog screen (dialog or activity). It travels to the screen as the "builder"
 * argument or extra, so it is Parcelable, and so is its renderer.
 */
public class ChangelogBuilder implements Parcelable {
    /** Releases with a lower versionCode are left out of the list. */
    public int minVersionToShow = -1;
    /** Rows are drawn with a leading bullet. */
    public boolean useBulletList = false;
    /** Null means the default title, "Changelog" with the app's version name. */
    public String title = null;
    /** Null means the default OK label. */
    public String okButtonText = null;
    /** Null means the default rate label. */
    public String rateMeButtonText = null;
    public boolean showRateMe = false;
    /** When true the caller shows the changelog only once per new app version. */
    public boolean managedShowOnStart = false;
    /**
     * Written and read as a nested Parcelable, so the renderer's own class is restored on the
     * other side.
     */
    public SectionAdapter renderer = new ChangelogRenderer();

    public ChangelogBuilder() {
    }

    /**
     * Reads in the order writeToParcel writes; booleans come back as bytes, any nonzero byte
     * meaning true.
     */
    protected ChangelogBuilder(Parcel in) {
        minVersionToShow = in.readInt();
        useBulletList = in.readByte() != 0;
        title = in.readString();
        okButtonText = in.readString();
        rateMeButtonText = in.readString();
        showRateMe = in.readByte() != 0;
        managedShowOnStart = in.readByte() != 0;
        // The class loader of SectionAdapter lets the Parcel find the renderer's class when it is
        // recreated.
        renderer = in.readParcelable(SectionAdapter.class.getClassLoader());
    }

    /**
     * Gives the list a vertical layout and an empty adapter; the load task fills the adapter.
     */
    public ChangelogAdapter createAdapter(RecyclerView rv) {
        ChangelogAdapter adapter = new ChangelogAdapter(rv.getContext(), this, new ArrayList<>());
        rv.setLayoutManager(new LinearLayoutManager(rv.getContext()));
        rv.setAdapter(adapter);
        return adapter;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new field must be added here and in the Parcel constructor at the same position, or
        // every later read is shifted.
        dest.writeInt(minVersionToShow);
        dest.writeByte((byte) (useBulletList ? 1 : 0));
        dest.writeString(title);
        dest.writeString(okButtonText);
        dest.writeString(rateMeButtonText);
        dest.writeByte((byte) (showRateMe ? 1 : 0));
        dest.writeByte((byte) (managedShowOnStart ? 1 : 0));
        dest.writeParcelable(renderer, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by readParcelable and when the builder is taken back from an argument or extra; without
     * it the Parcel cannot rebuild the class.
     */
    public static final Creator<ChangelogBuilder> CREATOR = new Creator<ChangelogBuilder>() {
        @Override
        public ChangelogBuilder createFromParcel(Parcel in) {
            return new ChangelogBuilder(in);
        }

        @Override
        public ChangelogBuilder[] newArray(int size) {
            return new ChangelogBuilder[size];
        }
    };
}
