package app.dorrolor;

import android.content.Context;
import android.content.Intent;

import ca.dorrolor.android.UpdateActivity;

import u7.r_2;

public final class UpdateActivityContract extends d.a_2 {
    @Override
    public Intent a(Context context, Object input) {
        return createIntent(context, ((Number) input).intValue());
    }

    public Intent createIntent(Context context, int input) {
        r_2.e(context, "context");
        return new Intent(context, UpdateActivity.class);
    }

    @Override
    public Boolean c(int resultCode, Intent intent) {
        return resultCode == 500;
    }
}
