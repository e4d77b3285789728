package com.example.biggerstacks;

import java.util.Locale;

/**
 * 大数量格式化(纯逻辑,不依赖 Minecraft 类)。
 * 使用 Locale.ROOT 格式化,不受系统区域设置影响:≥1000 时使用
 * KMB 后缀(K=1e3,M=1e6,B=1e9),最多 3 位有效数字,小数尾零被裁剪。
 * 例:10240→"10.2K";108200→"108K";12500000→"12.5M";1234000000→"1.23B"。
 * 不足 1000 直接输出原数字。
 */
public final class StackFormat {
    private StackFormat() {
    }

    public static String formatCount(int count) {
        // Negative counts also take this branch and print as plain digits.
        if (count < 1_000) {
            return Integer.toString(count);
        }
        if (count < 1_000_000) {
            // 999950 gives 999.95, which rounds to "1000K" rather than "1M".
            return formatUnit(count / 1_000.0) + "K";
        }
        if (count < 1_000_000_000) {
            return formatUnit(count / 1_000_000.0) + "M";
        }
        // The largest int, 2147483647, prints as "2.15B".
        return formatUnit(count / 1_000_000_000.0) + "B";
    }

    /** 传入的 value 为已换算到目标单位的小数,输出最多 3 位有效数字并裁掉尾零。 */
    private static String formatUnit(double value) {
        // 小数位数:≥100 取 0 位;10–99 取 1 位;<10 取 2 位。
        if (value >= 100) {
            // Rounding can reach 1000, for example 999.6 becomes "1000".
            return Integer.toString((int) Math.round(value));
        }
        String s = value >= 10
                ? String.format(Locale.ROOT, "%.1f", value)
                : String.format(Locale.ROOT, "%.2f", value);
        // 裁掉小数点后的尾零: 57.0→57, 5.70→5.7, 5.00→5。
        if (s.indexOf('.') >= 0) {
            // Trimming only happens when there is a decimal point, so "100" and "120" keep their
            // zeros.
            s = s.replaceAll("0+$", "").replaceAll("\\.$", "");
        }
        return s;
    }
}
