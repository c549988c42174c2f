/*
 * Builds the home screen's lazy list rows from two state-held lock lists: a favorites block first,
 * then an all-locks block, each replaced by an empty-state row when its list is empty. Each item
 * row also receives its whole list and forwards clicks through onLockClick.
 */
package com.zenritec.features.main

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.State
import com.zenritec.data.local.LockEntity

// Favorites section followed by the section with all locks.
internal fun LazyListScope.HomeScreenListContent(
    favoriteLocks: State<List<LockEntity>>,
    locks: State<List<LockEntity>>,
    onAddToFavoritesClick: () -> Unit,
    onLockClick: (Long) -> Unit,
) {
    // With no favorites, only the add-to-favorites prompt is emitted and the favorites header is
    // skipped.
    if (favoriteLocks.value.isEmpty()) {
        item { FavoritesEmptyContent(onAddToFavoritesClick) }
    } else {
        item { FavoritesHeaderContent() }
        items(
            items = favoriteLocks.value
        ) { lock ->
            FavoriteItemContent(lock, favoriteLocks.value, onLockClick)
        }
    }
    // This header is emitted unconditionally, so it shows above the empty-state row too.
    item { LocksHeaderContent() }
    if (locks.value.isEmpty()) {
        item { LocksEmptyContent() }
    } else {
        items(
            items = locks.value
        ) { lock ->
            LockItemContent(lock, locks.value, onLockClick)
        }
    }
}
