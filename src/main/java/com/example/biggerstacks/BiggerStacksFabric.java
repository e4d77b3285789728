/*
 * Sets the mod up in a fixed order: it loads the config, builds the stack rules, logs a
 * self-check, starts a background thread that reloads the config when biggerstacks.toml changes,
 * and registers the /biggerstacks command. Every path that changes settings (startup, the two
 * setter commands and the watcher) updates Config first and then calls StackRules.invalidate(), so
 * the per-item map is rebuilt from the new values. The shared state lives in static volatile
 * fields of Config and StackRules, so writes made by the command thread and by the watcher thread
 * are visible to each other.
 */
package com.example.biggerstacks;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.nio.file.ClosedWatchServiceException;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.concurrent.TimeUnit;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1277;
import net.minecraft.class_1661;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;

import org.slf4j.Logger;

public final class BiggerStacksFabric implements ModInitializer {
    public static final Logger LOGGER = LogUtils.getLogger();

    @Override
    public void onInitialize() {
        // Config must load before invalidate(), because rebuild returns early while
        // Config.isLoaded() is false; with the calls swapped, the map would stay unbuilt until a
        // later lookup triggered a rebuild.
        Config.load();
        StackRules.invalidate();
        logSelfCheck();
        startConfigWatcher();
        // 注册服务端命令 /biggerstacks
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> registerCommands(dispatcher));
    }

    /** 自检:初始化完成后打印一次关键堆叠数值。 */
    private static void logSelfCheck() {
        // These temporary objects exist only to be queried for the three logged limits, and none
        // of them is kept.
        class_1799 dirt = new class_1799(class_1802.field_8831);
        class_1735 slot = new class_1735(new class_1277(1), 0, 0, 0);
        class_1661 playerInventory = new class_1661(null);
        LOGGER.info("[Bigger Stacks] 自检:模式 = {},物品上限 = {},容器槽位上限 = {},玩家物品栏上限 = {}",
                Config.mode, dirt.method_7914(),
                slot.method_7676(dirt),
                playerInventory.method_5444());
    }

    /** 注册 /biggerstacks 命令(OP 等级 2),可在游戏内修改配置,无需重启。 */
    private static void registerCommands(CommandDispatcher<class_2168> dispatcher) {
        // Builds one literal with three children, all gated by source.method_9259(2). "mode"
        // accepts 0–2, "max" accepts 1–1000000000, and "get" prints both values. These argument
        // ranges equal the clamps in Config.parseInt, so a value set here comes back unchanged
        // after save and reload.
        dispatcher.register(
                class_2170.method_9247("biggerstacks")
                        .requires(source -> source.method_9259(2))
                        .then(class_2170.method_9247("mode")
                                .then(class_2170.method_9244("value", IntegerArgumentType.integer(0, 2))
                                        .executes(ctx -> {
                                            int value = IntegerArgumentType.getInteger(ctx, "value");
                                            // The field is written, then persisted, then the rules
                                            // are rebuilt from Config. Because save() rewrites
                                            // biggerstacks.toml, the watcher also sees a modify
                                            // event and about half a second later reloads the same
                                            // values and rebuilds once more.
                                            Config.mode = value;
                                            Config.save();
                                            StackRules.invalidate();
                                            ctx.getSource().method_9226(
                                                    () -> class_2561.method_43470("[Bigger Stacks] 堆叠模式已设为 " + value
                                                            + "(0=原版 1=平衡 2=全堆叠)"),
                                                    true);
                                            // Returning 1 reports one success to Brigadier.
                                            return 1;
                                        })))
                        .then(class_2170.method_9247("max")
                                .then(class_2170.method_9244("value", IntegerArgumentType.integer(1, 1000000000))
                                        .executes(ctx -> {
                                            int value = IntegerArgumentType.getInteger(ctx, "value");
                                            // A value of 1 is accepted, but rebuild then skips the
                                            // registry scan because the scan needs a target
                                            // greater than 1, so only the item overrides take
                                            // effect.
                                            Config.maxStackSize = value;
                                            Config.save();
                                            StackRules.invalidate();
                                            ctx.getSource().method_9226(
                                                    () -> class_2561.method_43470("[Bigger Stacks] 容器堆叠上限已设为 " + value),
                                                    true);
                                            return 1;
                                        })))
                        .then(class_2170.method_9247("get")
                                .executes(ctx -> {
                                    ctx.getSource().method_9226(
                                            () -> class_2561.method_43470("[Bigger Stacks] 当前配置:mode = "
                                                    + Config.mode + ", maxStackSize = " + Config.maxStackSize),
                                            false);
                                    return 1;
                                }))
        );
    }

    /**
     * 监听配置目录中 biggerstacks.toml 的修改事件,编辑保存后立即重载并重建规则,
     * 无需重启。守护线程,随进程一起退出。简易防抖:检测到变更后先短暂
     * 停顿再读取。
     */
    private static void startConfigWatcher() {
        Thread watcher = new Thread(() -> {
            try {
                Path dir = FabricLoader.getInstance().getConfigDir();
                WatchService service = FileSystems.getDefault().newWatchService();
                // Only ENTRY_MODIFY is registered, so create and delete events are not delivered.
                // If the config directory does not exist, register throws an IOException and the
                // thread ends at once.
                dir.register(service, StandardWatchEventKinds.ENTRY_MODIFY);
                while (true) {
                    // Polling with a one-second timeout wakes the loop regularly; a null key only
                    // means that no event arrived.
                    WatchKey key = service.poll(1, TimeUnit.SECONDS);
                    if (key == null) {
                        continue;
                    }
                    boolean relevant = false;
                    for (WatchEvent<?> event : key.pollEvents()) {
                        // The context is the entry's name relative to the watched directory, so it
                        // is compared with the bare file name. Several events for the file in one
                        // batch still cause a single reload.
                        if (event.context() instanceof Path p && p.toString().equals("biggerstacks.toml")) {
                            relevant = true;
                        }
                    }
                    if (relevant) {
                        // The 500 ms pause lets an editor finish writing before the file is read.
                        // Events that arrive during the pause stay queued on the key and can
                        // trigger another reload on the next pass.
                        Thread.sleep(500);
                        Config.load();
                        StackRules.invalidate();
                        LOGGER.info("[Bigger Stacks] 配置已热重载:mode = {}, maxStackSize = {}",
                                Config.mode, Config.maxStackSize);
                    }
                    // reset() must be called before the key delivers further events. It returns
                    // false once the key is no longer valid, for example when the directory is
                    // deleted, and that ends the loop.
                    if (!key.reset()) {
                        break;
                    }
                }
            } catch (InterruptedException | IOException | ClosedWatchServiceException e) {
                // Any of these exceptions ends hot reload for the rest of the process and is
                // logged only at debug level; the command keeps working.
                LOGGER.debug("[Bigger Stacks] 配置监听线程退出", e);
            }
        }, "BiggerStacks-ConfigWatcher");
        watcher.setDaemon(true);
        watcher.start();
    }
}
