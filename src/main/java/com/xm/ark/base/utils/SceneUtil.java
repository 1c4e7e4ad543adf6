/*
 * Produces random ids: a non-negative int from one shared Random, and a 32-character hex UUID
 * string without dashes.
 */
package com.xm.ark.base.utils;

import java.util.Random;
import java.util.UUID;

/**
 * 生成请求 id 与会话 id
 */
public class SceneUtil {

    private static final Random random = new Random();

    public static int newRandomIdInt() {
        // The bound is exclusive, so results range from 0 to Integer.MAX_VALUE - 1.
        return random.nextInt(Integer.MAX_VALUE);
    }

    public static String newSessionId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
