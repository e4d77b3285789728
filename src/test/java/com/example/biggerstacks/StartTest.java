/*
 * Checks what server start leaves behind: the rule-building and self-check log lines with mode 1
 * and 2048, a live BiggerStacks-ConfigWatcher thread, and get feedback as the last line.
 */
package com.example.biggerstacks;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class StartTest {
    @Test
    void startLoadsConfigBuildsRulesAndRunsSelfCheckThroughTheMixins() throws Exception {
        TestServer.run("biggerstacks get");
        assertTrue(TestServer.logged("种物品应用堆叠上限(模式 1, 通用上限 2048)"));
        // These values only come out when the mixins were applied.
        assertTrue(TestServer.logged("自检:模式 = 1,物品上限 = 2048,容器槽位上限 = 2048,玩家物品栏上限 = 99"));
        assertTrue(Thread.getAllStackTraces().keySet().stream()
                .anyMatch(thread -> thread.getName().equals("BiggerStacks-ConfigWatcher") && thread.isAlive()));
        assertTrue(TestServer.FEEDBACK.get(TestServer.FEEDBACK.size() - 1).startsWith("[Bigger Stacks] 当前配置:mode = "));
    }
}
