/*
 * Provides the home list's building blocks: a "Favorites" and an "All Locks" header, a message for
 * each empty list, and one row per lock. Each row gets a 1-based number from the lock's position
 * in the list passed with it, and a tap reports only the lock's id.
 */
package com.zenritec.features.main

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zenritec.data.local.LockEntity

// The sections that HomeScreenListContent lays out.

@Composable
internal fun FavoritesEmptyContent(onAddToFavoritesClick: () -> Unit) {
    Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
        Text("No favorites yet", color = Color.Gray, fontSize = 16.sp, modifier = Modifier.weight(1f))
        IconButton(onClick = onAddToFavoritesClick) {
            Icon(imageVector = Icons.Default.Add, contentDescription = "Add to favorites")
        }
    }
}

@Composable
internal fun FavoritesHeaderContent() = SectionHeader("Favorites")

/**
 * The number is indexOf plus one, so the third favourite shows 3. A lock not found in the list
 * gets 0, and equal entries share the first match's number. indexOf scans the list once for each
 * row.
 */
@Composable
internal fun FavoriteItemContent(lock: LockEntity, favoriteLocks: List<LockEntity>, onLockClick: (Long) -> Unit) {
    DoorListItem(lock, favoriteLocks.indexOf(lock) + 1) { onLockClick(lock.id) }
}

@Composable
internal fun LocksHeaderContent() = SectionHeader("All Locks")

@Composable
internal fun LocksEmptyContent() {
    Text("No locks yet", color = Color.Gray, fontSize = 16.sp, modifier = Modifier.padding(16.dp))
}

/**
 * Numbered against the full lock list rather than favourites, so the same lock can carry different
 * numbers in the two sections.
 */
@Composable
internal fun LockItemContent(lock: LockEntity, locks: List<LockEntity>, onLockClick: (Long) -> Unit) {
    DoorListItem(lock, locks.indexOf(lock) + 1) { onLockClick(lock.id) }
}

@Composable
private fun SectionHeader(title: String) {
    Text(
        title,
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
        color = Color.Black,
        fontSize = 18.sp,
        fontWeight = FontWeight.Bold
    )
}
