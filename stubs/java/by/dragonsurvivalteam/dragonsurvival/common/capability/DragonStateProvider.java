// Stand-in for Dragon Survival's DragonStateProvider: which entities are dragons.
package by.dragonsurvivalteam.dragonsurvival.common.capability;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.world.entity.Entity;

public class DragonStateProvider {
    /** Filled by the host when a dragon joins, on each side. */
    public static final Set<Entity> DRAGONS = Collections.newSetFromMap(new WeakHashMap<>());

    public static boolean isDragon(Entity entity) {
        return DRAGONS.contains(entity);
    }
}
