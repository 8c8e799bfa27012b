// Stand-in for FML: finds the mod on the class path, registers its subscribers, constructs it and loads its configs.
package net.neoforged.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLConstructModEvent;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.NeoForge;

public class ModLoader {
    private static boolean loaded;

    // Loads the mod once per JVM; its config files go to gameDir/config.
    public static synchronized void load(Path gameDir) throws Exception {
        if (loaded) return;
        loaded = true;
        ClassLoader classLoader = ModLoader.class.getClassLoader();
        URL metadata = classLoader.getResource("META-INF/neoforge.mods.toml");
        if (metadata == null) throw new IllegalStateException("No META-INF/neoforge.mods.toml on the class path");
        List<Config> mods = new TomlParser().parse(metadata).get("mods");
        // Only the first mods entry is used, while FML loads every entry listed.
        String modId = mods.get(0).get("modId");

        ModContainer container = new ModContainer(BusBuilder.builder().build());
        ModList.get().containers.put(modId, container);
        Class<?> modClass = null;
        // Every class in the folder or jar is loaded by name, while FML reads annotations from
        // scan data without loading the classes.
        for (String name : classNames(metadata)) {
            Class<?> c = Class.forName(name, false, classLoader);
            EventBusSubscriber subscriber = c.getAnnotation(EventBusSubscriber.class);
            if (subscriber != null && (subscriber.modid().isEmpty() || subscriber.modid().equals(modId))) {
                (subscriber.bus() == EventBusSubscriber.Bus.MOD ? container.eventBus : NeoForge.EVENT_BUS).register(c);
            }
            Mod mod = c.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) modClass = c;
        }
        if (modClass == null) throw new IllegalStateException("No @Mod(\"" + modId + "\") class found");
        // Only a constructor taking just the mod bus is found, while FML also accepts ModContainer
        // and Dist parameters.
        modClass.getConstructor(IEventBus.class).newInstance(container.eventBus);
        container.eventBus.post(new FMLConstructModEvent());

        for (Map.Entry<ModConfig.Type, ModConfigSpec> entry : container.configs.entrySet()) {
            Path file = gameDir.resolve("config").resolve(modId + "-" + entry.getKey().name().toLowerCase(Locale.ROOT) + ".toml");
            Files.createDirectories(file.getParent());
            try (CommentedFileConfig config = CommentedFileConfig.builder(file, TomlFormat.instance()).sync().preserveInsertionOrder().build()) {
                config.load();
                if (entry.getValue().correct(config)) config.save();
            }
        }
    }

    // The classes in the folder or jar that holds the metadata file.
    private static List<String> classNames(URL metadata) throws Exception {
        List<String> files = new ArrayList<>();
        if (metadata.getProtocol().equals("jar")) {
            JarURLConnection connection = (JarURLConnection) metadata.openConnection();
            connection.setUseCaches(false);
            try (JarFile jar = connection.getJarFile()) {
                jar.stream().forEach(entry -> files.add(entry.getName()));
            }
        } else {
            Path root = Path.of(metadata.toURI()).getParent().getParent();
            try (Stream<Path> paths = Files.walk(root)) {
                paths.forEach(path -> files.add(root.relativize(path).toString().replace(File.separatorChar, '/')));
            }
        }
        List<String> names = new ArrayList<>();
        for (String file : files) {
            if (file.endsWith(".class")) names.add(file.substring(0, file.length() - 6).replace('/', '.'));
        }
        return names;
    }
}
