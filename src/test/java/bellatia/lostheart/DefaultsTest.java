/*
 * Checks the written defaults, the cost and message of a death, and how a player's saved count of
 * lost hearts is applied on joining.
 */
package bellatia.lostheart;

import static net.minecraft.class_1934.field_9215;
import static net.minecraft.class_1934.field_9219;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Start, death and join, with no config file at start. */
class DefaultsTest extends ServerHarness {
	@BeforeAll
	static void startWithoutConfig() throws Exception {
		start(null);
	}

	@Test
	void firstStartWritesDefaults() throws Exception {
		assertEquals(Map.of("heartRegenTimeSeconds", "3600", "heartContainersLostPerDeath", "1", "allowReturnFromSpectator", "true"), read(CONFIG));
	}

	@Test
	void deathCostsAContainerAndIsSaved() throws Exception {
		assertTrue(play("join:dan", "death:dan").contains("[dan] You have lost heart containers!"));
		assertPlayer("dan", 18f, field_9215);
		assertEquals("1", read(saved("dan")).getProperty("lostHearts"));
		// Leaving the End respawns the player alive, so the count stays at one.
		play("end:dan");
		assertEquals(1, lostHearts("dan"));
	}

	@Test
	void deathLeavingNoHeartsMakesASpectator() throws Exception {
		Files.writeString(saved("sam"), "lostHearts=9");
		play("join:sam", "death:sam");
		assertPlayer("sam", 1f, field_9219);
	}

	@Test
	void joinAppliesSavedState() throws Exception {
		Files.writeString(saved("jo"), "lostHearts=3");
		Files.writeString(saved("jay"), "lostHearts=10");
		// One unparsable value makes jim's save go unused, so that player gets full health despite
		// three lost hearts.
		Files.writeString(saved("jim"), "lostHearts=3\ntimeSinceRegenTicks=x");
		play("join:jo", "join:jay", "join:jim");
		// Each lost heart takes two points from 20: three give 14, and ten leave the floor of 1.
		assertPlayer("jo", 14f, field_9215);
		assertPlayer("jay", 1f, field_9219);
		assertPlayer("jim", 20f, field_9215);
	}
}
