// Stand-in for Minecraft's PlayerRenderer.
package net.minecraft.client.renderer.entity.player;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.ElytraLayer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;

public class PlayerRenderer implements RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {

    private final PlayerModel<AbstractClientPlayer> model = new PlayerModel<>();
    private final List<RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>>> layers = new ArrayList<>();

    public PlayerRenderer() {
        // Only the elytra layer; Minecraft's also adds armor, held item, cape and other layers.
        addLayer(new ElytraLayer<>(this));
    }

    @Override
    public PlayerModel<AbstractClientPlayer> getModel() {
        return model;
    }

    public void addLayer(final RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> layer) {
        layers.add(layer);
    }

    public void render(final AbstractClientPlayer player, final float partialTick, final PoseStack poseStack, final MultiBufferSource bufferSource, final int packedLight) {
        for (final var layer : layers) {
            // Runs layers only with zeroed angles; Minecraft also draws the body.
            layer.render(poseStack, bufferSource, packedLight, player, 0F, 0F, partialTick, 0F, 0F, 0F);
        }
    }
}
