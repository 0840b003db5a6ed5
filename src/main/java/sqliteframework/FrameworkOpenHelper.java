/*
 * OpenHelper implementation that only stores its constructor arguments, packed into one immutable
 * OpenHelperConfig.
 */
package sqliteframework;

import android.content.Context;

import sqlite.OpenHelper;
import sqlite.OpenHelperConfig;

public final class FrameworkOpenHelper implements OpenHelper {
    public final OpenHelperConfig config;

    public FrameworkOpenHelper(Context context, String name, Object callback, boolean useNoBackupDirectory,
            boolean allowDataLossOnRecovery) {
        // The five arguments pass through in the same order, unchanged and unchecked.
        this.config = new OpenHelperConfig(context, name, callback, useNoBackupDirectory, allowDataLossOnRecovery);
    }
}
