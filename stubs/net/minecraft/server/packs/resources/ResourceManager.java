// Stand-in for Minecraft's ResourceManager: finds assets/<namespace>/<path> on the class path.
package net.minecraft.server.packs.resources;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public class ResourceManager {

    public Optional<Resource> getResource(final ResourceLocation location) {
        return Optional.ofNullable(getClass().getClassLoader().getResource("assets/" + location.getNamespace() + "/" + location.getPath())).map(Resource::new);
    }
}
