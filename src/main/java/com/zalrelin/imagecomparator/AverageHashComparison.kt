/*
 * Scores how alike two bitmaps are using an average hash. Each image is shrunk to an 8x8 thumbnail
 * and greyed through ComparisonHelper. Each pixel then becomes a 1 or 0 depending on whether it
 * reaches that image's mean. The 64 bits are packed into 16 hex digits, and ComparisonHelper
 * counts the differing digits and turns that count into a 0–100 score.
 */
package com.zalrelin.imagecomparator

import android.graphics.Bitmap
import android.media.ThumbnailUtils

/**
 * 基于 AverageHash 算法的图片比较
 */
class AverageHashComparison : Comparison {

    override fun comparison(sourceImage: Bitmap, targetImage: Bitmap): Float {
        val zoomBitmap1 = ThumbnailUtils.extractThumbnail(sourceImage, 8, 8)
        val zoomBitmap2 = ThumbnailUtils.extractThumbnail(targetImage, 8, 8)
        val greyBitmap1 = ComparisonHelper.convertToGreyBitmap(zoomBitmap1)
        val greyBitmap2 = ComparisonHelper.convertToGreyBitmap(zoomBitmap2)
        val averageValue1 = getAverage(greyBitmap1)
        val averageValue2 = getAverage(greyBitmap2)
        // 获取其二进制数
        val binary1 = getBinary(greyBitmap1, averageValue1)
        val binary2 = getBinary(greyBitmap2, averageValue2)
        // 转成 16 进制
        val hexString1 = binaryString2HexString(binary1)
        val hexString2 = binaryString2HexString(binary2)
        // 获取汉明距离
        val hammingDistance = ComparisonHelper.getHammingDistance(hexString1, hexString2)
        // The maximum distance is the hex length, 16, so each differing digit costs 6.25 points: 4
        // differing digits give 6.25 * 12 = 75.
        return ComparisonHelper.getPercent(hammingDistance, hexString1.length)
    }

    private fun getAverage(bitmap: Bitmap): Int {
        val width = bitmap.width
        val height = bitmap.height
        val pixels = IntArray(width * height)
        // 获取每个像素值
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
        // Sums the whole packed colour ints, opaque alpha included, so the mean and the later
        // comparison work on those ints rather than on a separate grey value.
        var sumPixel = 0
        pixels.forEach { sumPixel += it }
        return sumPixel / pixels.size
    }

    private fun getBinary(bitmap: Bitmap, average: Int): String {
        val stringBuilder = StringBuilder()
        val width = bitmap.width
        val height = bitmap.height
        val pixels = IntArray(width * height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
        for (i in 0 until height) {
            for (j in 0 until width) {
                // 大于等于平均值记为 1，否则记为 0
                val pixel = pixels[width * i + j]
                if (pixel >= average) {
                    pixels[width * i + j] = 1
                } else {
                    pixels[width * i + j] = 0
                }
                stringBuilder.append(pixels[width * i + j])
            }
        }
        return stringBuilder.toString()
    }

    private fun binaryString2HexString(binaryString: String): String {
        val hexStringBuilder = StringBuilder()
        var i = 0
        // Reads four bits per step, so the length must be a multiple of four or substring runs
        // past the end; for example "1011" gives 8 + 2 + 1 = 11 and appends "b".
        while (i < binaryString.length) {
            var hex = 0 // 每 4 位二进制对应的十六进制值
            for (j in 0..3) {
                val numStr = binaryString.substring(i + j, i + j + 1) // 取1个二进制的数
                val num = Integer.parseInt(numStr) // 将字符串转成 10 进制
                hex += num shl (4 - j - 1) // 在确定哪 1 位的同时，替换十六进制每一位的具体值
            }
            hexStringBuilder.append(Integer.toHexString(hex)) // 转十六进制
            i += 4
        }
        return hexStringBuilder.toString()
    }

}
