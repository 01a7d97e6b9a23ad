/*
 * Checks the resource-pack handling read from config.yml. It covers which URL and prompt a joining
 * player is sent, the chat reply to each pack status, and whether a decline kicks or only warns.
 */
package com.zenredor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerResourcePackStatusEvent;
import org.bukkit.event.player.PlayerResourcePackStatusEvent.Status;
import org.junit.jupiter.api.Test;

class ResourcePackTest extends PluginTest {

    @Override
    String config() {
        // The prompt uses ampersand colour codes, which the plug-in converts to section-sign codes
        // before sending.
        return "resource-pack:\n  enabled: true\n  url: http://localhost/pack.zip\n  prompt: '&6Get &lit'\n";
    }

    @Test
    void aJoiningPlayerIsSentThePackWithAColouredPrompt() {
        Player player = server.join("A");
        assertEquals("http://localhost/pack.zip", player.getResourcePackUrl());
        assertEquals("§6Get §lit", player.getResourcePackPrompt());
    }

    @Test
    void thePlaceholderUrlSendsNothing() throws Exception {
        start("resource-pack:\n  enabled: true\n  url: CHANGE_ME_TO_YOUR_PACK_URL\n");
        // A URL left at the shipped placeholder sends no pack, even with the feature enabled.
        assertNull(server.join("A").getResourcePackUrl());
    }

    @Test
    void eachStatusGivesItsMessageAndAForcedDeclineKicks() {
        Player player = server.join("A");
        for (Status status : List.of(Status.SUCCESSFULLY_LOADED, Status.FAILED_DOWNLOAD, Status.ACCEPTED)) {
            fire(new PlayerResourcePackStatusEvent(player, status));
        }
        // Each status gets its own message, in the order fired.
        assertEquals(List.of("§aResource pack loaded successfully!",
                "§cFailed to download resource pack! Textures may not work.", "§eDownloading resource pack..."),
                player.getMessages());
        fire(new PlayerResourcePackStatusEvent(player, Status.DECLINED));
        // With force left at its default, a decline kicks the player and removes them from the
        // online list.
        assertTrue(player.getKickMessage().contains("You must accept the resource pack"));
        assertFalse(server.getOnlinePlayers().contains(player));
    }

    @Test
    void anUnforcedDeclineWarns() throws Exception {
        start("resource-pack:\n  force: false\n");
        Player player = server.join("A");
        fire(new PlayerResourcePackStatusEvent(player, Status.DECLINED));
        // With force off, a decline gets a warning and no kick. This config sets no URL, yet the
        // decline is still answered.
        assertNull(player.getKickMessage());
        assertTrue(player.getMessages().get(0).startsWith("§eWarning: You declined the resource pack."));
    }
}
