// Stand-in for Minecraft's PoseStack.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4fStack;
import org.joml.Quaternionf;

public class PoseStack {

    /**
     * Unlike Minecraft's, keeps no normal matrix per entry.
     */
    private final Matrix4fStack pose = new Matrix4fStack(16);

    public void pushPose() {
        pose.pushMatrix();
    }

    public void popPose() {
        pose.popMatrix();
    }

    public void translate(final float x, final float y, final float z) {
        pose.translate(x, y, z);
    }

    public void mulPose(final Quaternionf rotation) {
        pose.rotate(rotation);
    }
}
