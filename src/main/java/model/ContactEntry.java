/*
 * A plain holder for one profile row that can travel in an Intent or Bundle. The constructors
 * leave unset strings null and id at -1, and countryCode is only ever set after construction.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One labelled profile row (a question or field and its answer), as shown on the profile, the
 * profile editor and the signup steps.
 */
public class ContactEntry implements Parcelable {
    /** The row's position/request code in its list (-1 when the row is display-only). */
    public int id = -1;
    public String label;
    public String value;
    /** The question or field id ("48", "49", "100"...), which also picks the row's category icon. */
    public String code;
    /** A country code whose flag the row shows (questions 48 and 100), or null. */
    public String countryCode;

    public ContactEntry(int id, String label, String value, String code) {
        this.id = id;
        this.label = label;
        this.value = value;
        this.code = code;
    }

    public ContactEntry(String label, String value) {
        this.label = label;
        this.value = value;
    }

    public ContactEntry(String label, String value, String code) {
        this.label = label;
        this.value = value;
        this.code = code;
    }

    // Parcelable: ProfileEditStateCompatibleActivity keeps its rows across recreation.
    protected ContactEntry(Parcel in) {
        // Fields are read in exactly the order writeToParcel writes them. A new field must be
        // added at the same place in both methods, or every later value is read into the wrong
        // field.
        id = in.readInt();
        label = in.readString();
        value = in.readString();
        code = in.readString();
        countryCode = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        // writeString also records null, so a null label, value, code or countryCode comes back as
        // null.
        dest.writeString(label);
        dest.writeString(value);
        dest.writeString(code);
        dest.writeString(countryCode);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Android rebuilds entries only through a public static field with exactly this name.
     */
    public static final Creator<ContactEntry> CREATOR = new Creator<ContactEntry>() {
        @Override
        public ContactEntry createFromParcel(Parcel in) {
            return new ContactEntry(in);
        }

        @Override
        public ContactEntry[] newArray(int size) {
            // The array starts with every slot null, and the Parcel fills it.
            return new ContactEntry[size];
        }
    };
}
