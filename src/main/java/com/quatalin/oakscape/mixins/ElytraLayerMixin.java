/*
 * Replaces the texture the elytra layer draws for client players with one of this mod's cape
 * textures, by injecting at the start of the layer's texture lookup and returning early. The
 * texture comes from the configured cape-skin number and the player's name, by the same rules the
 * cape layer uses for players without a skin cape. Other entities keep the layer's own result, and
 * so does every entity when the mod id tested first is loaded.
 */
package com.quatalin.oakscape.mixins;

import com.quatalin.oakscape.configuration.ClientConfiguration;

import java.util.Set;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.layers.ElytraLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModList;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * T erases to LivingEntity, which keeps the handler's entity parameter in line with the target
 * method's descriptor.
 */
@Mixin(ElytraLayer.class)
public class ElytraLayerMixin<T extends LivingEntity> {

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
     * Runs at the head of getElytraTexture; because it is cancellable, setting a return value ends
     * the call before the vanilla body runs, while returning without one lets the vanilla choice
     * stand.
     */
    @Inject(method = "getElytraTexture(Lnet/minecraft/world/item/ItemStack;Lnet/minecraft/world/entity/LivingEntity;)Lnet/minecraft/resources/ResourceLocation;", at = @At("HEAD"), cancellable = true)
    private void injectCustomElytraTexture(ItemStack stack, T entity, CallbackInfoReturnable<ResourceLocation> cir) {
        // With that mod present the handler does nothing, and the layer's normal texture is used.
        if (ModList.get().isLoaded("oaksrework")) return;
        // Only client players are handled; any other living entity wearing an elytra keeps the
        // vanilla texture.
        if (entity instanceof AbstractClientPlayer abstractClientPlayer) {
            final String name = abstractClientPlayer.getName().getString();
            // The config number is truncated, with 0 or below mapped to 0 for names in MOJANG_CAPE
            // and to 1 otherwise; e.g. config 0.0 for an unlisted name gives 1 and so cape1.png.
            int skinNumber = ClientConfiguration.CAPE_SKIN.get().intValue();
            if(skinNumber <= 0) skinNumber = MOJANG_CAPE.contains(name) ? 0 : 1;

            ResourceLocation customElytraTexture = null;
            // Since 0 survives the fallback only for listed names, a texture is always chosen
            // here. Every client player therefore gets a mod texture on the elytra even if the
            // skin has its own cape, unlike the cape layer, which prefers the skin's cape. A
            // positive N gives textures/entity/cape/capeN.png, so the default 2.0 gives cape2.png.
            if(skinNumber == 0 && MOJANG_CAPE.contains(name)) customElytraTexture = ResourceLocation.fromNamespaceAndPath("oakscape", "textures/entity/cape/cape.png");
            else if(skinNumber != 0) customElytraTexture = ResourceLocation.fromNamespaceAndPath("oakscape", "textures/entity/cape/cape" + skinNumber + ".png");

            if (customElytraTexture != null) {
                cir.setReturnValue(customElytraTexture);
            }
        }
    }
}
