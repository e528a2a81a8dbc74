// Stand-in for Minecraft's ElytraLayer.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class ElytraLayer<T extends LivingEntity, M> extends RenderLayer<T, M> {

    public ElytraLayer(final RenderLayerParent<T, M> renderer) {
        super(renderer);
    }

    @Override
    public void render(final PoseStack poseStack, final MultiBufferSource bufferSource, final int packedLight, final T livingEntity, final float limbSwing, final float limbSwingAmount, final float partialTick, final float ageInTicks, final float netHeadYaw, final float headPitch) {
        final ItemStack stack = livingEntity.getItemBySlot(EquipmentSlot.CHEST);
        if (stack.is(Items.ELYTRA)) {
            // Requests the buffer only; Minecraft also draws the elytra model.
            bufferSource.getBuffer(new RenderType("armorCutoutNoCull", getElytraTexture(stack, livingEntity)));
        }
    }

    public ResourceLocation getElytraTexture(final ItemStack stack, final T entity) {
        // Always the wings texture; Minecraft prefers a player's own elytra or shown cape.
        return ResourceLocation.fromNamespaceAndPath("minecraft", "textures/entity/elytra.png");
    }
}
