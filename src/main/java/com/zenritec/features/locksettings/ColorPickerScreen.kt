/*
 * Lays out the preset colours from ColorConstants.LOCK_COLORS as a four-column grid of round
 * swatches under a close bar. A tap passes that swatch's hex string to onColorSelected and leaves
 * the navigation to the caller. The swatch whose hex matches currentColor gets a thick border, a
 * check mark and the selected flag for accessibility.
 */
package com.zenritec.features.locksettings

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.zenritec.components.CloseTopBar
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.Box
import com.zenritec.util.ColorConstants

/**
 * The preset lock colours; the current one is ticked. A tap hands the picked hex string on.
 */
@Composable
fun ColorPickerScreen(currentColor: String, onColorSelected: (String) -> Unit, navigateUp: () -> Unit) {
    Scaffold(
        topBar = {
            CloseTopBar("Door Color", navigateUp)
        },
        contentWindowInsets = WindowInsets(0.dp)
    ) { paddingValues ->
        LazyVerticalGrid(
            columns = GridCells.Fixed(4),
            modifier = Modifier.fillMaxSize().padding(paddingValues).background(Color.White),
            contentPadding = PaddingValues(16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Each entry is unpacked into its hex string, used for matching and the callback, and
            // its Color, used for drawing.
            items(ColorConstants.LOCK_COLORS) { (hex, color) ->
                val isCurrent = hex.equals(currentColor, ignoreCase = true)
                // With fillMaxWidth inside a fixed four-column cell and aspectRatio(1f), each
                // swatch is a circle as wide as its column.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(1f)
                        .clip(CircleShape)
                        .background(color)
                        .border(if (isCurrent) 3.dp else 1.dp, if (isCurrent) Color(0xFF5B6AB5) else Color.Gray, CircleShape)
                        .clickable { onColorSelected(hex) }
                        .semantics {
                            // The hex string is the swatch's spoken label, and selected marks the
                            // current one, so screen readers can tell the swatches apart without
                            // seeing the colours.
                            contentDescription = hex
                            selected = isCurrent
                        },
                    contentAlignment = Alignment.Center
                ) {
                    if (isCurrent) Icon(imageVector = Icons.Default.Check, contentDescription = null, tint = Color(0xFF5B6AB5))
                }
            }
        }
    }
}
