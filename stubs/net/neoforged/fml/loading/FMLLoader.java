// Stand-in for NeoForge's loader, the program's start: finds the mods (META-INF/neoforge.mods.toml), applies their
// Mixin configs while the game's and the mods' classes load, then starts the game. It is also the Mixin service.
package net.neoforged.fml.loading;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Stream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IGlobalPropertyService;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.IPropertyKey;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.service.MixinService;
import org.spongepowered.asm.service.MixinServiceAbstract;
import org.spongepowered.asm.util.IConsumer;

public class FMLLoader extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider, IGlobalPropertyService {

    public static final Set<String> MOD_IDS = new HashSet<>();
    public static final List<String> MOD_CLASSES = new ArrayList<>();
    private static final Map<IPropertyKey, Object> PROPERTIES = new HashMap<>();
    private static IConsumer<Phase> phases;
    private static ClassLoader gameLoader;

    private record Key(String name) implements IPropertyKey {
    }

    public static void main(final String[] args) throws Exception {
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        final ClassLoader parent = FMLLoader.class.getClassLoader();
        // Mod ids and Mixin configs come from every neoforge.mods.toml visible as a class path
        // resource, and each listed mod counts as loaded; NeoForge instead locates mod files
        // itself and reads the metadata inside each.
        for (final URL url : Collections.list(parent.getResources("META-INF/neoforge.mods.toml"))) {
            final Config toml = TomlFormat.instance().createParser().parse(url);
            toml.<List<Config>>getOrElse("mods", List.of()).forEach(mod -> MOD_IDS.add(mod.get("modId")));
            toml.<List<Config>>getOrElse("mixins", List.of()).forEach(mixin -> Mixins.addConfiguration(mixin.get("config")));
            // Mod classes are found by walking the folder two levels above that file, which needs
            // a file URL, so only mods in class path folders are scanned, not jars.
            try (Stream<Path> files = Files.walk(Path.of(url.toURI()).getParent().getParent())) {
                for (final Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                    final ClassNode node = new ClassNode();
                    new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
                    if (node.visibleAnnotations != null && node.visibleAnnotations.stream().anyMatch(a -> a.desc.equals("Lnet/neoforged/fml/common/Mod;"))) {
                        MOD_CLASSES.add(node.name.replace('/', '.'));
                    }
                }
            }
        }
        phases.accept(Phase.DEFAULT);
        final IMixinTransformer transformer = ((FMLLoader) MixinService.getService()).getInternal(IMixinTransformerFactory.class).createTransformer();
        // Anything this loader does not define itself, such as jar classes, this package or an
        // already loaded name, is left to the parent; NeoForge uses its own transforming loaders
        // instead.
        gameLoader = new ClassLoader(parent) {
            @Override
            protected Class<?> loadClass(final String name, final boolean resolve) throws ClassNotFoundException {
                synchronized (getClassLoadingLock(name)) {
                    Class<?> type = findLoadedClass(name);
                    final URL resource = type == null ? getResource(name.replace('.', '/') + ".class") : null;
                    // The game's and the mods' classes (in class path folders) load here, through Mixin
                    if (resource != null && resource.getProtocol().equals("file") && !name.startsWith("net.neoforged.fml.loading.")) {
                        try (InputStream in = resource.openStream()) {
                            final byte[] bytes = transformer.transformClassBytes(name, name, in.readAllBytes());
                            type = defineClass(name, bytes, 0, bytes.length);
                        } catch (final IOException e) {
                            throw new ClassNotFoundException(name, e);
                        }
                    }
                    return type != null ? type : super.loadClass(name, resolve);
                }
            }
        };
        // Starting Main through this loader makes it and every class it reaches go through Mixin.
        Class.forName("net.minecraft.client.main.Main", true, gameLoader).getMethod("main", String[].class).invoke(null, (Object) args);
    }

    @Override
    public void wire(final Phase phase, final IConsumer<Phase> phaseConsumer) {
        super.wire(phase, phaseConsumer);
        phases = phaseConsumer;
    }

    @Override
    public String getName() {
        return "FMLLoader";
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public IClassProvider getClassProvider() {
        return this;
    }

    @Override
    public IClassBytecodeProvider getBytecodeProvider() {
        return this;
    }

    @Override
    public ITransformerProvider getTransformerProvider() {
        return null;
    }

    @Override
    public IClassTracker getClassTracker() {
        return null;
    }

    @Override
    public IMixinAuditTrail getAuditTrail() {
        return null;
    }

    @Override
    public Collection<String> getPlatformAgents() {
        return List.of();
    }

    @Override
    public IContainerHandle getPrimaryContainer() {
        return new ContainerHandleVirtual(getName());
    }

    @Override
    public InputStream getResourceAsStream(final String name) {
        return FMLLoader.class.getClassLoader().getResourceAsStream(name);
    }

    @Override
    public URL[] getClassPath() {
        return new URL[0];
    }

    @Override
    public Class<?> findClass(final String name) throws ClassNotFoundException {
        return findClass(name, true);
    }

    @Override
    public Class<?> findClass(final String name, final boolean initialize) throws ClassNotFoundException {
        return Class.forName(name, initialize, gameLoader);
    }

    @Override
    public Class<?> findAgentClass(final String name, final boolean initialize) throws ClassNotFoundException {
        return findClass(name, initialize);
    }

    @Override
    public ClassNode getClassNode(final String name) throws ClassNotFoundException, IOException {
        return getClassNode(name, true, 0);
    }

    @Override
    public ClassNode getClassNode(final String name, final boolean runTransformers) throws ClassNotFoundException, IOException {
        return getClassNode(name, runTransformers, 0);
    }

    @Override
    public ClassNode getClassNode(final String name, final boolean runTransformers, final int readerFlags) throws ClassNotFoundException, IOException {
        try (InputStream in = getResourceAsStream(name.replace('.', '/') + ".class")) {
            final ClassNode node = new ClassNode();
            new ClassReader(in).accept(node, readerFlags);
            return node;
        }
    }

    @Override
    public IPropertyKey resolveKey(final String name) {
        return new Key(name);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getProperty(final IPropertyKey key) {
        return (T) PROPERTIES.get(key);
    }

    @Override
    public void setProperty(final IPropertyKey key, final Object value) {
        PROPERTIES.put(key, value);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getProperty(final IPropertyKey key, final T defaultValue) {
        return (T) PROPERTIES.getOrDefault(key, defaultValue);
    }

    @Override
    public String getPropertyString(final IPropertyKey key, final String defaultValue) {
        return Objects.toString(PROPERTIES.get(key), defaultValue);
    }
}
