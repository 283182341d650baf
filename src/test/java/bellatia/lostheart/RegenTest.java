/*
 * Checks one-second regeneration with six hearts lost per death: when a heart returns and is
 * saved, that creative players regain none, and when a spectator returns.
 */
package bellatia.lostheart;

import static net.minecraft.class_1934.field_9215;
import static net.minecraft.class_1934.field_9219;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class RegenTest extends ServerHarness {
	@BeforeAll
	static void startWithFastRegen() throws Exception {
		start("heartRegenTimeSeconds=1\nheartContainersLostPerDeath=6\n");
	}

	@Test
	void containerReturnsAfterRegenTimeAndIsSaved() throws Exception {
		// Six lost hearts leave 8, and 19 ticks is one short of the 20-tick second.
		play("join:rae", "death:rae", "ticks:19");
		assertPlayer("rae", 8f, field_9215);
		play("ticks:1");
		assertPlayer("rae", 10f, field_9215);
		assertEquals("5", read(saved("rae")).getProperty("lostHearts"));
	}

	@Test
	void creativePlayerKeepsCount() {
		play("join:cat", "death:cat", "creative:cat", "ticks:20");
		assertEquals(6, lostHearts("cat"));
	}

	@Test
	void spectatorReturnsToSurvivalAtFullHealthOnlyWithAHeart() {
		// Two deaths mean twelve lost, so 20 ticks leave eleven; 40 more bring it to nine, the
		// first count with a heart left.
		play("join:amy", "death:amy", "death:amy", "ticks:20");
		assertPlayer("amy", 1f, field_9219);
		play("ticks:40");
		assertPlayer("amy", 2f, field_9215);
		assertEquals(2f, server.player("amy").method_6032());
	}
}
