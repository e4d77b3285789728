/*
 * Turns the Config settings into a per-item map of raised stack limits and answers limit queries
 * for items, containers, the player inventory and the cursor. rebuild() scans the item registry,
 * filters items by blacklist and feature flags, layers the explicit overrides on top, and
 * publishes the finished map by swapping one volatile reference. invalidate() is called after each
 * config change, and overrideFor() also rebuilds lazily when the last build failed or the registry
 * size has changed. The mode field is a copy taken during rebuild, so queries switch mode only
 * after a rebuild reaches that point, while the loaded check always reads Config directly.
 */
package com.example.biggerstacks;

import it.unimi.dsi.fastutil.objects.Reference2IntOpenHashMap;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.class_1263;
import net.minecraft.class_1661;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2480;
import net.minecraft.class_2960;
import net.minecraft.class_5537;
import net.minecraft.class_7922;
import net.minecraft.class_7923;

public final class StackRules {
    /**
     * Returns -1 for an absent item, meaning "no custom limit". Readers always get a complete map,
     * never one that is still being filled.
     */
    private static volatile Reference2IntOpenHashMap<class_1792> overrides = newMap();
    private static volatile int mode = 1;
    /**
     * Cleared before each rebuild attempt and set only at its end, so a skipped or failed rebuild
     * leaves needsRebuild() true and the next lookup retries.
     */
    private static volatile boolean builtWithConfig = false;
    /** 重建的重入保护:重建期间再次触发时直接跳过。 */
    private static volatile boolean building = false;
    /** 上次重建时的注册表大小。为 -1 表示从未构建过;用于检测
     *  注册表大小是否发生变化。 */
    private static volatile int builtRegistrySize = -1;

    private static final int VANILLA_MAX_STACK_SIZE = 64;
    /** 平衡模式下玩家物品栏的单格上限。 */
    private static final int BALANCED_PLAYER_CAP = 99;

    private StackRules() {
    }

    /** 重建期间为 true。 */
    public static boolean isBuilding() {
        return building;
    }

    private static Reference2IntOpenHashMap<class_1792> newMap() {
        Reference2IntOpenHashMap<class_1792> map = new Reference2IntOpenHashMap<>();
        map.defaultReturnValue(-1);
        return map;
    }

    public static int overrideFor(class_1799 stack) {
        return overrideFor(stack.method_7909());
    }

    public static int overrideFor(class_1792 item) {
        // In mode 0 the rebuilt map still holds the itemOverrides entries, but this check means
        // they are never returned.
        if (mode == 0 || !Config.isLoaded()) {
            return -1;
        }
        // A hit returns without the rebuild check, so it yields the last published value even
        // while a rebuild is pending. Only a miss pays for needsRebuild(), which reads the
        // registry size.
        int override = overrides.getInt(item);
        if (override != -1) {
            return override;
        }
        if (needsRebuild()) {
            // If this runs inside an ongoing rebuild on the same thread, rebuild returns at once
            // and the old map is read again.
            rebuild();
            override = overrides.getInt(item);
        }
        return override;
    }

    /** 返回某容器单槽可堆叠上限。 */
    public static int containerMaxStackSize(class_1263 container) {
        if (!Config.isLoaded()) {
            return VANILLA_MAX_STACK_SIZE;
        }
        // Integer.MAX_VALUE places no container-side cap.
        return switch (mode) {
            // 原版:使用原版上限。
            case 0 -> VANILLA_MAX_STACK_SIZE;
            // 平衡:玩家物品栏上限 99,其余容器不限。
            case 1 -> container instanceof class_1661 ? BALANCED_PLAYER_CAP : Integer.MAX_VALUE;
            // 全堆叠:所有容器一律提升。
            default -> Integer.MAX_VALUE;
        };
    }

    /** 返回光标上拿着该物品时的可堆叠上限,与玩家物品栏规则相同。 */
    public static int carriedMaxStackSize(class_1799 stack) {
        return playerInventoryItemMax(stack);
    }

    /**
     * 玩家物品栏单槽上限:平衡模式下为 min(真实上限, 99),其余模式为真实上限。
     */
    public static int playerInventoryItemMax(class_1799 stack) {
        if (!Config.isLoaded()) {
            return stack.method_7914();
        }
        if (mode == 1) {
            // For example, an item whose method_7914() is 2048 is held to 99 in mode 1, while one
            // returning 16 stays at 16.
            return Math.min(stack.method_7914(), BALANCED_PLAYER_CAP);
        }
        return stack.method_7914();
    }

    /** 配置变更后标记失效并立即重建映射;失败只记录而不抛错,下次查询时重试。 */
    public static void invalidate() {
        // Clearing the flag first makes rebuild's needsRebuild() check pass even when the registry
        // size is unchanged.
        builtWithConfig = false;
        try {
            rebuild();
        } catch (Exception e) {
            BiggerStacksFabric.LOGGER.warn("[Bigger Stacks] 配置重载后立即重建失败,将在下次使用时重建", e);
            // Cleared again because the exception may come after the flag was set, so the next
            // overrideFor still retries.
            builtWithConfig = false;
        }
    }

    private static boolean needsRebuild() {
        // The initial -1 never equals a real registry size, so the first check always asks for a
        // build.
        return !builtWithConfig || class_7923.field_41178.method_10204() != builtRegistrySize;
    }

