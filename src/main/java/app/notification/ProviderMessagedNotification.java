package app.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import ca.dorrolor.android.MainActivity;
import ca.dorrolor.android.R;

import ta.o_2;

import u7.k_2;
import u7.r_2;

import va.f_2;

import xa.a0_2;
import xa.d1_2;
import xa.e1_2;
import xa.o1_2;
import xa.s1_2;

/**
 * Notification for a message from the provider; tapping it opens its link.
 */
public final class ProviderMessagedNotification extends NotificationData {

    public static final Companion Companion = new Companion(null);

    private final static String CHANNEL_ID = "provider_messaged_channel";
    private final static String CHANNEL_NAME = "Provider sent a message";
    private final static String CHANNEL_DESCRIPTION = "This notification will show when the provider sends a message";
    private final static int NOTIFICATION_ID = NotificationEventType.PROVIDER_MESSAGED.getCode();

    private final String title;
    private final String body;
    private final String linkUrl;

    /**
     * Constructor used by the generated serializer; bits 0 to 2 of seen stand for title, body and
     * linkUrl, all required.
     */
    public ProviderMessagedNotification(int seen, String title, String body, String linkUrl, o1_2 marker) {
        super(seen, marker);
        if (7 != (seen & 7)) {
            d1_2.a(seen, 7, Serializer.INSTANCE.a());
        }
        this.title = title;
        this.body = body;
        this.linkUrl = linkUrl;
    }

    public static final void writeSelf(ProviderMessagedNotification self, wa.d_2 output, f_2 descriptor) {
        NotificationData.writeSelf(self, output, descriptor);
        output.o(descriptor, 0, self.title);
        output.o(descriptor, 1, self.body);
        output.o(descriptor, 2, self.linkUrl);
    }

    /**
     * Shows this notification, posted under the link as its tag; tapping it opens MainActivity at
     * the link.
     */
    public void showNotification(Context context) {
        final Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setData(Uri.parse(this.linkUrl));
        intent.putExtra("Notification_ID", NOTIFICATION_ID);
        intent.putExtra("Notification_Tag", this.linkUrl);

        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification_m)
                .setColor(Color.rgb(0xd, 0x20, 0x51))
                .setContentTitle(this.title)
                .setContentText(this.body)
                .setPriority(1)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            NotificationManagerCompat.from(context).notify(this.linkUrl, NOTIFICATION_ID, builder.build());
        }
    }

    @Override
    public String toString() {
        return "ProviderMessagedNotification(title=" + this.title + ", body=" + this.body + ", linkUrl=" + this.linkUrl + ")";
    }

    /**
     * Generated serializer of {@link ProviderMessagedNotification}.
     */
    public static final class Serializer implements a0_2 {

        public static final Serializer INSTANCE = new Serializer();

        private static final e1_2 descriptor;
        static {
            // The serial name is the value of dorrolor_notification_type for this subclass.
            final e1_2 tmp = new e1_2("PROVIDER_MESSAGED", INSTANCE, 3);
            tmp.n("dorrolor_title", false);
            tmp.n("dorrolor_body", false);
            tmp.n("dorrolor_link_url", false);
            tmp.s(new NotificationData.Companion.DiscriminatorAnnotation("dorrolor_notification_type"));
            descriptor = tmp;
        }

        private Serializer() {}

        @Override
        public final f_2 a() {
            return descriptor;
        }

        @Override
        public void b(wa.f_2 encoder, Object value) {
            r_2.e(encoder, "encoder");
            f_2 serialDescriptor = this.a();
            wa.d_2 output = encoder.b(serialDescriptor);
            ProviderMessagedNotification.writeSelf((ProviderMessagedNotification) value, output, serialDescriptor);
            output.d(serialDescriptor);
        }

        @Override
        public final ta.b_2[] c() {
            final s1_2 tmp = s1_2.a;
            return new ta.b_2[] {tmp, tmp, tmp};
        }

        @Override
        public final ta.b_2[] e() {
            return a0_2.a_2.a(this);
        }

        @Override
        public final ProviderMessagedNotification d(wa.e_2 decoder) {
            r_2.e(decoder, "decoder");
            f_2 serialDescriptor = this.a();
            wa.c_2 composite = decoder.b(serialDescriptor);
            String[] values = new String[3];
            int seen = 0;
            if (composite.r()) {
                for (int index = 0; index < 3; index++) {
                    values[index] = composite.q(serialDescriptor, index);
                }
                seen = 7;
            } else {
                // Fields may come in any order; -1 ends the structure.
                for (int index = composite.i(serialDescriptor); index != -1; index = composite.i(serialDescriptor)) {
                    if (index < 0 || index > 2) {
                        throw new o_2(index);
                    }
                    values[index] = composite.q(serialDescriptor, index);
                    seen |= 1 << index;
                }
            }
            composite.d(serialDescriptor);
            return new ProviderMessagedNotification(seen, values[0], values[1], values[2], null);
        }
    }

    public final static class Companion {

        public Companion(k_2 marker) {
            this();
        }

        private Companion() {}

        /**
         * Registers the channel of this notification with the system.
         */
        public final void createNotificationChannel(Context context) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription(CHANNEL_DESCRIPTION);
            NotificationManagerCompat.from(context).createNotificationChannel(channel);
        }

        public final ta.b_2 serializer() {
            return Serializer.INSTANCE;
        }
    }
}
