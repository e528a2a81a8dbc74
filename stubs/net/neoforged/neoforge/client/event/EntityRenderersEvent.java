// Stand-in for NeoForge's EntityRenderersEvent.
package net.neoforged.neoforge.client.event;

import java.util.Map;
import java.util.Set;

import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.resources.PlayerSkin;
import net.neoforged.bus.api.Event;

public abstract class EntityRenderersEvent extends Event {

    /**
     * Only player renderers here; NeoForge's event also offers entity-type renderers and the
     * context.
     */
    public static class AddLayers extends EntityRenderersEvent {

        private final Map<PlayerSkin.Model, PlayerRenderer> skins;

        public AddLayers(final Map<PlayerSkin.Model, PlayerRenderer> skins) {
            this.skins = skins;
        }

        public Set<PlayerSkin.Model> getSkins() {
            return skins.keySet();
        }

        public PlayerRenderer getSkin(final PlayerSkin.Model model) {
            return skins.get(model);
        }
    }
}
