/*
 * Shows the settings list from the stored locks that MainViewModel emits: a Doors section with one
 * row per lock, then the fixed Import and Maintenance sections. Every row only forwards its tap to
 * a callback from the caller, so the screen holds no navigation or lock state of its own.
 * SectionTitle and SettingsRow give the headers and tappable rows their shared look.
 */
package com.zenritec.features.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Divider
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import com.zenritec.components.CloseTopBar
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.zenritec.features.main.MainViewModel

/**
 * The stored locks (a tap opens that door's settings), then the QR scanner and Advanced options.
 */
@Composable
fun SettingsScreen(
    navigateUp: () -> Unit,
    navigateToScanner: () -> Unit,
    onLockClick: (Long) -> Unit,
    navigateAdvancedOptions: () -> Unit
) {
    // hiltViewModel scopes the instance to the nearest ViewModelStoreOwner, which inside a
    // navigation graph is the current back stack entry.
    val mainViewModel: MainViewModel = hiltViewModel()
    // The initial empty list means the Doors section shows only its title until the first
    // emission; each later emission recomposes the rows.
    val locks by mainViewModel.locks.collectAsState(initial = emptyList())

    // Zero insets here leave the bottom inset to the LazyColumn's navigation-bar content padding,
    // so it is applied once, as scroll padding rather than a fixed margin.
    Scaffold(
        topBar = {
            CloseTopBar("Settings", navigateUp)
        },
        contentWindowInsets = WindowInsets(0.dp)
    ) { paddingValues ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(paddingValues).background(Color.White),
            contentPadding = WindowInsets.navigationBars.asPaddingValues()
        ) {
            item { SectionTitle("Doors") }
            // Each click passes the lock's id rather than its row position, so the callback still
            // names the right lock after the list changes.
            items(locks) { lock ->
                SettingsRow(lock.credentialName) { onLockClick(lock.id) }
            }
            item { SectionTitle("Import") }
            item { SettingsRow("Scan QR Code", navigateToScanner) }
            item { SectionTitle("Maintenance") }
            item { SettingsRow("Advanced Options", navigateAdvancedOptions) }
        }
    }
}

@Composable
private fun SectionTitle(title: String) {
    // A full-width grey band with fixed colours rather than theme colours, so each header visibly
    // splits the row groups.
    Text(
        title,
        modifier = Modifier.fillMaxWidth().background(Color(0xFFF5F5F5)).padding(horizontal = 16.dp, vertical = 8.dp),
        color = Color(0xFF5B6AB5),
        fontSize = 14.sp,
        fontWeight = FontWeight.Bold
    )
}

@Composable
private fun SettingsRow(text: String, onClick: () -> Unit) {
    Text(
        text,
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(16.dp),
        color = Color.Black,
        fontSize = 16.sp
    )
    // The divider follows every row, including the last one of a section, so each section ends on
    // a line before the next header.
    Divider(color = Color(0xFFE0E0E0))
}
