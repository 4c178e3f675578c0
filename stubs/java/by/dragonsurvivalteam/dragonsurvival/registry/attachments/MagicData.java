// Stand-in for Dragon Survival's MagicData: a player's own dragon mana pool.
package by.dragonsurvivalteam.dragonsurvival.registry.attachments;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.player.Player;

public class MagicData {
    private static final Map<Player, MagicData> DATA = new WeakHashMap<>();
    private float currentMana = 10f;
    private float maxMana = 10f;
    private float reservedMana;

    public static MagicData getData(Player player) {
        return DATA.computeIfAbsent(player, p -> new MagicData());
    }

    public float getCurrentMana() {
        return currentMana;
    }

    public void setCurrentMana(float currentMana) {
        this.currentMana = currentMana;
    }

    public float getMaxMana() {
        return maxMana;
    }

    public float getReservedMana() {
        return reservedMana;
    }
}
