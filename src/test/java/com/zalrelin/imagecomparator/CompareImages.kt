/*
 * Prints how alike two image files are, first by average hash and then by differences hash. The
 * paths come from the source and target system properties. One ImageComparator is reused, so the
 * second score depends on setImageComparison replacing the algorithm before the next comparison
 * call.
 */
package com.zalrelin.imagecomparator

import android.graphics.BitmapFactory
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The example: scores the image files named by the system properties source and target.
 * mvn -q test -Dtest=CompareImages -Dsource=a.png -Dtarget=b.png
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CompareImages {

    @Test
    fun compare() {
        // BitmapFactory.decodeFile returns null when a file cannot be decoded.
        val source = BitmapFactory.decodeFile(System.getProperty("source"))
        val target = BitmapFactory.decodeFile(System.getProperty("target"))
        val comparator = ImageComparator(AverageHashComparison())
        println("AverageHashComparison: " + comparator.comparison(source, target))
        comparator.setImageComparison(DifferencesHashComparison())
        println("DifferencesHashComparison: " + comparator.comparison(source, target))
    }
}
