// Stand-in for Minecraft's RenderType.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

/**
 * Just name and texture, no render state.
 */
public record RenderType(String name, ResourceLocation texture) {

    public static RenderType entitySolid(final ResourceLocation texture) {
        return new RenderType("entitySolid", texture);
    }

    public static RenderType eyes(final ResourceLocation texture) {
        return new RenderType("eyes", texture);
    }
}
