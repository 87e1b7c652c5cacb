/*
 * Writes tagged debug logs through LogUtil, splitting long messages into 4000-character pieces.
 */
package com.fenvidor.puzzle.swp.push.utils

import com.android.content.log.LogUtil

object LogKits {
    fun test(info: String) {
        print("[test]", info)
    }

    fun tracker(info: String) {
        print("[tracker]", info)
    }

    fun print(tag: String, message: String) {
        // 长日志分段输出
        val maxLength = 4000; // 最大长度限制
        val totalLength = message.length;
        // Example: length 9000 gives count 2, so the pieces are 0–4000, 4000–8000 and 8000–9000.
        // Length 8000 also gives count 2, and its last piece is empty. An empty message logs one
        // empty piece.
        val count = totalLength / maxLength; // 日志总切割次数
        for (i in 0..count) {
            val start = i * maxLength;
            val end = minOf((i + 1) * maxLength, totalLength);
            try {
                val chunk = message.substring(start, end)
                LogUtil.d(tag, chunk)
            } catch (e: Exception) {
                // pass
            }
        }


    }

    fun push(info: String) {
        print("[push]", info)
    }

    fun error(info: String) {
        print("[error]", info)
    }
}
