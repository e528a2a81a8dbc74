/*
 * Client-only mod entry point: its constructor registers the client settings spec and subscribes
 * to the renderer layer event, whose handler attaches one OakCapeLayer to the player renderer of
 * every skin model.
 */
package com.quatalin.oakscape;

import com.quatalin.oakscape.client.renderer.layer.OakCapeLayer;
import com.quatalin.oakscape.configuration.ClientConfiguration;

import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.resources.PlayerSkin;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

@Mod(value = "oakscape", dist = Dist.CLIENT)
public class OakScape {

    public OakScape(final IEventBus modEventBus, final ModContainer modContainer) {
        modContainer.registerConfig(ModConfig.Type.CLIENT, ClientConfiguration.SPEC);
        modEventBus.addListener(this::addLayers);
    }

    private void addLayers(final EntityRenderersEvent.AddLayers event) {
        // Each skin model has its own renderer, so a model left out here would draw its players
        // without the layer.
        for (final PlayerSkin.Model model : event.getSkins()) {
            final PlayerRenderer playerRenderer = event.getSkin(model);
            // Each renderer gets its own layer instance, built with that renderer as parent.
            playerRenderer.addLayer(new OakCapeLayer(playerRenderer));
        }
    }
}
