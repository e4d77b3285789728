/*
 * Holds the mod's settings in static volatile fields and moves them between memory and
 * biggerstacks.toml in the Fabric config directory. load() parses the file line by line into
 * locals and assigns the fields only after the whole file was read, so an exception leaves the
 * previous values in place. save() rewrites the entire file from the current fields, which drops
 * any user comments or unknown keys. Both methods are synchronized on the class, so a command's
 * save and the watcher's load cannot interleave. StackRules reads these fields when it rebuilds,
 * and uses isLoaded() to decide whether any custom limit applies.
 */
package com.example.biggerstacks;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.fabricmc.loader.api.FabricLoader;

/**
 * 简单的配置存储,用手写的容错解析器读取 biggerstacks.toml
 * (少量数字/开关/简单数组)。
 *
 * 字段缺失或文件不存在时使用默认值;解析失败时保留原有内存中的值。
 */
public final class Config {
    /** 堆叠模式:0 = 原版,1 = 平衡,2 = 全堆叠。 */
    public static volatile int mode = 1;
    public static volatile int maxStackSize = 2048;

    // 可选:让潜影盒/收纳袋也享受大堆叠;默认不开启。
    public static volatile boolean stackShulkerBoxes = false;
    public static volatile boolean stackBundles = false;
    // 耐久物品默认排除。
    public static volatile boolean stackDurabilityItems = false;

    /** 物品 id 黑名单(保持原版上限,不参与提升)。 */
    public static volatile List<String> blacklist = List.of();
    /** 单项覆盖,如 "minecraft:nether_star=16"。优先级最高。 */
    public static volatile List<String> itemOverrides = List.of();

    /**
     * Set only by a load() that completes. Until then, every StackRules query returns its
     * unmodified answer.
     */
    private static volatile boolean loaded = false;

    private Config() {
    }

    /** 是否至少成功读取过一次配置。 */
    public static boolean isLoaded() {
        return loaded;
    }

    public static Path getPath() {
        return FabricLoader.getInstance().getConfigDir().resolve("biggerstacks.toml");
    }

    public static synchronized void load() {
        Path path = getPath();

        // The locals start from the same defaults as the fields, so a key missing from the file
        // resets its field to the default instead of keeping the old value.
        int m = 1;
        int mss = 2048;
        boolean shulkers = false;
        boolean bundles = false;
        boolean durability = false;
        List<String> bl = List.of();
        List<String> ov = List.of();

        try {
            // A missing file is not an error: the defaults are assigned and loaded becomes true.
            // The file is not created here; only save() writes it.
            if (Files.exists(path)) {
                for (String raw : Files.readAllLines(path, StandardCharsets.UTF_8)) {
                    // Comments are cut before the line is split, so a '#' inside a quoted value
                    // also truncates the line.
                    String line = stripComment(raw).trim();
                    // Section headers and lines whose '=' is absent or comes first (for example "=
                    // 5") are skipped. An array split over several lines therefore reads as empty:
                    // "blacklist = [" yields an empty list, and the following item lines have no
                    // '=' and are dropped.
                    if (line.isEmpty() || line.charAt(0) == '[' || line.indexOf('=') <= 0) {
                        continue;
                    }
                    String key = line.substring(0, line.indexOf('=')).trim();
                    String value = line.substring(line.indexOf('=') + 1).trim();
                    // With duplicate keys the later line wins, because each case overwrites its
                    // local.
                    switch (key) {
                        // Out-of-range numbers are clamped, not rejected: "mode = 7" becomes 2 and
                        // "maxStackSize = 0" becomes 1. Non-numeric text gives the default.
                        case "mode" -> m = parseInt(value, 1, 0, 2);
                        case "maxStackSize" -> mss = parseInt(value, 2048, 1, 1_000_000_000);
                        // parseBoolean returns true only for "true" in any letter case, so a value
                        // such as "yes" becomes false.
                        case "stackShulkerBoxes" -> shulkers = Boolean.parseBoolean(value);
                        case "stackBundles" -> bundles = Boolean.parseBoolean(value);
                        case "stackDurabilityItems" -> durability = Boolean.parseBoolean(value);
                        case "blacklist" -> bl = parseStringList(value);
                        case "itemOverrides" -> ov = parseStringList(value);
                        default -> {
                            // 未知字段:忽略。
                        }
                    }
                }
            }
            mode = m;
            maxStackSize = mss;
            stackShulkerBoxes = shulkers;
            stackBundles = bundles;
            stackDurabilityItems = durability;
            blacklist = bl;
            itemOverrides = ov;
            loaded = true;
        } catch (Exception e) {
            // 解析失败时不覆盖已有值(首次加载则为默认值)。
            BiggerStacksFabric.LOGGER.warn("[Bigger Stacks] 配置解析失败,保留当前值(首次加载则使用默认值)", e);
        }
    }

