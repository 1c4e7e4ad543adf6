package com.xm.ark.adcore.global;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

/**
 * 进程相关常量
 */
public interface IProcess {

    /**
     * 不初始化 SDK 的子进程（进程名中包名之后的部分）
     */
    Collection<String> excludedProcesses = Collections.unmodifiableList(Arrays.asList(
            ":filedownloader", ":pushservice", ":remote"));
}
