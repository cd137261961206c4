/*
 * Stand-in for the Small plug-in framework, which no registry serves. setUp loads each bundle
 * (an .apk file) that the app ships in its assets into the context's resources, so that the
 * bundles' resources resolve by name, then calls onComplete.
 */
package net.jaltador.small;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public final class Small {
    public interface OnCompleteListener {
        void onComplete();
    }

    /** The bundles need no set-up before setUp here. */
    public static void preSetUp(Application application) {
    }

    public static void setUp(Context context, OnCompleteListener listener) {
        AssetManager assets = context.getAssets();
        try {
            for (String name : assets.list("")) {
                if (!name.endsWith(".apk")) continue;
                File bundle = new File(context.getCacheDir(), name);
                try (InputStream in = assets.open(name)) {
                    Files.copy(in, bundle.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
                context.getResources().getAssets().addAssetPath(bundle.getPath());
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException("cannot load bundles", e);
        }
        listener.onComplete();
    }
}
