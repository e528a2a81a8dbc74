// Stand-in for Minecraft's PlayerModel.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

public class PlayerModel<T> {

    /**
     * Empty here; Minecraft draws the cloak.
     */
    public void renderCloak(final PoseStack poseStack, final VertexConsumer buffer, final int packedLight, final int packedOverlay) {
    }
}
