/*
 * Material 3 top app bar with a white title and a close icon whose click calls navigateUp.
 */
package com.zenritec.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** The top bar of a pushed screen: its title, and a close icon that goes back. */
@Composable
fun CloseTopBar(title: String, navigateUp: () -> Unit) {
    TopAppBar(
        title = { Text(title, color = Color.White) },
        navigationIcon = {
            IconButton(onClick = navigateUp) {
                // Screen readers announce the icon as "Back", although it shows a close cross.
                Icon(imageVector = Icons.Default.Close, contentDescription = "Back", tint = Color.White)
            }
        },
        colors = TopAppBarDefaults.topAppBarColors(containerColor = Color(0xFF5B6AB5))
    )
}
