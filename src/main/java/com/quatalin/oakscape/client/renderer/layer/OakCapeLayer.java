/*
 * Draws a textured cape behind each visible client player as an extra render layer, unless the mod
 * id tested first is loaded, the cape model part is hidden, or an elytra is worn in the chest
 * slot. The render method tilts the cape by how far the trailing cloak position lags the player.
 * It then picks a texture: the skin's own cape if it has one, else a mod texture chosen from the
 * configured cape-skin number and the player's name. A second pass draws a glowing overlay when a
 * matching "_e" texture is found in the loaded resources.
 */
package com.quatalin.oakscape.client.renderer.layer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.quatalin.oakscape.configuration.ClientConfiguration;

import java.util.Optional;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.PlayerModelPart;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.fml.ModList;

public class OakCapeLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {

    // Players that get the plain cape texture when the configured cape skin is 0 or below
    private static final Set<String> MOJANG_CAPE = Set.of(
            "CapeHolder001",
            "CapeHolder002",
            "CapeHolder003",
            "CapeHolder004",
            "CapeHolder005",
            "CapeHolder006",
            "CapeHolder007",
            "CapeHolder008",
            "CapeHolder009",
            "CapeHolder010",
            "CapeHolder011",
            "CapeHolder012",
            "CapeHolder013",
            "CapeHolder014",
            "CapeHolder015",
            "CapeHolder016",
            "CapeHolder017",
            "CapeHolder018",
            "CapeHolder019",
            "CapeHolder020",
            "CapeHolder021",
            "CapeHolder022",
            "CapeHolder023",
            "CapeHolder024",
            "CapeHolder025",
            "CapeHolder026",
            "CapeHolder027",
            "CapeHolder028",
            "CapeHolder029",
            "CapeHolder030",
            "CapeHolder031",
            "CapeHolder032",
            "CapeHolder033",
            "CapeHolder034",
            "CapeHolder035",
            "CapeHolder036",
            "CapeHolder037",
            "CapeHolder038",
            "CapeHolder039",
            "CapeHolder040",
            "CapeHolder041",
            "CapeHolder042",
            "CapeHolder043",
            "CapeHolder044",
            "CapeHolder045",
            "CapeHolder046",
            "CapeHolder047",
            "CapeHolder048",
            "CapeHolder049",
            "CapeHolder050",
            "CapeHolder051",
            "CapeHolder052",
            "CapeHolder053",
            "CapeHolder054",
            "CapeHolder055",
            "CapeHolder056",
            "CapeHolder057",
            "CapeHolder058",
            "CapeHolder059",
            "CapeHolder060",
            "CapeHolder061",
            "CapeHolder062",
            "CapeHolder063",
            "CapeHolder064",
            "CapeHolder065",
            "CapeHolder066",
            "CapeHolder067",
            "CapeHolder068",
            "CapeHolder069",
            "CapeHolder070",
            "CapeHolder071",
            "CapeHolder072",
            "CapeHolder073",
            "CapeHolder074",
            "CapeHolder075",
            "CapeHolder076",
            "CapeHolder077",
            "CapeHolder078",
            "CapeHolder079",
            "CapeHolder080",
            "CapeHolder081",
            "CapeHolder082",
            "CapeHolder083",
            "CapeHolder084",
            "CapeHolder085",
            "CapeHolder086",
            "CapeHolder087",
            "CapeHolder088",
            "CapeHolder089",
            "CapeHolder090",
            "CapeHolder091",
            "CapeHolder092",
            "CapeHolder093",
            "CapeHolder094",
            "CapeHolder095",
            "CapeHolder096",
            "CapeHolder097",
            "CapeHolder098",
            "CapeHolder099",
            "CapeHolder100",
            "CapeHolder101",
            "CapeHolder102",
            "CapeHolder103",
            "CapeHolder104",
            "CapeHolder105",
            "CapeHolder106",
            "CapeHolder107",
            "CapeHolder108",
            "CapeHolder109",
            "CapeHolder110",
            "CapeHolder111",
            "CapeHolder112",
            "CapeHolder113",
            "CapeHolder114",
            "CapeHolder115",
            "CapeHolder116",
            "CapeHolder117",
            "CapeHolder118",
            "CapeHolder119",
            "CapeHolder120",
            "CapeHolder121",
            "CapeHolder122",
            "CapeHolder123",
            "CapeHolder124",
            "CapeHolder125",
            "CapeHolder126",
            "CapeHolder127",
            "CapeHolder128",
            "CapeHolder129",
            "CapeHolder130",
            "CapeHolder131",
            "CapeHolder132",
            "CapeHolder133",
            "CapeHolder134",
            "CapeHolder135",
            "CapeHolder136",
            "CapeHolder137",
            "CapeHolder138",
            "CapeHolder139",
            "CapeHolder140",
            "CapeHolder141",
            "CapeHolder142",
            "CapeHolder143",
            "CapeHolder144",
            "CapeHolder145",
            "CapeHolder146",
            "CapeHolder147",
            "CapeHolder148",
            "CapeHolder149",
            "CapeHolder150",
            "CapeHolder151",
            "CapeHolder152",
            "CapeHolder153",
            "CapeHolder154",
            "CapeHolder155",
            "CapeHolder156",
            "CapeHolder157",
            "CapeHolder158",
            "CapeHolder159",
            "CapeHolder160",
            "CapeHolder161",
            "CapeHolder162",
            "CapeHolder163",
            "Dev");

