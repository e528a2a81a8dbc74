// Stand-in for NeoForge's ModContainer: loads its configs from config/<modid>-<type>.toml.
package net.neoforged.fml;

import java.io.IOException;
import java.nio.file.Path;

import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModContainer {

    private final String modId;

    public ModContainer(final String modId) {
        this.modId = modId;
    }

    public void registerConfig(final ModConfig.Type type, final ModConfigSpec spec) {
        try {
            // Loads at once; NeoForge loads registered configs later, during mod loading.
            spec.load(Path.of("config", modId + "-" + type.name().toLowerCase() + ".toml"));
        } catch (final IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
