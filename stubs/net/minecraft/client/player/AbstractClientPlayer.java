// Stand-in for Minecraft's client-side player.
package net.minecraft.client.player;

import java.util.EnumSet;
import java.util.Set;

import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.PlayerModelPart;

public class AbstractClientPlayer extends LivingEntity {

    /**
     * Shown parts are a plain set with every part shown at start, where Minecraft reads them from
     * synced entity data.
     */
    public final Set<PlayerModelPart> shownParts = EnumSet.allOf(PlayerModelPart.class);
    public boolean invisible, crouching;
    public double x, y, z, xo, yo, zo;
    public double xCloak, yCloak, zCloak, xCloakO, yCloakO, zCloakO;
    public float yBodyRot, yBodyRotO, bob, oBob, walkDist, walkDistO;
    private final Component name;
    private final PlayerSkin skin;

    public AbstractClientPlayer(final Component name, final PlayerSkin skin) {
        this.name = name;
        this.skin = skin;
    }

    public Component getName() {
        return name;
    }

    public PlayerSkin getSkin() {
        return skin;
    }

    public boolean isInvisible() {
        return invisible;
    }

    public boolean isCrouching() {
        return crouching;
    }

    public boolean isModelPartShown(final PlayerModelPart part) {
        return shownParts.contains(part);
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }
}
