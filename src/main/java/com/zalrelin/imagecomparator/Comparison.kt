package com.zalrelin.imagecomparator

import android.graphics.Bitmap
import android.support.annotation.FloatRange

/**
 * 图片比较算法
 */
interface Comparison {

    /**
     * 比较两个图片
     * @param sourceImage 原图
     * @param targetImage 目标图
     * @return 相似度百分比 0-100
     */
    @FloatRange(from = 0.0, to = 100.0)
    fun comparison(sourceImage: Bitmap, targetImage: Bitmap): Float
}