    /**
     * The renderer passed in becomes the layer's parent, so getParentModel() returns its player
     * model, whose cloak part is what gets drawn here.
     */
    public OakCapeLayer(final PlayerRenderer playerRenderer) {
        super(playerRenderer);
    }

    @Override
    public void render(final PoseStack poseStack, final MultiBufferSource multiBufferSource, final int light, final AbstractClientPlayer abstractClientPlayer, final float limbSwing, final float limbSwingAmount, final float partialTicks, final float ageInTicks, final float netHeadYaw, final float headPitch) {
        // When the mod with this id is present this layer draws nothing at all; the elytra mixin
        // makes the same check.
        if (ModList.get().isLoaded("oaksrework")) return;
        // Invisible players, and those who turned off the cape part in their skin settings, get no
        // cape.
        if (abstractClientPlayer.isInvisible()) return;
        if (abstractClientPlayer.isModelPartShown(PlayerModelPart.CAPE)) {
            final ItemStack itemStack = abstractClientPlayer.getItemBySlot(EquipmentSlot.CHEST);
            // With an elytra in the chest slot the cape is left to the elytra layer, whose texture
            // this mod's mixin replaces.
            if (!itemStack.is(Items.ELYTRA)) {
                // Every transform below is undone by the popPose at the end of this block; without
                // the pair the rotations would carry into later layers of the same player.
                poseStack.pushPose();
                // Moves the pivot 0.125 units along z before the rotations, so the cape swings
                // about that point rather than the model origin.
                poseStack.translate(0.0F, 0.0F, 0.125F);
                // Each delta is the interpolated trailing cloak position minus the interpolated
                // player position for this frame, so a moving player yields a non-zero lag that
                // drives the swing.
                final double deltaX = Mth.lerp(partialTicks, abstractClientPlayer.xCloakO, abstractClientPlayer.xCloak) - Mth.lerp(partialTicks, abstractClientPlayer.xo, abstractClientPlayer.getX());
                final double deltaY = Mth.lerp(partialTicks, abstractClientPlayer.yCloakO, abstractClientPlayer.yCloak) - Mth.lerp(partialTicks, abstractClientPlayer.yo, abstractClientPlayer.getY());
                final double deltaZ = Mth.lerp(partialTicks, abstractClientPlayer.zCloakO, abstractClientPlayer.zCloak) - Mth.lerp(partialTicks, abstractClientPlayer.zo, abstractClientPlayer.getZ());
                // Body yaw, interpolated the short way round, gives the facing; sin and the
                // negated cos split the lag into a part along the facing and a part across it.
                final float bodyYaw = Mth.rotLerp(partialTicks, abstractClientPlayer.yBodyRotO, abstractClientPlayer.yBodyRot);
                final double sin = Mth.sin(bodyYaw * Mth.DEG_TO_RAD);
                final double cos = -Mth.cos(bodyYaw * Mth.DEG_TO_RAD);
                // Vertical lag scaled by 10 and clamped to -6..32 degrees, e.g. deltaY 0.5 gives
                // 5, while deltaY 4 gives 40, which clamps to 32.
                float vertical = (float)deltaY * 10.0F;
                vertical = Mth.clamp(vertical, -6.0F, 32.0F);
                // Lag along the facing times 100, clamped to 0..150, so only lag behind the player
                // lifts the cape; a projected lag of 0.3 gives 30.
                float forward = (float)(deltaX * sin + deltaZ * cos) * 100.0F;
                forward = Mth.clamp(forward, 0.0F, 150.0F);
                // Sideways lag times 100, clamped to plus or minus 20, later split into a roll and
                // a yaw of half that each.
                float side = (float)(deltaX * cos - deltaZ * sin) * 100.0F;
                side = Mth.clamp(side, -20.0F, 20.0F);
                // The walking bob is added after the clamp, so vertical can end outside -6..32:
                // sin(walk distance * 6) * 32 * bob amount.
                final float bob = Mth.lerp(partialTicks, abstractClientPlayer.oBob, abstractClientPlayer.bob);
                vertical += Mth.sin(Mth.lerp(partialTicks, abstractClientPlayer.walkDistO, abstractClientPlayer.walkDist) * 6.0F) * 32.0F * bob;
                // Crouching adds a fixed 25 degrees of lift on top.
                if (abstractClientPlayer.isCrouching()) {
                    vertical += 25.0F;
                }

                // The order matters: pitch by 6 + forward/2 + vertical, then roll by side/2, then
                // turn 180 minus side/2 about y. Example: forward 30 and vertical 5 pitch the cape
                // by 6 + 15 + 5 = 26 degrees.
                poseStack.mulPose(Axis.XP.rotationDegrees(6.0F + forward / 2.0F + vertical));
                poseStack.mulPose(Axis.ZP.rotationDegrees(side / 2.0F));
                poseStack.mulPose(Axis.YP.rotationDegrees(180.0F - side / 2.0F));
                // A cape from the player's own skin wins; the configured number is consulted only
                // when the skin has none.
                ResourceLocation cape = abstractClientPlayer.getSkin().capeTexture();
                if (cape == null) {
                    final String name = abstractClientPlayer.getName().getString();
                    // The config double is truncated to an int, so 2.7 selects 2. Zero or below
                    // falls back to 0 for names in MOJANG_CAPE and to 1 for everyone else; e.g. -3
                    // for an unlisted name gives cape1.png.
                    int skinNumber = ClientConfiguration.CAPE_SKIN.get().intValue();
                    if(skinNumber <= 0) skinNumber = MOJANG_CAPE.contains(name) ? 0 : 1;
                    // After that fallback skinNumber is 0 only for listed names, so one of the two
                    // branches always runs and cape is never null afterwards; a positive N picks
                    // capeN.png for any name.
                    if(skinNumber == 0 && MOJANG_CAPE.contains(name)) cape = ResourceLocation.fromNamespaceAndPath("oakscape", "textures/entity/cape/cape.png");
                    else if(skinNumber != 0) cape = ResourceLocation.fromNamespaceAndPath("oakscape", "textures/entity/cape/cape" + skinNumber + ".png");
                }
                if (cape != null) {
                    // The base cape is drawn solid through the model's cloak part at the given
                    // light, with no damage overlay.
                    VertexConsumer vertexconsumer = multiBufferSource.getBuffer(RenderType.entitySolid(cape));
                    this.getParentModel().renderCloak(poseStack, vertexconsumer, light, OverlayTexture.NO_OVERLAY);
                    // Optional glowing overlay stored next to the cape texture with an "_e" suffix
                    final String path = cape.getPath();
                    // Every ".png" in the path becomes "_e.png" in the cape's own namespace, e.g.
                    // textures/entity/cape/cape2.png becomes textures/entity/cape/cape2_e.png.
                    final String emissivePath = path.replace(".png", "_e.png");
                    final ResourceLocation emissiveCosmetic = ResourceLocation.fromNamespaceAndPath(cape.getNamespace(), emissivePath);
                    // The resource manager is asked on every frame; an empty Optional means no
                    // overlay exists, so only the base cape is drawn.
                    final Optional<Resource> optionalResource = Minecraft.getInstance().getResourceManager().getResource(emissiveCosmetic);
                    if (optionalResource.isPresent()) {
                        // The overlay reuses the same pose and is drawn with the eyes render type,
                        // which Minecraft uses for glowing parts.
                        vertexconsumer = multiBufferSource.getBuffer(RenderType.eyes(emissiveCosmetic));
                        this.getParentModel().renderCloak(poseStack, vertexconsumer, light, OverlayTexture.NO_OVERLAY);
                    }
                }

                poseStack.popPose();
            }
        }
    }
}
