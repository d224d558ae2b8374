/*
 * Carries an update's version, download url and text between Android components as a Parcelable.
 * writeToParcel writes the three strings in field order. The Parcel constructor reads them back in
 * that same order through the three-argument constructor, so both must change together.
 */
package cn.brilelix.statecouncil.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UpdateBean implements Parcelable {

    private String version;
    private String apkUrl;
    private String text;

    public UpdateBean() {
    }

    public UpdateBean(String version, String apkUrl, String text) {
        this.version = version;
        this.apkUrl = apkUrl;
        this.text = text;
    }

    /**
     * Reads version, apkUrl, then text; reordering either side silently swaps the fields.
     */
    protected UpdateBean(Parcel in) {
        this(in.readString(), in.readString(), in.readString());
    }

    public String getVersion() {
        return version;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public String getText() {
        return text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(version);
        dest.writeString(apkUrl);
        dest.writeString(text);
    }

    public static final Creator<UpdateBean> CREATOR = new Creator<UpdateBean>() {
        @Override
        public UpdateBean createFromParcel(Parcel in) {
            return new UpdateBean(in);
        }

        @Override
        public UpdateBean[] newArray(int size) {
            return new UpdateBean[size];
        }
    };
}
