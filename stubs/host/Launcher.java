// Stand-in for the host: plays Fabric Loader (Mixin, then the entrypoints of fabric.mod.json), starts the client.
package host;

import com.google.gson.*;

import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.security.ProtectionDomain;

import net.bytebuddy.agent.ByteBuddyAgent;
import net.fabricmc.api.*;
import net.minecraft.class_310;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.*;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class Launcher {
    public static void main(String[] args) throws Exception {
        start().run();
    }

    public static class_310 start() throws Exception {
        ClassLoader loader = Launcher.class.getClassLoader();
        JsonObject mod = JsonParser.parseReader(new InputStreamReader(loader.getResourceAsStream("fabric.mod.json"))).getAsJsonObject();
        MixinBootstrap.init();
        for (JsonElement config : mod.getAsJsonArray("mixins")) Mixins.addConfiguration(config.getAsString());
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        MixinService.phaseConsumer.accept(MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = MixinService.transformerFactory.createTransformer();
        // Every net.minecraft class goes through Mixin as it is defined; none is loaded before this.
        ByteBuddyAgent.install().addTransformer(new ClassFileTransformer() {
            // Mixin is applied here through a Java agent and only to net/minecraft classes; Fabric
            // Loader applies it in its own class loader instead.
            public byte[] transform(ClassLoader l, String name, Class<?> c, ProtectionDomain d, byte[] bytes) {
                if (name == null || !name.startsWith("net/minecraft/")) return null;
                return transformer.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
            }
        });
        for (String kind : new String[] {"main", "client"}) {
            for (JsonElement name : mod.getAsJsonObject("entrypoints").getAsJsonArray(kind)) {
                Object entrypoint = Class.forName(name.getAsString(), true, loader).getConstructor().newInstance();
                if (entrypoint instanceof ModInitializer main) main.onInitialize();
                else ((ClientModInitializer) entrypoint).onInitializeClient();
            }
        }
        return new class_310();
    }
}
