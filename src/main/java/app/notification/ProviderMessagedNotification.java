/*
 * Carries a provider message's title, body and link, moves them through a kotlinx.serialization
 * serializer, and posts them as a system notification. Serializer.deserialize collects the three
 * strings with a bitmask of those seen, and the constructor rejects any set that lacks one.
 * writeSelf lets NotificationData write first, then the three strings in descriptor order.
 * Companion.createNotificationChannel registers the channel that showNotification posts to, and on
 * platforms with channels a post shows only once that has run.
 */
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

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

/**
 * Notification for a message from the provider; tapping it opens its link.
 */
public final class ProviderMessagedNotification extends NotificationData {

    /**
     * Singleton reached as Companion; the null marker selects the public constructor, which
     * forwards to the private one.
     */
    public static final Companion Companion = new Companion(null);

    private final static String CHANNEL_ID = "provider_messaged_channel";
    private final static String CHANNEL_NAME = "Provider sent a message";
    private final static String CHANNEL_DESCRIPTION = "This notification will show when the provider sends a message";
    /**
     * One id for the whole type, so posted notifications differ only by tag.
     */
    private final static int NOTIFICATION_ID = NotificationEventType.PROVIDER_MESSAGED.getCode();

    private final String title;
    private final String body;
    private final String linkUrl;

    /**
     * Constructor used by the generated serializer; bits 0 to 2 of seen stand for title, body and
     * linkUrl, all required.
     */
    public ProviderMessagedNotification(int seen, String title, String body, String linkUrl, SerializationConstructorMarker marker) {
        super(seen, marker);
        // All three bits must be set, and 7 is 0b111. If only title and body arrived, seen is
        // 0b011, 3 != 7, and a missing-field error naming the descriptor's fields is thrown.
        if (7 != (seen & 7)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 7, Serializer.INSTANCE.getDescriptor());
        }
        this.title = title;
        this.body = body;
        this.linkUrl = linkUrl;
    }

    public static final void writeSelf(ProviderMessagedNotification self, CompositeEncoder output, SerialDescriptor descriptor) {
        // The indices 0 to 2 follow the descriptor and childSerializers in the same order.
        NotificationData.writeSelf(self, output, descriptor);
        output.encodeStringElement(descriptor, 0, self.title);
        output.encodeStringElement(descriptor, 1, self.body);
        output.encodeStringElement(descriptor, 2, self.linkUrl);
    }

    /**
     * Shows this notification, posted under the link as its tag; tapping it opens MainActivity at
     * the link.
     */
    public void showNotification(Context context) {
        // The link goes in as the intent's data. Data is part of intent identity, so each distinct
        // link gets its own PendingIntent even though all of them share request code 0.
        final Intent intent = new Intent(context, MainActivity.class);
        // NEW_TASK is needed to start an activity from a non-activity context; CLEAR_TASK makes
        // MainActivity start in a fresh task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setData(Uri.parse(this.linkUrl));
        // The id and tag this notification is posted under travel with the intent to the activity
        // it opens.
        intent.putExtra("Notification_ID", NOTIFICATION_ID);
        intent.putExtra("Notification_Tag", this.linkUrl);

        // FLAG_IMMUTABLE keeps whoever fires the PendingIntent from filling in or changing the
        // intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        // PRIORITY_HIGH applies on platforms without channels; with channels, the channel's
        // IMPORTANCE_HIGH governs. Auto-cancel removes the notification when it is tapped.
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification_m)
                .setColor(Color.rgb(0xd, 0x20, 0x51))
                .setContentTitle(this.title)
                .setContentText(this.body)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        // Without the grant nothing is posted and nothing is reported. Tag and id together key the
        // notification: a second message with the same link replaces the first, while two
        // different links show side by side.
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
    public static final class Serializer implements GeneratedSerializer<ProviderMessagedNotification> {

        /**
         * Shared by the constructor's missing-field check and by Companion.serializer.
         */
        public static final Serializer INSTANCE = new Serializer();

        /**
         * Three elements, each added with false, meaning not optional; that is why the constructor
         * demands all three bits.
         */
        private static final PluginGeneratedSerialDescriptor descriptor;
        static {
            // The serial name is the value of dorrolor_notification_type for this subclass.
            final PluginGeneratedSerialDescriptor tmp = new PluginGeneratedSerialDescriptor("PROVIDER_MESSAGED", INSTANCE, 3);
            tmp.addElement("dorrolor_title", false);
            tmp.addElement("dorrolor_body", false);
            tmp.addElement("dorrolor_link_url", false);
            tmp.pushClassAnnotation(new NotificationData.Companion.DiscriminatorAnnotation("dorrolor_notification_type"));
            descriptor = tmp;
        }

        private Serializer() {}

        @Override
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public void serialize(Encoder encoder, ProviderMessagedNotification value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            SerialDescriptor serialDescriptor = this.getDescriptor();
            CompositeEncoder output = encoder.beginStructure(serialDescriptor);
            ProviderMessagedNotification.writeSelf(value, output, serialDescriptor);
            output.endStructure(serialDescriptor);
        }

        @Override
        public final KSerializer<?>[] childSerializers() {
            return new KSerializer<?>[] {StringSerializer.INSTANCE, StringSerializer.INSTANCE, StringSerializer.INSTANCE};
        }

        @Override
        public final KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        @Override
        public final ProviderMessagedNotification deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = this.getDescriptor();
            CompositeDecoder composite = decoder.beginStructure(serialDescriptor);
            String[] values = new String[3];
            int seen = 0;
            // A format that promises the stored order lets every element be read by index with no
            // lookup, and all three bits then count as seen.
            if (composite.decodeSequentially()) {
                for (int index = 0; index < 3; index++) {
                    values[index] = composite.decodeStringElement(serialDescriptor, index);
                }
                seen = 7;
            } else {
                // Fields may come in any order; DECODE_DONE ends the structure.
                for (int index = composite.decodeElementIndex(serialDescriptor); index != CompositeDecoder.DECODE_DONE; index = composite.decodeElementIndex(serialDescriptor)) {
                    // An index outside 0 to 2 is an element this descriptor does not declare.
                    if (index < 0 || index > 2) {
                        throw new UnknownFieldException(index);
                    }
                    values[index] = composite.decodeStringElement(serialDescriptor, index);
                    // If body and link arrive in either order, bits 2 and 4 give seen 0b110.
                    seen |= 1 << index;
                }
            }
            composite.endStructure(serialDescriptor);
            // Checking happens in the constructor, not here; the null marker only selects the
            // serialization constructor.
            return new ProviderMessagedNotification(seen, values[0], values[1], values[2], null);
        }
    }

    public final static class Companion {

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {}

        /**
         * Registers the channel of this notification with the system.
         */
        public final void createNotificationChannel(Context context) {
            // Registering an existing id again only updates its name and description, so repeated
            // calls do not duplicate the channel.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription(CHANNEL_DESCRIPTION);
            NotificationManagerCompat.from(context).createNotificationChannel(channel);
        }

        public final KSerializer<ProviderMessagedNotification> serializer() {
            return Serializer.INSTANCE;
        }
    }
}
