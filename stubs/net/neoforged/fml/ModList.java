// Stand-in for NeoForge's ModList.
package net.neoforged.fml;

import net.neoforged.fml.loading.FMLLoader;

public class ModList {

    public static ModList get() {
        return new ModList();
    }

    public boolean isLoaded(final String modId) {
        return FMLLoader.MOD_IDS.contains(modId);
    }
}
