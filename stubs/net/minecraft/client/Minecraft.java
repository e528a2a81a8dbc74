// Stand-in for Minecraft's game client.
package net.minecraft.client;

import net.minecraft.server.packs.resources.ResourceManager;

public class Minecraft {

    private static final Minecraft INSTANCE = new Minecraft();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /**
     * Unlike Minecraft's, a new one each call.
     */
    public ResourceManager getResourceManager() {
        return new ResourceManager();
    }
}
