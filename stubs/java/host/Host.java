// Stand-in host: loads the mod as NeoForge would (mixins, mod construction, event subscribers,
// payload registration) and runs one integrated world, a server and its client, in this JVM.
package host;

import by.dragonsurvivalteam.dragonsurvival.common.capability.DragonStateProvider;

import com.google.gson.JsonParser;
import com.hollingsworth.arsnouveau.common.capability.ManaCap;
import com.hollingsworth.arsnouveau.setup.registry.CapabilityRegistry;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;

public class Host {
    private static final String MOD = "Lnet/neoforged/fml/common/Mod;";
    private static final String SUBSCRIBER = "Lnet/neoforged/fml/common/EventBusSubscriber;";
    private static final ClassLoader LOADER = Host.class.getClassLoader();

    public final IEventBus modBus = BusBuilder.builder().build();
    public final IEventBus gameBus = BusBuilder.builder().build();
    public final ModContainer container = new ModContainer();
    public final Level serverLevel = new Level(false);
    public final Level clientLevel = new Level(true);
    private final List<ServerPlayer> players = new ArrayList<>();

    /** Loads the mod beside the other mods named; throws the mod's own error if it refuses to load. */
    public Host(String... otherMods) throws Exception {
        Path toml = Path.of(LOADER.getResource("META-INF/neoforge.mods.toml").toURI());
        HostMixinService.apply(Pattern.compile("config\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(toml))
                .results().map(m -> m.group(1)).toList());
        ModList.get().ids.clear();
        ModList.get().ids.addAll(List.of(otherMods));

        List<Class<?>> annotated = annotatedClasses(toml.getParent().getParent());
        for (Class<?> type : annotated) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null) {
                loadLanguage(mod.value());
                try {
                    // Only the (IEventBus, ModContainer) constructor is tried. NeoForge also
                    // accepts other parameter sets, such as constructors that take a Dist.
                    type.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
                } catch (InvocationTargetException e) {
                    throw e.getCause() instanceof RuntimeException cause ? cause : e;
                }
            }
        }
        for (Class<?> type : annotated) {
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (subscriber != null) {
                (subscriber.bus() == EventBusSubscriber.Bus.MOD ? modBus : gameBus).register(type);
            }
        }
        modBus.post(new RegisterPayloadHandlersEvent());
    }

    /** The mod's classes marked @Mod or @EventBusSubscriber, found without loading any other. */
    private static List<Class<?>> annotatedClasses(Path root) throws Exception {
        List<Class<?>> found = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                ClassNode node = new ClassNode();
                new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
                if (node.visibleAnnotations != null && node.visibleAnnotations.stream()
                        .anyMatch(a -> a.desc.equals(MOD) || a.desc.equals(SUBSCRIBER))) {
                    found.add(Class.forName(node.name.replace('/', '.'), false, LOADER));
                }
            }
        }
        return found;
    }

    private static void loadLanguage(String modId) throws Exception {
        // Only en_us is loaded, whatever language a client would have selected, whereas the game
        // loads the selected language.
        try (InputStream in = LOADER.getResourceAsStream("assets/" + modId + "/lang/en_us.json")) {
            if (in != null) {
                JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject()
                        .entrySet().forEach(e -> Component.LANG.put(e.getKey(), e.getValue().getAsString()));
            }
        }
    }

    /**
     * A player joins, a dragon or not, with full Ars mana of maxMana on both sides, or with no
     * mana capability when maxMana is negative. It becomes the client's player.
     */
    public ServerPlayer join(boolean dragon, int maxMana) {
        LocalPlayer client = new LocalPlayer(clientLevel, UUID.randomUUID());
        ServerPlayer player = new ServerPlayer(serverLevel, client);
        for (Player side : List.of(player, client)) {
            if (dragon) {
                DragonStateProvider.DRAGONS.add(side);
            }
            if (maxMana >= 0) {
                CapabilityRegistry.MANA.put(side, new ManaCap(maxMana, maxMana));
            }
        }
        Minecraft.getInstance().player = client;
        players.add(player);
        gameBus.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    /** Each tick advances game time and each player's tickCount, and posts its tick on both sides. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            serverLevel.gameTime++;
            clientLevel.gameTime++;
            for (ServerPlayer player : players) {
                for (Player side : List.of(player, player.client)) {
                    side.tickCount++;
                    // Only the Post tick event is posted. NeoForge fires PlayerTickEvent.Pre
                    // before it as well.
                    gameBus.post(new PlayerTickEvent.Post(side));
                }
            }
        }
    }

    public void logout(ServerPlayer player) {
        players.remove(player);
        gameBus.post(new PlayerEvent.PlayerLoggedOutEvent(player));
    }
}
