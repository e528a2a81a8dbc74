// Stand-in for Minecraft's PlayerSkin.
package net.minecraft.client.resources;

import net.minecraft.resources.ResourceLocation;

/**
 * Lacks Minecraft's skin and elytra textures.
 */
public record PlayerSkin(ResourceLocation capeTexture, Model model) {

    public enum Model {
        SLIM,
        WIDE
    }
}
