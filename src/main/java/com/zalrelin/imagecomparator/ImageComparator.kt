/*
 * Holds one Comparison strategy and passes each comparison call to it; setImageComparison swaps
 * the strategy, and later calls use the new one.
 */
package com.zalrelin.imagecomparator

import android.graphics.Bitmap

/**
 * 图片比较器，比较两张图片的相似度
 */
class ImageComparator(comparison: Comparison) {

    private var mImageComparison : Comparison = comparison

    /**
     * 设置图片比较算法
     *
     * @param comparison 图片比较算法
     */
    fun setImageComparison(comparison: Comparison) {
        mImageComparison = comparison
    }

    /**
     * 比较两张图片
     */
    fun comparison(sourceImage: Bitmap, targetImage: Bitmap): Float {
        return mImageComparison.comparison(sourceImage, targetImage)
    }

}
