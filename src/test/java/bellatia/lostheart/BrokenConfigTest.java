/*
 * Checks that one unparsable number makes every setting fall back to its default, including the
 * return from spectator that the file turns off.
 */
package bellatia.lostheart;

import static net.minecraft.class_1934.field_9215;
import static net.minecraft.class_1934.field_9219;

import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class BrokenConfigTest extends ServerHarness {
	@BeforeAll
	static void startWithUnparsableNumber() throws Exception {
		start("heartRegenTimeSeconds=1\nheartContainersLostPerDeath=x\nallowReturnFromSpectator=false\n");
	}

	@Test
	void unparsableNumberFallsBackToAllDefaults() throws Exception {
		Files.writeString(saved("bea"), "lostHearts=10");
		// The default 3600 seconds is 72,000 ticks, so one tick short leaves all ten hearts lost.
		play("join:bea", "ticks:71999");
		assertPlayer("bea", 1f, field_9219);
		play("ticks:1");
		assertPlayer("bea", 2f, field_9215);
		play("death:bea");
		assertPlayer("bea", 1f, field_9219);
	}
}
