/*
 * Shared steps of the hash comparisons: greying a bitmap, counting positions where two hash
 * strings differ, and mapping that count to a 0–100 similarity score.
 */
package com.zalrelin.imagecomparator

import android.graphics.Bitmap

/**
 * 图片比较工具类
 */
object ComparisonHelper {

    /**
     * 将彩色图转成灰度图
     */
    fun convertToGreyBitmap(bitmap: Bitmap): Bitmap {
        val width = bitmap.width
        val height = bitmap.height
        val pixels = IntArray(width * height)
        // 获取每个像素值
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
        val alpha = 0xFF shl 24
        // 循环处理每个像素
        for (i in 0 until height) {
            for (j in 0 until width) {
                val pixel = pixels[width * i + j]
                // Masks before shifting, since and and shr share precedence and group left to
                // right.
                val red = 0x00FF0000 and pixel shr 16
                val green = 0x0000FF00 and pixel shr 8
                val blue = 0x000000FF and pixel
                // 计算公式： Gray = R*0.3+G*0.59+B*0.11
                var grey = (red * 0.3 + green * 0.59 + blue * 0.11).toInt()
                grey = alpha or (grey shl 16) or (grey shl 8) or grey
                pixels[width * i + j] = grey
            }
        }
        val newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
        newBitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        return newBitmap
    }

    /**
     * 获取两个 hash 串的汉明距离
     */
    fun getHammingDistance(hash1: String, hash2: String): Int {
        var difference = 0
        // 将两个 hash 串转成字符数组
        val charArr1 = hash1.toCharArray()
        val charArr2 = hash2.toCharArray()
        // Walks the first hash's length, so the second must be at least as long; each mismatched
        // character counts once.
        for (i in charArr1.indices) {
            if (charArr1[i] != charArr2[i]) {
                difference++
            }
        }
        return difference
    }

    /**
     * 获取相似度的百分比
     */
    fun getPercent(hammingDistance: Int, maxDistance: Int): Float {
        val percent = 100.0f / maxDistance
        return percent * (maxDistance - hammingDistance)
    }

}
