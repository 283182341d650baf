// Stand-in for Minecraft's ServerPlayerEntity: name, UUID, health, max health and game mode.
package net.minecraft;

import java.util.UUID;

public class class_3222 {
	public final String name;
	public final class_3225 field_13974 = new class_3225();
	private final UUID uuid;
	private final class_1324 maxHealth = new class_1324(this);
	private float health = 20f;

	public class_3222(String name, UUID uuid) {
		this.name = name;
		this.uuid = uuid;
	}

	/** getUuid */
	public UUID method_5667() {
		return uuid;
	}

	/** getAttributeInstance */
	public class_1324 method_5996(String attribute) {
		return attribute.equals(class_5134.field_23716) ? maxHealth : null;
	}

	/** getMaxHealth */
	public float method_6063() {
		return (float) maxHealth.baseValue;
	}

	/** getHealth */
	public float method_6032() {
		return health;
	}

	/** setHealth, never above max health */
	public void method_6033(float health) {
		this.health = Math.min(health, method_6063());
	}

	/** isCreative */
	public boolean method_68878() {
		return field_13974.gameMode == class_1934.field_9220;
	}

	/** changeGameMode: false when already in that mode */
	public boolean method_7336(class_1934 gameMode) {
		if (field_13974.gameMode == gameMode) {
			return false;
		}
		field_13974.gameMode = gameMode;
		return true;
	}

	/** sendMessage */
	public void method_7353(class_2561 text, boolean overlay) {
		System.out.println("[" + name + "] " + text);
	}
}
