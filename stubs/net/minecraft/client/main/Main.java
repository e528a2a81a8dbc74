// Stand-in for the game: starts the mods, renders each player named (NAME, NAME+elytra, +cape for its own, +nocape
// or +invisible) once and prints each buffer asked for.
package net.minecraft.client.main;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.PlayerModelPart;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

public class Main {

    public static void main(final String[] args) throws ReflectiveOperationException {
        final IEventBus modEventBus = BusBuilder.builder().build();
        // Each mod class is built through its (IEventBus, ModContainer) constructor alone;
        // NeoForge also accepts other parameter orders and types.
        for (final String modClass : FMLLoader.MOD_CLASSES) {
            final Class<?> type = Class.forName(modClass);
            type.getConstructor(IEventBus.class, ModContainer.class).newInstance(modEventBus, new ModContainer(type.getAnnotation(Mod.class).value()));
        }
        final Map<PlayerSkin.Model, PlayerRenderer> renderers = new EnumMap<>(PlayerSkin.Model.class);
        for (final PlayerSkin.Model model : PlayerSkin.Model.values()) {
            renderers.put(model, new PlayerRenderer());
        }
        modEventBus.post(new EntityRenderersEvent.AddLayers(renderers));
        for (final String arg : args) {
            final List<String> flags = List.of(arg.split("\\+"));
            final String name = flags.get(0);
            final ResourceLocation ownCape = flags.contains("cape") ? ResourceLocation.fromNamespaceAndPath("minecraft", "skins/" + name) : null;
            final AbstractClientPlayer player = new AbstractClientPlayer(new Component(name), new PlayerSkin(ownCape, PlayerSkin.Model.WIDE));
            if (flags.contains("elytra")) {
                player.equipment.put(EquipmentSlot.CHEST, new ItemStack(Items.ELYTRA));
            }
            if (flags.contains("nocape")) {
                player.shownParts.remove(PlayerModelPart.CAPE);
            }
            player.invisible = flags.contains("invisible");
            // Each player is drawn once, with partial tick 1 and light 0, and every buffer request
            // is printed rather than drawn.
            renderers.get(player.getSkin().model()).render(player, 1F, new PoseStack(), renderType -> {
                System.out.println(name + " " + renderType.name() + " " + renderType.texture());
                return new VertexConsumer() {
                };
            }, 0);
        }
    }
}
