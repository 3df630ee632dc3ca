/*
 * Activity result contract that launches UpdateActivity and reports whether it finished with
 * result code 500.
 */
package app.dorrolor;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import ca.dorrolor.android.UpdateActivity;

import kotlin.jvm.internal.Intrinsics;

public final class UpdateActivityContract extends ActivityResultContract {
    @Override
    public Intent createIntent(Context context, Object input) {
        // Accepts any Number input and narrows it to int; a null input fails on the intValue call.
        return createIntent(context, ((Number) input).intValue());
    }

    public Intent createIntent(Context context, int input) {
        Intrinsics.checkNotNullParameter(context, "context");
        // The input is ignored; the Intent only names the activity.
        return new Intent(context, UpdateActivity.class);
    }

    @Override
    public Boolean parseResult(int resultCode, Intent intent) {
        return resultCode == 500;
    }
}
