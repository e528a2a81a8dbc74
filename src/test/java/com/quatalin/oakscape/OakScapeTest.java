/*
 * End-to-end tests: each starts the loader in a new JVM inside an empty temporary game folder,
 * passes player specs as arguments and compares the printed lines, one per requested buffer with
 * its render type and texture, against what is expected.
 */
package com.quatalin.oakscape;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OakScapeTest {

    /**
     * The leading space separates the texture from the render type in each printed line, and
     * callers append the skin number and .png.
     */
    private static final String CAPE = " oakscape:textures/entity/cape/cape";
    private static final String CONFIG = "config/oakscape-client.toml";

    @TempDir
    Path game;

    // Starts the game in its folder as the README does, with the folder's resources/ on the class path too
    private List<String> start(final String... players) throws Exception {
        // The JVM skips the resources folder while it does not exist, so tests that write nothing
        // there still start.
        final String classPath = System.getProperty("java.class.path") + File.pathSeparator + game.resolve("resources");
        // Runs the same Java executable with the loader as main class, and the working directory
        // is the game folder, so the relative config/ path lands there.
        final Process process = new ProcessBuilder(Stream.concat(Stream.of(ProcessHandle.current().info().command().get(), "-cp", classPath,
                "net.neoforged.fml.loading.FMLLoader"), Stream.of(players)).toList()).directory(game.toFile()).start();
        // Output is read to its end before waiting, so a full pipe cannot stall the child.
        final List<String> drawn = new String(process.getInputStream().readAllBytes()).lines().toList();
        assertEquals(0, process.waitFor());
        return drawn;
    }

    private void write(final String file, final String text) throws Exception {
        Files.createDirectories(game.resolve(file).getParent());
        Files.writeString(game.resolve(file), text);
    }

    @Test
    void capeLayerDrawsTheConfiguredCape() throws Exception {
        assertEquals(List.of("Steve entitySolid" + CAPE + "2.png"), start("Steve"));
    }

    @Test
    void elytraGetsTheCapeTexture() throws Exception {
        assertEquals(List.of("Dev armorCutoutNoCull" + CAPE + "2.png"), start("Dev+elytra"));
    }

    @Test
    void capeSkinIsWrittenWhenMissingAndReadWhenEdited() throws Exception {
        start();
        assertTrue(Files.readString(game.resolve(CONFIG)).contains("\"Cape Skin\" = 2.0"));
        // 0 or below: the cape holders get the plain cape, everyone else the first
        write(CONFIG, "[Cape]\n\"Cape Skin\" = 0.0\n");
        assertEquals(List.of("CapeHolder001 entitySolid" + CAPE + ".png", "Steve entitySolid" + CAPE + "1.png", "Dev armorCutoutNoCull" + CAPE
                + ".png", "Alex armorCutoutNoCull" + CAPE + "1.png"), start("CapeHolder001", "Steve", "Dev+elytra", "Alex+elytra"));
    }

    @Test
    void capeSkinOfAnotherTypeKeepsTheDefault() throws Exception {
        // A whole number parses as another type than the decimal default, so the default 2 is
        // kept.
        write(CONFIG, "[Cape]\n\"Cape Skin\" = 3\n");
        assertEquals(List.of("Steve entitySolid" + CAPE + "2.png"), start("Steve"));
    }

    @Test
    void oaksreworkLoadedTurnsTheModOff() throws Exception {
        // With this mod id on the class path the mod draws nothing: Steve prints no line and Dev's
        // elytra keeps the vanilla texture.
        write("resources/META-INF/neoforge.mods.toml", "[[mods]]\nmodId = \"oaksrework\"\n");
        assertEquals(List.of("Dev armorCutoutNoCull minecraft:textures/entity/elytra.png"), start("Steve", "Dev+elytra"));
    }

    @Test
    void cloakOnlyWhenShownAndOwnCapeAsItIs() throws Exception {
        assertEquals(List.of("Own entitySolid minecraft:skins/Own"), start("Ghost+invisible", "Hid+nocape", "Own+cape"));
    }

    @Test
    void glowingOverlayWhenItsTextureExists() throws Exception {
        // An empty file is enough, as the lookup only checks that the texture exists.
        write("resources/assets/oakscape/textures/entity/cape/cape2_e.png", "");
        assertEquals(List.of("Steve entitySolid" + CAPE + "2.png", "Steve eyes" + CAPE + "2_e.png"), start("Steve"));
    }
}
