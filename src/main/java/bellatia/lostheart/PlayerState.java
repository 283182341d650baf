/*
 * Holds one player's lost-heart count and regen tick counter, persisted as a properties file named
 * by the UUID. load builds the state from that file or from zeros, and save rewrites the whole
 * file. The tick counter changes in memory every tick and reaches disk only when save is called.
 */
package bellatia.lostheart;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.UUID;

public class PlayerState {
    /**
     * A relative path, so it resolves against the process working directory.
     */
    private static final Path dataDir = Paths.get("world", "playerdata", "lostheart");
    private final UUID playerUuid;
    private int lostHearts;
    private int timeSinceRegenTicks;

    private PlayerState(UUID playerUuid) {
        this.playerUuid = playerUuid;
        this.lostHearts = 0;
        this.timeSinceRegenTicks = 0;
    }

    public int getLostHearts() {
        return lostHearts;
    }

    public int getTimeSinceRegen() {
        return timeSinceRegenTicks;
    }

    public void incrementLostHearts() {
        this.lostHearts++;
    }

    /**
     * Floors the count at zero so repeated regen calls cannot go negative.
     */
    public void decrementLostHearts() {
        if (this.lostHearts > 0) {
            this.lostHearts--;
        }
    }

    public void incrementTimeSinceRegen() {
        this.timeSinceRegenTicks++;
    }

    public void resetTimeSinceRegen() {
        this.timeSinceRegenTicks = 0;
    }

    /**
     * Overwrites the player's file with both values. On an IOException the error is logged and the
     * in-memory values stay as they are.
     */
    public void save() {
        try {
            if (Files.notExists(dataDir)) {
                Files.createDirectories(dataDir);
            }
            Path playerFile = dataDir.resolve(playerUuid.toString() + ".properties");
            var props = new Properties();
            props.setProperty("lostHearts", String.valueOf(lostHearts));
            props.setProperty("timeSinceRegenTicks", String.valueOf(timeSinceRegenTicks));
            try (FileOutputStream out = new FileOutputStream(playerFile.toFile())) {
                props.store(out, "Lostheart player data");
            }
        } catch (IOException e) {
            Lostheart.LOGGER.error("Could not save player data for " + playerUuid, e);
        }
    }

    /**
     * A missing file yields zero for both values, as does a missing key.
     */
    public static PlayerState load(UUID playerUuid) {
        PlayerState state = new PlayerState(playerUuid);
        try {
            Path playerFile = dataDir.resolve(playerUuid.toString() + ".properties");
            if (Files.exists(playerFile)) {
                var props = new Properties();
                try (FileInputStream in = new FileInputStream(playerFile.toFile())) {
                    props.load(in);
                }
                state.lostHearts = Integer.parseInt(props.getProperty("lostHearts", "0"));
                state.timeSinceRegenTicks = Integer.parseInt(props.getProperty("timeSinceRegenTicks", "0"));
            }
            return state;
        } catch (IOException | NumberFormatException e) {
            Lostheart.LOGGER.error("Could not load player data for " + playerUuid + ". Creating new state.", e);
            // A fresh object is returned instead of state, so a value parsed before the failure is
            // discarded and both counters start at zero.
            return new PlayerState(playerUuid);
        }
    }
}
