// Stand-in for androidbrowserhelper's trusted-web-activity launcher (the served version has no launch
// that takes a CustomTabsCallback): opens the page in the browser's Custom Tabs service on androidx.browser, or
// with a plain ACTION_VIEW when no browser offers that service.
package com.google.androidbrowserhelper.trusted;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import androidx.browser.customtabs.CustomTabsCallback;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;
import androidx.browser.trusted.TrustedWebActivityIntentBuilder;

public class TwaLauncher {
    private static final String TAG = "TwaLauncher";

    private final Context context;
    // Kept so the session (and its callback) lives on after the launch.
    private CustomTabsServiceConnection connection;

    public TwaLauncher(Context context) {
        this.context = context;
    }

    /** Launches the builder's page; splash is unused (always null); onLaunched runs after the launch. */
    public void launch(final TrustedWebActivityIntentBuilder builder, final CustomTabsCallback callback,
            Object splash, final Runnable onLaunched) {
        String browser = CustomTabsClient.getPackageName(context, null);
        if (browser == null) {
            openWithoutService(builder, onLaunched);
            return;
        }
        // Nothing here ever unbinds this connection, whereas androidbrowserhelper's TwaLauncher
        // releases it in destroy().
        connection = new CustomTabsServiceConnection() {
            private boolean launched;

            @Override
            public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
                if (launched) {
                    return;
                }
                launched = true;
                CustomTabsSession session = client.newSession(callback);
                if (session == null) {
                    openWithoutService(builder, onLaunched);
                    return;
                }
                builder.build(session).launchTrustedWebActivity(context);
                if (onLaunched != null) {
                    onLaunched.run();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        // Bound on the application so the session outlives the launching activity.
        Context app = context.getApplicationContext();
        if (!CustomTabsClient.bindCustomTabsService(app, browser, connection)) {
            connection = null;
            openWithoutService(builder, onLaunched);
        }
    }

    private void openWithoutService(TrustedWebActivityIntentBuilder builder, Runnable onLaunched) {
        Intent intent = new Intent(Intent.ACTION_VIEW, builder.getUri());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "No app can open " + builder.getUri(), e);
            return;
        }
        if (onLaunched != null) {
            onLaunched.run();
        }
    }
}
