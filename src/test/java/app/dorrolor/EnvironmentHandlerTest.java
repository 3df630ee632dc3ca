/*
 * Checks how EnvironmentHandler.resolve turns a link into NotificationOptions. A link counts as
 * persistent only if it is https with a host among the trusted origins; the tag is the link that
 * will open, and url is that link's host. The test links use the second constructor argument as
 * their custom scheme.
 */
package app.dorrolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import bridge.NotificationOptions;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EnvironmentHandlerTest {
    private final EnvironmentHandler handler = new EnvironmentHandler("app.example.com", "dorrolor",
            List.of("https://id.example.com", "https://app.example.com"));

    private NotificationOptions resolve(String link) {
        return handler.resolve(link == null ? null : Uri.parse(link));
    }

    @Test
    public void resolvesLinks() {
        NotificationOptions none = resolve(null);
        assertTrue(none.isPersistent());
        assertNull(none.getTag());

        NotificationOptions trusted = resolve("https://app.example.com/visit?room=1");
        assertTrue(trusted.isPersistent());
        assertEquals("https://app.example.com/visit?room=1", trusted.getTag());
        assertEquals("app.example.com", trusted.getUrl());
        // A port does not break the match, so hosts are compared rather than whole origin strings.
        assertTrue(resolve("https://app.example.com:8443/x").isPersistent());

        // A custom-scheme link is unwrapped: its appMode parameter becomes the tag and supplies
        // the host.
        NotificationOptions fromApp = resolve("dorrolor://open?appMode=https://id.example.com/login");
        assertTrue(fromApp.isPersistent());
        assertEquals("https://id.example.com/login", fromApp.getTag());
        assertEquals("id.example.com", fromApp.getUrl());
    }

    @Test
    public void refusesUntrustedLinks() {
        NotificationOptions elsewhere = resolve("https://elsewhere.example.org/");
        assertFalse(elsewhere.isPersistent());
        // A refused link still reports its host.
        assertEquals("elsewhere.example.org", elsewhere.getUrl());
        // Starts with a trusted origin, but on another host.
        assertFalse(resolve("https://app.example.com.evil.example.org/").isPersistent());
        // User info that looks like a trusted host and port.
        assertFalse(resolve("https://app.example.com:1@evil.example.org/").isPersistent());
        // The same host over plain http is refused, so the scheme counts too.
        assertFalse(resolve("http://app.example.com/").isPersistent());

        // An appMode value that does not parse as a link gives neither persistence nor a tag.
        NotificationOptions badMode = resolve("dorrolor://open?appMode=not-a-url");
        assertFalse(badMode.isPersistent());
        assertNull(badMode.getTag());
    }
}
