/*
 * Scores similarity using a difference hash. Both images are shrunk to 8x8 and greyed, and each
 * row yields bits comparing neighbouring pixels. The Hamming distance between the bit strings
 * becomes a 0–100 score through ComparisonHelper.
 */
package com.zalrelin.imagecomparator

import android.graphics.Bitmap
import android.media.ThumbnailUtils

/**
 * 基于 DifferencesHash 算法的图片比较
 */
class DifferencesHashComparison : Comparison {

    override fun comparison(sourceImage: Bitmap, targetImage: Bitmap): Float {
        val zoomBitmap1 = ThumbnailUtils.extractThumbnail(sourceImage, 8, 8)
        val zoomBitmap2 = ThumbnailUtils.extractThumbnail(targetImage, 8, 8)
        val greyBitmap1 = ComparisonHelper.convertToGreyBitmap(zoomBitmap1)
        val greyBitmap2 = ComparisonHelper.convertToGreyBitmap(zoomBitmap2)
        // 获取 DHash
        val dHash1 = getDHash(greyBitmap1)
        val dHash2 = getDHash(greyBitmap2)
        // 获取汉明距离
        val hammingDistance = ComparisonHelper.getHammingDistance(dHash1, dHash2)
        // An 8x8 image gives 8 rows of 7 bits, so the length is 56; 7 differing bits give 100 / 56
        // * 49 = 87.5.
        return ComparisonHelper.getPercent(hammingDistance, dHash1.length)
    }

    // 计算图片的差异哈希值
    private fun getDHash(bitmap: Bitmap): String {
        val stringBuilder = StringBuilder()
        val width = bitmap.width
        val height = bitmap.height
        val pixels = IntArray(width * height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
        // 每行
        for (i in 0 until height) {
            // 每列
            for (j in 0 until width) {
                // The last column has no right neighbour, so each row yields width - 1 bits; a 1
                // means the left packed pixel is larger.
                if (j + 1 < width) { // 防止数组越界
                    val pixel1 = pixels[width * i + j]
                    val pixel2 = pixels[width * i + j + 1]
                    if (pixel1 > pixel2) {
                        stringBuilder.append(1)
                    } else {
                        stringBuilder.append(0)
                    }
                }
            }
        }
        return stringBuilder.toString()
    }

}
