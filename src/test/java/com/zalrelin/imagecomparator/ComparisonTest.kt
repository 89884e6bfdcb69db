/*
 * Tests the hash comparisons on synthetic bitmaps whose colour depends only on the column, so
 * mirroring one reverses every horizontal relation. Scores are float percents checked within 1e-4.
 * Identical images score 100. The helper tests pin down grey conversion, character Hamming
 * distance and the percent formula.
 */
package com.zalrelin.imagecomparator

import android.graphics.Bitmap
import android.graphics.Color
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ComparisonTest {

    /** A 16x16 bitmap whose colour at column x is [color] (x), or at 15 - x when mirrored. */
    private fun image(mirror: Boolean, color: (Int) -> Int): Bitmap {
        val bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888)
        for (x in 0 until 16) for (y in 0 until 16) bitmap.setPixel(x, y, color(if (mirror) 15 - x else x))
        return bitmap
    }

    /**
     * Red runs 0, 16, …, 240 across the columns, so unmirrored every neighbour pair rises and
     * mirrored every pair falls.
     */
    private fun redRising(mirror: Boolean) = image(mirror) { Color.rgb(it * 16, 0, 0) }

    private fun halves(mirror: Boolean) = image(mirror) { if (it < 8) Color.BLACK else Color.WHITE }

    private val white = image(false) { Color.WHITE }

    @Test
    fun averageHashScoresSameAndMirroredImages() {
        val comparison = AverageHashComparison()
        assertEquals(100f, comparison.comparison(redRising(false), redRising(false)), 1e-4f)
        // No column equals the ramp's mean of 120, so mirroring moves every column to the other
        // side and the score drops to 0.
        assertEquals(0f, comparison.comparison(redRising(false), redRising(true)), 1e-4f)
        // Pixels equal to the average count as 1: "ffff..." against "3f3f..." differs in 8 of 16.
        assertEquals(50f, comparison.comparison(white, image(false) { if (it < 4) Color.BLACK else Color.WHITE }), 1e-4f)
    }

    @Test
    fun differencesHashCountsOneBitPerNeighbourPair() {
        val comparison = DifferencesHashComparison()
        assertEquals(100f, comparison.comparison(redRising(false), redRising(false)), 1e-4f)
        assertEquals(0f, comparison.comparison(redRising(false), redRising(true)), 1e-4f)
        // The expected score is 48 of 56 matching bits, about 85.71.
        assertEquals(100f / 56 * 48, comparison.comparison(halves(false), halves(true)), 1e-4f)
        // Equal and rising neighbours both give 0.
        assertEquals(100f, comparison.comparison(white, redRising(false)), 1e-4f)
    }

    @Test
    fun imageComparatorUsesTheAlgorithmSetLast() {
        val comparator = ImageComparator(AverageHashComparison())
        assertEquals(0f, comparator.comparison(halves(false), halves(true)), 1e-4f)
        // The new algorithm takes effect on the next call: the mirrored halves that scored 0 now
        // score as the differences hash does.
        comparator.setImageComparison(DifferencesHashComparison())
        assertEquals(100f / 56 * 48, comparator.comparison(halves(false), halves(true)), 1e-4f)
    }

    @Test
    fun convertToGreyBitmapWeighsRed() {
        val grey = ComparisonHelper.convertToGreyBitmap(Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) })
        assertEquals(3, grey.width)
        assertEquals(2, grey.height)
        assertEquals(Bitmap.Config.RGB_565, grey.config)
        val pixel = grey.getPixel(1, 1)
        // Red and blue both keep 5 bits in RGB_565, so a grey pixel gives them equal values; green
        // keeps 6 bits and may round differently.
        assertEquals(Color.red(pixel), Color.blue(pixel))
        for (channel in listOf(Color.red(pixel), Color.green(pixel), Color.blue(pixel))) {
            assertTrue("channel $channel", channel in 72..80)
        }
    }

    @Test
    fun hammingDistanceCountsDifferingCharacters() {
        // Only the last characters, c and d, differ.
        assertEquals(1, ComparisonHelper.getHammingDistance("0f3c", "0f3d"))
    }

    @Test
    fun percentOfMaxDistance() {
        // 13 of 16 characters match: (16 - 3) / 16 * 100 = 81.25.
        assertEquals(81.25f, ComparisonHelper.getPercent(3, 16), 1e-4f)
        // A zero length divides 0 by 0 in floating point, which gives NaN and not an exception.
        assertTrue(ComparisonHelper.getPercent(0, 0).isNaN())
    }
}
