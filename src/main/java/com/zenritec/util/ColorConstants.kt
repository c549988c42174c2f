package com.zenritec.util

import androidx.compose.ui.graphics.Color

/**
 * Predefined pastel colors used for lock icon backgrounds.
 */
object ColorConstants {
    
    /**
     * List of predefined pastel lock colors.
     * Each pair contains:
     * - The hex string of the color (first)
     * - The actual Color value (second)
     *
     * Colors are organized in color wheel order.
     */
    val LOCK_COLORS = listOf(
        // Reds/Pinks
        "#FFE4E1" to Color(0xFFFFE4E1), // Misty Rose
        "#FFB6C1" to Color(0xFFFFB6C1), // Light Pink
        
        // Purples/Violets
        "#DDA0DD" to Color(0xFFDDA0DD), // Plum
        "#D8BFD8" to Color(0xFFD8BFD8), // Thistle
        
        // Blues
        "#B0C4DE" to Color(0xFFB0C4DE), // Light Steel Blue
        "#ADD8E6" to Color(0xFFADD8E6), // Light Blue
        "#87CEEB" to Color(0xFF87CEEB), // Sky Blue
        "#AFEEEE" to Color(0xFFAFEEEE), // Pale Turquoise
        
        // Greens
        "#7FFFD4" to Color(0xFF7FFFD4), // Aquamarine
        "#98FB98" to Color(0xFF98FB98), // Pale Green
        
        // Yellows
        "#F0E68C" to Color(0xFFF0E68C), // Khaki
        "#FFFFE0" to Color(0xFFFFFFE0)  // Light Yellow
    )
    
    /**
     * Hex strings of the preset colors, extracted from LOCK_COLORS.
     */
    val LOCK_COLOR_HEX_LIST: List<String> = LOCK_COLORS.map { it.first }
}
