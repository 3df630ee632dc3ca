/*
 * Represents the payload sent when a provider joins a video appointment and turns it into a system
 * notification. Serializer reads four required string elements, either in order or by index,
 * setting one bit per element, and the constructor rejects any mask that lacks a bit.
 * showNotification builds intents that open MainActivity on the join or details link, then posts
 * the notification under the joinUrl tag and the PROVIDER_JOINED code.
 * Companion.createNotificationChannel registers the channel id that showNotification posts to. On
 * Android 8.0 and later a notification on an unregistered channel is not shown, so the channel has
 * to be created first.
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

public final class ProviderJoinedNotification extends NotificationData{

    /**
     * Shared instance for createNotificationChannel and serializer(), neither of which needs a
     * notification object.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * Constructor used by the generated serializer.
     *
     * @param seen bit mask of the decoded fields; all four fields are required
     * @param title title of the notification
     * @param body text of the notification
     * @param joinUrl link opened when the notification or its "Join" action is tapped
     * @param detailsUrl link opened by the "Details" action
     */
    public ProviderJoinedNotification(int seen, String title, String body, String joinUrl, String detailsUrl, SerializationConstructorMarker marker) {
        super(seen, marker);
        // Bits 0 to 3 stand for title, body, joinUrl and detailsUrl. For example, seen = 7
        // (0b0111) lacks detailsUrl, so 7 != 15 and PluginExceptionsKt.throwMissingFieldException gets the mask together with the
        // descriptor.
        if (15 != (seen & 0xf)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 15, Serializer.INSTANCE.getDescriptor());
        }
        this.title = title;
        this.body = body;
        this.joinUrl = joinUrl;
        this.detailsUrl = detailsUrl;

    }

    /**
     * This id ties showNotification's builder to the channel that Companion registers; changing it
     * without registering the new id leaves posted notifications on a channel the system does not
     * know.
     */
    private final static String CHANNEL_ID = "provider_joined_appointment_channel";
    private final static String CHANNEL_NAME = "Provider joined video appointment";

    public final static String getChannelName() {return CHANNEL_NAME;}

    private final static String CHANNEL_DESCRIPTION = "This notification will show when the provider joins a scheduled appointment";
    public final static String getChannelDescription() {return CHANNEL_DESCRIPTION;}

    public final static String getChannelId() {return CHANNEL_ID;}


    /**
     * Always 1 from the enum, so every instance shares this id and only the joinUrl tag tells
     * posted notifications apart; a second notify with the same tag and id replaces the first one.
     */
    private final static int NOTIFICATION_ID = NotificationEventType.PROVIDER_JOINED.getCode();
    private final String title;
    private final String body;
    private final String joinUrl;
    private final String detailsUrl;

    /**
     * Element indexes 0 to 3 must match the addElement order in Serializer's descriptor, or the
     * encoded key names would attach to the wrong values.
     */
    public static final void writeSelf(ProviderJoinedNotification self, CompositeEncoder output, SerialDescriptor descriptor) {
        NotificationData.writeSelf(self, output, descriptor);
        output.encodeStringElement(descriptor, 0, self.title);
        output.encodeStringElement(descriptor, 1, self.body);
        output.encodeStringElement(descriptor, 2, self.joinUrl);
        output.encodeStringElement(descriptor, 3, self.detailsUrl);
    }

    /**
     * Compares all four strings with null-tolerant equality; objects that are equal here must also
     * match in hashCode below.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        else if(!(obj instanceof ProviderJoinedNotification)) {
            return false;
        }

        ProviderJoinedNotification target = (ProviderJoinedNotification)obj;
        if(!Intrinsics.areEqual(this.title, target.title)) {
            return false;
        }
        else if(!Intrinsics.areEqual(this.body, target.body)) {
            return false;
        }
        else if(!Intrinsics.areEqual(this.joinUrl, target.joinUrl)) {
            return false;
        }
        else if(!Intrinsics.areEqual(this.detailsUrl, target.detailsUrl)) {
            return false;
        }

        return true;
    }




    /**
     * Shows this notification; tapping it opens the join link.
     * @param context needed in order to build and post the notification
     */
    public void showNotification(Context context) {

        final NotificationCompat.Builder builder;

        // NEW_TASK together with CLEAR_TASK starts MainActivity in a fresh task and drops any
        // activities already in it; the link travels as the intent data.
        final Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setData(Uri.parse(this.joinUrl));

        // The id and tag identify the posted notification
        intent.putExtra("Notification_ID", NOTIFICATION_ID);
        // Both values match the tag and id passed to manager.notify at the end of this method.
        intent.putExtra("Notification_Tag", this.joinUrl);

        final Intent detailsIntent = new Intent(context, MainActivity.class);
        detailsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        detailsIntent.setData(Uri.parse(this.detailsUrl));
        detailsIntent.putExtra("Notification_ID", NOTIFICATION_ID);
        // The details intent also carries joinUrl as its tag, so both actions point back to the
        // same posted notification.
        detailsIntent.putExtra("Notification_Tag", this.joinUrl);

        // FLAG_IMMUTABLE stops whoever fires the PendingIntent from changing the wrapped intent,
        // and Android 12 and later require every PendingIntent to state whether it is immutable or
        // mutable.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0 , intent,PendingIntent.FLAG_IMMUTABLE);

        // PRIORITY_HIGH applies on devices before Android 8.0, which have no channels; later
        // versions use the channel's IMPORTANCE_HIGH instead. Auto-cancel removes the notification
        // once its body is tapped.
        builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification_m)
                .setColor(Color.rgb(0xd, 0x20, 0x51))
                .setContentTitle(this.title)
                .setContentText(this.body)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        /**
         * Action that opens the join link.
         */
        builder.addAction(new NotificationCompat.Action(R.drawable.ic_notification_m,
                "Join",
                PendingIntent.getActivity(context,
                0,
                intent,
                PendingIntent.FLAG_IMMUTABLE)));

        /**
         * Action that opens the details link, only added when one was given.
         */
        if(this.detailsUrl.length() > 0) {
            // An empty detailsUrl adds no Details button, leaving Join as the only action. This
            // PendingIntent shares request code 0 with the others, but its intent data differs, so
            // the system keeps it as a separate PendingIntent.
            builder.addAction(new NotificationCompat.Action(R.drawable.ic_notification_m,
                            "Details",
                            PendingIntent.getActivity(context,
                                    0,
                                    detailsIntent,
                                    PendingIntent.FLAG_IMMUTABLE)));
        }


        // Show the notification to the user via the OS's notification mechanism
        final NotificationManagerCompat manager = NotificationManagerCompat.from(context);

        // Only post the notification if the permission has been granted
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {manager.notify(this.joinUrl, NOTIFICATION_ID, builder.build());}
    }


    @Override
    public int hashCode() {

        // Combines the four string hashes with multiplier 31. For example, title "a" (hash 97)
        // with the other three fields empty gives ((97*31+0)*31+0)*31+0 = 2889727.
        return ((((this.title.hashCode()) * 31 + this.body.hashCode()) * 31 + this.joinUrl.hashCode()) *31 + this.detailsUrl.hashCode());
    }

    @Override
    public String toString() {
        return "ProviderJoinedNotification(title=" + this.title + ", body=" + this.body + ", joinUrl=" + this.joinUrl
                + ", detailsUrl=" + this.detailsUrl + ")";
    }

    /**
     * Generated serializer of {@link ProviderJoinedNotification}.
     */
    public static final class Serializer implements GeneratedSerializer<ProviderJoinedNotification> {

        /**
         * INSTANCE is declared before the static block, so it is already set when the block passes
         * it to the descriptor.
         */
        public static final Serializer INSTANCE = new Serializer();

        private static final PluginGeneratedSerialDescriptor descriptor;
        static {
            // The serial name is the value expected in dorrolor_notification_type for this subclass.
            // 4 is the number of elements.
            final PluginGeneratedSerialDescriptor tmp = new PluginGeneratedSerialDescriptor("PROVIDER_JOINED", INSTANCE, 4);
            // false marks each element as not optional; these names are the JSON keys, and their
            // order fixes the indexes 0 to 3 that writeSelf and deserialize use.
            tmp.addElement("dorrolor_title", false);
            tmp.addElement("dorrolor_body", false);
            tmp.addElement("dorrolor_join_url", false);
            tmp.addElement("dorrolor_details_url", false);

            // Puts the discriminator field name on the descriptor, so the JSON format knows which
            // key selects this subclass.
            tmp.pushClassAnnotation(new NotificationData.Companion.DiscriminatorAnnotation("dorrolor_notification_type"));
            descriptor = tmp;
        }

        private Serializer() {}

        @Override
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        /**
         * Every field is serialized as a string.
         */
        @Override
        public final KSerializer<?>[] childSerializers() {
            return new KSerializer<?>[] {StringSerializer.INSTANCE, StringSerializer.INSTANCE, StringSerializer.INSTANCE, StringSerializer.INSTANCE};
        }

        @Override
        public final KSerializer<?>[] typeParametersSerializers() {
            // The class has no type parameters, so the default empty array is returned.
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        @Override
        public final ProviderJoinedNotification deserialize(Decoder decoder) {

            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = this.getDescriptor();
            CompositeDecoder composite = decoder.beginStructure(serialDescriptor);
            String title;
            String body;
            String joinUrl;
            String detailsUrl;
            int seen;
            // Formats that supply elements in descriptor order allow sequential decoding, so all
            // four elements are read directly and seen is set to 15 without setting bits one by
            // one.
            if (composite.decodeSequentially()) {
                title = composite.decodeStringElement(serialDescriptor, 0);
                body = composite.decodeStringElement(serialDescriptor, 1);
                joinUrl = composite.decodeStringElement(serialDescriptor, 2);
                detailsUrl = composite.decodeStringElement(serialDescriptor, 3);
                seen = 15;
            } else {
                title = null;
                body = null;
                joinUrl = null;
                detailsUrl = null;
                boolean reading = true;
                seen = 0;
                // Elements may arrive in any order or be missing, and each read sets its own bit.
                // For example, reading body then title gives seen = 2 | 1 = 3, which the
                // constructor rejects because joinUrl and detailsUrl are missing.
                while (reading) {
                    int index = composite.decodeElementIndex(serialDescriptor);
                    // DECODE_DONE ends the loop; any index outside 0 to 3 is thrown as UnknownFieldException.
                    if (index == CompositeDecoder.DECODE_DONE) {
                        reading = false;
                    } else if (index == 0) {
                        title = composite.decodeStringElement(serialDescriptor, 0);
                        seen |= 1;
                    } else if (index == 1) {
                        body = composite.decodeStringElement(serialDescriptor, 1);
                        seen |= 2;
                    } else if (index == 2) {
                        joinUrl = composite.decodeStringElement(serialDescriptor, 2);
                        seen |= 4;
                    } else if (index == 3) {
                        detailsUrl = composite.decodeStringElement(serialDescriptor, 3);
                        seen |= 8;
                    } else {
                        throw new UnknownFieldException(index);
                    }
                }
            }

            // The structure is closed before the object is built; the constructor, not this
            // method, checks that all four bits are set.
            composite.endStructure(serialDescriptor);
            // A null marker is accepted because the base constructor ignores it.
            return new ProviderJoinedNotification(seen, title, body, joinUrl, detailsUrl, null);
        }

        @Override
        public void serialize(Encoder encoder, ProviderJoinedNotification value) {

            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor serialDescriptor = this.getDescriptor();
            // Opens the structure, lets writeSelf emit the four elements, then closes it;
            // endStructure has to come after the last element.
            CompositeEncoder output = encoder.beginStructure(serialDescriptor);
            ProviderJoinedNotification.writeSelf(value, output, serialDescriptor);
            output.endStructure(serialDescriptor);
        }
    }

    /**
     * This companion object contains the methods that can be used without an instance of
     *  {@link ProviderJoinedNotification}
     */
    public final static class Companion {

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {}

        /**
         * Registers the channel of this notification with the system.
         *
         * @param context needed to register the channel
         */
        public final void createNotificationChannel(Context context) {

            // IMPORTANCE_HIGH lets notifications on this channel make a sound and show as heads-up
            // notifications on Android 8.0 and later.
            final int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(getChannelId(),
            getChannelName(),
                    importance);
            channel.setDescription(getChannelDescription());

            final NotificationManagerCompat manager = NotificationManagerCompat.from(context);
            // Creating a channel whose id already exists updates its name and description but
            // keeps the user's importance setting, so this can be called again on each start.
            manager.createNotificationChannel(channel);
        }

        /**
         * Returns the same instance that NotificationData's sealed serializer uses for this
         * subclass.
         */
        public final KSerializer<ProviderJoinedNotification> serializer() {
            return Serializer.INSTANCE;
        }
    }
}
