// Stand-in for Fabric Loader: a Java agent that hands the mods' mixin configs to Mixin and weaves classes as they load.
package net.fabricmc.loader.impl;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fabricmc.api.ModInitializer;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class StandInLoader {
    /** Classes of the JDK and of Mixin itself, which are never woven. */
    private static final String[] UNWOVEN = {"java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/",
            "org/objectweb/", "com/google/", "net/fabricmc/loader/impl/"};

    private StandInLoader() {
    }

    public static void premain(String args, Instrumentation instrumentation) throws Exception {
        MixinBootstrap.init();
        for (JsonObject mod : mods()) {
            if (mod.has("mixins")) {
                for (JsonElement config : mod.getAsJsonArray("mixins")) {
                    // Only string entries work here. Fabric also accepts objects with config and
                    // environment fields, on which getAsString throws.
                    Mixins.addConfiguration(config.getAsString());
                }
            }
        }
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String className, Class<?> redefined,
                    ProtectionDomain domain, byte[] bytes) {
                if (loader == null || className == null || redefined != null) {
                    return null;
                }
                for (String prefix : UNWOVEN) {
                    if (className.startsWith(prefix)) {
                        return null;
                    }
                }
                String name = className.replace('/', '.');
                return StandInMixinService.transformer.transformClassBytes(name, name, bytes);
            }
        });
    }

    /** Every fabric.mod.json on the class path. */
    public static List<JsonObject> mods() {
        List<JsonObject> mods = new ArrayList<>();
        try {
            for (URL url : Collections.list(ClassLoader.getSystemResources("fabric.mod.json"))) {
                try (InputStreamReader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    mods.add(new Gson().fromJson(reader, JsonObject.class));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return mods;
    }

    /** Creates each mod's {@code main} entrypoints and calls {@code onInitialize()}. */
    public static void initializeMods() throws ReflectiveOperationException {
        for (JsonObject mod : mods()) {
            JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
            if (entrypoints != null && entrypoints.has("main")) {
                for (JsonElement entrypoint : entrypoints.getAsJsonArray("main")) {
                    // Only plain class names work here. Fabric also accepts objects with adapter
                    // and value, and Class::member references.
                    Class<?> type = Class.forName(entrypoint.getAsString());
                    ((ModInitializer) type.getDeclaredConstructor().newInstance()).onInitialize();
                }
            }
        }
    }
}
