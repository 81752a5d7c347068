package androidx.profileinstaller;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the profile installer: keeps each context it was asked to install a profile for. */
public class ProfileInstallerInitializer {
    public static final List<Context> installed = new ArrayList<>();

    /**
     * Only records; library installs a profile.
     */
    public static void install(Context context) {
        installed.add(context);
    }
}
