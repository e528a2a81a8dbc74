/*
 * Builds the client config spec with one Cape section holding the cape-skin number, stored as a
 * double with default 2 and read as an int by the cape and elytra code.
 */
package com.quatalin.oakscape.configuration;

import net.neoforged.neoforge.common.ModConfigSpec;

public class ClientConfiguration {

    public static final ModConfigSpec.Builder BUILDER;
    public static final ModConfigSpec SPEC;

    public static final ModConfigSpec.ConfigValue<Double> CAPE_SKIN;

    static {
        BUILDER = new ModConfigSpec.Builder();

        BUILDER.push("Cape");
        CAPE_SKIN = BUILDER.comment("Set which texture you want using a number (vist https://mods.example/wiki/capes to view full list)").define("Cape Skin", 2D);
        BUILDER.pop();

        SPEC = BUILDER.build();
    }

}