    /** 把当前配置写回 biggerstacks.toml。 */
    public static synchronized void save() {
        Path path = getPath();
        List<String> lines = new ArrayList<>();
        lines.add("# 堆叠模式(修改保存后即时生效): 0 = 原版;1 = 平衡(玩家物品栏最多 99);2 = 全堆叠");
        lines.add("# Stacking mode: 0 = vanilla, 1 = balanced (player inventory capped at 99), 2 = full.");
        // Everything is written as one-line "key = value" with each list in a single pair of
        // brackets, the only forms load() parses, so values that came from load() read back
        // unchanged.
        lines.add("mode = " + mode);
        lines.add("");
        lines.add("# 可堆叠物品的新堆叠上限(建议不超过 100 万)");
        lines.add("maxStackSize = " + maxStackSize);
        lines.add("");
        lines.add("# 潜影盒/收纳袋/耐久物品是否也提升上限");
        lines.add("stackShulkerBoxes = " + stackShulkerBoxes);
        lines.add("stackBundles = " + stackBundles);
        lines.add("stackDurabilityItems = " + stackDurabilityItems);
        lines.add("");
        lines.add("# 保持原版上限的物品 ID,例如 \"minecraft:stick\"");
        lines.add("blacklist = " + formatList(blacklist));
        lines.add("");
        lines.add("# 单独指定上限,格式 \"minecraft:stick=16\"(优先级最高,可设为 1 表示不可堆叠)");
        lines.add("itemOverrides = " + formatList(itemOverrides));

        try {
            // Parent directories are created first. An I/O failure is only logged, and the
            // in-memory values stay as they were set.
            Files.createDirectories(path.getParent());
            Files.write(path, lines, StandardCharsets.UTF_8);
        } catch (IOException e) {
            BiggerStacksFabric.LOGGER.warn("[Bigger Stacks] 配置写入失败", e);
        }
    }

    // --- 以下为纯文本解析辅助 ---

    private static String stripComment(String line) {
        int hash = line.indexOf('#');
        return hash >= 0 ? line.substring(0, hash) : line;
    }

    private static int parseInt(String value, int fallback, int min, int max) {
        try {
            // A number too large for int, such as 9999999999, throws NumberFormatException and
            // returns the fallback instead of clamping to max.
            int v = Integer.parseInt(value.trim());
            return Math.max(min, Math.min(max, v));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** 把 ["a", "b"] / [a, b] 之类的文本拆成去空格、去引号的小写字符串列表。 */
    private static List<String> parseStringList(String value) {
        String inner = value.trim();
        if (inner.startsWith("[")) inner = inner.substring(1);
        if (inner.endsWith("]")) inner = inner.substring(0, inner.length() - 1);
        if (inner.isBlank()) return List.of();
        List<String> out = new ArrayList<>();
        for (String part : inner.split(",")) {
            // Quotes are removed anywhere in a piece, and entries are lowercased with Locale.ROOT
            // so that results do not depend on the system locale. Empty pieces from ",," or a
            // trailing comma are dropped; for example ["A", ] gives ["a"].
            String s = part.trim().replace("\"", "");
            if (!s.isEmpty()) out.add(s.toLowerCase(Locale.ROOT));
        }
        return List.copyOf(out);
    }

    private static String formatList(List<String> values) {
        if (values.isEmpty()) return "[]";
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < values.size(); i++) {
            if (i > 0) sb.append(", ");
            sb.append('"').append(values.get(i)).append('"');
        }
        return sb.append(']').toString();
    }
}
