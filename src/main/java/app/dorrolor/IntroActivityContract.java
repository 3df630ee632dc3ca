/*
 * Activity result contract that launches IntroActivity and reports whether it ended with result
 * code 1001.
 */
package app.dorrolor;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import ca.dorrolor.android.IntroActivity;

import kotlin.jvm.internal.Intrinsics;

public final class IntroActivityContract extends ActivityResultContract {
    @Override
    public Intent createIntent(Context context, Object input) {
        // Bridges the untyped contract call; the cast fails for input that is not an Integer.
        return createIntent(context, (Integer) input);
    }

    public Intent createIntent(Context context, Integer input) {
        Intrinsics.checkNotNullParameter(context, "context");

        // The input value is not used; the Intent only names the activity.
        return new Intent(context, IntroActivity.class);
    }

    @Override
    public Boolean parseResult(int resultCode, Intent intent) {
        return resultCode == 1001;
    }
}
