package app.dorrolor;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import ca.dorrolor.android.UpdateActivity;

import u7.r_2;

public final class UpdateActivityContract extends ActivityResultContract {
    @Override
    public Intent createIntent(Context context, Object input) {
        return createIntent(context, ((Number) input).intValue());
    }

    public Intent createIntent(Context context, int input) {
        r_2.e(context, "context");
        return new Intent(context, UpdateActivity.class);
    }

    @Override
    public Boolean parseResult(int resultCode, Intent intent) {
        return resultCode == 500;
    }
}
