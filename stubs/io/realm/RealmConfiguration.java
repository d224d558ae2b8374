// Stand-in for Realm's RealmConfiguration (Realm is not served): names the directory the store keeps its files in.
package io.realm;

import android.content.Context;

import java.io.File;

public class RealmConfiguration {
    final File dir;

    private RealmConfiguration(File dir) {
        this.dir = dir;
    }

    public static class Builder {
        private final File dir;

        public Builder(Context context) {
            dir = new File(context.getFilesDir(), "realm");
        }

        public Builder schemaVersion(long version) {
            // JSON files carry no schema: there is nothing to version.
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            // Gson reads old files with missing or extra fields, so no migration is ever needed.
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(dir);
        }
    }
}