    /**
     * 重建覆盖映射。
     *
     * 模式 0(原版)或目标上限不大于 1 时跳过注册表扫描。
     * 模式 1/2:遍历物品注册表,为每个物品取 max(原版上限, 目标上限),
     * 再按黑名单/开关/耐久规则过滤,最后应用单项覆盖(优先级最高)。
     *
     * 由 synchronized 串行化;新映射构建完成后整体替换引用;
     * building 标志防止重入。
     */
    private static synchronized void rebuild() {
        // The building flag catches a re-entrant call from the same thread, which the synchronized
        // lock alone would let through. A second thread instead waits for the lock and then
        // usually finds needsRebuild() false.
        if (building || !needsRebuild()) {
            return;
        }
        building = true;
        try {
            if (!Config.isLoaded()) {
                // Returning here leaves builtWithConfig false and the old map in place.
                return;
            }
            int m = Config.mode;
            // The mode is published before the new map, so during the build queries combine the
            // new mode with the old map.
            mode = m;

            int target = Config.maxStackSize;
            boolean stackShulkers = Config.stackShulkerBoxes;
            boolean stackBundles = Config.stackBundles;
            boolean stackDurability = Config.stackDurabilityItems;
            Set<class_2960> blacklist = parseBlacklist(Config.blacklist);
            class_7922<class_1792> itemRegistry = class_7923.field_41178;
            Reference2IntOpenHashMap<class_1792> result = newMap();

            // A target of 1 can never exceed an item's vanilla limit, so the scan is skipped in
            // that case as well as in mode 0.
            if (m != 0 && target > 1) {
                for (class_1792 item : itemRegistry) {
                    if (item == class_1802.field_8162) {
                        continue; // 始终排除空气
                    }
                    if (blacklist.contains(itemRegistry.method_10221(item))) {
                        continue; // 黑名单:保持原版上限
                    }
                    // 可选:潜影盒、收纳袋、耐久类;默认维持原版上限。
                    if (!stackShulkers && isShulkerBox(item)) {
                        continue;
                    }
                    if (!stackBundles && item instanceof class_5537) {
                        continue;
                    }
                    if (!stackDurability && item.method_7841() > 0) {
                        continue; // 该物品使用耐久系统
                    }
                    // 仅在目标上限高于原版上限时记录。
                    int vanilla = item.method_7882();
                    // Only raised limits are stored. With vanilla 16 and target 2048, the value
                    // 2048 is stored. With vanilla 64 and target 32, max gives 64, which equals
                    // vanilla, so nothing is stored and the item keeps its own limit.
                    int value = Math.max(vanilla, target);
                    if (value > vanilla) {
                        result.put(item, value);
                    }
                }
            }
            // 单项覆盖(优先级最高,可设为 1 表示不可堆叠)
            applyOverrides(result, Config.itemOverrides);

            builtRegistrySize = itemRegistry.method_10204();
            builtWithConfig = true;
            overrides = result;
            BiggerStacksFabric.LOGGER.info(
                    "[Bigger Stacks] 已为 {} 种物品应用堆叠上限(模式 {}, 通用上限 {})",
                    result.size(), m, target);
        } finally {
            building = false;
        }
    }

    /** 物品为潜影盒(BlockItem 对应的方块是潜影盒方块)。 */
    private static boolean isShulkerBox(class_1792 item) {
        return item instanceof class_1747 blockItem
                && blockItem.method_7711() instanceof class_2480;
    }

    /** 单项覆盖,"物品id=数量",按注册表解析;优先级最高,覆盖前面规则。 */
    private static void applyOverrides(Reference2IntOpenHashMap<class_1792> result, List<String> entries) {
        for (String entry : entries) {
            int eq = entry.indexOf('=');
            // Rejects entries with no '=' and entries with an empty ID, such as "=16".
            if (eq <= 0) {
                BiggerStacksFabric.LOGGER.warn("[Bigger Stacks] 单项覆盖格式应为 \"物品ID=数量\",已跳过: {}", entry);
                continue;
            }
            // A null result is handled below as an invalid entry.
            class_2960 id = class_2960.method_12829(
                    entry.substring(0, eq).trim().toLowerCase(Locale.ROOT));
            int value;
            try {
                value = Integer.parseInt(entry.substring(eq + 1).trim());
            } catch (NumberFormatException e) {
                BiggerStacksFabric.LOGGER.warn("[Bigger Stacks] 单项覆盖的数量不是有效数字,已跳过: {}", entry);
                continue;
            }
            class_1792 item = (id == null) ? null : class_7923.field_41178.method_10223(id);
            // The range 1–1000000000 matches the maxStackSize clamp in Config. Unregistered IDs
            // and the item the scan always excludes are skipped as well.
            if (item == null || item == class_1802.field_8162 || value < 1 || value > 1_000_000_000) {
                BiggerStacksFabric.LOGGER.warn("[Bigger Stacks] 单项覆盖无效(物品不存在或数量超出 1~1000000000),已跳过: {}", entry);
                continue;
            }
            // Later entries for the same item overwrite earlier ones.
            result.put(item, value);
        }
    }

    /**
     * Text that does not parse as an ID is logged and dropped. Valid IDs that are not in the
     * registry are kept but never match any item.
     */
    private static Set<class_2960> parseBlacklist(List<String> entries) {
        Set<class_2960> ids = new HashSet<>();
        for (String entry : entries) {
            class_2960 id = class_2960.method_12829(entry.trim().toLowerCase(Locale.ROOT));
            if (id != null) {
                ids.add(id);
            } else {
                BiggerStacksFabric.LOGGER.warn("[Bigger Stacks] 黑名单条目不是有效的物品 ID: {}", entry);
            }
        }
        return ids;
    }
}
